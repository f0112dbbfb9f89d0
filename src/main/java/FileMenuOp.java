import com.selnorio.print.AtTablePrinter;
import com.selnorio.print.PageNoPainter;

import java.awt.Button;
import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintStream;
import java.util.StringTokenizer;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.filechooser.FileFilter;
import javax.swing.table.TableColumn;

public class FileMenuOp implements ActionListener, Printable {
	JDialog m_dialog;
	Button ok, cancel;
    private static final int UNNAMED = 0;
    private static final int FILE = 1;
    private static final int DATABASE = 2;
	private int maxNumPage = 1;
	private boolean columnOverflow;
	/**
	 * Set to 1 when the save-as dialog is cancelled, overwrite is declined or the save fails.
	 * exitFile reads it to avoid disposing the window.
	 */
	private int closeCancel = 0;

	/** The spreadsheet instance. */
	private TerpSpreadSheet m_spreadsheet;

	/** The spreadsheet table to be printed. */
	private JTable m_table;

	/** The table model */
	private UMTableModel m_tableModel;
	
	/** The file chooser */
	private JFileChooser m_fileChooser;

	private File m_file;

	private static final String m_extname = ".ums";
	
	/**
	 * This is static and replaced by every constructor, so all instances share the latest filter.
	 */
	private static UMFileFilter m_filter;

	/**
	 * Class for file filter.
	 */
	class UMFileFilter extends FileFilter {
		// Accept all directories, and all spreadsheet files.
		public boolean accept(File file) {
			if (file.isDirectory())
				return true;

			return file.getName().endsWith(m_extname);
		}

		public String getDescription() {
			return "TerpSpreadSheet (*"+m_extname+")";
		}
	}

	private PrintStream m_out;

	private BufferedReader m_in;

    private BufferedImage m_img;

    /**
     * Holds the index of the chosen print option. print() captures the selection image only when
     * this is 0.
     */
    private int m_printOption = 0;

	public FileMenuOp(TerpSpreadSheet spreadsheet) {
		m_spreadsheet = spreadsheet;
		m_table = spreadsheet.getTable();
		m_tableModel = spreadsheet.getTableModel();

		m_fileChooser = new JFileChooser(new File("."));
		m_filter = new UMFileFilter();
		m_fileChooser.addChoosableFileFilter(m_filter);
		m_fileChooser.setAccessory(new FilePreview(m_fileChooser));

		// These shortcuts fire only while the table has focus. Their command strings must match
		// those tested in actionPerformed.
		m_table.registerKeyboardAction(this, "New", KeyStroke.getKeyStroke(
				KeyEvent.VK_N, InputEvent.CTRL_MASK, false),
				JComponent.WHEN_FOCUSED);
		m_table.registerKeyboardAction(this, "OpenFile", KeyStroke.getKeyStroke(
				KeyEvent.VK_O, InputEvent.CTRL_MASK, false),
				JComponent.WHEN_FOCUSED);
		m_table.registerKeyboardAction(this, "Save", KeyStroke.getKeyStroke(
				KeyEvent.VK_S, InputEvent.CTRL_MASK, false),
				JComponent.WHEN_FOCUSED);
		m_table.registerKeyboardAction(this, "Print", KeyStroke.getKeyStroke(
				KeyEvent.VK_P, InputEvent.CTRL_MASK, false),
				JComponent.WHEN_FOCUSED);
		m_table.registerKeyboardAction(this, "Exit", KeyStroke.getKeyStroke(
				KeyEvent.VK_E, InputEvent.CTRL_MASK, false),
				JComponent.WHEN_FOCUSED);
	}

	/**
	 * Query the user for saving or closing the spreadsheet.
	 * @return option yes or no.
	 */
	public int queryForSave() {
		// Unsaved sheets are called "Untitled" in the prompt.
		String filename = "Untitled";
		if (m_file != null)
			filename = m_file.getName();
		int choice = UMOptionPane.showOptionDialog(m_spreadsheet, 
								 "Do you want to save the changes you made"+ 
								 " to \""+filename+"\"?", 
								 "Save", 
								 JOptionPane.YES_NO_CANCEL_OPTION, 
								 JOptionPane.QUESTION_MESSAGE, 
								 null  // Use default icon: question icon
				);
		return choice;
	}
	
