/*
 * Drives a TerpSpreadSheet window from a user's side. Every test builds a fresh sheet on the event
 * thread with 50 by 50 limits, and print output goes to a temporary folder. A modal dialog blocks
 * the thread that opens it, so the answers to every dialog are registered with Dialogs.answer
 * before the menu click or shortcut that opens it, and awaited afterwards. The helpers type,
 * select, menu and shortcut act on the table and menus the way a user does, and the assertions
 * read back the model, the window title and the files written.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.selnorio.print.AtPreviewFrame;

import java.awt.Color;
import java.awt.Dialog;
import java.awt.Font;
import java.awt.Frame;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.WindowEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileWriter;
import java.nio.file.Files;

import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JMenu;
import javax.swing.JMenuItem;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import testutil.Dialogs;

/**
 * The spreadsheet's jobs, driven through its menus, shortcuts and dialogs as a user drives them.
 */
public class SpreadSheetTest {
	/**
	 * A fresh folder for each test; it holds the saved sheets and the printed folder.
	 */
	@Rule
	public TemporaryFolder m_tmp = new TemporaryFolder();
	/**
	 * The print test counts the files written here as the pages printed.
	 */
	private File m_printed;
	private TerpSpreadSheet m_sheet;
	private JTable m_table;
	private UMTableModel m_model;

