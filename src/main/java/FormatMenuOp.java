/*
 * Builds a modal format dialog once and reuses it. formatCells seeds the dialog from the top-left
 * cell of the current selection and shows it. The tabs are given this object, and doAllFont and
 * doAllBorder write the chosen font, colours or borders to every selected cell. Both apply methods
 * reread the selection from the model, set the modified flag and fire a rows-updated event over
 * the selected rows so the table repaints them.
 */
import java.awt.Color;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JDialog;
import javax.swing.JTable;

/**
 * Format > Cells...: the format dialog and the changes it makes to the selected cells.
 */
public class FormatMenuOp implements ActionListener {
	private TerpSpreadSheet m_spreadsheet;
	private JDialog m_dialog;
	private FormatCellsTabs m_tabs;

	public FormatMenuOp(TerpSpreadSheet spreadsheet) {
		m_spreadsheet = spreadsheet;
		m_dialog = new JDialog(spreadsheet, "Format Cells", true);
		m_tabs = new FormatCellsTabs(this, m_dialog);
		m_dialog.getContentPane().add(m_tabs);
		m_dialog.pack();
	}

	public void actionPerformed(ActionEvent e) {
		formatCells();
	}

	/**
	 * Opens the dialog filled from the first selected cell.
	 */
	public void formatCells() {
		UMTableModel model = m_spreadsheet.getTableModel();
		CellRange range = model.getSelection();
		UMCell cell = model.getCellAt(range.getStartRow(), range.getStartCol());
		Font font = cell.getFont();
		LinesBorder border = cell.getBorder();
		// The first cell's lines decide what the dialog shows. TOP or LEFT means an outside
		// border. BOTTOM or RIGHT means an inside border, but only when the selection spans more
		// than one cell, since a single outlined cell carries all four lines.
		boolean outside = border != null
				&& (border.hasLine(LinesBorder.TOP) || border.hasLine(LinesBorder.LEFT));
		boolean inside = border != null
				&& (border.hasLine(LinesBorder.BOTTOM) || border.hasLine(LinesBorder.RIGHT))
				&& (range.getEndRow() > range.getStartRow() || range.getEndCol() > range.getStartCol());
		// A null font shows the placeholders that doAllFont maps back to the table's own family
		// and size.
		if (font == null)
			m_tabs.displayDialog(false, false, false, "-", "[Automatic]", cell.getBackground(),
					cell.getForeground(), inside, outside, !inside && !outside);
		else
			m_tabs.displayDialog(font.isBold(), font.isItalic(), font.isPlain(),
					String.valueOf(font.getSize()), font.getFamily(), cell.getBackground(),
					cell.getForeground(), inside, outside, !inside && !outside);
		m_dialog.setLocationRelativeTo(m_spreadsheet);
		m_dialog.setVisible(true);
	}

	/**
	 * Gives every selected cell the font and colours. "[Automatic]", "-" and no style stand for
	 * the table's own family, size and style; a null colour is left as it is.
	 */
	public void doAllFont(boolean bold, boolean italic, boolean regular, String fontName,
			String fontSize, Color bColor, Color fColor) {
		JTable table = m_spreadsheet.getTable();
		Font tableFont = table.getFont();
		String name = fontName.equals("[Automatic]") ? tableFont.getFamily() : fontName;
		int size = fontSize.equals("-") ? tableFont.getSize() : Integer.parseInt(fontSize);
		// Bold alone gives Font.BOLD, and bold with italic gives BOLD|ITALIC. Regular alone gives
		// 0, which is plain. For example, with a table font of Dialog 12 and both placeholders
		// kept, bold alone yields new Font("Dialog", BOLD, 12).
		int style = (bold ? Font.BOLD : 0)|(italic ? Font.ITALIC : 0);
		if (!bold && !italic && !regular)
			style = tableFont.getStyle();
		Font font = new Font(name, style, size);

		UMTableModel model = m_spreadsheet.getTableModel();
		CellRange range = model.getSelection();
		for (int i = range.getStartRow(); i <= range.getEndRow(); i++) {
			for (int j = range.getStartCol(); j <= range.getEndCol(); j++) {
				UMCell cell = model.getCellAt(i, j);
				// All selected cells share this one Font object.
				cell.setFont(font);
				if (bColor != null)
					cell.setBackground(bColor);
				if (fColor != null)
					cell.setForeground(fColor);
			}
		}
		model.setModified(true);
		model.fireTableRowsUpdated(range.getStartRow(), range.getEndRow());
	}

	/**
	 * Sets the selection's borders: outside draws lines around its edge, inside between its
	 * cells, none takes them away.
	 */
	public void doAllBorder(boolean inside, boolean outside, boolean none) {
		UMTableModel model = m_spreadsheet.getTableModel();
		CellRange range = model.getSelection();
		for (int i = range.getStartRow(); i <= range.getEndRow(); i++) {
			for (int j = range.getStartCol(); j <= range.getEndCol(); j++) {
				LinesBorder border = new LinesBorder(Color.BLACK);
				// Take a 2 by 2 selection with outside only: the top-left cell gets TOP and LEFT,
				// and the bottom-right cell gets BOTTOM and RIGHT. With inside as well, each cell
				// not on the last row or column gets BOTTOM and RIGHT, so each line between two
				// cells is drawn once, by the cell above it or to its left.
				border.setLine(LinesBorder.TOP, outside && i == range.getStartRow());
				border.setLine(LinesBorder.LEFT, outside && j == range.getStartCol());
				border.setLine(LinesBorder.BOTTOM, i == range.getEndRow() ? outside : inside);
				border.setLine(LinesBorder.RIGHT, j == range.getEndCol() ? outside : inside);
				model.getCellAt(i, j).setBorder(none || !(inside || outside) ? null : border);
			}
		}
		model.setModified(true);
		model.fireTableRowsUpdated(range.getStartRow(), range.getEndRow());
	}
}
