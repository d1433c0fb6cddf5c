package javax.comm;

import java.util.EventObject;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. The only ports are those that CommPortIdentifier
 * finds named by a system property stubs.comm.<port>=<file> (a serial port sending the file's bytes). */
public class SerialPortEvent extends EventObject {
	public static final int DATA_AVAILABLE = 1;

	private final int eventType;

	/**
	 * Unlike the javax.comm constructor, this one takes no old and new boolean value.
	 */
	public SerialPortEvent(SerialPort srcport, int eventtype) {
		super(srcport);
		eventType = eventtype;
	}

	public int getEventType() {
		return eventType;
	}
}
