/*
 * Holds the record of one downloaded file: its file name, three calendars for the covered period
 * and the download moment, a content text, a checksum, a multiple-download flag, an existence flag
 * and a list of processing records. The string constructors take seconds, convert them to
 * milliseconds and leave blank values at the default calendar, which DATE_NOT_SET marks as unset.
 * storeProcessingInformation appends processing records, and they are read back by index as SAX
 * attributes in insertion order. getAttributes turns the record itself into attributes and writes
 * dates back as seconds, or as empty text when unset. Getters hand out the live calendar objects,
 * so a caller that changes one changes this record.
 */
package de.garnetec.DownloadKey.Vehicle;

import de.Ixsavio.Tools.XML.AttributesImplUtf;

import iris.GlobalFunction;

import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.LinkedList;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

public class Download
{
		/**
		 * Built the same way as the default calendars below, so a field never given a date has
		 * exactly this time in milliseconds and getAttributes writes it as empty text.
		 */
		public static final long DATE_NOT_SET = new GregorianCalendar(1970,1,1).getTimeInMillis();

        private String fileName;
		
		private GregorianCalendar downloadDate = new GregorianCalendar(1970,1,1);
		
        private GregorianCalendar startDate = new GregorianCalendar(1970,1,1);
		
        private GregorianCalendar endDate = new GregorianCalendar(1970,1,1);
		
		    private String content;
		
		    private String checkSum = "";
		
        private boolean multipleDownload = false;

        /**
         * Holds ProcessedDownloads entries in the order they were stored; their positions are the
         * ids accepted by getProcessingInformationAttribute.
         */
        private LinkedList processingInformation = new LinkedList();

        private boolean fileIsExisting;
	public Download(String filename, String downloaddate, String startdate, String enddate, String content, String checksum, boolean fileIsExisting)
	{
		super();
		this.initData(filename, downloaddate, startdate, enddate, content, checksum, fileIsExisting);
	}

	public Download(String filename, String downloaddate, String startdate, String enddate, String content, boolean multipledownload, String checksum, boolean fileIsExisting)
	{
		super();
		this.initData(filename, downloaddate, startdate, enddate, content, checksum, fileIsExisting);
		// Set after initData, which never touches the flag, so it replaces the false default.
		multipleDownload = multipledownload;
	}

	/**
	 * Stores the calendar references as given rather than copies, and leaves checkSum at "" and
	 * fileIsExisting false.
	 */
	public Download(String filename, GregorianCalendar downloaddate, GregorianCalendar startdate, GregorianCalendar enddate, String content, boolean multipledownload)
	{
		super();
        downloadDate = downloaddate;
        startDate = startdate;
        endDate = enddate;
        fileName = filename;
        this.content = content;
		multipleDownload = multipledownload;
	}

	/**
	 * Converts each non-blank date string from seconds to milliseconds, so "86400" becomes
	 * 86400000. A non-numeric or null string throws inside the try, the message is printed and the
	 * remaining date steps are skipped, but content and the existence flag are still set after the
	 * catch.
	 */
	private void initData(String filename, String downloaddate, String startdate, String enddate, String content, String checksum, boolean fileIsExisting)
	{
		try
		{		
		// Assigned before any parsing, so both survive a parse failure.
		fileName = filename;
        checkSum = checksum;
        long timeInMillis=0;
	
			// A blank or whitespace-only string leaves the calendar at its default, so it stays
			// equal to DATE_NOT_SET.
			if(startdate.trim().length() != 0)
				{
					timeInMillis = Long.parseLong(startdate)*1000;
					startDate.setTimeInMillis(timeInMillis);
				}
			if(enddate.trim().length() != 0)
				{
					timeInMillis = Long.parseLong(enddate)*1000;
					endDate.setTimeInMillis(timeInMillis);
				}
			if(downloaddate.trim().length() != 0)
				{
					timeInMillis = Long.parseLong(downloaddate)*1000;
					downloadDate.setTimeInMillis(timeInMillis);
				}
			// Keeps start no later than end. With start "200" and end "100", swapping the two
			// calendar objects leaves start at 100000 ms and end at 200000 ms.
			if (endDate.getTimeInMillis()-startDate.getTimeInMillis() < 0)
				{
					GregorianCalendar dummy = endDate;
					endDate = startDate;
					startDate = dummy;
				}
		}	
		catch(Exception e)
		{
			System.err.println(e.getMessage());
		}
		
        this.content = content;
		this.fileIsExisting = fileIsExisting;
	}

