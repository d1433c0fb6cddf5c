/*
 * Copies downloaded files into a destination directory and sorts them into archived and
 * not-archived lists. A file counts as archived when the source file and the destination file of
 * the same name report equal available() byte counts. Both path setters make sure the path ends in
 * a separator, so a destination name is simply dstPath plus the part of the source name after its
 * last separator. The list methods read the names stored at construction, while archiveFiles works
 * on the collection it is given. Errors are swallowed or logged through GlobalData, except in
 * copyFile, which rethrows them as IOException.
 */
package de.garnetec.KeyExplorer.Model.ArchiveDownload;

import de.garnetec.KeyExplorer.Model.GlobalData;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * Class for archiving files on local drives.
 */
public class Archive {

	private String srcPath = "";
	private String dstPath = "";
	/**
	 * Holds the names added by setDownloadedFiles; each entry is cast to String when read, so an
	 * entry of any other type lands in the catch blocks of the list methods.
	 */
	private Collection downloadedFiles = new LinkedList();

	/**
	 * Constructor
	 *
	 * @param srcPath
	 *            String
	 * @param dstPath
	 *            String
	 * @param downloadedFiles
	 *            Collection
	 */
	public Archive(String srcPath, String dstPath, Collection downloadedFiles) {
		setSrcPath(srcPath);
		setDstPath(dstPath);
		setDownloadedFiles(downloadedFiles);
	}

	/**
	 * Sets the source path
	 *
	 * @param srcPath
	 *            String
	 */
	public void setSrcPath(String srcPath) {
		if (srcPath != null) {
			this.srcPath = srcPath;

			// Adds a separator only when the last character is not one, so "C:\Temp" becomes
			// "C:\Temp\" on Windows and "C:\Temp\" stays as it is; for an empty string both sides
			// are -1, so nothing is added.
			if (this.srcPath.lastIndexOf(File.separatorChar) != (this.srcPath.length() - 1)) {
				this.srcPath += File.separatorChar;
			}
		}
	}

	/**
	 * Sets the destination path
	 *
	 * @param dstPath
	 *            String
	 */
	public void setDstPath(String dstPath) {
		if (dstPath != null) {
			this.dstPath = dstPath;

			// Same trailing-separator rule as setSrcPath; dstPath is the prefix for every
			// destination name built below.
			if (this.dstPath.lastIndexOf(File.separatorChar) != (this.dstPath.length() - 1)) {
				this.dstPath += File.separatorChar;
			}
		}
	}

	/**
	 * Returns a list of the downloaded files that are already archived.
	 *
	 * @return Collection
	 */
	public Collection getArchivedFileList() {
		LinkedList retVal = new LinkedList();

		Iterator it = downloadedFiles.iterator();
		String fileName = "";
		int lastBackslashIndex = -1;

		while (it.hasNext()) {
			try {
				fileName = (String) it.next();
				lastBackslashIndex = fileName.lastIndexOf(File.separatorChar);

				FileInputStream dstFileInputStream;

				// Keeps only the bare file name, so "C:\Download\config.xml" is looked up as
				// dstPath + "config.xml".
				if (lastBackslashIndex != -1) {
					dstFileInputStream = new FileInputStream(dstPath
							+ fileName.substring(lastBackslashIndex + 1));
				}
				else {
					dstFileInputStream = new FileInputStream(dstPath
							+ fileName);
				}

				FileInputStream srcFileInputStream = new FileInputStream(
						fileName);

				// Only the available() counts are compared, not the file contents; equal counts
				// put the name in the archived list.
				if (srcFileInputStream.available() == dstFileInputStream.
					available()) {
					retVal.add(fileName);
				}

				srcFileInputStream.close();
				dstFileInputStream.close();
			}
			catch (Exception ex) {
			}

		}

		return retVal;
	}

