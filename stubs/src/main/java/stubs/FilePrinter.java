package stubs;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

import javax.print.DocFlavor;
import javax.print.MultiDocPrintService;
import javax.print.PrintService;
import javax.print.PrintServiceLookup;
import javax.print.StreamPrintServiceFactory;
import javax.print.attribute.AttributeSet;

/**
 * Stand-in for a printer (no printer is installed here): offers one print
 * service that writes the printed pages as PostScript to the file named by the
 * system property <code>stubs.printer.file</code>; each print job starts the
 * file anew (a job ends with %%EOF, which closes the file). Without the property
 * no printer is offered. javax.print finds
 * this class through META-INF/services/javax.print.PrintServiceLookup.
 */
public class FilePrinter extends PrintServiceLookup {

  public static final String PROPERTY = "stubs.printer.file";

  private String fileName;
  private PrintService service;

  public synchronized PrintService getDefaultPrintService() {
    final String name = System.getProperty(PROPERTY);
    if (name == null) {
      return null;
    }
    if (!name.equals(fileName)) {
      fileName = name;
      service = StreamPrintServiceFactory.lookupStreamPrintServiceFactories(
          DocFlavor.SERVICE_FORMATTED.PAGEABLE, "application/postscript")[0].getPrintService(new OutputStream() {
        private OutputStream file;

        public void write(int b) throws IOException {
          write(new byte[] {(byte) b}, 0, 1);
        }

        public void write(byte[] b, int off, int len) throws IOException {
          if (file == null) {
            file = new FileOutputStream(name);
          }
          file.write(b, off, len);
          int tail = Math.min(len, 8); // "%%EOF" and the line end
          if (new String(b, off + len - tail, tail, "ISO-8859-1").trim().endsWith("%%EOF")) {
            close();
          }
        }

        public void close() throws IOException {
          if (file != null) {
            file.close();
          }
          file = null;
        }
      });
    }
    return service;
  }

  public PrintService[] getPrintServices() {
    PrintService s = getDefaultPrintService();
    return (s == null) ? new PrintService[0] : new PrintService[] {s};
  }

  public PrintService[] getPrintServices(DocFlavor flavor, AttributeSet attributes) {
    PrintService s = getDefaultPrintService();
    return (s == null || (flavor != null && !s.isDocFlavorSupported(flavor))) ? new PrintService[0] : new PrintService[] {s};
  }

  public MultiDocPrintService[] getMultiDocPrintServices(DocFlavor[] flavors, AttributeSet attributes) {
    return new MultiDocPrintService[0];
  }
}
