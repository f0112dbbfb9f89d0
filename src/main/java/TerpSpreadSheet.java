/*
 * Builds the main window: a UMTableModel shown in a JTable with a custom renderer, a FileMenuOp
 * and a FormatMenuOp serving the menu items, and a FileHistory placed inside the File menu.
 * setTable ties the model to the table before anything reads the selection. Closing the window
 * goes through exit to FileMenuOp.exitFile. main creates the frame on the event thread and marks
 * it stand-alone.
 */
import java.awt.Color;
import java.awt.Component;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.SwingUtilities;
import javax.swing.table.DefaultTableCellRenderer;
import javax.swing.table.TableColumn;

/**
 * The spreadsheet's main window: the sheet's table with the File and Format menus.
 */
public class TerpSpreadSheet extends JFrame {
	/** The sheet's rows and its cell columns; column 0 holds the row numbers. */
	public static int m_baseRow = 0;
	public static int m_maxRow = 50;
	public static int m_baseCol = 1;
	public static int m_maxCol = 50;

	/** True when started by main; Exit then ends the program. */
	public boolean m_isStandAlone = false;

	private JTable m_table;
	private UMTableModel m_tableModel;
	private FileMenuOp m_fileMenuOp;
	private FormatMenuOp m_formatMenuOp;
	private FileHistory m_fileHistory;

	/**
	 * Shows each cell with its own font, colours and border; the row numbers grey and centred.
	 */
	class CellRenderer extends DefaultTableCellRenderer {
		public Component getTableCellRendererComponent(JTable table, Object value,
				boolean isSelected, boolean hasFocus, int row, int column) {
			// super runs first and sets the text, the selection colours, the focus and the default
			// border. The lines after it override only what the cell formats, so a selected data
			// cell keeps the selection colours.
			super.getTableCellRendererComponent(table, value, isSelected, hasFocus, row, column);
			UMCell cell = m_tableModel.getCellAt(row, column);
			setHorizontalAlignment(column == 0 ? SwingConstants.CENTER : SwingConstants.LEFT);
			if (column == 0) {
				setBackground(Color.lightGray);
				setForeground(Color.black);
			} else if (!isSelected) {
				setBackground(cell.getBackground());
				setForeground(cell.getForeground());
			}
			setFont(cell.getFont() != null ? cell.getFont() : table.getFont());
			// Only a cell with a border replaces the border that super set on this call.
			if (cell.getBorder() != null)
				setBorder(cell.getBorder());
			return this;
		}
	}

	public TerpSpreadSheet() {
		super("TerpSpreadsheet");
		// The model gets one extra row and one extra column: 51 by 51 with the defaults, with
		// column 0 for row numbers and columns 1 to 50 for data.
		m_tableModel = new UMTableModel(m_maxRow+1, m_maxCol+1);
		m_table = new JTable(m_tableModel);
		m_tableModel.setTable(m_table);
		// The constructor has already made the columns. Turning this off stops
		// fireTableDataChanged from rebuilding them and losing the widths set below, which is why
		// insertColumn adds its TableColumn by hand.
		m_table.setAutoCreateColumnsFromModel(false);
		// Columns keep their own widths, and the scroll pane scrolls sideways instead of squeezing
		// them.
		m_table.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
		m_table.setCellSelectionEnabled(true);
		m_table.getTableHeader().setReorderingAllowed(false);
		m_table.setDefaultRenderer(Object.class, new CellRenderer());
		m_table.setRowHeight(16);
		m_table.getColumnModel().getColumn(0).setPreferredWidth(40);
		for (int j = 1; j < m_table.getColumnCount(); j++) {
			TableColumn column = m_table.getColumnModel().getColumn(j);
			column.setMinWidth(80);
			column.setPreferredWidth(80);
		}
		getContentPane().add(new JScrollPane(m_table));

		m_fileMenuOp = new FileMenuOp(this);
		m_formatMenuOp = new FormatMenuOp(this);

		JMenu fileMenu = new JMenu("File");
		fileMenu.setMnemonic('F');
		addItem(fileMenu, "New", "New", m_fileMenuOp);
		addItem(fileMenu, "Open...", "OpenFile", m_fileMenuOp);
		addItem(fileMenu, "Save", "Save", m_fileMenuOp);
		addItem(fileMenu, "Save As...", "SaveAs", new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				m_fileMenuOp.saveAsFile();
			}
		});
		fileMenu.addSeparator();
		addItem(fileMenu, "Print...", "Print", m_fileMenuOp);
		fileMenu.addSeparator();
		// The recent files go in here, between Print... and Exit.
		m_fileHistory = new FileHistory(fileMenu, fileMenu.getMenuComponentCount(), m_fileMenuOp);
		addItem(fileMenu, "Exit", "Exit", m_fileMenuOp);

		JMenu formatMenu = new JMenu("Format");
		formatMenu.setMnemonic('o');
		addItem(formatMenu, "Cells...", "Cells", m_formatMenuOp);

		JMenuBar menuBar = new JMenuBar();
		menuBar.add(fileMenu);
		menuBar.add(formatMenu);
		setJMenuBar(menuBar);

		// The close box asks to save as Exit does, so that Cancel keeps the window open.
		setDefaultCloseOperation(JFrame.DO_NOTHING_ON_CLOSE);
		addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent e) {
				exit();
			}
		});
		setSize(800, 600);
	}

	private void addItem(JMenu menu, String text, String command, ActionListener listener) {
		JMenuItem item = new JMenuItem(text);
		// The command string travels in the item's ActionEvent, so one listener can tell the items
		// apart.
		item.setActionCommand(command);
		item.addActionListener(listener);
		menu.add(item);
	}

	public JTable getTable() {
		return m_table;
	}

	public UMTableModel getTableModel() {
		return m_tableModel;
	}

	public FileHistory getFileHistory() {
		return m_fileHistory;
	}

	public void exit() {
		m_fileMenuOp.exitFile(0);
	}

	public static void main(String[] args) {
		// The frame is built and shown on the event dispatch thread, and m_isStandAlone is set
		// before the frame appears.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				TerpSpreadSheet spreadsheet = new TerpSpreadSheet();
				spreadsheet.m_isStandAlone = true;
				spreadsheet.setVisible(true);
			}
		});
	}
}
