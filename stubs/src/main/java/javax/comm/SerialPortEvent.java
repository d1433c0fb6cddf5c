package javax.comm;

import java.util.EventObject;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. This machine has no serial or parallel
 * ports: CommPortIdentifier finds none, so the callers take their own error paths. */
public class SerialPortEvent extends EventObject {
	public static final int DATA_AVAILABLE = 1;

	private final int eventType;

	public SerialPortEvent(SerialPort srcport, int eventtype) {
		super(srcport);
		eventType = eventtype;
	}

	public int getEventType() {
		return eventType;
	}
}