	public void storeProcessingInformation(String application, String processversion, String processtime, String checksum)
	{
		ProcessedDownloads processedDownloads = new ProcessedDownloads(application, processversion, processtime, checksum);
        processingInformation.add(processedDownloads);
	}

	public void storeProcessingInformation(String application, String processversion, long processtime, String checksum)
	{
		ProcessedDownloads processedDownloads = new ProcessedDownloads(application, processversion, processtime, checksum);
        processingInformation.add(processedDownloads);
	}

	public int getNumberOfProcessingInformations()
	{
        return processingInformation.size();
	}

	/**
	 * Ids outside 0 to size-1, including negative ones, raise ArrayIndexOutOfBoundsException.
	 */
	public Attributes getProcessingInformationAttribute(int id)
		throws ArrayIndexOutOfBoundsException
	{
		Attributes retVal;
        if((id >= 0)&&(id < processingInformation.size()))
        {
        	retVal = ((ProcessedDownloads)processingInformation.get(id)).getAttributes(); 
        }
        else
        {
			throw new ArrayIndexOutOfBoundsException();        	
        }
        
		return retVal;
	}

	public Collection getProcessingInformationAttributes()
	{
		LinkedList processingInformations = new LinkedList();
		int i;
		for(i=0; i < getNumberOfProcessingInformations(); i++)
		{
			processingInformations.add(getProcessingInformationAttribute(i));			
		}

		return processingInformations;
	}

	public Attributes getAttributes()
	{
		String value="";
        AttributesImpl attributes = new AttributesImpl();

        attributes.addAttribute("filename", "filename", "filename", "filename", AttributesImplUtf.xmlEscape(fileName));
        
        // Each date is divided by 1000 to get back to whole seconds; an unset date is written as
        // empty text.
        if(startDate.getTimeInMillis() != DATE_NOT_SET)
        	 value = Long.toString(startDate.getTimeInMillis()/1000);
         else
         	value="";
        attributes.addAttribute("startdate", "startdate", "startdate", "startdate", value); 

        if(endDate.getTimeInMillis() != DATE_NOT_SET)
        value = Long.toString(endDate.getTimeInMillis()/1000);
        else
        	value="";
        attributes.addAttribute("enddate", "enddate", "enddate", "enddate", value); 

        if(downloadDate.getTimeInMillis() != DATE_NOT_SET)
        	value = Long.toString(downloadDate.getTimeInMillis()/1000);
        else
        	value="";
        attributes.addAttribute("timestamp", "timestamp", "timestamp", "timestamp", value); 

        attributes.addAttribute("content", "content", "content", "content", content);
        // The checksum attribute is written as empty text here, not from the checkSum field.
        attributes.addAttribute("checksum", "checksum", "checksum", "checksum", "");

        return attributes;
	}
	
	public String getContent()
	{
		return content;
	}

	public GregorianCalendar getEndDate()
	{
		return endDate;
	}

	public boolean isMultipleDownload ()
	{
		return multipleDownload;
	}

	public GregorianCalendar getDownloadDate ()
	{
		return downloadDate;
	}


	/**
	 * Takes seconds, not milliseconds, and changes the existing calendar in place, so anyone
	 * holding the object returned by getDownloadDate sees the new time.
	 */
	public void setDownloadDate (long downloadDateUTC)
	{
		downloadDate.setTimeInMillis (downloadDateUTC * 1000);
	}
	
	public GregorianCalendar getStartDate()
	{
		return startDate;
	}

	public void setContent(String string)
	{
		content = string;
	}

	public void setEndDate(GregorianCalendar tm)
	{
		endDate = tm;
	}

	public void setMultipleDownload(boolean b)
	{
		multipleDownload = b;
	}

	public void setStartDate(GregorianCalendar tm)
	{
		startDate = tm;
	}

	public String getFileName()
	{
		return fileName;
	}

	public void setFileName(String string)
	{
		fileName = string;
	}


	public String getCheckSum()
	{
		return checkSum;
	}

	public void setCheckSum(String string)
	{
		checkSum = string;
	}

	/**
	 * A date equal to the start or the end counts as inside, because both tests accept a zero
	 * result from GlobalFunction.compareDates.
	 */
	public boolean isElement(GregorianCalendar date)
	{
		boolean retVal = false;
		if((GlobalFunction.compareDates(startDate, date) <= 0) && (GlobalFunction.compareDates(endDate, date) >= 0))
		{
			retVal = true;
		}
		return retVal;
	}
	
	public boolean isFileExisting()
	{
		final boolean retVal = fileIsExisting;
		
		return retVal;
	}
	
	public void setFileIsExisting(final boolean fileExisting)
	{		
		fileIsExisting = fileExisting;
	}
}
