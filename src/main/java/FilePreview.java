/*
 * Builds a thumbnail preview shown inside a file chooser as its accessory. It listens for
 * directory and selection changes on the chooser. In an open dialog with a file selected, it
 * parses the file into a 51x51 JTable, renders the top-left 10x10 cells into an image and scales
 * that image into the thumbnail. In a save dialog, for a directory, or on any failure, it shows a
 * splash image read from the working directory instead. paintComponent draws whatever thumbnail
 * exists and builds one lazily when it is null.
 */
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Insets;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.util.StringTokenizer;

import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JFileChooser;
import javax.swing.JTable;

public class FilePreview extends JComponent implements PropertyChangeListener {
	ImageIcon thumbnail = null;
	File selectedFile = null;
	BufferedImage largeImage = null;
	JTable table;
	JFileChooser chooser = null;
	int type=0;

	/**
	 * Keeps the given file as the initial selection and records the chooser's dialog type; the
	 * chooser reference is what propertyChange later queries for open versus save.
	 */
	public FilePreview(JFileChooser fc, File file) {
		setPreferredSize(new Dimension(200, 200));
		fc.addPropertyChangeListener(this);
		type = fc.getDialogType();
		chooser = fc;
		selectedFile = file;
	}

	/**
	 * Leaves selectedFile null, so until a selection event arrives getImage fills every cell with
	 * a blank string.
	 */
	public FilePreview(JFileChooser fc) {
		setPreferredSize(new Dimension(200, 200));
		fc.addPropertyChangeListener(this);
		chooser = fc;
		largeImage = null;
	}

