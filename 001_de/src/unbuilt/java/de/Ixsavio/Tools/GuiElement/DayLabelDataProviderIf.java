package de.Ixsavio.Tools.GuiElement;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.GregorianCalendar;

/**
 * The dataproviderif interface provides basic functionality to the daylabel
 * class, to get the data for displaying 
 */
public interface DayLabelDataProviderIf extends Comparable
{
   /** 
    * This download id detects nothing to download
    */
   static public final int ID_NO_DOWNLOAD = 0;
   /** 
    * This download id detects possibilities to download one downloadable
    */
   static public final int ID_SINGLE_DOWNLOAD = 1;
   /** 
    * This download id detects possibilities to download more than one downloadable
    */
   static public final int ID_MULTIPLE_DOWNLOAD = 2;
   /** 
    * ID detects that something has been downloaded but still deleted on the card, thus it cannot be downloaded anymore
    */
   static public final int ID_SINGLE_DOWNLOAD_DELETED = 3;
   /**
    * This is like ID_SINGLE_DOWNLOAD_DELETED, but for more than one downloadable. These ids share
    * values with ID_COPY, ID_DELETE and ID_MOVE, for example 1 and 2, so the two sets must not be
    * mixed.
    */
   static public final int ID_MULTIPLE_DOWNLOAD_DELETED = 4;

   /** 
    * Calls processCommand of that day, with the correct timestamp. The file is taken from the offset - Hashmap
    * thus that class interacting with that dayLabelDataProvider has to provide that functionality
    * 
    * @param id        the command ID of the process: ID_COPY, ID_MOVE, ID_DELETE
    * @param fileName  the filename, where to copy the file to (has to contain the whole path etc. )
    */
   public void processCommand (int id, String identification, String targetPath, String fileName)
   throws FileNotFoundException, IOException, FileAlreadyExistException;

   /**
    * Returns, if there is a file to download or it's printing info 
    * 
    * @return  value that indicates that exit value
    */
   public String getIdentificationint (int identification);

   /**
    * This is the start of the period the day label shows.
    */
   public GregorianCalendar getStartDate ();

   /**
    * This is the end of the period the day label shows.
    */
   public GregorianCalendar getEndDate ();

   /**
    * This is the tooltip text for the given identification.
    */
   public String getTooltip (int identification);

   /**
    * Returns if a file is existing in the system. 
    * This is needed to detect if a user can copy, move or delete a file.
    * 
    * @return  true is the file is in the system, otherwise false
    */
   public boolean isFileExisting (int identification);

   /**
    * This is answered per identification, like isFileExisting.
    */
   public boolean isSvaSpecific (int identification);

   /** 
    * Copy id, identifies the update command: e.g. copy, move, delete
    */
   static public final int ID_COPY = 1;
   /** 
    * Delete id, identifies the update command: e.g. copy, move, delete
    */
   static public final int ID_DELETE = 2;
   /** 
    * Move id, identifies the update command: e.g. copy, move, delete
    */
   static public final int ID_MOVE = 3;
}
