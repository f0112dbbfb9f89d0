/*
 * STAND-IN PRINTER, not part of the product: a print job of StubPrintService. It renders each
 * page of the Pageable or Printable it is handed into a PNG file, until NO_SUCH_PAGE, in the
 * folder named by the system property "stubprinter.dir" (by default "printed" in the working
 * directory).
 */
package stubprinter;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.io.File;
import java.io.IOException;

import javax.imageio.ImageIO;
import javax.print.Doc;
import javax.print.DocPrintJob;
import javax.print.PrintException;
import javax.print.PrintService;
import javax.print.attribute.HashPrintJobAttributeSet;
import javax.print.attribute.PrintJobAttributeSet;
import javax.print.attribute.PrintRequestAttributeSet;
import javax.print.event.PrintJobAttributeListener;
import javax.print.event.PrintJobListener;

public class StubDocPrintJob implements DocPrintJob {
  private static int jobCount;
  private final PrintService service;

  StubDocPrintJob(PrintService service) {
    this.service = service;
  }

  public PrintService getPrintService() {
    return service;
  }

  public PrintJobAttributeSet getAttributes() {
    return new HashPrintJobAttributeSet();
  }

  /**
   * Listeners are dropped, so none ever hears of this job, where DocPrintJob has a real job report
   * its events, such as completion, to the listeners added.
   */
  public void addPrintJobListener(PrintJobListener listener) {
  }

  public void removePrintJobListener(PrintJobListener listener) {
  }

  public void addPrintJobAttributeListener(PrintJobAttributeListener listener,
      PrintJobAttributeSet attributes) {
  }

  public void removePrintJobAttributeListener(PrintJobAttributeListener listener) {
  }

  /**
   * The request attributes are ignored, so copies or page ranges asked for change nothing, where a
   * real service applies the requested attributes it supports.
   */
  public void print(Doc doc, PrintRequestAttributeSet attributes) throws PrintException {
    try {
      Object data = doc.getPrintData();
      File dir = new File(System.getProperty("stubprinter.dir", "printed"));
      dir.mkdirs();
      String job = "job" + System.currentTimeMillis() + "-" + nextJob();
      for (int i = 0; ; i++) {
        Printable printable;
        PageFormat format;
        if (data instanceof Pageable) {
          Pageable pageable = (Pageable) data;
          int pages = pageable.getNumberOfPages();
          if (pages != Pageable.UNKNOWN_NUMBER_OF_PAGES && i >= pages) {
            return;
          }
          printable = pageable.getPrintable(i);
          format = pageable.getPageFormat(i);
        } else {
          printable = (Printable) data;
          format = new PageFormat();
        }
        BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(),
            BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.white);
        g.fillRect(0, 0, image.getWidth(), image.getHeight());
        g.setColor(Color.black);
        int result = printable.print(g, format, i);
        g.dispose();
        if (result == Printable.NO_SUCH_PAGE) {
          return;
        }
        ImageIO.write(image, "png", new File(dir, String.format("%s-page%03d.png", job, i + 1)));
      }
    } catch (IOException | java.awt.print.PrinterException e) {
      throw new PrintException(e);
    }
  }

  private static synchronized int nextJob() {
    return ++jobCount;
  }
}
