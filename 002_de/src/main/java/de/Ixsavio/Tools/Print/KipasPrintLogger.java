package de.Ixsavio.Tools.Print;

import org.apache.log.LogEvent;
import org.apache.log.LogTarget;

/**
 *	Logger Objekt, welches alle Fehler, die im KipasPrint des Logger mitschneidet auf Konsole ausgibt.
 */
class KipasPrintLogger implements LogTarget {
	/**
	 * Starts disabled, so events are dropped until start() is called, and again after stop().
	 */
	private boolean bLoggOn = false;   // Enable/Disable logging at runtime
	
	public void processEvent(LogEvent event) {
		if (bLoggOn) {
			System.out.println("KipasPrint: "+event.getMessage());
		}
	}	
	public void start(){
		bLoggOn = true;
	}
	public void stop(){
		bLoggOn = false;
	}
}
