package javax.comm;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Vector;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. The only ports are those that CommPortIdentifier
 * finds named by a system property stubs.comm.<port>=<file> (a serial port sending the file's bytes). */
public class CommPortIdentifier {
	static final String PROPERTY_PREFIX = "stubs.comm.";

	private final String name;

	private CommPortIdentifier(String name) {
		this.name = name;
	}

	/** The port named by the system property stubs.comm.&lt;portName&gt;; without it NoSuchPortException. */
	public static CommPortIdentifier getPortIdentifier(String portName) throws NoSuchPortException {
		if (System.getProperty(PROPERTY_PREFIX + portName) == null) {
			throw new NoSuchPortException();
		}
		return new CommPortIdentifier(portName);
	}

	public static Enumeration<CommPortIdentifier> getPortIdentifiers() {
		Vector<CommPortIdentifier> ports = new Vector<CommPortIdentifier>();
		for (String key : System.getProperties().stringPropertyNames()) {
			if (key.startsWith(PROPERTY_PREFIX)) {
				ports.add(new CommPortIdentifier(key.substring(PROPERTY_PREFIX.length())));
			}
		}
		return Collections.enumeration(ports);
	}

	/** Opens the port as a serial port whose device sends the bytes the file holds now. */
	public CommPort open(String appname, int timeout) throws PortInUseException {
		String file = System.getProperty(PROPERTY_PREFIX + name);
		try {
			return new FileSerialPort(name, Files.readAllBytes(Paths.get(file)));
		} catch (IOException ex) {
			throw new UncheckedIOException(name + ": " + file, ex);
		}
	}

	public String toString() {
		return name;
	}
}
