/*
 * Shared state for printers: a PrinterJob, a page format, a book and the preview pages. It adds
 * helpers for the print dialog, for the pages as an array and for the preview title.
 */
package com.selnorio.print;

import com.selnorio.utils.AtCommonResource;

import java.awt.Dimension;
import java.awt.print.Book;
import java.awt.print.PageFormat;
import java.awt.print.PrinterJob;
import java.io.Serializable;
import java.util.Vector;

import javax.print.attribute.PrintRequestAttributeSet;

/**
 * Base of the printers: the job, its page format and book, and the pages built for printing or
 * previewing.
 */
public abstract class AtAbstractPrinter implements Serializable
{
  protected PageFormat pageFormat;
  /**
   * printer and book are transient, so they are not serialized. Deserialization does not rerun
   * this initializer, so both come back null.
   */
  protected transient PrinterJob printer = PrinterJob.getPrinterJob();
  protected transient Book book;
  protected Vector previewPages;
  protected int pageNoLocation = PageNoPainter.LOWER_CENTER;
  /** The preview window's size. */
  protected Dimension previewPaneSize = new Dimension(700, 800);

  /**
   * Shows the print dialog; false when it is cancelled.
   */
  protected boolean showPrintSetup(PrintRequestAttributeSet reqAttrSet)
  {
    // When the user presses OK, the dialog also writes the user's choices back into reqAttrSet.
    return printer.printDialog(reqAttrSet);
  }

  protected PreviewPage[] toArray()
  {
    return (PreviewPage[]) previewPages.toArray(new PreviewPage[previewPages.size()]);
  }

  protected String getPreviewPaneTitle()
  {
    return AtCommonResource.MESSAGE_RESOURCE.getText("PREVIEW_TITLE");
  }
}
