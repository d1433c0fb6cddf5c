/*
 * Runs a console check of Archive. It uses four Windows-style download paths and archives them
 * from "C:\Download" into "C:\Temp". It then prints the archived list, the non-archived list, and
 * the names that failed to archive. Both list reports run before any copying, so they show the
 * state of the destination folder before this run.
 */
package de.garnetec.KeyExplorer.Model.ArchiveDownload;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Class for testing the archive class.
 */
public class TestArchiveDownload {
	Archive archive;

	public TestArchiveDownload() {
		LinkedList downloadFiles = new LinkedList();
		downloadFiles.add("C:\\Download\\stored.xml");
		downloadFiles.add("C:\\Download\\config.xml");
		downloadFiles.add("C:\\Download\\download.xml");
		downloadFiles.add("C:\\Download\\storedNotAvail.xml");

		// On Windows the setters turn "C:\Temp" into "C:\Temp\", so each file is checked and
		// copied as C:\Temp\<name>.
		archive = new Archive("C:\\Download", "C:\\Temp", downloadFiles);
		getArchivedFiles();
		getNonArchivedFiles();
		archiveFiles(downloadFiles);
	}

	private void archiveFiles(LinkedList downloadFiles) {
		System.out.println(
				"*************** Archive files ************************************");
		System.out.println("Files to be archived:");

		Iterator it = downloadFiles.iterator();

		while (it.hasNext()) {
			System.out.println("\t\t\t" + (String) it.next());
		}

		// The names returned here are those whose copy failed, for example a source file that does
		// not exist.
		Collection nonArchived = archive.archiveFiles(downloadFiles);
		it = nonArchived.iterator();

		System.out.println("Non archived files: ");

		while (it.hasNext()) {
			System.out.println("\t\t\t" + (String) it.next());
		}

		System.out.println(
				"*************** Archive finished ************************************");
	}

	private void getNonArchivedFiles() {
		System.out.println(
				"*************** Non archived files ************************************");

		Iterator it = archive.getNonArchivedFileList().iterator();

		while (it.hasNext()) {
			System.out.println("\t\t\t" + (String) it.next());
		}

		System.out.println(
				"*************** Non archived files finished ************************************");
	}

	private void getArchivedFiles() {
		System.out.println(
				"*************** Archived files ************************************");

		Iterator it = archive.getArchivedFileList().iterator();

		while (it.hasNext()) {
			System.out.println("\t\t\t" + (String) it.next());
		}

		System.out.println(
				"*************** Archived files finished ************************************");
	}

	/**
	 * All the work happens in the constructor, so creating the object runs the whole check.
	 */
	public static void main(String[] args) {
		new TestArchiveDownload();
	}
}
