package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph;

/**
 * Supplies data and axis settings to JPanelSpeedGraph. getMaxX and getMaxY must not be 0.
 * getXAchsleLabeling needs at least getXGrouping entries. zoomIn and zoomOut receive indexes
 * without the leading columns, while reachedNewGroupingZone receives them with the leading columns
 * included.
 */
public interface SpeedGraphModelIf
{
  /**
   * Zoomt in die Gruppierung mit dem übergebenen Index hinein.
   * @param index int
   * @return boolean
   */
  public boolean zoomIn( int index );

  /**
   * Zoomt aus der Gruppierung mit dem übergebenen Index heraus.
   * @param index int
   * @return boolean
   */
  public boolean zoomOut( int index );

  /**
   * Liefert die gezoomten bzw darzustellenden Daten.
   * @return int[]
   */
  public int[] getData();

  /**
   * Liefert die Anzahl der Gruppierungen auf der X-Achse.
   * @return int
   */
  public int getXGrouping();

  /**
   * Liefert die Anzahl der Gruppierungen auf der Y-Achse.
   * @return int
   */
  public int getYGrouping();

  /**
   * Liefert den Maximalwert der Y-Achse.
   * @return int
   */
  public int getMaxY();

  /**
   * Liefert den Maximalwert der X-Achse.
   * @return int
   */
  public int getMaxX();

  /**
   * Liefert die Achsel-Beschriftungen der X-Achse.
   * @return String[]
   */
  public String[] getXAchsleLabeling();

  /**
   * Es wurde eine neue Gruppierungszone erreicht.
   * @param index int
   */
  public void reachedNewGroupingZone( int index );
  
  /**
   * Liefert die führende Spalte der Geschwindigkeitswerte im Datenfeld, welche
   * nicht mit Werten gefüllt werden.
   * @return int
   */
  public int getLeadingCol();

}
