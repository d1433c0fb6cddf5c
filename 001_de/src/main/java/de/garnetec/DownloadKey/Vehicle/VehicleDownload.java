/*
 * Keeps an ordered list of Download records for one vehicle and exposes each one by index.
 * createDownload appends entries, and split replaces one entry with up to three pieces, so indexes
 * handed out earlier can shift. processCommand copies, deletes or moves download files. A deletion
 * acts only on paths that match a listed download under basePath, flags the matching records as no
 * longer existing and notifies property-change listeners. hasDeletedDownloadFiles and
 * getDeletedDownloads then read those flags.
 */
package de.garnetec.DownloadKey.Vehicle;

import de.Ixsavio.Tools.GuiElement.DayLabelDataProviderIf;
import de.Ixsavio.Tools.GuiElement.FileAlreadyExistException;
import de.garnetec.DownloadKey.KeyConfig.Global;

import iris.GlobalFunction;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.xml.sax.Attributes;

public class VehicleDownload extends VehicleBase implements DayLabelDataProviderIf
{
	public static final long DATE_NOT_SET = Download.DATE_NOT_SET;
	
	private static final int BUFFER_SIZE = 50000;
    
	/**
	 * Used only to build the path suffix matched against command paths, for example
	 * "\DOWNLOAD\a.ddd" where the separator is a backslash.
	 */
	private String basePath = File.separator + "DOWNLOAD";

     private LinkedList downloads = new LinkedList();

     /**
      * Fires events with this vehicle as the source; deleteDownloadFile is its only caller in this
      * class.
      */
     private PropertyChangeSupport propChangeSupportListeners = new PropertyChangeSupport(this);


     public VehicleDownload(final String vinnum, final String vrnnum)
     {
    	 super(vinnum, vrnnum);
     }


     public VehicleDownload(final String vinnum, final String vrnnum, final int pkey)
    {
    	 super(vinnum, vrnnum, pkey);
    }

    /**
     * Returns the new entry's index, which is its position at the end of the list at the time of
     * the call.
     */
    public int createDownload(String filename, String downloaddate, String startdate, String enddate, String content, String checksum, boolean fileIsExisting)
    {
    	Download newDownload;

    	newDownload = new Download(filename, downloaddate, startdate, enddate, content, checksum, fileIsExisting);
        downloads.addLast(newDownload);
        
        return downloads.size()-1;
    }

