/*
 * STAND-IN PRINTER, not part of the product: the one print service of StubPrintServiceLookup.
 * It takes Pageable and Printable jobs and has no attributes of its own.
 */
package stubprinter;

import javax.print.DocFlavor;
import javax.print.DocPrintJob;
import javax.print.PrintService;
import javax.print.ServiceUIFactory;
import javax.print.attribute.Attribute;
import javax.print.attribute.AttributeSet;
import javax.print.attribute.HashPrintServiceAttributeSet;
import javax.print.attribute.PrintServiceAttribute;
import javax.print.attribute.PrintServiceAttributeSet;
import javax.print.event.PrintServiceAttributeListener;

public class StubPrintService implements PrintService {
  private static final DocFlavor[] FLAVORS = {
    DocFlavor.SERVICE_FORMATTED.PAGEABLE, DocFlavor.SERVICE_FORMATTED.PRINTABLE
  };

  public String getName() {
    return "Stand-in PNG printer";
  }

  public DocPrintJob createPrintJob() {
    return new StubDocPrintJob(this);
  }

  public void addPrintServiceAttributeListener(PrintServiceAttributeListener listener) {
  }

  public void removePrintServiceAttributeListener(PrintServiceAttributeListener listener) {
  }

  public PrintServiceAttributeSet getAttributes() {
    return new HashPrintServiceAttributeSet();
  }

  /**
   * Every category gives null, and getAttributes an empty set, where a real print service reports
   * attributes such as its PrinterName through these.
   */
  public <T extends PrintServiceAttribute> T getAttribute(Class<T> category) {
    return null;
  }

  public DocFlavor[] getSupportedDocFlavors() {
    return FLAVORS.clone();
  }

  public boolean isDocFlavorSupported(DocFlavor flavor) {
    return FLAVORS[0].equals(flavor) || FLAVORS[1].equals(flavor);
  }

  public Class<?>[] getSupportedAttributeCategories() {
    return new Class<?>[0];
  }

  public boolean isAttributeCategorySupported(Class<? extends Attribute> category) {
    return false;
  }

  public Object getDefaultAttributeValue(Class<? extends Attribute> category) {
    return null;
  }

  public Object getSupportedAttributeValues(Class<? extends Attribute> category, DocFlavor flavor,
      AttributeSet attributes) {
    return null;
  }

  public boolean isAttributeValueSupported(Attribute attrval, DocFlavor flavor, AttributeSet attributes) {
    return false;
  }

  public AttributeSet getUnsupportedAttributes(DocFlavor flavor, AttributeSet attributes) {
    return null;
  }

  public ServiceUIFactory getServiceUIFactory() {
    return null;
  }
}
