/*
 * Supplies the display texts for the keys that JDayLabel looks up, such as the copy, delete and
 * move menu labels and the dialog messages, as a ListResourceBundle. The fixed key/value table is
 * returned by getContents.
 */
package de.Ixsavio.Tools.GuiElement;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle {

  /**
   * Each row is a key followed by its text; the array is a String[][], so only String values can
   * be stored in it.
   */
  private static final Object[][] contents =
      new String[][] {
      {"NAM_COPY", "Kopiere "},
      {"NAM_DELETE", "Lösche "},
      {"NAM_MOVE", "Verschiebe "},
      {"NAM_OK", "OK"},
      {"MSG_DSTPATH", "Zielpfad wählen"},
      {"MSG_DELETE_FILE", "Wollen sie die Datei wirklich löschen?"},
      {"MSG_ATTENTION", "Achtung!"},
      {"MSG_FILE_NOT_FOUND",
      "Die Datei wurde nicht gefunden!\nEventuell wurde die Datei manuell \" +\n" +
      "    \"gelöscht.\nDownloaddateien sollten vom DownloadKey nur mit dafür vorgesehenen \" +\n" +
      "    \"Anwendungen gelöscht werden!"},
      {"MSG_FILE_ALREADY_EXIST",
      "Die Datei existiert bereits! Datei überschreiben?"},
      {"MSG_COUL_NOT_DELETE", "Die Datei konnte nicht gelöscht werden!"},
      {"MSG_COULD_NOT_MOVE",
      "Die Datei konnte nicht verschoben werden!\nDie Datei wurde lediglich \" +\n" +
      "    \"kopiert!"},
      {"MSG_COULD_NOT_COPY", "Die Datei konnte nicht kopiert werden!"}
  };

  /**
   * ListResourceBundle calls this method to build its lookup table from the key/value pairs.
   */
  public Object[][] getContents() {
    return contents;
  }

}
