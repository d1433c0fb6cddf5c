package de.garnetec.Devices.Chipcard.Annex1b.Interface;

/**
 * Interface to get the files
 * 
 */
public interface XmlDataIf {

	/**
	 * @return a stream of XML strings. This is the main method of an
	 *         XML-Observable to get access to the data
	 */
	String getXmlStream(boolean followKitas);
}
