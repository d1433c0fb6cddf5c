package de.garnetec.KeyExplorer.GUI.Panels.Administration;

import de.garnetec.KeyExplorer.GUI.GlobalTranslation;

import java.io.File;

import javax.swing.filechooser.FileFilter;

/**
 * Zum Erzeugen einen eigenen FileFilters
 **/
class OwnFilter extends FileFilter {

    /** Ueberprueft denFilterkkriterien und gibt true zurueck wenn die Datei gefunden wurde **/
    public boolean accept(File pathname) {
        // Upper-casing makes the extension test case-insensitive, so "photo.Jpg" passes as well as
        // "photo.JPG".
        String fileName = pathname.getAbsolutePath().toUpperCase();
        // Directories always pass so the chooser can still open folders; the extension text is
        // matched anywhere in the absolute path, not only at its end.
        boolean retVal = fileName.indexOf(".JPG") != -1 || fileName.indexOf(".PNG") != -1 || fileName.indexOf(".GIF") != -1 ||
                         fileName.indexOf(".JPEG") != -1 || pathname.isDirectory()
                ;

        return retVal;
    }

    /** Gibt eine Beschreibung der Filterkriterien zurueck **/
    public String getDescription() {
        return GlobalTranslation.getInstance().getElementText("LOGO_FILE_DESCRIPTION");
    }
}