    // Replaces the entry at index i by the non-overlapping parts of two overlapping downloads
    public void split(int i, Download prevdownload, Download nextdownload)
    {    	
    	// Worked for prev covering days 1 to 10 and next covering 5 to 15: the entry at i becomes
    	// three entries. A new leading piece covers 1 to 4 with prev's file and content, prev is
    	// reused as the merged piece 5 to 10, and next is reused as 11 to 15.
    	Download dummy = null;
    	GregorianCalendar dummyCal = null;
    	boolean endDateIdenticaly = false;
    	// Cloned so that the minus-one-day step on the leading piece's end does not move next's
    	// start.
    	dummyCal = (GregorianCalendar)nextdownload.getStartDate().clone();
    	// When both start on the same day there is no leading piece and dummy stays null.
    	if(GlobalFunction.compareDates(prevdownload.getStartDate(), nextdownload.getStartDate()) != 0)
    	{
    		dummy = new Download(prevdownload.getFileName(), (GregorianCalendar)prevdownload.getDownloadDate().clone(), (GregorianCalendar)prevdownload.getStartDate().clone(), dummyCal,
    			prevdownload.getContent(), false);    		
    		dummy.getEndDate().add(Calendar.DATE, -1);
    	}
		// Compared before the dates are rewritten below. With equal ends the tail piece would be
		// empty, so next is not put back.
		endDateIdenticaly = (GlobalFunction.compareDates(prevdownload.getEndDate(), nextdownload.getEndDate()) == 0);
    	// Copy of prev's original end, needed because the first branch overwrites prev's end and
    	// the second branch uses it as the tail's start.
    	dummyCal = (GregorianCalendar)prevdownload.getEndDate().clone();
		
    	// Case where prev reaches past next, e.g. prev 1 to 20 and next 5 to 15: prev becomes 5 to
    	// 15 and next becomes 15 to 20, which is shifted to 16 to 20 below.
    	if(GlobalFunction.compareDates(prevdownload.getEndDate(), nextdownload.getEndDate()) >= 0)
    	{
    		prevdownload.setStartDate((GregorianCalendar)nextdownload.getStartDate().clone());
    		prevdownload.setEndDate((GregorianCalendar)nextdownload.getEndDate().clone());
    		nextdownload.setStartDate((GregorianCalendar)nextdownload.getEndDate().clone());
			nextdownload.setEndDate(dummyCal);
    	}
    	else
    	{
			// Case where next reaches past prev: prev keeps its end and next runs from prev's old
			// end, shifted by one day below.
			prevdownload.setStartDate((GregorianCalendar)nextdownload.getStartDate().clone());
    		nextdownload.setStartDate(dummyCal);
    	}
    	
		prevdownload.setMultipleDownload(true);
    	// The merged piece keeps prev's file name and carries both contents, e.g. "a: x\t b: y".
    	prevdownload.setContent(((prevdownload.getFileName()+": ")+(prevdownload.getContent())+"\t "+nextdownload.getFileName()+": "+nextdownload.getContent()));
    	// Only the single entry at i is removed. The pieces are then inserted at i in reverse, so
    	// they end up in the order leading, merged, tail.
    	downloads.remove(i);
    	
    	if(!endDateIdenticaly)
    	{
			// Next's start is a fresh clone in both branches, so adding a day here never changes
			// prev's dates.
			nextdownload.getStartDate().add(Calendar.DATE, 1);
    		downloads.add(i, nextdownload);
    	}
    	downloads.add(i, prevdownload);
    	if(dummy != null) downloads.add(i, dummy);
    	
    }
    
	public void storeProcessingInformation(String application, String processversion, String processtime, String checksum)
	{
	}

	public void storeProcessingInformation(String application, String processversion, long processtime, String checksum)
	{
	}
	
	public GregorianCalendar getDownloadStartdate(int downloadid)
	{
		GregorianCalendar retVal;
        
        // An index at or past the size raises ArrayIndexOutOfBoundsException, and a negative index
        // reaches LinkedList.get, which raises IndexOutOfBoundsException; the other by-index
        // accessors below follow the same rule.
        if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();
        retVal = ((Download)downloads.get(downloadid)).getStartDate();
        
        return retVal;
	}

	public boolean getMultipleDownload(int downloadid)
	{
		boolean retVal;

			if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();
			
	        retVal = ((Download)downloads.get(downloadid)).isMultipleDownload();
            
	        return retVal;
	}

	public GregorianCalendar getDownloadEnddate(int downloadid)
	{
		GregorianCalendar retVal;

		if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();
		
	    retVal = ((Download)downloads.get(downloadid)).getEndDate();
        
	    return retVal;
	}

	public GregorianCalendar getDownloadDate(int downloadid)
	{
		GregorianCalendar retVal;

		if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();
		
	    retVal = ((Download)downloads.get(downloadid)).getDownloadDate();
                
	    return retVal;
	}

	
	/**
	 * The time is in seconds and is converted by Download.setDownloadDate.
	 */
	public void setDownloadDate(int downloadid, long timeInSecondsUTC)
	{
		if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();
		
		((Download)downloads.get(downloadid)).setDownloadDate(timeInSecondsUTC);
	}
	
	public String getDownloadFileName(int downloadid)
	{
		String retVal;

		if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();
		
	    retVal = ((Download)downloads.get(downloadid)).getFileName();
                
	    return retVal;
	}

