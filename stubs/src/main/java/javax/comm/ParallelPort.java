package javax.comm;

import java.util.TooManyListenersException;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. The only ports are those that CommPortIdentifier
 * finds named by a system property stubs.comm.<port>=<file> (a serial port sending the file's bytes). */
public abstract class ParallelPort extends CommPort {
	public static final int LPT_MODE_ANY = 0, LPT_MODE_SPP = 1, LPT_MODE_PS2 = 2, LPT_MODE_EPP = 3,
			LPT_MODE_ECP = 4, LPT_MODE_NIBBLE = 5;

	public abstract int setMode(int mode) throws UnsupportedCommOperationException;

	public abstract void addEventListener(ParallelPortEventListener lsnr) throws TooManyListenersException;
}
