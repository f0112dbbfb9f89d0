/*
 * Stores the sheet as a Vector of row Vectors of UMCell and serves it to the JTable. The table is
 * handed back through setTable, so that getSelection can read its selection. Edits through
 * setValueAt mark the model modified, while structural changes and bulk loads fire full
 * data-changed events. ConvertToString and CellfromString write and read the tab-and-slash text
 * format, and encode and decode keep the separators out of text and font names.
 */
import java.awt.Color;
import java.awt.Font;
import java.util.StringTokenizer;
import java.util.Vector;

import javax.swing.JTable;
import javax.swing.table.AbstractTableModel;
import javax.swing.table.TableColumn;

/**
 * The sheet's cells, a UMCell each. Column 0 shows the row numbers and is not editable.
 * The file format is one line per row, cells separated by tabs, each cell as background,
 * foreground, font, border and text, every field ended by "/".
 */
public class UMTableModel extends AbstractTableModel {
	/** Rows of cells, each a Vector of UMCell. */
	private Vector m_rows = new Vector();
	private boolean m_modified = false;
	private JTable m_table;

	public UMTableModel(int numRows, int numCols) {
		for (int i = 0; i < numRows; i++) {
			Vector row = new Vector();
			for (int j = 0; j < numCols; j++)
				row.addElement(new UMCell());
			m_rows.addElement(row);
		}
	}

	/** The table that shows this model, whose selection getSelection reads. */
	public void setTable(JTable table) {
		m_table = table;
	}

	public int getRowCount() {
		return m_rows.size();
	}

	public int getColumnCount() {
		// Counts the cells of row 0, so the model needs at least one row.
		return ((Vector)m_rows.elementAt(0)).size();
	}

	/** Column 0 has no name; the others are A to Z, then AA, AB and on. */
	public String getColumnName(int col) {
		String name = "";
		// Bijective base 26: 1 gives A and 26 gives Z. 27 gives AA, because 26 % 26 yields A and n
		// then becomes 1, another A. 28 gives AB.
		for (int n = col; n > 0; n = (n-1)/26)
			name = (char)('A'+(n-1)%26)+name;
		return name;
	}

	public boolean isCellEditable(int row, int col) {
		return col != 0;
	}

	public Object getValueAt(int row, int col) {
		if (col == 0)
			return String.valueOf(row+1);
		return getCellAt(row, col).getText();
	}

	public void setValueAt(Object value, int row, int col) {
		// null becomes an empty text, and the update event repaints only that cell.
		getCellAt(row, col).setText(value == null ? "" : value.toString());
		setModified(true);
		fireTableCellUpdated(row, col);
	}

	public UMCell getCellAt(int row, int col) {
		return (UMCell)((Vector)m_rows.elementAt(row)).elementAt(col);
	}

	public boolean isModified() {
		return m_modified;
	}

	public void setModified(boolean modified) {
		m_modified = modified;
	}

	/**
	 * Empties the cells of the range, text and font.
	 */
	public void clearRange(CellRange range) {
		for (int i = range.getStartRow(); i <= range.getEndRow(); i++) {
			for (int j = range.getStartCol(); j <= range.getEndCol(); j++) {
				UMCell cell = getCellAt(i, j);
				cell.setText("");
				cell.setFont(null);
			}
		}
		fireTableDataChanged();
	}

	/**
	 * The selected cells, or the first cell when nothing is selected.
	 */
	public CellRange getSelection() {
		int[] rows = m_table.getSelectedRows();
		int[] cols = m_table.getSelectedColumns();
		CellRange range = new CellRange(TerpSpreadSheet.m_baseRow, TerpSpreadSheet.m_baseRow,
				TerpSpreadSheet.m_baseCol, TerpSpreadSheet.m_baseCol);
		// Selected rows and columns come back sorted, so the first and last give the bounds, and a
		// split selection widens to the block spanning it. With nothing selected, the range is row
		// 0, column 1, the first data cell.
		if (rows.length > 0 && cols.length > 0)
			range = new CellRange(rows[0], rows[rows.length-1], cols[0], cols[cols.length-1]);
		range.m_table = m_table;
		return range;
	}

	/**
	 * Inserts one empty row at the range's start row.
	 */
	public void insertRow(CellRange range) {
		Vector row = new Vector();
		for (int j = 0; j < getColumnCount(); j++)
			row.addElement(new UMCell());
		m_rows.insertElementAt(row, range.getStartRow());
		fireTableRowsInserted(range.getStartRow(), range.getStartRow());
	}