	/**
	 * Returns a list of the downloaded files that are not archived yet.
	 *
	 * @return Collection
	 */
	public Collection getNonArchivedFileList() {
		LinkedList retVal = new LinkedList();

		Iterator it = downloadedFiles.iterator();
		String fileName = "";
		int lastBackslashIndex = -1;

		while (it.hasNext()) {
			try {
				fileName = (String) it.next();
				lastBackslashIndex = fileName.lastIndexOf(File.separatorChar);

				FileInputStream dstFileInputStream;

				if (lastBackslashIndex != -1) {
					dstFileInputStream = new FileInputStream(dstPath
							+ fileName.substring(lastBackslashIndex + 1));
				}
				else {
					dstFileInputStream = new FileInputStream(dstPath
							+ fileName);
				}

				FileInputStream srcFileInputStream = new FileInputStream(
						fileName);

				if (srcFileInputStream.available() != dstFileInputStream.
					available()) {
					retVal.add(fileName);
				}

				srcFileInputStream.close();
				dstFileInputStream.close();
			}
			catch (Exception ex) {
				// A name also lands here when either file cannot be opened, for example when no
				// copy exists in dstPath yet.
				retVal.add(fileName);
			}

		}

		return retVal;
	}

	/**
	 * Sets downloaded files.
	 *
	 * @param downloadedFiles
	 *            Collection
	 */
	public void setDownloadedFiles(Collection downloadedFiles) {
		if (downloadedFiles != null) {
			// Appends to the names already stored, so repeated calls add up; a null argument is
			// ignored.
			this.downloadedFiles.addAll(downloadedFiles);
		}
	}

	/**
	 * Archives files.
	 *
	 * @param downloadedFiles
	 *            Collection
	 * @return Collection of the files that could not be archived
	 */
	public Collection archiveFiles(Collection downloadedFiles) {
		LinkedList retVal = new LinkedList();

		// Walks the given collection, not the stored list, and collects each name whose
		// single-file archive call returns false.
		Iterator it = downloadedFiles.iterator();
		String fileName = "";

		while (it.hasNext()) {
			fileName = (String) it.next();

			if (!archiveFiles(fileName)) {
				retVal.add(fileName);
			}
		}

		return retVal;
	}

	/**
	 * Archives a file
	 *
	 * @param downloadedFile
	 *            String
	 * @return boolean
	 */
	public boolean archiveFiles(String downloadedFile) {
		boolean retVal = false;

		int lastBackslashIndex = -1;
		String srcFilename = "";
		String dstFilename = "";

		try {
			lastBackslashIndex = downloadedFile.lastIndexOf(File.separatorChar);

			if (lastBackslashIndex != -1) {
				dstFilename = dstPath
						+ downloadedFile.substring(lastBackslashIndex + 1);
			}
			else {
				dstFilename = dstPath + downloadedFile;
			}

			srcFilename = downloadedFile;

			// When the source path already equals the destination path, no copy is made and the
			// file still counts as archived.
			if (!srcFilename.equals(dstFilename)) {
				copyFile(srcFilename, dstFilename);
			}

			retVal = true;
		}
		catch (Exception ex) {
			// Any failure, including an IOException from copyFile or a null name, is logged and
			// leaves the result false.
			GlobalData.getInstance().showInLogViewer(ex);
		}

		return retVal;
	}

	/**
	 * Copies a file
	 *
	 * @param srcfile
	 *            String
	 * @param dstfile
	 *            String
	 */
	public void copyFile(String srcfile, String dstfile) throws IOException {
		File srcFile = new File(srcfile);
		File dstFile = new File(dstfile);

		try {
			FileInputStream in = new FileInputStream(srcFile);
			FileOutputStream out = new FileOutputStream(dstFile);

			int len = 0;
			// Reads in 200-byte chunks until read returns -1; FileOutputStream creates the
			// destination file or overwrites it.
			byte[] buffer = new byte[200];

			while (len != -1) {
				len = in.read(buffer);

				if (len >= 0) {
					out.write(buffer, 0, len);
				}
			}

			out.close();
			in.close();
		}
		catch (Exception e) {
			GlobalData.getInstance().showInLogViewer(e);
			// Only the message text of the original exception is kept in the new IOException.
			throw new IOException(e.getMessage());
		}
	}
}
