/*
 * Runs licensetool.main in silent mode on a licMaster.tcl that holds plain text instead of a
 * master key, and asserts that no key file is written at the output path. The finally block closes
 * whatever streams System.out and System.err hold after main, restores the saved ones and deletes
 * files named System.out and System.err in the working directory.
 */
package de.garnetec.KeyExplorer.Licensing.customertool;

import static org.junit.Assert.assertFalse;

import java.io.File;
import java.io.FileWriter;
import java.io.PrintStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The license tool in silent mode refuses a file that is no master key file and writes no key. */
public class LicensetoolTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	@Test
	public void silentModeWritesNoKeyWithoutMasterKey() throws Exception {
		File input = folder.newFile("licMaster.tcl");
		FileWriter writer = new FileWriter(input);
		writer.write("no master key");
		writer.close();
		File output = new File(folder.getRoot(), "key.txt");

		PrintStream out = System.out;
		PrintStream err = System.err;
		try {
			licensetool.main(new String[] { "-p", "secret", "-S", "12345", "-I", input.getPath(),
					"-O", output.getPath(), "-SVA", "1", "-SVATRACE", "0", "-CARDREADER", "0" });
		} finally {
			System.out.close();
			System.err.close();
			System.setOut(out);
			System.setErr(err);
			new File("System.out").delete();
			new File("System.err").delete();
		}
		assertFalse(output.exists());
	}
}
