package de.Ixsavio.CDWriter;

/**
 * STAND-IN for the CD writer backup component (Windows CD burning, not in the tree): only what
 * KIPAS's KonfigurationsModel.getCDWriter() uses. This machine has no CD writer: the drive list is
 * read without error (0) and holds no drive.
 */
public class CDWriterBackupNonGui {
	/**
	 * Fills driveNames with the names of the CD writers found.
	 * @return 0 when the list could be read
	 */
	public int GetDriveList(String[] driveNames) {
		return 0;
	}
}