	public Collection getAllDownloadFileNames()
	{
		LinkedList downloadFileNames = new LinkedList();
		int i;

		
		for(i=0; i < downloads.size(); i++)
		{
			downloadFileNames.add(((Download)downloads.get(i)).getFileName());
		}
		
		return downloadFileNames;
	}

	public String getDownloadContent(int downloadid)
	{
		String retVal;

		if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();
		
	    retVal = ((Download)downloads.get(downloadid)).getContent();
                
	    return retVal;
	}


	public Attributes getDownloadAttribute(int downloadid)
	{
		Attributes retVal;

		if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();
		
	    retVal = ((Download)downloads.get(downloadid)).getAttributes();
                
	    return retVal;
	}

	/**
	 * For each entry this uses the end date when the start date is set and the download date
	 * otherwise, and keeps the latest. With no entries, or none later, a new calendar built like
	 * DATE_NOT_SET comes back. Otherwise the result is the entry's own calendar object, not a
	 * copy.
	 */
	public GregorianCalendar getLatestDownlaodDate()
	{
		GregorianCalendar gc = new GregorianCalendar(1970, 1, 1);
		GregorianCalendar gcTemp = null;
		int i;

		for(i=0; i < downloads.size(); i++	)
		{
			if(((Download)downloads.get(i)).getStartDate().getTimeInMillis() != DATE_NOT_SET)
			{
				gcTemp = ((Download)downloads.get(i)).getEndDate();
			}
			else
			{
				gcTemp = ((Download)downloads.get(i)).getDownloadDate();				
			}
			
			if(gcTemp.getTimeInMillis() > gc.getTimeInMillis())
			{
				gc = gcTemp;
			}
		}
		
		return gc;
	}

	/**
	 * Mirrors the latest-date search but uses start dates. It begins from a fixed calendar built
	 * from 2099, 12, 31, which is returned when no entry is earlier.
	 */
	public GregorianCalendar getEarliestDownloadDate()
	{
		GregorianCalendar gc = new GregorianCalendar(2099, 12, 31);
		GregorianCalendar gcTemp = null;
		int i;

		for(i=0; i < downloads.size(); i++	)
		{
			if(((Download)downloads.get(i)).getStartDate().getTimeInMillis() != DATE_NOT_SET)
			{
				gcTemp = ((Download)downloads.get(i)).getStartDate();
			}
			else
			{
				gcTemp = ((Download)downloads.get(i)).getDownloadDate();				
			}
			
			if(gcTemp.getTimeInMillis() < gc.getTimeInMillis())
			{
				gc = gcTemp;
			}
		}
		
		return gc;
	}

    public int getNumberOfDownloads()
    {	
		return downloads.size();
    }		

    public String getIdentificationint(int downloadid)
    {
    	return getDownloadFileName(downloadid);
    }
    
    /**
     * Joins the file name and content, e.g. "a.ddd: content text".
     */
    public String getTooltip(int downloadid)
    {
    	return (getDownloadFileName(downloadid) + ": " + getDownloadContent(downloadid));
    }

	 /**
	  * Matches by substring: a path counts as listed when it contains basePath, a separator and a
	  * stored file name. So "C:\data\DOWNLOAD\a.ddd" matches, and so does any longer path
	  * containing that text.
	  */
	 private boolean checkFileNameListed(String filename)
	  {
	  	int i=0;
	  	boolean found=false;
	  	String storedFileName="";
	  	    
	    while ((i<downloads.size()) && (found==false))
	    {
			storedFileName = basePath+File.separator+((Download)downloads.get(i)).getFileName();

			if (filename.indexOf(storedFileName)>=0)
	    {
				found=true;
	    }
	    	else
	    	{
	    		i++;
	    	}
	    }
	    	return found;
	  }

