package javax.comm;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. This machine has no serial or parallel
 * ports: CommPortIdentifier finds none, so the callers take their own error paths. */
public abstract class CommPort {
	public abstract InputStream getInputStream() throws IOException;

	public abstract OutputStream getOutputStream() throws IOException;

	public abstract void close();
}
