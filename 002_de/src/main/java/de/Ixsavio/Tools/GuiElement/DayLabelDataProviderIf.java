package de.Ixsavio.Tools.GuiElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.GregorianCalendar;

/**
 * Implementations are also Comparable, in raw form, so compareTo receives a plain Object.
 */
public interface DayLabelDataProviderIf extends Comparable {

  /**
   * Existence states that JDayLabel.setLabelColor works out to pick the label color and icon.
   */
  public static final int ID_NO_DOWNLOAD             = 0;
  public static final int ID_SINGLE_DOWNLOAD         = 1;
  public static final int ID_MULTIPLE_DOWNLOAD       = 2;
  public static final int ID_SINGLE_DOWNLOAD_DELETED = 3;
  public static final int ID_MULTIPLE_DOWNLOAD_DELETED = 4;


  public String getTooltip(int downloadId);

  public String getDownloadFileName(int downloadId);

  /**
   * JDayLabel appends this name to driveLetter/DOWNLOAD/ to build popup entries and later to match
   * a clicked entry back to its provider, so it must stay the same in between.
   */
  public String getIdentificationint(int downloadId);

  public GregorianCalendar getStartDate();

  public GregorianCalendar getEndDate();

  /**
   * Sets the E#/D# tooltip prefix and existing versus deleted color, and decides popup entries and
   * double-click listing.
   */
  public boolean isFileExisting(int downloadId);

  // returns true, if the labels should display the SVA specific colors and icons for this download
  public boolean isSvaSpecific(int downloadId);

  /** Copy id, identifies the update command: e.g. copy, move, delete */
  public static final int ID_COPY   = 1;
  /** Delete id, identifies the update command: e.g. copy, move, delete */
  public static final int ID_DELETE = 2;
  /** Move id, identifies the update command: e.g. copy, move, delete */
  public static final int ID_MOVE   = 3;

  /**
   * Calls processCommand of that day (DownloadKey's copy/delete/move popup); providers without
   * that popup (KeyExplorer) keep this empty default.
   *
   * @param id        the command ID of the process: ID_COPY, ID_MOVE, ID_DELETE
   * @param fileName  the filename, where to copy the file to (has to contain the whole path etc. )
   */
  public default void processCommand(int id, String identification, String targetPath, String fileName)
  throws FileNotFoundException, IOException, FileAlreadyExistException {
  }
}
