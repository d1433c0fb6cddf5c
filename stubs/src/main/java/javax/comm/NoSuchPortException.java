package javax.comm;

/* STAND-IN for the Sun Java Communications API (javax.comm, not on Maven Central): only what the
 * KIPAS calibration equipment (AbstractCalEquipment) uses. This machine has no serial or parallel
 * ports: CommPortIdentifier finds none, so the callers take their own error paths. */
public class NoSuchPortException extends Exception {
}