	public int queryForClose() {
		int choice = UMOptionPane.showOptionDialog(m_spreadsheet, 
								 "Do you want to close the current spreadsheet?", 
								 "close", 
								 JOptionPane.YES_NO_CANCEL_OPTION, 
								 JOptionPane.QUESTION_MESSAGE, 
								 null  // Use default icon: question icon
				);
		return choice;
	}

	/**
	 * Create a new spreadsheet.
	 */
	public void newFile() {
		if (m_tableModel.isModified()) {
			int choice = queryForSave();
			if (choice == JOptionPane.YES_OPTION)
				saveFile();
			else if (choice == JOptionPane.CANCEL_OPTION) 
				return;
		}
		// The contents are cleared first, then every cell's colours and borders are reset across
		// the whole range.
		m_tableModel.clearRange(new CellRange(TerpSpreadSheet.m_baseRow, 
						   TerpSpreadSheet.m_maxRow,
						   TerpSpreadSheet.m_baseCol, 
						   TerpSpreadSheet.m_maxCol));
		CellRange cells = new CellRange(TerpSpreadSheet.m_baseRow, 
						   TerpSpreadSheet.m_maxRow,
						   TerpSpreadSheet.m_baseCol, 
						   TerpSpreadSheet.m_maxCol);
		Color color = Color.WHITE;
		for (int i=cells.getStartRow(); i<=cells.getEndRow(); i++) {
			for (int j=cells.getStartCol(); j<=cells.getEndCol(); j++) {
				UMCell cell = m_tableModel.getCellAt(i, j);
				cell.setBackground(color);
			}
		}
		color = Color.BLACK;
		for (int i=cells.getStartRow(); i<=cells.getEndRow(); i++) {
			for (int j=cells.getStartCol(); j<=cells.getEndCol(); j++) {
				UMCell cell = m_tableModel.getCellAt(i, j);
				cell.setForeground(color);
			}
		}
		for (int i=cells.getStartRow(); i<=cells.getEndRow(); i++) {
			for (int j=cells.getStartCol(); j<=cells.getEndCol(); j++) {
				UMCell cell = m_tableModel.getCellAt(i, j);
				cell.setBorder(null);
			}
		}
		// Column 0 keeps its width. Only columns 1 to m_maxCol are reset to 80.
		for (int j = 1; j<=TerpSpreadSheet.m_maxCol; j++) {
			TableColumn column = 
			m_spreadsheet.getTable().getColumnModel().getColumn(j);
			column.setMinWidth(80);
			column.setPreferredWidth(80);
		}
		m_table.setRowHeight(16);
		m_tableModel.setModified(false);
		m_spreadsheet.setTitle("TerpSpreadsheet");
		m_file = null;
	}

	/**
	 * Open a file into the spreadsheet
	 */
	public void openFile() {
		int choice = m_fileChooser.showOpenDialog(m_spreadsheet);
		System.out.println("I have choice "+choice);
		if (choice == JFileChooser.APPROVE_OPTION) {
			File selectedfile = m_fileChooser.getSelectedFile();
			// A fresh chooser starts in the folder of the chosen file. The filter and preview are
			// attached per chooser, so they are added again.
			m_fileChooser = new JFileChooser(selectedfile.getParentFile());
			m_fileChooser.addChoosableFileFilter(m_filter);
			System.out.println("openfile()");
			m_fileChooser.setAccessory(new FilePreview(m_fileChooser,selectedfile));
			openTableModel(selectedfile);
			m_spreadsheet.getFileHistory().addFileToHistoryAndUpdate(selectedfile);
		}
	}
	
	/**
	 * Opens a known file without showing a dialog, and still records it in the history.
	 */
	public void openFile(File inFile) {
		m_fileChooser = new JFileChooser(inFile.getParentFile());
		m_fileChooser.addChoosableFileFilter(m_filter);
		System.out.println("openFile(File inFile)");
		m_fileChooser.setAccessory(new FilePreview(m_fileChooser,inFile));
		openTableModel(inFile);
		m_spreadsheet.getFileHistory().addFileToHistoryAndUpdate(inFile);
	}
	