	/**
	 * Inserts one empty column at the range's start column, and gives the table a column more.
	 */
	public void insertColumn(CellRange range) {
		for (int i = 0; i < getRowCount(); i++)
			((Vector)m_rows.elementAt(i)).insertElementAt(new UMCell(), range.getStartCol());
		// The new TableColumn points at the last model index. For example, it is 51 once the
		// default 51 columns become 52.
		m_table.addColumn(new TableColumn(getColumnCount()-1, 80));
		fireTableDataChanged();
	}

	/**
	 * The sheet in the file format: rows 0 to m_maxRow by columns 0 to m_maxCol.
	 */
	public String ConvertToString() {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i <= TerpSpreadSheet.m_maxRow; i++) {
			for (int j = 0; j <= TerpSpreadSheet.m_maxCol; j++) {
				UMCell cell = getCellAt(i, j);
				Font font = cell.getFont();
				LinesBorder border = cell.getBorder();
				String text = encode((String)getValueAt(i, j));
				if (j > 0)
					buf.append('\t');
				// Alpha is masked off and toHexString drops leading zeros, so black is written as
				// 0 and white as ffffff. A bold 12 point Dialog cell with top and right lines
				// looks like ffffff/0/Dialog,1,12/1001/text/.
				buf.append(Integer.toHexString(cell.getBackground().getRGB() & 0xffffff)+"/");
				buf.append(Integer.toHexString(cell.getForeground().getRGB() & 0xffffff)+"/");
				buf.append((font == null ? "-" : encode(font.getName()+","+font.getStyle()+","
						+font.getSize()))+"/");
				if (border == null)
					buf.append("-");
				for (int side = 0; border != null && side < 4; side++)
					buf.append(border.hasLine(side) ? '1' : '0');
				// No field may be empty, so an empty text is written as a space.
				buf.append("/"+(text.length() == 0 ? " " : text)+"/");
			}
			buf.append('\n');
		}
		return buf.toString();
	}

	/**
	 * Reads text in the file format, putting its cell (i, j) at (row + i, col + j) where that
	 * lies in range.
	 */
	public void CellfromString(String text, int row, int col, CellRange range) {
		String[] lines = text.split("\n");
		for (int i = 0; i < lines.length; i++) {
			String[] cells = lines[i].split("\t");
			for (int j = 0; j < cells.length; j++) {
				int r = row+i;
				int c = col+j;
				// Cells outside range are skipped. For example, text of two lines of three cells
				// placed at row 5, column 2, with a range of rows 5 to 5 and columns 2 to 3, fills
				// only (5,2) and (5,3).
				if (r < range.getStartRow() || r > range.getEndRow()
						|| c < range.getStartCol() || c > range.getEndCol())
					continue;
				String[] fields = cells[j].split("/");
				UMCell cell = getCellAt(r, c);
				cell.setBackground(new Color(Integer.parseInt(fields[0], 16)));
				cell.setForeground(new Color(Integer.parseInt(fields[1], 16)));
				// Font and border are reset first so that a "-" field removes any earlier format.
				cell.setFont(null);
				if (!fields[2].equals("-")) {
					// The whole name,style,size triple was encoded as one string, so it is decoded
					// before being split at the commas.
					StringTokenizer font = new StringTokenizer(decode(fields[2]), ",");
					cell.setFont(new Font(font.nextToken(), Integer.parseInt(font.nextToken()),
							Integer.parseInt(font.nextToken())));
				}
				cell.setBorder(null);
				if (!fields[3].equals("-")) {
					LinesBorder border = new LinesBorder(Color.BLACK);
					for (int side = 0; side < 4; side++)
						border.setLine(side, fields[3].charAt(side) == '1');
					cell.setBorder(border);
				}
				cell.setText(fields[4].equals(" ") ? "" : decode(fields[4]));
			}
		}
		fireTableDataChanged();
	}

	/** Writes "%", "/", tab and line breaks as %XX, so that they cannot break the format. */
	private static String encode(String s) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			if ("%/\t\r\n".indexOf(c) >= 0)
				buf.append(c < 16 ? "%0" : "%").append(Integer.toHexString(c));
			else
				buf.append(c);
		}
		return buf.toString();
	}

	private static String decode(String s) {
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < s.length(); i++) {
			if (s.charAt(i) == '%') {
				buf.append((char)Integer.parseInt(s.substring(i+1, i+3), 16));
				// This skips the two digits, and the loop's i++ skips the third character. For
				// example, "a%2fb" decodes to "a/b".
				i += 2;
			} else
				buf.append(s.charAt(i));
		}
		return buf.toString();
	}
}
