package de.Ixsavio.Tools.Filter;

import java.io.File;
import java.util.LinkedList;

import javax.swing.filechooser.FileFilter;

/**
 * <p>Titel: OwnFileFilter</p>
 * <p>Beschreibung: Eigener Filter für Dateien beim Öffnen oder Speichern.
 * Die Methode accept liefert true, wenn die Datei eine der eingetragenen
 * Endungen hat. Die Endungen werden in einer LinkedList gespeichert.</p>
 */
public class OwnFileFilter extends FileFilter {


    // Liste der erlaubten Endungen
    LinkedList extList = new LinkedList();
    // String mit der eigentlichen Beschreibung
    String description = "Description not set";

    /**
     * While true, every directory passes accept regardless of extension, so folders stay navigable
     * in the chooser. When false, a directory is tested by its name like a file.
     */
    boolean acceptAllDirectories = true;

    /**
     * Ein aufzurufender Standardkonstruktor
     */
    public OwnFileFilter() {
    }

    /**
     * Konstruktor mit Beschreibung und erster erlaubter Endung.
     * Die Endung wird ohne den "." angegeben.
     * @param description Beschreibung der Dateien
     * @param extension String der die erlaubte Endung darstellt
     */
    public OwnFileFilter(String description, String extension) {
        // Beschreibung wird gespeichert
        this.description = description;

        // die Endung wird der Liste hinzugefügt
        extList.add(extension);

    }

    /**
     * Methode um zusätzliche Endungen der Liste hinzuzufügen.
     * Die Endung wird ohne den "." angegeben.
     * @param extension String
     */
    public void addExtension(String extension) {
        // die Endung wird der Liste hinzugefügt
        extList.add(extension);
    }

    /**
     * Methode um eine neue Beschreibung zu setzen.
     * @param description String
     */
    public void changeDescription(String description) {

        // Beschreibung wird gespeichert
        this.description = description;
    }

    /**
     * Methode um Endungen zu löschen
     * @param extension String
     * @return String mit der gelöschten Endung, falls nichts gelöscht wurde ein leerer String
     */
    public String removeExtension(String extension) {
        // An empty dummy means "not found yet". The loop stops at the first match without
        // advancing i, so i is left on that entry.
        int i = 0;
        String dummy = "";

        // Alle in der Liste befindlichen Elemente werden durchlaufen
        while (i < extList.size() && dummy.equals("")) {
            // ist die Endung in der Liste vorhanden, wird sie gemerkt
            if ( ( (String) extList.get(i)).equals(extension)) {
                dummy = (String) extList.get(i);
            } else {
                // hochzählen
                i++;
            }
        }
        // Wurde die gesuchte Endung gefunden, wird sie entfernt
        if (!dummy.equals("")) {
            // Only the first matching entry is removed; a duplicate added twice stays once.
            extList.remove(i);
        }
        // Rückgabe der gelöschten Endung
        return dummy;
    }

    /**
     * Methode um einzustellen ob alle Unterverzeichnisse gelistet werden sollen
     * @param accept boolean
     */
    public void setAcceptAllDirectories(boolean accept) {
        acceptAllDirectories = accept;
    }

    /**
     * Gibt zurück ob Unterverzeichniss mit angezeigt werden
     * @return boolean
     */
    public boolean getAcceptAllDirectories() {
        return acceptAllDirectories;
    }

    /**
     * Prüft, ob die Datei angezeigt werden soll.
     * @param f file
     * @return true wenn File angezeigt werden soll
     */
    public boolean accept(File f) {
        // getName gives only the last path component, so dots in parent folders are ignored.
        String filename = f.getName();
        String extension = "";
        String dummy = "";


        // Verzeichnisse werden angezeigt, falls eingestellt
        if (f.isDirectory() && acceptAllDirectories == true) {
            return true;

        }

        // Position des letzten Punktes im Dateinamen
        int i = filename.lastIndexOf(".");

        // Datei hat keine Endung
        if (i < 0) {
            // A name without any dot is rejected. A trailing dot ("file.") yields an empty
            // extension instead.
            return false;
        }

        // Extension suchen
        extension = filename.substring(i + 1).toUpperCase();

        // es wird geschaut ob die Endung in der Liste enthalten ist
        i = 0;
        // Both sides are upper-cased, so a stored "xml" matches "data.XML"; the stored entries
        // themselves are never changed.
        while (i < extList.size() && dummy.equals("")) {
            // ist die Endung in der Liste vorhanden, wird sie gemerkt
            if ( ( (String) extList.get(i)).toUpperCase().equals(extension)) {
                dummy = (String) extList.get(i);
            } else {
                // hochzählen
                i++;
            }
        }
        // Wurde die gesuchte Endung gefunden
        if (!dummy.equals("")) {
            return true;
        }
        return false;
    }

    /**
     * getDescription interne Methode
     * @return die gesetzte Beschreibung
     */
    public String getDescription() {
        return description;
    }

    /**
     * gibt zurück wie viele Endungen eingetragen sind
     * @return int
     */
    public int getNumberOfExtensions() {
        return extList.size();
    }

    /**
     * liefert die gewünschte Endung
     * @param id int
     * @return String
     */
    public String getExtension(int id) {
        // id must lie in 0 .. getNumberOfExtensions()-1, otherwise the list throws.
        return (String) extList.get(id);
    }


}