	/**
	 * Set the spreadsheet content according to the content of the
	 * specified file.
	 * @param aFile file presents a spreadsheet in format of tab
	 *  delimited text.
	 */
	public void openTableModel(File aFile) {
		// Read the entire file for the contents.
		StringBuffer textBuf = new StringBuffer(); // Buffer of file contents
		int numRowsTemp = 0;
		int numColsTemp = 0;
		try {
			// Open the file and read it line by line
			m_in = new BufferedReader(new FileReader(aFile));

			String line;
			while ((line = m_in.readLine()) != null) {
				textBuf.append(line);
				StringTokenizer tokenizer = new StringTokenizer(line, "\t");
				// The widest line gives the last column index. The tokenizer skips empty fields
				// between adjacent tabs.
				numColsTemp = Math.max(numColsTemp, tokenizer.countTokens()-1);
				
				textBuf.append("\n");
				numRowsTemp++;
			}
			m_in.close();

			// This turns the line count into the last row index. Five lines give 4, and an empty
			// file gives -1.
			numRowsTemp--;
			String text = textBuf.toString();

			m_tableModel = m_spreadsheet.getTableModel();
			int count = numRowsTemp;
			int max = TerpSpreadSheet.m_maxRow;
			// The model grows one row at a time at the current selection until it fits. Because
			// m_maxRow is static, the larger size persists for later files.
			if (count > max) {
				while (count - max > 0) {
					m_tableModel.insertRow(m_tableModel.getSelection());
					TerpSpreadSheet.m_maxRow++;
					count--;
				}
			}
			count = numColsTemp;
			max = TerpSpreadSheet.m_maxCol;
			if (count > max) {
				while (count - max > 0) {
					m_tableModel.insertColumn(m_tableModel.getSelection());
					TerpSpreadSheet.m_maxCol++;
					count--;
				}
			}
			m_tableModel.CellfromString(text,0, 0, new CellRange(TerpSpreadSheet.m_baseRow, 
								numRowsTemp, TerpSpreadSheet.m_baseCol, 
															   numColsTemp));
			// m_file changes only after the content has been loaded.
			m_file = aFile;
			// Strip the extra "."xxx extension
			String title = m_file.getName();
			// "budget.ums" becomes the title "budget".
			if (title.endsWith(m_extname))
				title = title.substring(0, title.length() - m_extname.length());

			m_spreadsheet.setTitle(title+" - TerpSpreadSheet");

		} catch (FileNotFoundException e) {
			fileOpError("Open", "File \""+aFile.getName()+"\" not found!");
		} catch (IOException e) {
			fileOpError("Open", 
						"I/O error in opening \""+aFile.getName()+"\"!");
		} catch (Exception e) {
			fileOpError("Open", "Error in reading \""+aFile.getName()+"\"!");
		}
	}

	/**
	 * Save the spreadsheet
	 */
	public void saveFile() {
		// Save does nothing when the model is unmodified.
		if (m_tableModel.isModified()) {
			if (m_file == null)
				saveAsFile();
			else {
				System.out.println("not null");
				// saveTableModel clears the modified flag once the file is written.
				saveTableModel();
				m_spreadsheet.getFileHistory().addFileToHistoryAndUpdate(m_file);
			}
		}
	}

