package de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;

import java.util.Properties;

/**
 * This interface defines functions to be used with the communicationdevices.
 * 
 */
public interface CommPortParameterIf {
	/**
	 * Sets the baudrate to be used.
	 * @param baudrate The baudrate that will be called.
	 */
	public void setBaudrate(int baudrate);
	/**
	 * Set the commport to be used.
	 * @param commPort The commport that will be called.
	 */
	public void setCommPort(String commPort);
	/**
	 * Sets the number of databits that will be used while communicating.
	 * @param databits The number of databits that will be used while 
	 * communicating. This is an int value as String.
	 */
	public void setDatabits(String databits) throws TestDeviceException;
	/**
	 * Sets the output protocol to be used with the device.
	 * @param protocolOutput The output protocol to be set.
	 * @throws TestDeviceException Gets thrown if the output protocol isn't known.
	 */
	public void setProtocolOutput(String protocolOutput) throws TestDeviceException;
	/**
	 * Sets the input protocol to be used with the device.
	 * @param protocolInput The input protocol to be set.
	 * @throws TestDeviceException Gets thrown if the input protocol isn't known.
	 */
	public void setProtocolInput(String protocolInput) throws TestDeviceException;
	/**
	 * Sets the parity that will be used.
	 * @param parity The parity that will be used. The values as String.
	 */
	public void setParity(String parity) throws TestDeviceException;
	/**
	 * Sets the number of stoppbits that will be used.
	 * @param stoppBits The number of stoppbits that will be used while 
	 * communicating. This is an int value as String.
	 */
	public void setStoppBits(String stoppBits) throws TestDeviceException;
	/**
	 * Sets the transfertermination that indicates the end of a transmission of data.
	 * @param transferTermination The transfertermination to be used.
	 */
	public void setTransferTermination(String transferTermination);
	/**
	 * Sets the name of the LPT port.
	 * @param lptPort The name of the LPT port.
	 */
	public void setLptPort(String lptPort);
	/**
	 * Sets the LPT mode.
	 * @param lptMode The LPT mode to be used.
	 */
	public void setLptMode(String lptMode) throws TestDeviceException;
	/**
	 * Sets all parameters on once.
	 * @param props The properties that contain all parameters.
	 * @throws TestDeviceException Gets thrown if a parameter is found not to be valid.
	 */
	public void setConnParam(Properties props) throws TestDeviceException;
}
