package de.garnetec.KeyExplorer.Exceptions;

/**
 * 
 * Diese Exception zeigt an, dass das Fahrzeug nicht zur Schlüsselkonfiguration passt.
 * 
 * @see		Exception
 */
public class KeyConfigWrongVehicleType extends Exception {

	/**
	 * Konstruktor der Klasse.
	 * 
	 * @param msg	Message
	 */
	public KeyConfigWrongVehicleType(String msg) {
		// The message is passed unchanged to Exception, so getMessage returns exactly this text.
		super(msg);
	}

}
