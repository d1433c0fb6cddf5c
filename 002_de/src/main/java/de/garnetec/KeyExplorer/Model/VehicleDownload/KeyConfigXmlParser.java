/*
 * Reads stored downloads by running the DownloadKey XML parser of the same name. Its two hooks
 * build this package's VehicleDownload objects and attach each download to its vehicle. Its two
 * exceptions are rethrown as this package's types with the same message.
 */
package de.garnetec.KeyExplorer.Model.VehicleDownload;

import de.garnetec.KeyExplorer.Exceptions.KeyConfigFileIoException;
import de.garnetec.KeyExplorer.Exceptions.KeyConfigParseException;

import java.util.LinkedList;

/**
 * Liest die gespeicherten Downloads des DownloadKeys (stored.xml) mit dem Parser des
 * DownloadKeys in KeyExplorer-VehicleDownloads; dessen Exceptions werden in die des
 * KeyExplorers uebersetzt.
 */
public class KeyConfigXmlParser {

	public KeyConfigXmlParser(String filename, LinkedList vehicles, int listtype, String driveletter,
			String downloadspath) throws KeyConfigParseException, KeyConfigFileIoException {
		try {
			// All the work happens while the anonymous subclass is constructed; the parser object
			// itself is not kept.
			new de.garnetec.DownloadKey.XML.KeyConfigXmlParser(filename, vehicles, listtype, driveletter, downloadspath) {
				// Creates each vehicle entry as a VehicleDownload.
				protected Object createVehicleDownload(String vin, String vrn, int pkey) {
					return new VehicleDownload(vin, vrn, pkey);
				}

				// The vehicle passed in is one that createVehicleDownload built, so the cast
				// holds.
				protected void createDownload(Object vehicle, String filename, String downloaddate, String startdate,
						String enddate, String content, String checksum, boolean fileexisting) {
					((VehicleDownload) vehicle).createDownload(filename, downloaddate, startdate, enddate, content,
							checksum, fileexisting);
				}
			};
		} catch (de.garnetec.DownloadKey.KeyConfigExc.KeyConfigParseException ex) {
			// Only the message carries over; the original exception is not attached as the cause.
			throw new KeyConfigParseException(ex.getMessage());
		} catch (de.garnetec.DownloadKey.KeyConfigExc.KeyConfigFileIoException ex) {
			throw new KeyConfigFileIoException(ex.getMessage());
		}
	}
}
