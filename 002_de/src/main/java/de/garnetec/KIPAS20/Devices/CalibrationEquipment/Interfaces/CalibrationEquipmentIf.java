package de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceDataException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;

import java.util.Locale;
import java.util.Properties;

/**
 * This interface describes the methods to be implemented by testdevices 
 * (e.g. testbenches).
 * 
 */
public interface CalibrationEquipmentIf {
	/**
	 * Gives the device the parameters for the connection.
	 * @param props The connection parameters as properties.
	 * @throws TestDeviceException Gets thrown if the passed parameters do 
	 * not seem to work.
	 */
	public void setConnParam(Properties props) throws TestDeviceException;
	/**
	 * Connects to the testdevice.
	 * @throws TestDeviceException Gets thrown if the communication connection
	 * could not be established.
	 */
	public void connect() throws TestDeviceException;
	/**
	 * Disconnects from the testdevice.
	 */
	public void disconnect();
	/**
	 * Resets the testdevice.
	 */
	public void reset() throws TestDeviceException;
	/**
	 * Reads the data from the testdevice.
	 * @return A byte array representing the data that was read from
	 * the testdevice.
	 * @throws TestDeviceException Gets thrown when communication fails.
	 * @throws TestDeviceDataException Gets thrown in case of problems with
	 * the data when e.g. parity errors appear or framebits etc.
	 */
	public byte[] readData() throws TestDeviceException, 
		TestDeviceDataException;
	/**
	 * Set the locale to be used with the device.
	 * @param locale The locale to be set.
	 */
	public void setLocale(Locale locale);
	/**
	 * Sets a progressviewer that should be used while executing time 
	 * consuming tasks.
	 * @param progressViewer The progress viewer to be used.
	 */
	public void setProgressViewer(ProgressViewerIf progressViewer);
	/**
	 * Stops the transfer thread and closes the transfer ports.
	 * This method might take some time if the own thread stops the 
	 * transfer thread.
	 * If the method is called from another thread the method will result 
	 * in an exception of the transfer thread. The other thread has to wait
	 * until the transfer thread stopped - come out of io calls and 
	 * left transfer loop.
	 */
	public void stopTransfer();
	/**
	 * Tells whether some data has been parsed and should be found 
	 * in a parsed form. Normally this is only true if some data has 
	 * been parsed and not cleared. Clearing needs to be done by a 
	 * special method - e.g. getData - depending on your implementation.
	 * @return true if there is some parsed data found.
	 */
	public boolean hasParsedData();
	/**
	 * Sets the waittime before starting data acquisition after sending
	 * a request for data. 
	 * @param waitTime Waittime before starting acquisition.
	 */
	public void setWaitTime(long waitTime);
	/**
	 * Allows to found out whether the testdevice is closed.
	 * This means that no setting operations can be performed
	 * anymore.
	 * @return True if the testdevice is closed else false.
	 */
	public boolean isClosed();
}
