package javax.comm;

import java.util.TooManyListenersException;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. The only ports are those that CommPortIdentifier
 * finds named by a system property stubs.comm.<port>=<file> (a serial port sending the file's bytes). */
public abstract class SerialPort extends CommPort {
	public static final int DATABITS_5 = 5, DATABITS_6 = 6, DATABITS_7 = 7, DATABITS_8 = 8;
	public static final int STOPBITS_1 = 1, STOPBITS_2 = 2, STOPBITS_1_5 = 3;
	public static final int PARITY_NONE = 0, PARITY_ODD = 1, PARITY_EVEN = 2, PARITY_MARK = 3;
	public static final int FLOWCONTROL_NONE = 0, FLOWCONTROL_RTSCTS_IN = 1, FLOWCONTROL_RTSCTS_OUT = 2,
			FLOWCONTROL_XONXOFF_IN = 4, FLOWCONTROL_XONXOFF_OUT = 8;

	public abstract void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity)
			throws UnsupportedCommOperationException;

	public abstract void setFlowControlMode(int flowcontrol) throws UnsupportedCommOperationException;

	public abstract void addEventListener(SerialPortEventListener lsnr) throws TooManyListenersException;

	public abstract void notifyOnDataAvailable(boolean enable);
}
