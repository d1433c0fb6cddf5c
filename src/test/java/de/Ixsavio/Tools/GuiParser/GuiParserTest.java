/*
 * Builds a JDialog from the XML resource /kipas/dialog.xml through the GuiParser constructor, then
 * checks the created components by their names. The test is skipped on a headless machine. A
 * parser.config in the working directory that the run creates is removed again.
 */
package de.Ixsavio.Tools.GuiParser;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import de.Ixsavio.Tools.Gui.KIPASJdbNavToolBar;
import de.garnetec.KIPAS20.Dialog.Tools.ListBoxRenderer;

import java.awt.Component;
import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JTextField;

import org.junit.Assume;
import org.junit.Test;

/** Job F (XML dialog builder): GuiParser builds a dialog from its XML definition. */
public class GuiParserTest {

	@Test
	public void buildsDialogFromDefinition() throws Exception {
		Assume.assumeFalse("needs a display", GraphicsEnvironment.isHeadless());
		File config = new File("parser.config");
		// Remembered so that the finally block deletes only a config the parser created, never one
		// that was already there.
		boolean hadConfig = config.exists();
		JDialog dialog = new JDialog();
		try {
			new GuiParser(dialog, new File(getClass().getResource("/kipas/dialog.xml").toURI()).getPath());
		} finally {
			if (!hadConfig) {
				config.delete();
			}
		}
		// Components are keyed by getName, so with a duplicate name only the last component is
		// kept.
		Map<String, Component> byName = new HashMap<String, Component>();
		for (Component c : dialog.getContentPane().getComponents()) {
			byName.put(c.getName(), c);
		}
		assertEquals("NAME", ((JLabel) byName.get("lblName")).getText());
		assertEquals("Mustermann", ((JTextField) byName.get("txtName")).getText());
		assertTrue(((JComboBox) byName.get("cbFunktion")).getRenderer() instanceof ListBoxRenderer);
		// the navigation bar without its Ditto button
		assertEquals(10, ((KIPASJdbNavToolBar) byName.get("nav")).getComponentCount());
		// Frees the dialog's window resources once the checks have passed.
		dialog.dispose();
	}
}
