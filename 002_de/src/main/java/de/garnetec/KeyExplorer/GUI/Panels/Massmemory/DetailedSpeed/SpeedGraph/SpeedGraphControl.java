package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph;

import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionListener;

/**
 * Keeps the panel's cursor and grouping zone in step with the mouse, and turns double clicks into
 * zoom calls on the model.
 */
public class SpeedGraphControl extends MouseAdapter implements
    MouseMotionListener
{
  /** Ist der Mauszeiger über der Graphischen Darstellung? */
  boolean isInGraphicalArea = false;

  JPanelSpeedGraph jPanelSpeedGraph;
  SpeedGraphModelIf speedGraphModelIf;

  /** Alte Gruppierungsid. */
  int oldGroupingId = -1;

  /** Führende Spalte im Datenarray welche nicht mit Geschwindigkeitswerten gefüllt ist. */
  int leadingCol = 0;

  public SpeedGraphControl( JPanelSpeedGraph jPanelSpeedGraph,
                           SpeedGraphModelIf speedGraphModelIf )
  {
    this.jPanelSpeedGraph = jPanelSpeedGraph;
    this.speedGraphModelIf = speedGraphModelIf;

    leadingCol = speedGraphModelIf.getLeadingCol();

    jPanelSpeedGraph.setData( speedGraphModelIf.getData(), speedGraphModelIf.
                             getMaxX(),
                             speedGraphModelIf.getMaxY(),
                             speedGraphModelIf.getXGrouping(),
                             speedGraphModelIf.getYGrouping(),
                             leadingCol );
    jPanelSpeedGraph.setXAchsleLabeling( speedGraphModelIf.getXAchsleLabeling() );
  }

  /**
   * Drags update neither the cursor nor the grouping zone.
   */
  @Override
  public void mouseDragged( MouseEvent e )
  {
  }

  /**
   * Über der Graphischen Darstellung wird eine andere Mauspointer angezeigt.
   * Fragt wenn die Position der Maus innerhalb des Graphen liegt nach der Id
   * des Gruppierungszeitabschnitts in welchem sich die Maus befindet. Ist die
   * Id neu, Call auf speedGraphModelIf.reachedNewGroupingZone!
   * @param e MouseEvent
   */
  @Override
  public void mouseMoved( MouseEvent e )
  {
    int x = e.getX();
    int rightBorder = jPanelSpeedGraph.getRightBorder();
    int width = jPanelSpeedGraph.getGraphWidth();
    boolean useCrossHairCursor = false;
    // Strict bounds, so the border pixels count as outside the plot.
    if( x > rightBorder && x < rightBorder + width )
    {
      int y = e.getY();
      int upperBorder = jPanelSpeedGraph.getUpperBorder();
      int height = jPanelSpeedGraph.getGraphHeight();
      if( y > upperBorder && y < upperBorder + height )
        useCrossHairCursor = true;
    }
    // The cursor is replaced only when the pointer crosses the plot edge, not on every move.
    if( isInGraphicalArea != useCrossHairCursor ) //Änderung
    {
      if( useCrossHairCursor )
        jPanelSpeedGraph.setCursor( new Cursor( Cursor.CROSSHAIR_CURSOR ) );
      else
        jPanelSpeedGraph.setCursor( new Cursor( Cursor.DEFAULT_CURSOR ) );
      isInGraphicalArea = useCrossHairCursor;
    }
    
    if( isInGraphicalArea )
    {
      int relXPos = e.getX() - jPanelSpeedGraph.getRightBorder();
      // Pixel offset divided by scaleX gives the data index, for example 76 px / 3.8 = 20. The
      // model is notified only when this index changes.
      int groupingId = (int) (relXPos / jPanelSpeedGraph.getScaleX());
      //leadingCol wird hier nicht abgezogen.
      
      if( oldGroupingId != groupingId )
      {
        oldGroupingId = groupingId;
        speedGraphModelIf.reachedNewGroupingZone( groupingId );
      }
    }
  }

  /**
   * Bei einem Doppelklick in der graphischen Darstellung wird mit der linken
   * Maustaste hinein- und mit der rechten Maustaste herausgezoomt.
   * @param e MouseEvent
   */
  @Override
  public void mouseClicked( MouseEvent e )
  {
    boolean getNewData = false;
    // Relies on the state set by the last mouseMoved. A click with no preceding move inside the
    // plot is ignored.
    if( isInGraphicalArea && e.getClickCount() >= 2 )
    {
      int relXPos = e.getX() - jPanelSpeedGraph.getRightBorder();
      // Here leadingCol is the value read in the constructor.
      int groupingId = (int) (relXPos / jPanelSpeedGraph.getScaleX()) -
                       leadingCol;
      if( e.getButton() == MouseEvent.BUTTON1 ) //ZoomIn
      {
        getNewData = true;
        speedGraphModelIf.zoomIn( groupingId );
      }
      else if( e.getButton() == MouseEvent.BUTTON3 ) //ZoomOut
      {
        getNewData = true;
        speedGraphModelIf.zoomOut( groupingId );
      }
      if( getNewData )
      {
        // Data is reloaded after either zoom, whatever zoomIn or zoomOut returned.
        jPanelSpeedGraph.setData( speedGraphModelIf.getData(), speedGraphModelIf.
            getMaxX(), speedGraphModelIf.getMaxY(), speedGraphModelIf.
            getXGrouping(), speedGraphModelIf.getYGrouping(), speedGraphModelIf.getLeadingCol() );
        jPanelSpeedGraph.setXAchsleLabeling( speedGraphModelIf.
                                            getXAchsleLabeling() );
      }
    }
  }
}
