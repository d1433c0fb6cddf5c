package javax.comm;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. The only ports are those that CommPortIdentifier
 * finds named by a system property stubs.comm.<port>=<file> (a serial port sending the file's bytes). */
public class UnsupportedCommOperationException extends Exception {
}
