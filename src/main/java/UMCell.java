/*
 * A mutable record of one cell's text and format, read by the renderer, the image painter and the
 * file writer. A new cell is empty, with black text on white and no font or border of its own. The
 * setters store the given objects as they are, so a cell's LinesBorder can be changed through
 * getBorder.
 */
import java.awt.Color;
import java.awt.Font;

/**
 * One cell of the spreadsheet: its text and its format. A null font stands for the table's own
 * font, a null border for no border lines.
 */
public class UMCell {
	private String m_text = "";
	private Font m_font = null;
	private Color m_background = Color.WHITE;
	private Color m_foreground = Color.BLACK;
	private LinesBorder m_border = null;

	public String getText() {
		return m_text;
	}

	public void setText(String text) {
		m_text = text;
	}

	public Font getFont() {
		return m_font;
	}

	public void setFont(Font font) {
		m_font = font;
	}

	public Color getBackground() {
		return m_background;
	}

	public void setBackground(Color color) {
		m_background = color;
	}

	public Color getForeground() {
		return m_foreground;
	}

	public void setForeground(Color color) {
		m_foreground = color;
	}

	public LinesBorder getBorder() {
		return m_border;
	}

	public void setBorder(LinesBorder border) {
		m_border = border;
	}
}
