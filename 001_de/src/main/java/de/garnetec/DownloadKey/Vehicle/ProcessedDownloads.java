/*
 * Stores one processing record for a download: the application and version that processed it, when
 * it ran, and with which checksum. It keeps these as plain fields and writes them out as four SAX
 * attributes through getAttributes, which is how Download reads them back.
 */
package de.garnetec.DownloadKey.Vehicle;

import org.xml.sax.Attributes;
import org.xml.sax.helpers.AttributesImpl;

class ProcessedDownloads
{
	private String application = "";
	
	private String processversion = "";
	
	private long processtime = 0;
	
	private String checksum = "";

	public ProcessedDownloads()
	{}
	
	/**
	 * The other three fields are assigned before the parse, so a non-numeric or null time keeps
	 * them and only sets processtime to 0, because Long.parseLong throws NumberFormatException in
	 * both cases.
	 */
	public ProcessedDownloads(String application, String processversion, String processtime, String checksum)
	{
		try
		{
			this.application = application;
			this.processversion = processversion;
			this.checksum = checksum;
			this.processtime = Long.parseLong(processtime);
		}
		catch(NumberFormatException ex)
		{
			this.processtime = 0;
		}
	}

public ProcessedDownloads(String application, String processversion, long processtime, String checksum)
{
	this.application = application;
	this.processversion = processversion;
	this.checksum = checksum;
	this.processtime = processtime;
}

	public String getApplication()
	{
		return application;
	}

	public String getChecksum()
	{
		return checksum;
	}

	public long getProcesstime()
	{
		return processtime;
	}

	public String getProcessversion()
	{
		return processversion;
	}

	public void setApplication(String string)
	{
		application = string;
	}

	public void setChecksum(String string)
	{
		checksum = string;
	}

	public void setProcesstime(long l)
	{
		processtime = l;
	}

	public void setProcessversion(String string)
	{
		processversion = string;
	}

	public Attributes getAttributes()
	{
        AttributesImpl attributes = new AttributesImpl();

        attributes.addAttribute("application","application", "application", "application", application);
        attributes.addAttribute("processversion","processversion", "processversion", "processversion", processversion);
        // The time is written as a decimal string, for example "0" when the string constructor
        // could not parse its input.
        attributes.addAttribute("processtime", "processtime", "processtime", "processtime", Long.toString(processtime)); 
        attributes.addAttribute("checksum", "checksum", "checksum", "checksum", checksum);

        return attributes;
	}
}