		/**
		 * An unlisted path returns silently without an exception. For a listed path whose file was
		 * absent or was deleted, the matching records are flagged as missing and listeners get a
		 * "DELETE" event before any exception is thrown.
		 */
		private void deleteDownloadFile(String filename) throws FileNotFoundException, IOException
		{
        File file;
        boolean deleted = false;
        
        if(!checkFileNameListed(filename)) return;

		file = new File(filename);		
		boolean fileExists = file.exists();
    	if(fileExists)
        {
    		deleted=file.delete();
    	}
    	   	
    	if((!fileExists) || (deleted==true))
    	{
			String storedFileName = "";

			for (int i=0; i<downloads.size(); i++)
			{
				Download download = (Download)downloads.get(i); 
				storedFileName = basePath+File.separator+download.getFileName();
				
				if (filename.indexOf(storedFileName)>=0)
				{
					download.setFileIsExisting(false);
				}
			}

			// An old value of null means PropertyChangeSupport always delivers the event, because
			// it suppresses only events whose old and new values are equal and non-null.
			propChangeSupportListeners.firePropertyChange("DELETE", null, new Boolean(deleted));
        }
        // A missing file is reported after the flagging and the event, which then carries false. A
        // failed delete of an existing file skips both and raises IOException.
        if(!fileExists)
    	{
			throw new FileNotFoundException("UNKNOWN_ERROR");        	
    	}
        if(!deleted)
        {
        	throw new IOException("UNKNOWN_ERROR");
        }
	}

    
	/**
	 * Copies a regular file onto an existing file or into an existing directory. A destination
	 * path that does not exist yet is refused, so createNewFile below is reached only in the
	 * directory case. The method is static and touches no list state.
	 */
	private static void copyDownloadFile(String srcfile, String dstfile, String overwrite) throws FileNotFoundException, IOException, FileAlreadyExistException
	{
		File srcFile = new File(srcfile);
		File dstFile = new File(dstfile);
		boolean srcFileExists = srcFile.isFile();
		boolean dstFileExists = dstFile.isFile();
		boolean dstFileIsDirectory = dstFile.isDirectory();

		if (!srcFileExists)
		{
			throw new IOException("COULD_NOT_FIND_SRCFILE");
		}
		if ((!dstFileExists) && (!dstFileIsDirectory))
		{
			throw new IOException("COULD_NOT_FIND_DSTFILE");
		}

		if (dstFile.isDirectory())
		{
			// A directory path ending in a backslash is joined by plain concatenation, and any
			// other through File(parent, child); "C:\out" and "C:\out\" both give C:\out\a.ddd for
			// source a.ddd.
			if (dstfile.lastIndexOf("\\") + 1 != dstfile.length())
			{
				dstFile = new File(dstfile, srcFile.getName());
			}
			else
			{
				dstFile = new File(dstfile+srcFile.getName());
			}

			dstFileExists=dstFile.isFile();
		}

		// Only the text "false", in any letter case, forbids overwriting, and any other text
		// allows it. overwrite is read only when the target already exists.
		if ((dstFileExists)&&(overwrite.toUpperCase().equals("FALSE"))) throw new FileAlreadyExistException("FILE_ALREADEY_EXISTS");
		if (!srcFile.canRead()) throw new IOException("COULD_NOT_READ_SRCFILE");
		if ((!dstFileExists) && (!dstFile.createNewFile())) throw new IOException("COULD_NOT_CREATE_DSTFILE");
		if (!dstFile.canWrite()) throw new IOException("COULD_NOT_WRITE_DSTFILE");

	    try
	    {
			FileInputStream in = new FileInputStream(srcFile);
			FileOutputStream out = new FileOutputStream(dstFile);

	        byte[] buffer = new byte[BUFFER_SIZE];
	        int len=0;
	    		
	        // Reads until read returns -1 and writes each chunk of up to BUFFER_SIZE bytes.
	        while (len!=-1)
			{
	            len = in.read(buffer);
	            if (len>=0)
				{
	                out.write(buffer, 0, len);	                  	                
	            }
	        }

			out.close();
			in.close();
		}
		catch(Exception e)	
		{
			// Any failure during the copy is logged and replaced by a plain "COPY_ERROR"
			// IOException.
			Global.getInstance().showInLogViewer(e);
			throw new IOException("COPY_ERROR");				
		}	
	 }
	  
