/*
 * Starts the master tool through main, then calls invokeAndWait with an empty task, which returns
 * only after events queued before it have run. It then takes the showing JFrameMasterLicenseTool
 * from the open frames and calls its focusLost handler directly after each text. " 12345 ", seven
 * characters with its spaces, leaves both create buttons off, while "123456" turns both on. The
 * test is skipped without a display.
 */
package de.garnetec.KeyExplorer.Licensing.mastertool;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.awt.Frame;
import java.awt.GraphicsEnvironment;

import javax.swing.SwingUtilities;

import org.junit.Assume;
import org.junit.Test;

/** The master tool as its start shows it offers no master file before a password of six characters. */
public class JFrameMasterLicenseToolTest {

	@Test
	public void createIsOfferedOnlyForAPasswordOfSixCharacters() throws Exception {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		JFrameMasterLicenseTool.main(new String[0]);
		SwingUtilities.invokeAndWait(() -> { });
		JFrameMasterLicenseTool tool = null;
		for (Frame frame : Frame.getFrames())
			if (frame instanceof JFrameMasterLicenseTool && frame.isShowing())
				tool = (JFrameMasterLicenseTool) frame;

		tool.jTextField1.setText(" 12345 ");
		tool.focusLost(null);
		assertFalse(tool.jButtonCreateFile1.isEnabled() || tool.jButtonCreateFile2.isEnabled());
		tool.jTextField1.setText("123456");
		tool.focusLost(null);
		assertTrue(tool.jButtonCreateFile1.isEnabled() && tool.jButtonCreateFile2.isEnabled());
		tool.dispose();
	}
}
