package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. The only ports are those that CommPortIdentifier
 * finds named by a system property stubs.comm.<port>=<file> (a serial port sending the file's bytes). */
public abstract class CommPort {
	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract void close();
}