	/**
	 * Save the spreadsheet with a different filename.
	 */
	public void saveAsFile() {
		
			int choice = m_fileChooser.showSaveDialog(m_spreadsheet);
			if (choice == JFileChooser.APPROVE_OPTION) {
				File selectedfile = m_fileChooser.getSelectedFile();
				m_fileChooser = new JFileChooser(selectedfile.getParentFile());
				m_fileChooser.addChoosableFileFilter(m_filter);
				System.out.println("SaveAsFile");
				m_fileChooser.setAccessory(new FilePreview(m_fileChooser,selectedfile));
				
	    		// Change the file name to fulfill
		    	// the extension requirement.
			    String path = selectedfile.getParent(); /// Path
				String file = selectedfile.getName(); /// File

				// Check whether the selected file has
    			// surrounding quotes = ie. contains strings
	    		if (file.startsWith("\"") && file.endsWith("\"")) {
					System.out.println("Quotes");
				    file = file.substring(1, file.length()-1);
				    selectedfile = new File(path+File.separator+file);
			    }
			    // No double quotes detected, check for the extension
			    else {
				    System.out.println("No quotes");
				    // Names without the extension get it appended, so "budget" is saved as
				    // "budget.ums".
				    if (!file.endsWith(m_extname))
    				    selectedfile = new File(path+File.separator+file+m_extname);
					else
					    selectedfile = new File(path+File.separator+file);
				}

				if (selectedfile.exists()) {
					choice = UMOptionPane.showOptionDialog(m_spreadsheet, 
									 "File "+selectedfile.getName()+
									 " already exists.\n\n"+
									 "Do you want to overwrite it?\n\n", 
									 "Save", 
									 JOptionPane.YES_NO_OPTION, 
									 JOptionPane.WARNING_MESSAGE,
									 null,
									 1
					);
					// Declining the overwrite saves nothing and marks the close as cancelled.
					if (choice != JOptionPane.YES_OPTION) {
					closeCancel=1;
							return;
						}
				}
				// Save the current opened file.
				saveTableModel(selectedfile);
				m_spreadsheet.getFileHistory().addFileToHistoryAndUpdate(selectedfile);
			}
			else {
				closeCancel=1;
			}
	}

	public void saveTableModel(File aFile) {
		try {
			m_out = new PrintStream(new FileOutputStream(aFile));
			m_out.print(m_tableModel.ConvertToString());	
			m_out.close();
			if (m_out.checkError())
				throw new IOException();
			m_file = aFile;
			m_tableModel.setModified(false);

			// Strip the extra "."xxx extension
			String title = m_file.getName();
			if (title.endsWith(m_extname))
				title = title.substring(0, title.length() - m_extname.length());

			m_spreadsheet.setTitle(title+" - TerpSpreadSheet");

		} catch (FileNotFoundException e) {
			closeCancel=1;
			fileOpError("Save", "File \""+aFile.getName()+"\" cannot be created!");
		} catch (IOException e) {
			closeCancel=1;
			fileOpError("Save", 
						"I/O error in saving \""+aFile.getName()+"\"!");
		}
	}

	public void saveTableModel() {
		// Try to save to the original file
		saveTableModel(m_file);
	}
	
	public void setFile(File file) {
		m_file = file;
	}

	/**
	 * Print the spreadsheet.
	 */
	public void printFile() {
        m_printOption = 1;
        Object[] options = { "Print Selected Area", "Print Entire Docuement", "Preview", "Cancel" };
        int option = JOptionPane.showOptionDialog(m_spreadsheet, "Select what you wish to do",
                "Print Option",
                JOptionPane.DEFAULT_OPTION,
                JOptionPane.QUESTION_MESSAGE,
                null,
                options,
                options[3]);
        AtTablePrinter printer = new AtTablePrinter();
		// Index 3 is "Cancel", and -1 means the dialog was closed without a choice.
		if(option == 3 || option == JOptionPane.CLOSED_OPTION){
	        return;
       } else {
           // Indices follow the options array: 0 prints the selection, 1 prints the whole table, 2
           // previews it.
           m_printOption = option;
           if (option == 2) {
               printer.preview(m_table, PageNoPainter.LOWER_CENTER, false);
           } else if (option == 1) {
               printer.setDrawCellBorder(true);
               printer.setRepeatHeader(true);
			   printer.setHeaderBold(false);
               printer.print(m_table, PageNoPainter.LOWER_CENTER);
           } else if (option == 0) {
             printData();  
           }
       }
	}	
//	This method print the contents of the spreadsheet
	public void printData() {
        columnOverflow = false;
		try {
			PrinterJob prnJob = PrinterJob.getPrinterJob();
			// This object is the Printable, so each page is drawn by print() below.
			prnJob.setPrintable(this);
			prnJob.print();	
		}
		catch (PrinterException e) {
			e.printStackTrace();
			fileOpError("Print", "Printing error: "+e.toString());
		}	
	}

