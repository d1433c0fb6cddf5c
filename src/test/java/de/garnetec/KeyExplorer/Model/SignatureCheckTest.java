package de.garnetec.KeyExplorer.Model;

import static java.util.Collections.nCopies;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.garnetec.Devices.Chipcard.CardFileBuilder;
import de.garnetec.Devices.DigitalTachograph.DddBuilder;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.Test.OpenViewer;
import de.garnetec.KeyExplorer.Interfaces.TreeNodeRetrieverInterface;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;
import de.garnetec.annex1b.certificate.CertificateChain;

import java.awt.Component;
import java.awt.Container;
import java.io.File;
import java.io.FileWriter;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextField;
import javax.swing.tree.TreePath;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * The signature check the file node shows, for files signed by CertificateChain, opened as
 * FileDataModel opens them; the chain's root key stands in PublicKeys.PUBLIC_KEY_EC_TEST while checked.
 */
public class SignatureCheckTest {

	/**
	 * A fresh temporary folder per test keeps each test's key folder, downloads and archive apart.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private File key;
	private byte[] testKey;
	private final GlobalTranslation translation = GlobalTranslation.getInstance();
	private final String ok = translation.getElementText("OK"), nok = translation.getElementText("NOK"),
			unknown = translation.getElementText("UNKNOWN");

	@Before
	public void setUp() throws Exception {
		key = tmp.newFolder("key");
		new File(key, "DOWNLOAD").mkdirs();
		try (FileWriter props = new FileWriter(new File(key, "DOWNLOAD/keyExplorer.prop"))) {
			// Only the archive path is written here, so the viewer reads its other settings from
			// its defaults.
			props.write("archive.path=" + new File(key, "ARCHIVE").getPath() + "\n");
		}
	}

	@After
	public void restoreTestKey() {
		// PublicKeys.PUBLIC_KEY_EC_TEST is static and shared by every test, so a test that put the
		// root key in must restore the key it replaced. Tests that never put a key leave testKey
		// null and skip this.
		if (testKey != null)
			CertificateChain.putTestKey(testKey);
	}

	/** the file's node, selected in the tree (the file is parsed and checked then) */
	private TreeNodeRetrieverInterface selected(String file, byte[] bytes, List<String> texts) throws Exception {
		DddBuilder.write(new File(key, "DOWNLOAD/" + file).getPath(), bytes);
		for (Object retriever : OpenViewer.createFileDataModel(key.getPath(), new String[] { file }).getAllTreeNodeRetrievers()) {
			TreeNodeRetrieverInterface node = (TreeNodeRetrieverInterface) retriever;
			if (node.getInterfaceName(true).equals(file)) {
				// The path is root, then the file's node with id 0, which is the node that shows
				// the check panel.
				texts(node.treeNodeSelected(new TreePath(new Object[] { new KeyExplorerTreeNode(-1, "root", null, true),
						new KeyExplorerTreeNode(0, file, node, true) }), false, null).getDataPanel(), texts);
				return node;
			}
		}
		fail("not opened: " + file);
		return null;
	}

	/** the texts of the check panel the file's node shows */
	private List<String> checked(String file, byte[] bytes) throws Exception {
		List<String> texts = new ArrayList<String>();
		selected(file, bytes, texts);
		return texts;
	}

	private static void texts(Component component, List<String> texts) {
		// Texts are trimmed, so padded fields still compare equal to the translated results.
		if (component instanceof JTextField)
			texts.add(((JTextField) component).getText().trim());
		else if (component instanceof Container)
			for (Component child : ((Container) component).getComponents())
				texts(child, texts);
	}

	/** one changed byte: the first one of the text */
	private static byte[] changed(byte[] bytes, String text) throws Exception {
		// ISO-8859-1 maps each byte to one char, so the char index is the byte offset. The lowest
		// bit of the text's first byte is flipped in place. If the text is absent, indexOf returns
		// -1 and this throws.
		bytes[new String(bytes, "ISO-8859-1").indexOf(text)] ^= 1;
		return bytes;
	}

	/** the panel's texts: the results of count blocks or EFs, the one at nokIndex (if >= 0) not OK, then parsing OK */
	private List<String> results(int count, String result, int nokIndex) {
		List<String> retVal = new ArrayList<String>(nCopies(count, result));
		if (nokIndex >= 0)
			retVal.set(nokIndex, nok);
		// The panel's last row is always the parsing result, OK here.
		retVal.add(ok);
		return retVal;
	}

	@Test
	public void signedDownloadIsCheckedBlockByBlock() throws Exception {
		String file = "M_20240305_1000_B-GT4711.DDD";
		// Without the root key in place, the chain cannot be checked, so each of the 5 blocks
		// reads unknown.
		assertEquals(results(5, unknown, -1), checked(file, DddBuilder.download()));
		// The replaced key is kept for restoreTestKey.
		testKey = CertificateChain.putTestKey(CertificateChain.ROOT_KEY);
		assertEquals(results(5, ok, -1), checked(file, DddBuilder.download(true)));
		// overview, activities, events and faults, detailed speed, technical data
		assertEquals(results(5, ok, 4), checked(file, changed(DddBuilder.download(true), "Garnetec VU GmbH")));
	}

	@Test
	public void uncheckedDownloadShowsYellowLight() throws Exception {
		// the member-state certificate of the unsigned download does not check: integrity unknown, not verified (green)
		String url = selected("M_20240305_1000_B-GT4711.DDD", DddBuilder.download(), new ArrayList<String>()).getImageUrl();
		assertTrue(url, url.endsWith("trafficlight_yellow_big.png"));
	}

	@Test
	public void signedDriverCardIsCheckedFileByFile() throws Exception {
		String file = "C_20240305_1200_M_Mustermann_DF00000012345600.C1B";
		assertEquals(results(11, unknown, -1), checked(file, CardFileBuilder.card(CardFileBuilder.DRIVER)));
		testKey = CertificateChain.putTestKey(CertificateChain.ROOT_KEY);
		assertEquals(results(11, ok, -1), checked(file, CardFileBuilder.card(CardFileBuilder.DRIVER, true)));
		// the surname is in EF Identification, the panel's first row
		assertEquals(results(11, ok, 0), checked(file, changed(CardFileBuilder.card(CardFileBuilder.DRIVER, true), CardFileBuilder.SURNAME)));
	}
}
