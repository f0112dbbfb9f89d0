/*
 * STAND-IN PRINTER, not part of the product. These machines have no printer, so this
 * PrintServiceLookup (registered in META-INF/services) offers one PrintService, also the default,
 * whose jobs render each page into a PNG file. It is on the tests' and the start command's
 * classpath only. With the system property "stubprinter.offline" true it finds no printer.
 */
package stubprinter;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.attribute.AttributeSet;

public class StubPrintServiceLookup extends PrintServiceLookup {
  private static final PrintService SERVICE = new StubPrintService();

  public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
    if (Boolean.getBoolean("stubprinter.offline")
        || flavor != null && !SERVICE.isDocFlavorSupported(flavor)) {
      return new PrintService[0];
    }
    return new PrintService[] {SERVICE};
  }

  public PrintService[] getPrintServices() {
    return new PrintService[] {SERVICE};
  }

  public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
    return new MultiDocPrintService[0];
  }

  public PrintService getDefaultPrintService() {
    return SERVICE;
  }
}
