package de.Ixsavio.Tools.Print;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Test;

/** Job F (printing with FOP): a form's field is filled in and the form printed on the printer. */
public class KipasPrintTest {

	@Test
	public void printsFilledForm() throws Exception {
		File form = new File(getClass().getResource("/kipas/form.fo").toURI());
		File printed = File.createTempFile("kipasprint", ".ps");
		// The printout is written to the file named by this property, which the test then reads
		// back.
		System.setProperty("stubs.printer.file", printed.getPath());
		try {
			KipasPrint print = new KipasPrint(form.getParent(), new File(form.getParent(), "none.xml").getPath(),
					form.getParent());
			assertTrue(print.setDocument(form.getPath()));
			assertTrue(print.setFieldValue("#MITARBEITER#", "Mustermann"));
			assertTrue(print.printOutNext());
			// ISO-8859-1 maps every byte to one char, so the PostScript bytes can be searched as
			// text.
			String ps = new String(Files.readAllBytes(printed.toPath()), StandardCharsets.ISO_8859_1);
			assertTrue(ps.contains("%%Page: 1 1"));
			assertTrue(ps.contains("<4d75737465726d616e6e>")); // "Mustermann", as the page shows it
			assertFalse(ps.contains("<234d4954")); // no "#MIT..." left
		} finally {
			System.clearProperty("stubs.printer.file");
			printed.delete();
		}
	}
}
