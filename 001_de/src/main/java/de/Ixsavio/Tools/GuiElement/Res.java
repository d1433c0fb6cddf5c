/*
 * Supplies German user-facing texts for copy, move and delete actions and their error and
 * confirmation dialogs, looked up by key through the ListResourceBundle mechanism.
 */
package de.Ixsavio.Tools.GuiElement;

import java.util.ListResourceBundle;

public class Res extends ListResourceBundle
{
	/**
	 * Each row is a key/value pair; NAM_ values end in a space, MSG_ values are message texts, and
	 * non-ASCII letters are written as Unicode escapes.
	 */
	private static final  Object[][] contents = new String[][]
	 {
		{"NAM_COPY", "Kopiere " },
		{"NAM_DELETE", "L\u00f6sche " },
		{"NAM_MOVE", "Verschiebe " },
		{"NAM_OK", "OK" },
		{"MSG_DSTPATH", "Zielpfad w\u00e4hlen" },
		{"MSG_DELETE_FILE", "Wollen sie die Datei wirklich l\u00f6schen?"},
		{"MSG_ATTENTION", "Achtung!"},
		{"MSG_FILE_NOT_FOUND", "Die Datei wurde nicht gefunden!\nEventuell wurde die Datei manuell gel\u00f6scht.\nDownloaddateien sollten vom DownloadKey nur mit daf\u00fcr vorgesehenen Anwendungen gel\u00f6scht werden!"},
		{"MSG_FILE_ALREADY_EXIST", "Die Datei existiert bereits! Datei \u00fcberschreiben?"},
		{"MSG_COUL_NOT_DELETE", "Die Datei konnte nicht gel\u00f6scht werden!"},
		{"MSG_COULD_NOT_MOVE", "Die Datei konnte nicht verschoben werden!\nDie Datei wurde lediglich kopiert!"},
		{"MSG_COULD_NOT_COPY", "Die Datei konnte nicht kopiert werden!"}
		};
		
		/**
		 * Returns the same static array on every call.
		 */
		public Object[][] getContents()
		{
			return contents;
		}
	
	
}
