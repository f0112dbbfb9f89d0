/*
 * Draws solid lines of one colour on chosen sides of a cell. setLine and hasLine read and write a
 * four-flag array indexed by the side constants, and each side with a line grows its inset by one
 * pixel.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Insets;

import javax.swing.border.AbstractBorder;

/**
 * Border of a cell that draws a 2 pixel line on each side that carries one. A side with a line
 * reports an inset of 2, any other side 1.
 */
public class LinesBorder extends AbstractBorder {
	public static final int TOP = 0;
	public static final int LEFT = 1;
	public static final int BOTTOM = 2;
	public static final int RIGHT = 3;

	private Color m_color;
	private boolean[] m_lines = new boolean[4];

	public LinesBorder(Color color) {
		m_color = color;
	}

	public boolean hasLine(int side) {
		return m_lines[side];
	}

	public void setLine(int side, boolean line) {
		m_lines[side] = line;
	}

	public Insets getBorderInsets(Component c) {
		// The side constants 0 to 3 match the order of the Insets constructor: top, left, bottom,
		// right.
		return new Insets(inset(TOP), inset(LEFT), inset(BOTTOM), inset(RIGHT));
	}

	private int inset(int side) {
		return m_lines[side] ? 2 : 1;
	}

	public void paintBorder(Component c, Graphics g, int x, int y, int width, int height) {
		// The caller's colour is restored afterwards. c is never read, so CellRange can pass null.
		Color old = g.getColor();
		g.setColor(m_color);
		if (m_lines[TOP])
			g.fillRect(x, y, width, 2);
		if (m_lines[LEFT])
			g.fillRect(x, y, 2, height);
		if (m_lines[BOTTOM])
			g.fillRect(x, y+height-2, width, 2);
		if (m_lines[RIGHT])
			g.fillRect(x+width-2, y, 2, height);
		g.setColor(old);
	}
}
