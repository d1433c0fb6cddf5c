package de.garnetec.KeyExplorer.GUI.Printing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pridarel.j2printerworks.J2Printer;

import de.garnetec.Devices.DigitalTachograph.DddBuilder;
import de.garnetec.Devices.DigitalTachograph.Download.DownloadDeviceFactory;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Massmemory;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;

import java.awt.Graphics2D;
import java.awt.HeadlessException;
import java.awt.Window;
import java.awt.image.BufferedImage;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.awt.print.PrinterException;
import java.awt.print.PrinterJob;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.swing.JDialog;
import javax.swing.Timer;
import javax.swing.tree.TreePath;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.FilePrinter;

/**
 * The viewer's PRINT (JPanelBaseTree.print -> TachoPrinting over j2printerworks) on the nodes
 * of a download written by DddBuilder, run from behind the key check as the viewer does.
 * The printer is the stand-in stubs.FilePrinter.
 */
public class TachoPrintingTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/** the data provider the viewer shows for the node with the id under the download's node */
	private AbstractDataProvider node(int id) throws Exception {
		File file = folder.newFile("download.ddd");
		DddBuilder.write(file.getPath(), DddBuilder.download());
		DeviceMaster deviceMaster = DownloadDeviceFactory.getInstance("FILE", file.getPath(), null);
		deviceMaster.run();
		Massmemory massmemory = new Massmemory(deviceMaster, folder.getRoot().getPath(), false);
		massmemory.getGroupName(); // the tree asks for the group first
		TreePath path = new TreePath(new Object[] { new KeyExplorerTreeNode(-1, "root", null, true),
				new KeyExplorerTreeNode(0, "download", massmemory, true), new KeyExplorerTreeNode(id, "node", null, true) });
		return massmemory.treeNodeSelected(path, false, null);
	}

	/** TachoPrinting as JPanelBaseTree.print sets it up, with the cover page */
	private static TachoPrinting printing(AbstractDataProvider dataProvider) {
		TachoPrinting printing = new TachoPrinting(dataProvider, dataProvider.getDataPanel(), dataProvider.getMainHeadlines(), "node", "");
		printing.createBanner(dataProvider.getMainHeadlines()[0], dataProvider.getSubHeadlines(), true, 2, 2, dataProvider.getBannerValues());
		return printing;
	}

	/** TachoPrinting.print(): the pages are built, then the modal preview opens (closed again here) or, without a screen, cannot open */
	private static void print(TachoPrinting printing) {
		Timer closer = new Timer(500, e -> {
			for (Window window : Window.getWindows())
				if (window instanceof JDialog && window.isShowing())
					window.dispose();
		});
		closer.start();
		try {
			printing.print();
		} catch (HeadlessException e) {
			// no screen for the preview
		} finally {
			closer.stop();
		}
	}

	/** renders each page of the Pageable, returns the number of dark pixels in the upper half of each page (above the footer) */
	private static int[] render(Pageable pages) throws PrinterException {
		int[] dark = new int[pages.getNumberOfPages()];
		for (int i = 0; i < dark.length; i++) {
			PageFormat format = pages.getPageFormat(i);
			BufferedImage image = new BufferedImage((int) format.getWidth(), (int) format.getHeight(), BufferedImage.TYPE_INT_RGB);
			Graphics2D g = image.createGraphics();
			assertEquals(Printable.PAGE_EXISTS, pages.getPrintable(i).print(g, format, i));
			g.dispose();
			for (int x = 0; x < image.getWidth(); x++)
				for (int y = 0; y < image.getHeight() / 2; y++)
					if ((image.getRGB(x, y) & 0xff) < 128)
						dark[i]++;
		}
		return dark;
	}

	/** a J2Printer as TachoPrinting makes it (same key), printing through the stand-in without dialog */
	private static J2Printer printerTo(File file) throws PrinterException {
		System.setProperty(FilePrinter.PROPERTY, file.getPath());
		PrinterJob job = PrinterJob.getPrinterJob();
		job.setPrintService(new FilePrinter().getDefaultPrintService());
		J2Printer printer = new J2Printer(job);
		printer.setParam("XXX-XXX-XXX-XXX");
		printer.setPrintDialogUsed(false);
		printer.setSeparatePrintThread(false);
		return printer;
	}

	@Test
	public void tableViewPrintsCoverPageAndOnePagePerTable() throws Exception {
		AbstractDataProvider activities = node(Massmemory.ID_ACTIVITY);
		assertEquals(2, activities.createTableValues(true, false).length);
		TachoPrinting printing = printing(activities);
		print(printing);

		assertEquals(3, printing.flowPrinter.getNumberOfPages());
		assertEquals(PageFormat.LANDSCAPE, printing.flowPrinter.getPageFormat(1).getOrientation());
		for (int dark : render(printing.flowPrinter))
			assertTrue(dark > 500);
	}

	@Test
	public void panelViewPrintsOnOnePage() throws Exception {
		AbstractDataProvider overview = node(Massmemory.ID_OVERVIEW);
		overview.getDataPanel().setSize(800, 400); // as shown in the viewer
		TachoPrinting printing = new TachoPrinting(overview, overview.getDataPanel(), overview.getMainHeadlines(), "node", "");
		print(printing);

		assertEquals(1, printing.flowPrinter.getNumberOfPages());
		assertTrue(render(printing.flowPrinter)[0] > 500);
	}

	@Test
	public void printWritesThePreviewPagesAndTheUnlicensedPageToThePrinter() throws Exception {
		TachoPrinting printing = printing(node(Massmemory.ID_ACTIVITY));
		print(printing);
		File file = new File(folder.getRoot(), "printer.ps");
		J2Printer printer = printerTo(file);

		printer.print(printing.flowPrinter);

		assertEquals(null, printer.getException());
		assertEquals(4, printer.getPageable().getNumberOfPages());
		printer.setNup(3); // no layout of three pages a sheet: the pages pass through
		assertEquals(4, printer.getPageable().getNumberOfPages());
		printer.setNup(1);
		String postScript = new String(Files.readAllBytes(file.toPath()), StandardCharsets.ISO_8859_1);
		assertEquals(4, postScript.split("%%Page:", -1).length - 1);
	}

	@Test
	public void printerThatCannotWriteIsReported() throws Exception {
		TachoPrinting printing = printing(node(Massmemory.ID_ACTIVITY));
		print(printing);
		J2Printer printer = printerTo(new File(folder.getRoot(), "missing" + File.separator + "printer.ps"));

		printer.print(printing.flowPrinter);

		assertTrue(printer.getException() instanceof PrinterException);
		assertFalse(printer.isPrintingUnderway());
	}
}