	/**
	 * Indicates the existence of page progressing for the table with 
	 * table size larger than the page size.
	 * @param pg the <code>Graphic</code> to be used for printing
	 * @param pageFormat the size and orientation of the page being drawn
	 * @param pageIndex the zero based index of the page to be drawn
	 * @return One of PAGE_EXISTS or NO_SUCH_PAGE
	 */
	public int print(Graphics pg, PageFormat pageFormat, int pageIndex) 
											throws PrinterException {
		// This moves the origin to the printable area, so a tile drawn at (0,0) is not clipped by
		// the margins.
		pg.translate((int)pageFormat.getImageableX(),
					 (int)pageFormat.getImageableY());
		
		int wPage = 0; int hPage = 0;
			wPage = (int)pageFormat.getImageableWidth();
			hPage = (int)pageFormat.getImageableHeight();

        // The selection image is captured only on page 0, and only for the selected-area option.
        // Later pages cut tiles from that same snapshot.
        if ((pageIndex == 0) && (m_printOption == 0)) {
    	    m_img = m_tableModel.getSelection().getImage(true);
        }
		
		int width = m_img.getWidth();
		int height = m_img.getHeight();
//		currW and currH are the current 'view origins'
//		wPage and hPage are the width and height of the current view
//		The 'view' is the portion of the panel currently in view
		int currH = 0;
		int currW = 0;
		
			// Pages run left to right, then down. For a 1000x1500 image on 400x600 pages, pages
			// 0-2 start at x 0, 400 and 800 on row 0, page 3 starts at (0,600), and page 9 returns
			// NO_SUCH_PAGE.
			for (int i=1;i<=pageIndex;i++){
//				moving horizontally first
//				check if last column
				currW = Math.min(currW+wPage, width);
				if (currW==width) {
					currW = 0;
//					now moving vertically					
					currH = Math.min(currH+hPage, height);						
				}
			//check if done printing
				if (currH == height) {
					return Printable.NO_SUCH_PAGE;
				}						
			}
//		now we get to print the view									
		BufferedImage img = m_img.getSubimage(
			    currW, currH, Math.min(wPage, width-currW), Math.min(hPage, height-currH)
		);
		
		pg.drawImage(img, 0, 0, null);
		System.gc();
		return PAGE_EXISTS;
	}	

	public void exitFile(int operation) {
		// Reset here so a cancel from an earlier save does not block this exit.
		closeCancel = 0;
		if (m_tableModel.isModified()) {
			int choice = queryForSave();
			if (choice == JOptionPane.YES_OPTION)
				saveFile();
			else if (choice == JOptionPane.CANCEL_OPTION
				|| choice == JOptionPane.CLOSED_OPTION) 
				return;
		}
		if (closeCancel == 0) {
			m_spreadsheet.dispose();
			// The JVM exits only when running stand-alone. Otherwise only the window is disposed.
			if (m_spreadsheet.m_isStandAlone)
				System.exit(0);
		}
	}

	public void actionPerformed(ActionEvent e) {
		if (e.getActionCommand().compareTo("New") == 0)	
			newFile();
		else if (e.getActionCommand().compareTo("OpenFile") == 0)
			openFile();
		else if (e.getActionCommand().compareTo("Save") == 0)			
			saveFile();
		else if (e.getActionCommand().compareTo("Print") == 0)
			printFile();
		else if (e.getActionCommand().compareTo("Exit") == 0)
			m_spreadsheet.exit();
	}

	private void fileOpError(String op, String error) {
			UMOptionPane.showMessageDialog(m_spreadsheet, 
			error,
			op,
			JOptionPane.ERROR_MESSAGE,
			null	// Use the default dialog icon
		);
		// Focus returns to the table so its focus-only shortcuts work again.
		m_table.requestFocus();
	}
	public File getFile() {
		return m_file;
	}
}
