/*
 * Keeps recently opened files as absolute paths, newest first, and rebuilds their menu entries
 * from index m_index on each call to addFileToHistoryAndUpdate. Each entry calls
 * FileMenuOp.openFile for its own file. m_itemCount remembers how many components the last rebuild
 * inserted (the entries plus one separator), so the next rebuild removes exactly those.
 */
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.util.Vector;

import javax.swing.JMenu;
import javax.swing.JMenuItem;

/**
 * The recent files of the File menu, newest first, each file once. Choosing one opens it.
 */
public class FileHistory {
	private JMenu m_menu;
	/** Index in the menu where the recent files start. */
	private int m_index;
	private FileMenuOp m_fileMenuOp;
	private Vector m_files = new Vector();
	private int m_itemCount = 0;

	public FileHistory(JMenu menu, int index, FileMenuOp fileMenuOp) {
		m_menu = menu;
		m_index = index;
		m_fileMenuOp = fileMenuOp;
	}

	public void addFileToHistoryAndUpdate(File file) {
		// Absolute paths make the same file, reached by different relative paths, equal for
		// remove, so it is listed once and moves to the top.
		file = file.getAbsoluteFile();
		m_files.remove(file);
		m_files.insertElementAt(file, 0);
		// Take the old entries and their separator out of the menu, then put the new ones in.
		for (int i = 0; i < m_itemCount; i++)
			m_menu.remove(m_index);
		for (int i = 0; i < m_files.size(); i++) {
			final File recent = (File)m_files.elementAt(i);
			JMenuItem item = new JMenuItem((i+1)+" "+recent.getName());
			item.setToolTipText(recent.getPath());
			item.addActionListener(new ActionListener() {
				public void actionPerformed(ActionEvent e) {
					m_fileMenuOp.openFile(recent);
				}
			});
			m_menu.insert(item, m_index+i);
		}
		m_menu.insertSeparator(m_index+m_files.size());
		m_itemCount = m_files.size()+1;
	}
}
