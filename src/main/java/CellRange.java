/*
 * Holds the inclusive row and column bounds of a block of cells and paints that block into an
 * image the way the sheet shows it. The bounds come only from the constructor and are only read
 * afterwards. m_table is filled in separately, by UMTableModel.getSelection, and getImage cannot
 * run without it because it takes the model, the sizes and the fallback font from that table.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;

import javax.swing.JTable;

/**
 * A block of cells from startRow to endRow and startCol to endCol, all inclusive.
 */
public class CellRange {
	private int m_startRow;
	private int m_endRow;
	private int m_startCol;
	private int m_endCol;

	/** The sheet the range lies in, set by UMTableModel.getSelection for getImage. */
	JTable m_table = null;

	public CellRange(int startRow, int endRow, int startCol, int endCol) {
		m_startRow = startRow;
		m_endRow = endRow;
		m_startCol = startCol;
		m_endCol = endCol;
	}

	public int getStartRow() {
		return m_startRow;
	}

	public int getEndRow() {
		return m_endRow;
	}

	public int getStartCol() {
		return m_startCol;
	}

	public int getEndCol() {
		return m_endCol;
	}

	/**
	 * Draws the cells as the sheet shows them: column widths, row heights, text, fonts, colours
	 * and border lines. Grid lines are drawn only when the image is not for printing.
	 */
	public BufferedImage getImage(boolean forPrint) {
		UMTableModel model = (UMTableModel)m_table.getModel();
		// A first pass sums the sizes so the image fits exactly: columns 1 and 2 at 80 pixels and
		// rows 0 and 1 at 16 pixels give 160 by 32.
		int totalW = 0, totalH = 0;
		for (int j = m_startCol; j <= m_endCol; j++)
			totalW += m_table.getColumnModel().getColumn(j).getWidth();
		for (int i = m_startRow; i <= m_endRow; i++)
			totalH += m_table.getRowHeight(i);

		// The image gets one extra pixel each way because drawRect covers w+1 pixels, so the last
		// cell's outline lands on x = totalW. The white fill is needed because a new TYPE_INT_RGB
		// image starts black.
		BufferedImage img = new BufferedImage(totalW+1, totalH+1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, totalW+1, totalH+1);

		int curY = 0;
		for (int i = m_startRow; i <= m_endRow; i++) {
			int h = m_table.getRowHeight(i);
			int curX = 0;
			for (int j = m_startCol; j <= m_endCol; j++) {
				int w = m_table.getColumnModel().getColumn(j).getWidth();
				UMCell cell = model.getCellAt(i, j);
				// Column 0 holds the row numbers, shown grey.
				g.setColor(j == 0 ? Color.lightGray : cell.getBackground());
				g.fillRect(curX, curY, w, h);

				Font font = cell.getFont();
				g.setFont(font != null ? font : m_table.getFont());
				g.setColor(cell.getForeground());
				// The clip keeps long text out of the next cell. It is lifted again so that the
				// grid and the border are drawn whole.
				g.setClip(curX, curY, w, h);
				g.drawString((String)model.getValueAt(i, j), curX+3, curY+h-3);
				g.setClip(null);

				if (!forPrint) {
					g.setColor(Color.lightGray);
					g.drawRect(curX, curY, w, h);
				}
				if (cell.getBorder() != null)
					cell.getBorder().paintBorder(null, g, curX, curY, w, h);
				curX += w;
			}
			curY += h;
		}
		g.dispose();
		return img;
	}
}
