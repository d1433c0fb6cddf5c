/*
 * Fault record using the inherited 82-byte layout, parser and attributes unchanged.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts;

public class VuFaultRecord extends EventsAndFaults {

	public VuFaultRecord() {
		super();
	}
}