	/**
	 * Copies the file and then deletes the source. Failures come back as an IOException whose
	 * message is a prefix, then '&', then the inner message, e.g.
	 * "COULD_NOT_MOVE_FILE&COPY_ERROR". Because deleteDownloadFile ignores unlisted paths, moving
	 * an unlisted source leaves it in place without an error.
	 */
	private void moveDownloadFile(String srcfile, String dstfile, String overwrite) throws FileNotFoundException, IOException, FileAlreadyExistException
	{
		try
		{
			copyDownloadFile(srcfile, dstfile, overwrite);
		}
		catch(IOException ex)
		{			
			Global.getInstance().showInLogViewer(ex);
			throw new IOException("COULD_NOT_MOVE_FILE&"+ex.getMessage());
		}
		
		try
		{
			deleteDownloadFile(srcfile);
		}
		catch(IOException ex)
		{
			throw new IOException("COULD_ONLY_COPY_NOT_MOVE_FILE&"+ex.getMessage());
			
		}
	 }

	  
	/**
	 * Command 1 copies, 2 deletes parameter1, 3 moves, and any other id copies; parameter2 is the
	 * destination and parameter3 the overwrite text.
	 */
	public void processCommand(int commandid, String parameter1, String parameter2, String parameter3)
		throws FileNotFoundException, IOException, FileAlreadyExistException
	{
		switch(commandid)
		{
			case 1: copyDownloadFile(parameter1, parameter2, parameter3); break;
			case 2: deleteDownloadFile(parameter1); break;
			case 3: moveDownloadFile(parameter1, parameter2, parameter3); break;
			default: copyDownloadFile(parameter1, parameter2, parameter3); break;
		}
	}

	public void addPropertyChangeListener(final PropertyChangeListener l)
	{
		propChangeSupportListeners.addPropertyChangeListener(l);
	}

public void removePropertyChangeListener(final PropertyChangeListener l)
{
	propChangeSupportListeners.removePropertyChangeListener(l);
}	
	
public GregorianCalendar getStartDate(){return null;}

public GregorianCalendar getEndDate(){return null;}
	
public int compareTo(final Object obj)
{
return super.compareTo(obj);
}

public boolean isFileExisting(final int downloadid)
{
boolean retVal;

if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();

retVal = ((Download)downloads.get(downloadid)).isFileExisting();

return retVal;
}

/**
 * True only when the upper-cased file name starts with "S_" but not "S__". "s_a.ddd" gives true,
 * while "S__a.ddd" and "XS_a" give false.
 */
public boolean isSvaSpecific(final int downloadid)
{
	boolean retVal = false;

	if(downloadid >= downloads.size()) throw new ArrayIndexOutOfBoundsException();

	final String fileName = 
		((Download)downloads.get(downloadid)).getFileName().toUpperCase();

	final int index1 = fileName.indexOf("S_");
	final int index2 = fileName.indexOf("S__");

	retVal = (index1 == 0) && (index2 != 0);

	return retVal;
}

/**
 * Scans every entry without stopping early; an empty list gives false.
 */
public boolean hasDeletedDownloadFiles()
{
	boolean retVal = false;

	for(int i=0; i < downloads.size(); i++)
	{
		retVal |= !((Download)downloads.get(i)).isFileExisting();
	}
	
	return retVal;
}

/**
 * Builds a new vehicle with the same vin, vrn and key. It holds the same Download objects, not
 * copies, for every entry whose file is flagged missing, in list order.
 */
public VehicleDownload getDeletedDownloads()
{
	VehicleDownload retVal = new VehicleDownload(vin, vrn, pKey);
	Download download = null;

	for(int i=0; i < downloads.size(); i++)
	{
		download = (Download)downloads.get(i);
		
		if(!download.isFileExisting())
		{
			retVal.downloads.add(download);
		}
	}
	return retVal;
}
}
