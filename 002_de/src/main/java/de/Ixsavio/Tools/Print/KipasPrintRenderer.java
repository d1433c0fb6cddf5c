package de.Ixsavio.Tools.Print;

import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.IOException;
import java.io.OutputStream;

import org.apache.fop.layout.Page;
import org.apache.fop.render.awt.AWTRenderer;

/**
 * FOP-Renderer, der die gerenderten Seiten auf den uebergebenen PrinterJob
 * (Drucker, Kopienzahl wie dort eingestellt) ausgibt.
 */
public class KipasPrintRenderer extends AWTRenderer {

    private PrinterJob printerJob;

    public KipasPrintRenderer(PrinterJob printerJob) {
        super(null);
        this.printerJob = printerJob;
        printerJob.setPageable(this);
    }

    //-- renderPage: Seitengroesse in Punkt (FOP liefert Millipunkt) ---------
    public void renderPage(Page page) {
        pageWidth = (int) (page.getWidth() / 1000f);
        pageHeight = (int) (page.getHeight() / 1000f);
        super.renderPage(page);
    }

    //-- stopRenderer: alle Seiten gerendert, jetzt drucken ------------------
    public void stopRenderer(OutputStream outputStream) throws IOException {
        super.stopRenderer(outputStream);
        try {
            printerJob.print();
        } catch (PrinterException e) {
            throw new IOException("Unable to print: " + e.getMessage(), e);
        }
    }
}
