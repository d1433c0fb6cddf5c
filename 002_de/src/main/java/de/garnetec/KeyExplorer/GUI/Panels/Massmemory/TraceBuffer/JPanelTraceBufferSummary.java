/*
 * Declares an empty class with only a no-argument constructor and no state.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TraceBuffer;

/**
 * <p>Zusammenfassung der Trackingdaten</p>
 */
public class JPanelTraceBufferSummary
{

  public JPanelTraceBufferSummary()
  {
  }

}
