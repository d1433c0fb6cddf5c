package de.garnetec.KeyExplorer.GUI.Test;

import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.Panels.JPanelKeyExplorer;
import de.garnetec.KeyExplorer.Model.FileDataModel.FileDataModel;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.LanguageNotLicensedException;
import de.garnetec.annex1b.certificate.CertificateChain;

import java.awt.Frame;
import java.io.File;
import java.util.LinkedList;

import javax.swing.JDialog;

/**
 * Opens the viewer on download files behind the key check: does what
 * VehicleDownloadModel.startKeyExplorerDialog does once its check has passed
 * (the check itself refuses: the dongle stand-in has no key).
 * <p>
 * {@code java -Dkeydrive=<key folder> -Djava.library.path=<folder of libxFunction.so> OpenViewer <file in DOWNLOAD>...}
 * opens JTreeTestDialog, which keeps asking about the missing key (its own licence poll);
 * with {@code -Dviewer=panel} the viewer panel JPanelKeyExplorer is shown in a plain dialog instead.
 * {@code -Dtestkey=true} puts the root key of CertificateChain (files the test builders write signed)
 * in place of the ERCA test key.
 */
public class OpenViewer {

	/** the model of the files (names in the key's DOWNLOAD folder), GlobalData set up as at the applet's start */
	public static FileDataModel createFileDataModel(String keyDrive, String[] fileNames) throws Exception {
		GlobalData globalData = GlobalData.getInstance();
		// The key folder is made absolute before it becomes a URL, so a relative keydrive resolves
		// against the working directory; the document base is set to the same URL.
		globalData.setCodeBase(new File(keyDrive).getAbsoluteFile().toURI().toURL());
		globalData.setDocumentBase(globalData.getCodeBase());
		try {
			// setDriveLetter can throw LanguageNotLicensedException; the catch below lets the run
			// go on.
			globalData.setDriveLetter(keyDrive);
		} catch (LanguageNotLicensedException ex) {
			// the program goes on in English, as at its start
		}
		// A vehicle download list that is already set is kept; a new empty one is made only when
		// there is none.
		if (globalData.getVehicleDownloads() == null) {
			globalData.setVehicleDownloads(new LinkedList());
		}
		String archivePath = globalData.getArchivePath();
		// Makes the archive folder and any missing parents; an existing folder is left as it is.
		new File(archivePath).mkdirs();
		LinkedList<String> files = new LinkedList<String>();
		for (String fileName : fileNames) {
			files.add(fileName);
		}
		FileDataModel fileDataModel = new FileDataModel(new String[0], archivePath, keyDrive);
		// The download folder is keyDrive followed directly by the FILE_DOWNLOADS text and a
		// separator, with nothing put between them, so the file names are taken relative to that
		// folder.
		fileDataModel.setFiles(files, keyDrive + GlobalTranslation.getInstance().getElementText("FILE_DOWNLOADS") + File.separator);
		return fileDataModel;
	}

	/** the viewer as startKeyExplorerDialog opens it */
	public static JTreeTestDialog openDialog(FileDataModel fileDataModel) {
		return new JTreeTestDialog(new Frame(), "", true, fileDataModel, GlobalTranslation.getInstance(),
				GlobalData.getInstance().getDllPath());
	}

	/** the viewer panel in a plain dialog (the panel JTreeTestDialog shows, without its licence poll) */
	public static JDialog openPanel(FileDataModel fileDataModel) {
		// Modal, so setVisible in main blocks until the dialog is closed.
		JDialog dialog = new JDialog(new Frame(), "", true);
		dialog.setBounds(0, 0, 1000, 800);
		dialog.getContentPane().add(new JPanelKeyExplorer(GlobalTranslation.getInstance(), fileDataModel, dialog));
		return dialog;
	}

	public static void main(String[] args) throws Exception {
		// Boolean.getBoolean is true only when the property text is "true" in any case; an absent
		// or other value keeps the ERCA test key.
		if (Boolean.getBoolean("testkey"))
			CertificateChain.putTestKey(CertificateChain.ROOT_KEY);
		// Without -Dkeydrive the path is null, and new File(null) throws a NullPointerException.
		FileDataModel fileDataModel = createFileDataModel(System.getProperty("keydrive"), args);
		// Any viewer value but "panel", including none, opens JTreeTestDialog.
		JDialog dialog = "panel".equals(System.getProperty("viewer")) ? openPanel(fileDataModel) : openDialog(fileDataModel);
		dialog.setVisible(true);
		// Ends the VM once the dialog is closed; the AWT threads started by the frames would
		// otherwise keep it running.
		System.exit(0);
	}
}
