package javax.comm;

import java.util.Collections;
import java.util.Enumeration;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. This machine has no serial or parallel
 * ports: CommPortIdentifier finds none, so the callers take their own error paths. */
public class CommPortIdentifier {
	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	/** No port is present: always NoSuchPortException. */
	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		throw new NoSuchPortException();
	}

	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		return Collections.emptyEnumeration();
	}

	public CommPort open(String appname, int timeout) throws PortInUseException {
		throw new PortInUseException();
	}

	public String toString() {
		return name;
	}
}
