/*
 * Keeps a properties file, whose path comes from DataViewerProviders, in step with documents keyed
 * by an action command, and builds viewers by name. Both addDocument and removeDocument read the
 * whole file into a string, drop the matching lines, and then overwrite the file with that string.
 * I/O errors are only printed to standard error.
 */
package de.Ixsavio.Tools.DataViewer;

import de.Ixsavio.Tools.DataViewer.DataViewerProvider.DataViewerProviders;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;

public class DataViewerMgmt
{
  /**
   * The platform line separator is used for every line written when the file is rebuilt.
   */
  String lineSeparator = System.getProperty("line.separator");


  public void addDocument(final String path, final String actionCommand)
  {
    String pathName = actionCommand + ".path";
    // For example, the command "contract" and the path "/a/b.pdf" give "contract.path = /a/b.pdf".
    String pathLine = pathName + " = " + path;
    String extensionName = actionCommand + ".ext";
    DataViewerProviders viewer = DataViewerProviders.getInstance();
    String extension = viewer.getFileExtension(path);
    String extensionLine = extensionName + " = " + extension;

    /**
     * Öffnen der Properties-Datei, schrittweises Einlesen.
     * Wenn Name schon vorhanden, dann wird er ersetzt.
     */
    String newPropFile = "";
    String propfile = viewer.getPathDocumentPropertiesFile();
    boolean ersetzt = false;
    String line = "";
    try
    {
      BufferedReader f = new BufferedReader(new FileReader(propfile));

      while ((line = f.readLine()) != null)
      {
        String propertyName = getPropertyNameFromString(line);
        // Lines whose key is neither "<cmd>.path" nor "<cmd>.ext" are kept. Lines without '=' give
        // an empty name and are always kept, so an earlier entry for the same command is replaced
        // rather than duplicated.
        if (!pathName.equals(propertyName)
         && !extensionName.equals(propertyName))
        {
          newPropFile = newPropFile + line + lineSeparator;
        }
      }
      line = lineSeparator
          + pathLine + lineSeparator
          + extensionLine + lineSeparator;
      // A separator is placed at the front and another before the new pair, so each call adds
      // blank lines to the file.
      newPropFile = lineSeparator + newPropFile + line;
      f.close();
    }
    catch (IOException e)
    {
      System.err.println("Fehler beim Lesen der Datei");
    }

    try
    {
      BufferedWriter w = new BufferedWriter(new FileWriter(propfile));
      w.write(newPropFile);
      w.close();
    }
    catch (IOException e)
    {
      System.err.println("Fehler beim Schreiben in die Datei");
    }

  }

  public void removeDocument(final String docuid)
  {
    /**
     * Öffnen der Properties-Datei, schrittweises Einlesen.
     */
    String newPropFile = "";
    DataViewerProviders viewer = DataViewerProviders.getInstance();
    String propfile = viewer.getPathDocumentPropertiesFile();
    String line = "";
    try
    {
      BufferedReader f = new BufferedReader(new FileReader(propfile));

      while ((line = f.readLine()) != null)
      {
        /**
         * Lese das ActionCommand in line aus
         */
        String command = getActionCommandFromString(line);
        if (docuid.equals(command))
        {
          // A matching line is written as an empty line rather than dropped, so both the .path and
          // .ext entries of that id become blank lines.
          line = "";
        }
        newPropFile = newPropFile + line + lineSeparator;
      }
      f.close();
    }
    catch (IOException e)
    {
      System.err.println("Fehler beim Lesen der Datei");
    }

    try
    {
      BufferedWriter w = new BufferedWriter(new FileWriter(propfile));
      w.write(newPropFile);
      w.close();
    }
    catch (IOException e)
    {
      System.err.println("Fehler beim Schreiben in die Datei");
    }
  }

  /**
   * Aus einer Zeile der Properties-Datei (z.B. contract.path = ...)
   * wird der Text bis zum ersten Punkt als ActionCommand ausgelesen.
   * @param line String
   * @return String
   */
  private String getActionCommandFromString(final String line)
  {
    String command = "";
    // Returns the trimmed text before the first '.', or "" if there is none; " contract.path = x"
    // gives "contract".
    int length = line.length();
    boolean found = false;

    for (int count = 0; count < length && !found; count++)
    {
      if (line.charAt(count) == '.')
      {
        command = line.substring(0, count);
        command = command.trim();
        found = true;
        return command;
      }
    }
    return command;
  }

  /**
   * Works like the action command lookup but stops at the first '='; "contract.ext = pdf" gives
   * "contract.ext".
   */
  private String getPropertyNameFromString(final String line)
  {
    String propertyName = "";
    int length = line.length();
    boolean found = false;

    for (int count = 0; count < length && !found; count++)
    {
      if (line.charAt(count) == '=')
      {
        propertyName = line.substring(0, count);
        propertyName = propertyName.trim();
        found = true;
        return propertyName;
      }
    }
    return propertyName;
  }





  /**
   * Returns a new DataViewer for the name, typed as the interface, on every call; no instance is
   * cached here.
   */
  public DataViewerIF createDataViewer(String name)
  {
    DataViewerIF dv = new DataViewer(name);
    return dv;
  }


}