	@Before
	public void setUp() throws Exception {
		// These limits are static and are raised by openGrowsTheSheetForALargerOne, so they are
		// reset here, before the sheet is built. With 50 the table has 51 rows and columns, as the
		// first test checks.
		TerpSpreadSheet.m_maxRow = 50;
		TerpSpreadSheet.m_maxCol = 50;
		m_printed = m_tmp.newFolder("printed");
		// Set before the sheet exists, so every print job in the test writes its pages into
		// m_printed.
		System.setProperty("stubprinter.dir", m_printed.getPath());
		// invokeAndWait returns only after the sheet is built, so m_sheet is set before the next
		// line reads its table.
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				m_sheet = new TerpSpreadSheet();
				m_sheet.setVisible(true);
			}
		});
		m_table = m_sheet.getTable();
		m_model = m_sheet.getTableModel();
	}

	@After
	public void tearDown() {
		// Disposes every frame, including preview windows and any sheet that main started, so the
		// next test sees only its own windows.
		for (Frame f : Frame.getFrames())
			f.dispose();
	}

	private void onEdt(Runnable r) throws Exception {
		SwingUtilities.invokeAndWait(r);
	}

	/** Types the text into the cell through the table's editor. */
	private void type(final int row, final int col, final String text) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// editCellAt installs the editor whose text field is then filled. stopCellEditing
				// commits the text to the model, which is what marks the sheet modified.
				m_table.editCellAt(row, col);
				((JTextField)m_table.getEditorComponent()).setText(text);
				m_table.getCellEditor().stopCellEditing();
			}
		});
	}

	private void select(final int row1, final int col1, final int row2, final int col2) throws Exception {
		onEdt(new Runnable() {
			public void run() {
				// The first call moves the anchor to (row1, col1); the second call, with extend
				// set, stretches the selection to the rectangle that ends at (row2, col2).
				m_table.changeSelection(row1, col1, false, false);
				m_table.changeSelection(row2, col2, false, true);
			}
		});
	}

	private JMenuItem item(String menu, String text) {
		// Returns the item with that text from any menu with that title, or null when there is
		// none. Tests use the null to prove that an entry is absent.
		for (int i = 0; i < m_sheet.getJMenuBar().getMenuCount(); i++) {
			JMenu m = m_sheet.getJMenuBar().getMenu(i);
			// The title check in the loop condition skips every item of the other menus. getItem
			// gives null for separators, hence the null check before reading the text.
			for (int j = 0; m.getText().equals(menu) && j < m.getItemCount(); j++)
				if (m.getItem(j) != null && m.getItem(j).getText().equals(text))
					return m.getItem(j);
		}
		return null;
	}

	/** Chooses the menu item, answering the dialogs it opens with the steps. */
	private Dialogs menu(String menu, String text, Dialogs.Step... steps) throws Exception {
		final JMenuItem item = item(menu, text);
		assertNotNull(text, item);
		// The answers are armed before the click, because a modal dialog opened by doClick blocks
		// inside invokeAndWait until something closes it.
		Dialogs dialogs = Dialogs.answer(steps);
		onEdt(new Runnable() {
			public void run() {
				item.doClick();
			}
		});
		dialogs.await();
		return dialogs;
	}

	/** Presses Ctrl and the key in the table, answering the dialogs it opens with the steps. */
	private Dialogs shortcut(int key, Dialogs.Step... steps) throws Exception {
		// Runs the action bound to Ctrl plus the key in the table's focused input map, through
		// notifyAction. This needs no real keyboard focus, so the test does not depend on which
		// window is active.
		final KeyStroke stroke = KeyStroke.getKeyStroke(key, InputEvent.CTRL_MASK, false);
		Dialogs dialogs = Dialogs.answer(steps);
		onEdt(new Runnable() {
			public void run() {
				Object name = m_table.getInputMap(JComponent.WHEN_FOCUSED).get(stroke);
				KeyEvent event = new KeyEvent(m_table, KeyEvent.KEY_PRESSED, 0,
						InputEvent.CTRL_DOWN_MASK, stroke.getKeyCode(), KeyEvent.CHAR_UNDEFINED);
				SwingUtilities.notifyAction(m_table.getActionMap().get(name), stroke, event,
						m_table, event.getModifiersEx());
			}
		});
		dialogs.await();
		return dialogs;
	}

	private Object value(int row, int col) {
		return m_model.getValueAt(row, col);
	}

	private String read(File file) throws Exception {
		// Reads the file with the platform's default charset, which is enough for the plain text
		// the assertions search for.
		return new String(Files.readAllBytes(file.toPath()));
	}

	@Test
	public void startShowsTheSheetAndTypingMarksItModified() throws Exception {
		// main builds its own sheet beside the one from setUp. The search below tells them apart
		// by m_isStandAlone.
		TerpSpreadSheet.main(new String[0]);
		final TerpSpreadSheet[] started = new TerpSpreadSheet[1];
		onEdt(new Runnable() {
			public void run() {
				for (Frame f : Frame.getFrames())
					if (f instanceof TerpSpreadSheet && ((TerpSpreadSheet)f).m_isStandAlone)
						started[0] = (TerpSpreadSheet)f;
			}
		});
		assertTrue(started[0].isShowing());
		assertEquals("TerpSpreadsheet", started[0].getTitle());
		assertEquals("File", started[0].getJMenuBar().getMenu(0).getText());
		assertEquals("Format", started[0].getJMenuBar().getMenu(1).getText());
		started[0].dispose();

		// 51 is m_maxRow + 1, with the limit of 50 set in setUp.
		assertEquals(51, m_table.getRowCount());
		assertEquals(51, m_table.getColumnCount());
		// Column 0 shows the row number ("1" for the first row) and cannot be edited, so typed
		// data starts in column 1.
		assertEquals("1", value(0, 0));
		assertFalse(m_table.isCellEditable(0, 0));
		assertFalse(m_model.isModified());
		type(0, 1, "42");
		assertEquals("42", value(0, 1));
		assertTrue(m_model.isModified());
	}

	@Test
	public void newAsksToSaveAModifiedSheetThenClearsIt() throws Exception {
		type(0, 1, "42");
		// Ctrl+N on a modified sheet asks whether to save it, naming it "Untitled". Cancel leaves
		// the data in place.
		Dialogs dialogs = shortcut(KeyEvent.VK_N, Dialogs.click("Cancel"));
		assertTrue(dialogs.messages.get(0).contains("\"Untitled\""));
		assertEquals("42", value(0, 1));

		// The background is set straight on the cell model, to check that New also resets
		// formatting to white and does not only clear the text.
		m_model.getCellAt(0, 1).setBackground(Color.red);
		menu("File", "New", Dialogs.click("No"));
		assertEquals("", value(0, 1));
		assertEquals(Color.white, m_model.getCellAt(0, 1).getBackground());
		assertFalse(m_model.isModified());
		assertEquals("TerpSpreadsheet", m_sheet.getTitle());

		type(3, 4, "kept");
		File file = new File(m_tmp.getRoot(), "kept.ums");
		// Yes saves first, through the file chooser, and only then clears the sheet. A cell's text
		// is stored between slashes, hence the "/kept/" search.
		menu("File", "New", Dialogs.click("Yes"), Dialogs.choose(file));
		assertTrue(read(file).contains("/kept/"));
		assertEquals("", value(3, 4));
	}

	@Test
	public void openShowsThePreviewAndLoadsTheSheetOrTellsItIsMissing() throws Exception {
		type(0, 1, "top");
		type(2, 3, "a/b");
		File file = new File(m_tmp.getRoot(), "sheet.ums");
		menu("File", "Save As...", Dialogs.choose(file));
		menu("File", "New");
		assertEquals("", value(0, 1));

		final BufferedImage[] thumbnail = new BufferedImage[1];
		final File chosen = file;
		final File notes = m_tmp.newFile("notes.ums");
		Files.write(notes.toPath(), "not a sheet".getBytes());
		// The step only acts on the dialog that holds a JFileChooser. It checks the .ums filter,
		// lets FilePreview render the real sheet, then selects a file that is not a sheet, to
		// prove that the earlier thumbnail is not shown for it. Finally it reselects and approves
		// the real sheet.
		shortcut(KeyEvent.VK_O, new Dialogs.Step() {
			public boolean act(Dialog dialog) {
				JFileChooser chooser = Dialogs.find(dialog, JFileChooser.class);
				if (chooser == null)
					return false;
				javax.swing.filechooser.FileFilter[] filters = chooser.getChoosableFileFilters();
				assertTrue(filters[1].accept(chosen));
				assertFalse(filters[1].accept(new File("sheet.txt")));
				chooser.setSelectedFile(chosen);
				FilePreview preview = Dialogs.find(dialog, FilePreview.class);
				thumbnail[0] = preview.largeImage;
				chooser.setSelectedFile(notes);
				BufferedImage shown = new BufferedImage(200, 200, BufferedImage.TYPE_INT_RGB);
				preview.thumbnail.paintIcon(null, shown.getGraphics(), 0, 0);
				// The whole 200 by 200 thumbnail must be free of dark pixels.
				assertFalse("no cells of the earlier file", dark(shown, 0, 0, 200, 200));
				chooser.setSelectedFile(chosen);
				chooser.approveSelection();
				return true;
			}
		});
		// The preview's cells are 40 by 12: "top" is in the second cell, the fifth is empty.
		assertTrue(dark(thumbnail[0], 41, 1, 79, 11));
		assertFalse(dark(thumbnail[0], 161, 1, 199, 11));
		assertEquals("top", value(0, 1));
		assertEquals("a/b", value(2, 3));
		// The title is built from the file name without its extension.
		assertEquals("sheet - TerpSpreadSheet", m_sheet.getTitle());
		// A successful open puts the file first in the File menu's recent list, numbered 1.
		assertNotNull(item("File", "1 sheet.ums"));

		// Opening a name that does not exist shows one message with the quoted name; OK closes it.
		Dialogs dialogs = menu("File", "Open...",
				Dialogs.choose(new File(m_tmp.getRoot(), "missing.ums")), Dialogs.click("OK"));
		assertEquals("File \"missing.ums\" not found!", dialogs.messages.get(0));
	}

	@Test
	public void openReadsTheWidestLineOfAFile() throws Exception {
		String cell = "ffffff/0/-/-/ /";
		File file = m_tmp.newFile("ragged.ums");
		// The first line has four tab-separated cells and the second has one. Reading must size
		// the sheet by the widest line, or "wide", the fourth cell of the first line, would be
		// lost.
		Files.write(file.toPath(), (cell+"\t"+cell+"\t"+cell+"\tffffff/0/-/-/wide/\n"+cell+"\n").getBytes());
		menu("File", "Open...", Dialogs.choose(file));
		assertEquals("wide", value(0, 3));
	}

	@Test
	public void openGrowsTheSheetForALargerOne() throws Exception {
		// The limits are raised only while a 60 by 56 model is built and written with
		// ConvertToString. They go back to 50 before the file is opened, so opening it must grow
		// both the table and the static limits to 59 and 55.
		TerpSpreadSheet.m_maxRow = 59;
		TerpSpreadSheet.m_maxCol = 55;
		UMTableModel large = new UMTableModel(60, 56);
		large.getCellAt(59, 55).setText("far");
		File file = new File(m_tmp.getRoot(), "large.ums");
		FileWriter out = new FileWriter(file);
		out.write(large.ConvertToString());
		out.close();
		TerpSpreadSheet.m_maxRow = 50;
		TerpSpreadSheet.m_maxCol = 50;

		menu("File", "Open...", Dialogs.choose(file));
		assertEquals(60, m_table.getRowCount());
		assertEquals(56, m_table.getColumnCount());
		assertEquals(59, TerpSpreadSheet.m_maxRow);
		assertEquals(55, TerpSpreadSheet.m_maxCol);
		assertEquals("far", value(59, 55));
	}

	@Test
	public void aRecentFileOpensFromTheFileMenu() throws Exception {
		File first = new File(m_tmp.getRoot(), "first.ums");
		File second = new File(m_tmp.getRoot(), "second.ums");
		type(0, 1, "one");
		menu("File", "Save As...", Dialogs.choose(first));
		type(0, 1, "two");
		menu("File", "Save As...", Dialogs.choose(second));
		// The latest save is entry 1 and the earlier file is entry 2.
		assertNotNull(item("File", "1 second.ums"));

		// Opening entry 2 moves that file to the top. The list keeps each file only once, so there
		// is no "3 first.ums".
		menu("File", "2 first.ums");
		assertEquals("one", value(0, 1));
		assertEquals("first - TerpSpreadSheet", m_sheet.getTitle());
		assertNotNull(item("File", "1 first.ums"));
		assertNotNull(item("File", "2 second.ums"));
		assertEquals(null, item("File", "3 first.ums"));
	}

	@Test
	public void saveWritesTheSheetToItsFileOrAsksForOne() throws Exception {
		File file = new File(m_tmp.getRoot(), "saved.ums");
		type(0, 1, "first");
		// An untitled sheet has no file yet, so Save asks for one.
		menu("File", "Save", Dialogs.choose(file));
		assertTrue(read(file).contains("/first/"));
		assertFalse(m_model.isModified());

		type(0, 1, "second");
		// The sheet now has a file, so Ctrl+S writes it with no dialog at all, which is why no
		// steps are passed.
		shortcut(KeyEvent.VK_S);
		assertTrue(read(file).contains("/second/"));
		assertFalse(m_model.isModified());
	}

	@Test
	public void aFailedSaveKeepsTheSheetModifiedAndOpen() throws Exception {
		File file = new File(m_tmp.getRoot(), "kept.ums");
		type(0, 1, "42");
		menu("File", "Save As...", Dialogs.choose(file));
		// Putting a directory where the file was makes the next save fail, with the message that
		// the file cannot be created.
		file.delete();
		file.mkdir();
		type(0, 1, "43");
		Dialogs dialogs = shortcut(KeyEvent.VK_S, Dialogs.click("OK"));
		assertEquals("File \"kept.ums\" cannot be created!", dialogs.messages.get(0));
		assertTrue(m_model.isModified());
		// Exit with Yes tries to save, fails, and shows the error; OK closes it. The window must
		// stay open, because the data was not saved.
		menu("File", "Exit", Dialogs.click("Yes"), Dialogs.click("OK"));
		assertTrue(m_sheet.isDisplayable());

		// The parent of this path is an ordinary file, so Save As fails and the sheet stays
		// modified.
		menu("File", "Save As...", Dialogs.choose(new File(m_tmp.newFile("plain"), "sheet")),
				Dialogs.click("OK"));
		assertTrue(m_model.isModified());
		dialogs = menu("File", "Save As...", Dialogs.choose(new File("/dev", "\"full\"")),
				Dialogs.click("Yes"), Dialogs.click("OK"));
		// The first message is answered with Yes; the second one reports the I/O error.
		assertEquals("I/O error in saving \"full\"!", dialogs.messages.get(1));
		assertTrue(m_model.isModified());
		// A failed Save As keeps the name of the last file that was written.
		assertEquals("kept - TerpSpreadSheet", m_sheet.getTitle());
	}

	@Test
	public void saveAsAddsTheExtensionAndOverwritesOnlyAfterYes() throws Exception {
		File name = new File(m_tmp.getRoot(), "budget");
		File file = new File(m_tmp.getRoot(), "budget.ums");
		type(0, 1, "old");
		// A name chosen without an extension is saved with .ums added.
		menu("File", "Save As...", Dialogs.choose(name));
		assertTrue(read(file).contains("/old/"));

		type(0, 1, "new");
		// The file exists, so a question is asked first; No leaves the old content on disk.
		Dialogs dialogs = menu("File", "Save As...", Dialogs.choose(name), Dialogs.click("No"));
		assertTrue(dialogs.messages.get(0).startsWith("File budget.ums already exists."));
		assertTrue(read(file).contains("/old/"));
		menu("File", "Save As...", Dialogs.choose(file), Dialogs.click("Yes"));
		assertTrue(read(file).contains("/new/"));
	}

	@Test
	public void printPrintsTheSelectionOrTheSheetOrPreviewsIt() throws Exception {
		onEdt(new Runnable() {
			public void run() {
				m_table.selectAll();
			}
		});
		BufferedImage image = m_model.getSelection().getImage(true);
		// These are ceiling divisions. An image 1000 wide gives (1000 + 467) / 468 = 3 pages
		// across, and a height of 700 gives (700 + 647) / 648 = 2 pages down.
		int across = (image.getWidth() + 467) / 468;
		int down = (image.getHeight() + 647) / 648;
		assertTrue(across > 1 && down > 1);
		// Printing the selected area writes exactly across * down pages.
		shortcut(KeyEvent.VK_P, Dialogs.click("Print Selected Area"));
		assertEquals(across * down, m_printed.list().length);

		// Cancel in the print choice writes nothing more.
		menu("File", "Print...", Dialogs.click("Cancel"));
		assertEquals(across * down, m_printed.list().length);

		// Printing the entire sheet, then confirming with Print, adds pages on top of the earlier
		// ones.
		menu("File", "Print...", Dialogs.click("Print Entire Docuement"), Dialogs.click("Print"));
		assertTrue(m_printed.list().length > across * down);

		// Preview opens an AtPreviewFrame instead of printing.
		menu("File", "Print...", Dialogs.click("Preview"));
		boolean previewed = false;
		for (Frame f : Frame.getFrames())
			previewed |= f instanceof AtPreviewFrame && f.isShowing();
		assertTrue(previewed);
	}

	/**
	 * True when any pixel in the half-open box [x0, x1) by [y0, y1) has its lowest colour byte,
	 * blue in an RGB int, below 128. A white area therefore gives false, and black text gives
	 * true.
	 */
	private static boolean dark(BufferedImage img, int x0, int y0, int x1, int y1) {
		for (int x = x0; x < x1; x++)
			for (int y = y0; y < y1; y++)
				if ((img.getRGB(x, y) & 0xff) < 128)
					return true;
		return false;
	}

	@Test
	public void exitAsksToSaveAndCancelKeepsTheWindow() throws Exception {
		type(0, 1, "42");
		// Cancel at the save question aborts Exit and keeps the window.
		menu("File", "Exit", Dialogs.click("Cancel"));
		assertTrue(m_sheet.isDisplayable());

		// Closing the window must ask the same question. The event is sent straight to the frame,
		// after the answer is armed.
		Dialogs dialogs = Dialogs.answer(Dialogs.click("Cancel"));
		onEdt(new Runnable() {
			public void run() {
				m_sheet.dispatchEvent(new WindowEvent(m_sheet, WindowEvent.WINDOW_CLOSING));
			}
		});
		dialogs.await();
		assertTrue(m_sheet.isDisplayable());

		// No discards the changes and disposes the window.
		shortcut(KeyEvent.VK_E, Dialogs.click("No"));
		assertFalse(m_sheet.isDisplayable());
	}

	/** Started in its own JVM by the test below: the program, then Exit. */
	public static void main(String[] args) throws Exception {
		// After starting, the program is given time to show itself. exit is then called on every
		// sheet, on the event thread. If exit did not end the JVM within five seconds, the exit
		// code 3 below would make the calling test fail.
		TerpSpreadSheet.main(args);
		Thread.sleep(2000);
		SwingUtilities.invokeAndWait(new Runnable() {
			public void run() {
				for (Frame f : Frame.getFrames())
					if (f instanceof TerpSpreadSheet)
						((TerpSpreadSheet)f).exit();
			}
		});
		Thread.sleep(5000);
		System.exit(3);
	}

	@Test
	public void exitEndsTheStandAloneProgram() throws Exception {
		// Runs main above in a child JVM with the same class path. Exit code 0 within 30 seconds
		// shows that exit ended the program itself.
		Process process = new ProcessBuilder(
				new File(System.getProperty("java.home"), "bin/java").getPath(),
				"-cp", System.getProperty("java.class.path"), "SpreadSheetTest").inheritIO().start();
		assertTrue(process.waitFor(30, java.util.concurrent.TimeUnit.SECONDS));
		assertEquals(0, process.exitValue());
	}

	@Test
	public void formatCellsAppliesFontColoursAndBorders() throws Exception {
		type(1, 1, "fmt");
		select(1, 1, 2, 2);
		// The step sets font, style, size and both colours on the dialog's font tab and confirms
		// it. It skips any dialog without FormatCellsTabs.
		menu("Format", "Cells...", new Dialogs.Step() {
			public boolean act(Dialog dialog) {
				FormatCellsTabs tabs = Dialogs.find(dialog, FormatCellsTabs.class);
				if (tabs == null)
					return false;
				tabs.setComboBox(tabs.m_fontList, "Serif");
				tabs.setComboBox(tabs.m_styleList, "Bold");
				tabs.setComboBox(tabs.m_sizeList, "14");
				tabs.m_bColor = Color.yellow;
				tabs.m_fColor = Color.red;
				tabs.m_fontOk.doClick();
				return true;
			}
		});
		Font bold = new Font("Serif", Font.BOLD, 14);
		for (int i = 1; i <= 2; i++) {
			for (int j = 1; j <= 2; j++) {
				assertEquals(bold, m_model.getCellAt(i, j).getFont());
				assertEquals(Color.yellow, m_model.getCellAt(i, j).getBackground());
				assertEquals(Color.red, m_model.getCellAt(i, j).getForeground());
			}
		}
		// A cell outside the selection keeps its null font.
		assertEquals(null, m_model.getCellAt(0, 1).getFont());
		assertEquals(Color.yellow.getRGB(), m_model.getSelection().getImage(true).getRGB(70, 8));
		// The selection is cleared first, so that selection colours do not replace the cell's own
		// colours in the renderer.
		m_table.clearSelection();
		java.awt.Component shown = m_table.prepareRenderer(m_table.getCellRenderer(1, 1), 1, 1);
		assertEquals(bold, shown.getFont());
		assertEquals(Color.yellow, shown.getBackground());
		assertEquals(Color.red, shown.getForeground());

		select(1, 1, 2, 2);
		final boolean[] shownInDialog = new boolean[4];
		// The step records what the dialog shows, then flips the inside and outside borders and
		// sets "no border" to the previous inside state. The first run, with no borders, turns
		// both on. The second run, after the reload, turns both off.
		Dialogs.Step border = new Dialogs.Step() {
			public boolean act(Dialog dialog) {
				FormatCellsTabs tabs = Dialogs.find(dialog, FormatCellsTabs.class);
				if (tabs == null)
					return false;
				shownInDialog[0] = "Bold".equals(tabs.m_styleList.getSelectedItem())
						&& "14".equals(tabs.m_sizeList.getSelectedItem());
				shownInDialog[1] = tabs.m_insideBrdButton.isSelected();
				shownInDialog[2] = tabs.m_outsideBrdButton.isSelected();
				tabs.m_insideBrdButton.setSelected(!shownInDialog[1]);
				tabs.m_outsideBrdButton.setSelected(!shownInDialog[2]);
				tabs.m_noBrdButton.setSelected(shownInDialog[1]);
				tabs.m_borderOk.doClick();
				return true;
			}
		};
		menu("Format", "Cells...", border);
		assertTrue(shownInDialog[0]);
		assertFalse(shownInDialog[1] || shownInDialog[2]);
		// With inside and outside borders on a 2 by 2 block, the top-left cell has lines on all
		// four sides, while the bottom-right cell has lines only at the bottom and right.
		LinesBorder topLeft = m_model.getCellAt(1, 1).getBorder();
		LinesBorder bottomRight = m_model.getCellAt(2, 2).getBorder();
		for (int side = 0; side < 4; side++)
			assertTrue(topLeft.hasLine(side));
		assertFalse(bottomRight.hasLine(LinesBorder.TOP) || bottomRight.hasLine(LinesBorder.LEFT));
		assertTrue(bottomRight.hasLine(LinesBorder.BOTTOM) && bottomRight.hasLine(LinesBorder.RIGHT));
		assertEquals(2, topLeft.getBorderInsets(null).top);
		assertEquals(1, bottomRight.getBorderInsets(null).top);

		File file = new File(m_tmp.getRoot(), "format.ums");
		// A save, New, and a reopen from the recent list must bring back font, background and
		// borders.
		menu("File", "Save As...", Dialogs.choose(file));
		menu("File", "New");
		menu("File", "1 format.ums");
		assertEquals(bold, m_model.getCellAt(2, 1).getFont());
		assertEquals(Color.yellow, m_model.getCellAt(2, 1).getBackground());
		assertTrue(m_model.getCellAt(1, 1).getBorder().hasLine(LinesBorder.RIGHT));

		select(1, 1, 2, 2);
		menu("Format", "Cells...", border);
		assertTrue(shownInDialog[1] && shownInDialog[2]);
		assertEquals(null, m_model.getCellAt(1, 1).getBorder());
		assertEquals(null, m_model.getCellAt(2, 2).getBorder());
	}
}