	/**
	 * Any source wider than 90 pixels is stretched to exactly 200x200, ignoring aspect ratio; the
	 * rendered grid image is 361 wide, so it is always scaled.
	 */
	public void loadImage() {
		if (largeImage != null) {
			ImageIcon tmpIcon = new ImageIcon(largeImage);
			if (tmpIcon != null){
				if (tmpIcon.getIconWidth() > 90) {
					thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(200, 200, Image.SCALE_DEFAULT));
				} else { 
					thumbnail = tmpIcon;
				}
			}
	} else {
			// No rendered image yet, so the splash image stands in.
			ImageIcon tmpIcon = new ImageIcon("TerpSpreadsheet_Splash.jpg");
			if (tmpIcon.getIconWidth() > 90) {
				thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(200, 200, Image.SCALE_DEFAULT));
			} else { 
				thumbnail = tmpIcon;
			}
		}
	}

	/**
	 * Events that are neither directory nor selection changes are ignored, and nothing is rebuilt
	 * while the component is not showing.
	 */
	public void propertyChange(PropertyChangeEvent e) {
		boolean update = false;
        String prop = e.getPropertyName();
        
        //If the directory changed, refresh the preview.
        if (JFileChooser.DIRECTORY_CHANGED_PROPERTY.equals(prop)) {
            update = true;
        } else if (JFileChooser.SELECTED_FILE_CHANGED_PROPERTY.equals(prop)) {
        	// The new value may be null; selectedFile.isDirectory() then throws, and the catch
        	// below shows the splash.
        	selectedFile = (File) e.getNewValue();
            //If a file became selected, find out which one.
            update = true;
        }
        
        //Update the preview accordingly.
        if (update) {
			// Clearing first means a failed rebuild never leaves the previous file's thumbnail on
			// screen.
			thumbnail = null;
			if (isShowing()) {
				if (chooser.getDialogType() == JFileChooser.SAVE_DIALOG) {
					ImageIcon tmpIcon = new ImageIcon("TerpSpreadsheet_Splash.jpg");
					if (tmpIcon.getIconWidth() > 90) {
						thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(200, 200, Image.SCALE_DEFAULT));
					} else { 
						thumbnail = tmpIcon;
					}
					repaint();
				} else {
					try{
						if (selectedFile.isDirectory()) {
							ImageIcon tmpIcon = new ImageIcon("TerpSpreadsheet_Splash.jpg");
							if (tmpIcon.getIconWidth() > 90) {
								thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(200, 200, Image.SCALE_DEFAULT));
							} else { 
								thumbnail = tmpIcon;
							}
							repaint();
						} else {
							// openTableModel catches its own errors and leaves table null. getImage
							// then throws, and the splash is shown instead.
							openTableModel();
							getImage(false);
							loadImage();
							repaint();
						}
					} catch(Exception what) {
						ImageIcon tmpIcon = new ImageIcon("TerpSpreadsheet_Splash.jpg");
						if (tmpIcon.getIconWidth() > 90) {
							thumbnail = new ImageIcon(tmpIcon.getImage().getScaledInstance(200, 200, Image.SCALE_DEFAULT));
						} else { 
							thumbnail = tmpIcon;
						}
						repaint();
					}
				}
			}
		}
	}
	/**
	 * Centres the icon, then keeps it at least 5 pixels from the left and never above the top. For
	 * example, a 200-wide icon in a 200-wide component gives x = 0, which is raised to 5.
	 */
	protected void paintComponent(Graphics g) {
		if (thumbnail == null) {
			loadImage();
		}
		if (thumbnail != null) {
			int x = getWidth()/2 - thumbnail.getIconWidth()/2;
			int y = getHeight()/2 - thumbnail.getIconHeight()/2;
			
			if (y < 0) {
				y = 0;
			}
				
			if (x < 5) {
				x = 5;
			}
			thumbnail.paintIcon(this, g, x, y);
		}
	} 

	/**
	 * Reads the whole selected file into one string, then fills the grid from its "/"-separated
	 * tokens. table is reset to null first, so after any failure getImage sees null.
	 */
	public void openTableModel() {
		
		StringBuffer textBuf = new StringBuffer(); // Buffer of file contents
		String[][] grid = new String[51][51];
		String[] columns = new String[51];
		System.out.println(selectedFile);
		table = null;
		try {
			// Open the file and read it line by line
			BufferedReader m_in= new BufferedReader(new FileReader(selectedFile));
			
			String line;
			while ((line = m_in.readLine()) != null) {
				textBuf.append(line);
				textBuf.append("\n");
			}
			m_in.close();
			String text = textBuf.toString();
			// Fields are split on "/". Each cell reads five tokens and keeps the fifth, so a full
			// 51x51 grid needs 13005 tokens. Fewer tokens throws, and the table is left null.
			StringTokenizer strToken = new StringTokenizer(text,"/");
			for (int row=0; row<51; row++) {
				// Every header is "NA"; the header array is filled inside the row loop, which
				// works only because rows and columns are both 51.
				columns[row] = "NA";
				for (int col=0;col<51; col++) {
					String temp = strToken.nextToken();
					temp = strToken.nextToken();
					temp = strToken.nextToken();
					temp = strToken.nextToken();
					temp = strToken.nextToken();
					grid[row][col] = temp;
				}                                
			}
			table = new JTable(grid, columns);
			
		}	catch (FileNotFoundException noFile) {
				System.out.println(noFile);
			} catch (IOException io) {
				System.out.println(io);
			} catch (Exception e) {
				System.out.println(e);	
			}
		
		}
	
	/**
	 * Draws 12x40 pixel cells from the table's first 10 rows and columns, using 8-point black text
	 * on white.
	 */
	public void getImage(boolean forPrint) {

		int curX = 0;				// Current X position
		int curY = 0;				// Current Y position
		int h = 0, w = 0;			// Width and Height variables
		int totalH = 0, totalW = 0;	// Total Width and Height of the table
		int rows = 10, cols = 10;	// The preview shows a 10x10 grid
	
		// Nine steps each: 9 x 12 = 108 and 9 x 40 = 360, so the image is 361 by 109 pixels.
		for (int i = 1; i < rows; i++)
			totalH += 12;
		for (int j = 1; j < cols; j++)
			totalW += 40;
			
		BufferedImage img = new BufferedImage(totalW+1, totalH+1, BufferedImage.TYPE_INT_RGB);
		Graphics2D g = img.createGraphics();
		g.setColor(Color.white);
		g.fillRect(0, 0, totalW+1, totalH+1);

		for (int i=0; i<rows; i++) {
			h = 12;
			for (int j=0; j<cols; j++) {
				String valueAt;
				w = 40;
				if (selectedFile!=null) {
					// Requires openTableModel to have produced a table whose values are Strings; a
					// null table throws here.
					valueAt = (String)table.getValueAt(i,j);
				}
				else {
					valueAt = " ";
				}
				Color fColor = Color.BLACK;
				Color bColor = Color.WHITE;
				Font font = new Font("Default", Font.PLAIN, 8);
						
				// Cell background      					
				g.setColor(bColor);
				g.fillRect(curX, curY, w, h);
			
				// Number format
				g.setColor(fColor);
				g.setFont(font);
				g.drawString(valueAt, curX+3, curY+h-3);			
	
				// Cell border
				LinesBorder b = new LinesBorder(Color.BLACK);
				// The preview draws each cell's outline; in print mode only the inset lines below
				// are drawn.
				if(!(forPrint)) {				
							g.setColor(Color.black);
							g.drawLine(curX, curY, curX, curY+h);
							g.drawLine(curX, curY, curX+w, curY);
							g.drawLine(curX, curY+h, curX+w, curY+h);
							g.drawLine(curX+w, curY, curX+w, curY+h);
				}					
				
				if (b != null) {		
						g.setColor(Color.black);
						
						Insets ins = b.getBorderInsets(null);
						// A side whose inset is 2 gets a second line one pixel inside the cell
						// edge, doubling that border.
						if (ins.top == 2)
							// For top border, shift inward 1 unites.
							g.drawLine(curX, curY+1, curX+w, curY+1);	
						if (ins.bottom == 2)
							// For bottom border, shift inward 1 unites.
							g.drawLine(curX, curY+h-1, curX+w, curY+h-1);    			
						if (ins.right == 2)
							// For right border, shift inward 1 unites.
							g.drawLine (curX+w-1, curY, curX+w-1, curY+h);	    		
						if (ins.left == 2)
							// For left border, shift inward 1 unites.
							g.drawLine (curX+1, curY, curX+1, curY+h);
				}	
				curX += w;
			}
			curY += h;
			curX = 0;
		}
		// Closes the outer right and bottom edges at the image limits.
		if(!(forPrint)) {
			g.setColor(Color.black);
			g.drawLine(totalW, 0, totalW, totalH);
			g.drawLine(0, totalH, totalW, totalH);
		}

		// loadImage reads this field to build the thumbnail.
		largeImage = img;
	}
}
