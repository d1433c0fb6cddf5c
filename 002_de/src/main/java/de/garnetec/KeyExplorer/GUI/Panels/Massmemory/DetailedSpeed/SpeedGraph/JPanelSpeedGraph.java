package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.ArrayList;

import javax.swing.JPanel;

/**
 * Draws speed values as a polyline over a km/h grid. Values at or above the two speed limits are
 * drawn in the limit colours. x is the data index and y the speed; both are multiplied by
 * scaleX/scaleY and shifted so the plot starts at rightBorder.
 */
public class JPanelSpeedGraph extends JPanel
{
  /** Höhe des Graphen. */
  int height = 400;
  /** Breite des Graphen. */
  int width = 300;
  /** Breite des Graphbereichs. */
  int graphWidth = width - 20;
  /** Höhe des Graphbereichs. */
  int graphHeight = height - 20;
  /** Maximaler zu zeichnender X-Wert. */
  int maxX = 100;
  /** Maximaler zu zeichnender Y-Wert. */
  int maxY = 220;

  /** Geschwindigkeitsgrenzwert 1. */
  private int maxV1 = Integer.MAX_VALUE;
  /** Geschwindigkeitsgrenzwert 2. */
  private int maxV2 = Integer.MAX_VALUE;
  /** Farbe zum Darstellen der Geschwindigkeitsgrenzwerte 1. */
  private Color colorUpperV1 = Color.blue;
  /** Farbe zum Darstellen der Geschwindigkeitsgrenzwerte 2. */
  private Color colorUpperV2 = Color.red;

  /** Skalierndungsfaktor in X-Richtung. */
  private float scaleX = 10;
  /** Skalierndungsfaktor in Y-Richtung. */
  private float scaleY = 1;

  /** Breite des linken Rands. */
  private int leftBorder = 40;
  /** Breite des rechten Rands. */
  private int rightBorder = 80;
  /** Höhe des oberen Rands. */
  private int upperBorder = 40;
  /** Höhe des unteren Bereichts. */
  private int lowerBorder = 40;

  /** Anzahl der gruppierungen auf der X-Achse. */
  int groupingx = 0;
  /** Anzahl der Gruppierungen auf der Y-Achse. */
  int groupingy = 0;

  /** Zu ziehende Daten des Graphen. */
  int[] data = new int[0];

  /** Achsel Beschriftungen in X Richtung. */
  String[] xAchsleLabeling = new String[0];

  /** Interface zur Kommunikation mit dem Model des Graphen. */
  SpeedGraphModelIf speedGraphModelIf;
  
  /** Führende Spalte im Datenarray welche nicht mit Geschwindigkeitswerten gefüllt ist. */
  int leadingCol = 0;

  /**
   * jbInit builds a SpeedGraphControl, whose constructor already calls setData and
   * setXAchsleLabeling on this panel. Data and labels are therefore loaded before the constructor
   * returns.
   */
  public JPanelSpeedGraph( SpeedGraphModelIf speedGraphModelIf )
  {
    this.speedGraphModelIf = speedGraphModelIf;
    try
    {
      jbInit();
    }catch( Exception exception )
    {
      // An exception here is only printed; the panel is still constructed.
      exception.printStackTrace();
    }
  }

  /**
   * Setzt die Skalierungsfaktoren in X & Y Richtung. Werte die echt < 1 sind
   * werden auf 1 gesetzt.
   * @param scaleX float Skalierungsfaktor in X-Richtung
   * @param scaleY float Skalierungsfaktor in Y-Richtung
   */
  public void setScaleFactor( float scaleX, float scaleY )
  {
    // Factors are floored at 1, so a unit never gets less than one pixel. Content can then
    // overflow a small plot area.
    this.scaleX = (scaleX <= 1) ? 1 : scaleX;
    this.scaleY = (scaleY <= 1) ? 1 : scaleY;
  }

  /**
   * Setzt die Werte der Geschwindigkeitsgrenzwerte - Es wird darauf geachtet
   * das die Werte nicht über 220 liegen. Hinzu wird
   * sichergestellt, dass maxV1 <= maxV2 ist. Ist dies nicht der Fall werden
   * die Werte getauscht.
   * @param maxV1 int
   * @param maxV2 int
   */
  public void setMaxSpeedValues( int maxV1, int maxV2 )
  {
    this.maxV1 = maxV1;
    this.maxV2 = maxV2;
    // Each limit is clamped to 220 and then ordered. For example (250, 100) becomes (220, 100) and
    // then (100, 220). Other code relies on maxV1 <= maxV2.
    this.maxV1 = (this.maxV1 <= 220) ? this.maxV1 : 220;
    this.maxV2 = (this.maxV2 <= 220) ? this.maxV2 : 220;
    if( this.maxV1 > this.maxV2 )
    {
      int dummy = this.maxV2;
      this.maxV2 = this.maxV1;
      this.maxV1 = dummy;
    }
  }

  /**
   * Initialisiert den Graphen.
   * @throws Exception
   */
  private void jbInit() throws Exception
  {
    // Mouse handling is tied to this panel's own size and border getters.
    SpeedGraphControl mouseEventHandler = new SpeedGraphControl( this,
        speedGraphModelIf );
    this.addMouseListener( mouseEventHandler );
    this.addMouseMotionListener( mouseEventHandler );

    this.setSize( width, height );
    this.setPreferredSize( new Dimension( width, height ) );
    this.setVisible( true );
  }

  /**
   * Setzt die Beschriftungen der X-Achse.
   * @param labeling String[]
   */
  public void setXAchsleLabeling( String[] labeling )
  {
    xAchsleLabeling = labeling;
  }

  /**
   * Zeichnet den Graphen neu. Die Panelgröße wird an die noch benötigte
   * Größe (Wenn die Größe der graphischen Darstellung > Fenster) angepasst.
   * @param g Graphics
   */
  @Override
  public void paint( Graphics g )
  {
    super.paint( g );
    height = this.getHeight();
    width = this.getWidth();
    boolean setNewSize = false;
    // Enforces a minimum panel size of maxY + 80 by maxX + 120. A smaller component is resized,
    // and this pass draws with the enlarged size.
    if( height < maxY + upperBorder + lowerBorder )
    {
      height = maxY + upperBorder + lowerBorder;
      setNewSize = true;
    }
    if( width < maxX + rightBorder + leftBorder )
    {
      width = maxX + rightBorder + leftBorder;
      setNewSize = true;
    }
    if( setNewSize )
    {
      resize( width, height );
    }

    // The plot area is the panel minus both borders. For example, width 500 gives 500 - 80 - 40 =
    // 380.
    graphWidth = width - rightBorder - leftBorder;
    graphHeight = height - upperBorder - lowerBorder;
    // The scale is recomputed on every paint with float division. For example 380 / 100 gives
    // scaleX 3.8.
    setScaleFactor( (float) graphWidth / maxX, (float) graphHeight / maxY );
    drawGraph( g );
  }
  
  /**
   * Weißt dem Graph die anzuzeigenden Daten zu.
   * @param data int[]
   * @param maxx int
   * @param maxy int
   * @param groupingx int
   * @param groupingy int
   * @param leadingCol int
   */
  public void setData( int[] data, int maxx, int maxy, int groupingx,
                       int groupingy, int leadingCol )
  {
    // Prepends leadingCol zero columns so that index i is also the x coordinate. For example data
    // {50, 60} with leadingCol 2 becomes {0, 0, 50, 60}.
    this.data = new int[data.length + leadingCol];
    this.leadingCol = leadingCol;
    for( int i = 0; i < leadingCol; i++ )
      this.data[i] = 0;
    
    for( int i = leadingCol; i < this.data.length; i++ )
      this.data[i] = data[i - leadingCol];
    
    this.groupingx = groupingx;
    this.groupingy = groupingy;
    setMaxX( maxx );
    setMaxY( maxy );
    repaint();
  }

  /**
   * Setzt das Maximum der Graphischen Darstellung.
   * @param maxY int
   */
  public void setMaxY( int maxY )
  {
    this.maxY = maxY;
    // Integer division here, so 380 / 220 gives 1. paint later replaces it with the float ratio.
    // maxY must not be 0.
    setScaleFactor( scaleX, graphHeight / maxY );
  }

  /**
   * Setzt das Maximum der Graphischen Darstellung.
   * @param maxX int
   */
  public void setMaxX( int maxX )
  {
    this.maxX = maxX;
    // Integer division as in setMaxY; maxX must not be 0.
    setScaleFactor( graphWidth / maxX, scaleY );
  }

  /**
   * Zeichnet die übergebenen Daten.
   * @param g Graphics
   */
  private void drawGraph( Graphics g )
  {
    drawAchsels( g ); //Achsel + Achsel Darstellungen & Beschriftungen.

    g.setColor( Color.black );

    if( data != null && data.length > 0 )
    {
      // Drawing starts at leadingCol, so the zero padding columns are never drawn.
      MyPoint oldPoint = new MyPoint( 0, data[0] );
      if( leadingCol > 0 )
        oldPoint = new MyPoint( leadingCol, data[leadingCol] );
      MyPoint newPoint = (MyPoint) oldPoint.clone();

      for( int i = leadingCol; i < data.length; i++ )
      {
      	newPoint = new MyPoint( i, data[ i ] );
        MyPoint[] linePart = seperateLine( oldPoint, newPoint );
        for( int k = 1; k < linePart.length; k++ )
        {
          // A segment leaving or reaching 0 is made vertical. The step at the zero is drawn
          // straight up or down instead of as a slope.
          if( linePart[ k - 1 ].y == 0 && linePart[ k ].y > 0 )
          {
            linePart[ k - 1 ].x = linePart[ k ].x;
          }
          else if( linePart[ k - 1 ].y > 0 && linePart[ k ].y == 0 )
          {
            linePart[ k ].x = linePart[ k - 1 ].x;
          }
          drawLine( linePart[ k - 1 ], linePart[ k ], g );
          oldPoint = newPoint;
        }
      }
    }
  }

  /**
   * Zeichnet X + Y Achsel (Beschriftungen).
   * @param g Graphics
   */
  private void drawAchsels( Graphics g )
  {
    MyPoint maxV1PointStart = scale( 0, maxV1 );
    // Limit lines span x from 0 to graphWidth / scaleX in data units, which scales back to exactly
    // graphWidth pixels.
    MyPoint maxV1PointEnd = scale( graphWidth / scaleX, maxV1 );

    MyPoint maxV2PointStart = scale( 0, maxV2 );
    MyPoint maxV2PointEnd = scale( graphWidth / scaleX, maxV2 );

    maxV1PointStart.setColor( colorUpperV1 );
    maxV1PointEnd.setColor( colorUpperV1 );

    maxV2PointStart.setColor( colorUpperV2 );
    maxV2PointEnd.setColor( colorUpperV2 );

    // The plot's left edge is at rightBorder, matching transform and SpeedGraphControl's hit test.
    int leftEnd = rightBorder + graphWidth;
    int lowerEnd = graphHeight + upperBorder;

    //X-Achse Pfeil, Beschriftung der Y-Achse.
    g.drawLine( rightBorder, lowerEnd, rightBorder + graphWidth, graphHeight +
               upperBorder );
    g.drawLine( leftEnd, lowerEnd, leftEnd - 5, lowerEnd - 5 );
    g.drawLine( leftEnd, lowerEnd, leftEnd - 5, lowerEnd + 5 );
    g.drawString( "v[km/h]", rightBorder, upperBorder - 10 );

    //Y-Achse Pfeil, Beschriftung der X-Achse.
    g.drawLine( rightBorder, upperBorder, rightBorder, upperBorder +
               graphHeight );
    g.drawLine( rightBorder, upperBorder, rightBorder - 5, upperBorder + 5 );
    g.drawLine( rightBorder, upperBorder, rightBorder + 5, upperBorder + 5 );
    g.drawString( "t", rightBorder + graphWidth + 10, upperBorder +
                 graphHeight );

    //Y-Achsel Einteilung.
    g.setColor( Color.lightGray );
    FontMetrics fm = g.getFontMetrics( new Font( "SansSerife", 0, 10 ) );
    int fontHeight = fm.getHeight();

    //Schrittweite der km/h-Beschriftungen der Y-Achse.
    int yTextSteps = (fontHeight + 10) / (int) (10 * scaleY);
    // Labels go on every yTextSteps-th grid line. The divisor is at least 10 because scaleY >= 1.
    // For example, fontHeight 13 and scaleY 1.7 give 23 / 17 = 1.
    yTextSteps = yTextSteps <= 0 ? 1 : yTextSteps;

    //Y-Gitterlinien!
    int dif = (groupingy != 0) ? maxY / groupingy : 0;
    int yPos = 0;
    for( int i = 1; i < groupingy; i++ )
    {
      g.setColor( Color.lightGray );
      yPos = graphHeight + upperBorder - (int) (i * dif * scaleY);
      g.drawLine( rightBorder, yPos, rightBorder + graphWidth, yPos );
      if( i % yTextSteps == 0 )
      {
        g.setColor( Color.black );
        g.drawString( Integer.toString( i * 10 ) + "km/h", 10, yPos + 5 );
      }
    }

    //X-Achse Einteilung.
    //X-Gitterlinien
    dif = getGroupingWidth();
    // Vertical lines and labels use indexes 1 to groupingx - 1, so xAchsleLabeling needs at least
    // groupingx entries.
    int xPos = 0;
    g.setColor( Color.lightGray );
    int endingXPosLabel = 0; //ENDE (DAMIT SICH DIE LABELBESCHRIFTUNGEN NICHT berühren bzw schneiden)
    int newXPosLabel = 0;
    for( int i = 1; i < groupingx; i++ )
    {
      xPos = rightBorder + i * dif;

      g.setColor( Color.lightGray );
      g.drawLine( xPos, upperBorder, xPos, upperBorder + graphHeight );

      //X-Beschriftungen (Beachte kein überschneiden von Labeln)
      g.setColor( Color.black );
      newXPosLabel = (int) (xPos - fm.getStringBounds( xAchsleLabeling[ i ], g ).
                            getWidth() / 2);
      // A label is centred on its grid line. It is drawn only if its left edge lies past the
      // previous drawn label's right edge plus 5 px.
      if( newXPosLabel > endingXPosLabel )
      {
        g.drawString( xAchsleLabeling[ i ], newXPosLabel,
                     upperBorder + graphHeight + 10 );
        endingXPosLabel = (int) (xPos + fm.getStringBounds( xAchsleLabeling[ i ],
            g ).getWidth() / 2) + 5;
      }
    }

    // Limit lines are drawn last so they lie over the grid.
    drawLine( maxV1PointStart, maxV1PointEnd, g );
    drawLine( maxV2PointStart, maxV2PointEnd, g );
  }

  /**
   * Liefert die Breite einer X-Gruppierung (Breite in Pixeln).
   * @return Breite einer X-Gruppierung.
   */
  public int getGroupingWidth()
  {
    // groupingx counts boundaries, which gives groupingx - 1 intervals. For example scaleX 3.8,
    // maxX 100 and groupingx 11 give 38 px.
    return (int) (scaleX * maxX / (groupingx - 1));
  }

  /**
   * Zeichnet eine Linie zwischen zwei MyPoint. Es wird die Farbe des startPoint
   * verwendet!
   * @param startPoint MyPoint
   * @param endPoint MyPoint
   * @param g Graphics
   */
  private void drawLine( MyPoint startPoint, MyPoint endPoint,
                        Graphics g )
  {
    MyPoint point1 = transform( startPoint );
    MyPoint point2 = transform( endPoint );
    // The segment takes the start point's colour, so each piece is coloured by the band it starts
    // in.
    g.setColor( startPoint.getColor() );
    g.drawLine( (int) point1.x, (int) point1.y, (int) point2.x, (int) point2.y );
  }

  /**
   * Verlängert eine Linie im notwendigen Fall um einen Schnittpunkt mit der
   * oberen (größeren) Grenzgeschwindigkeit und z.B. einem Stück bis zum Punkt
   * an dem der Wert unter einen der Grenzwerte fällt...
   * @param oldPoint MyPoint
   * @param newPoint MyPoint
   * @return MyPoint[]
   */
  private MyPoint[] seperateLine( MyPoint oldPoint, MyPoint newPoint )
  {
    // Splits a segment where it crosses maxV1 or maxV2, so each piece can carry its band colour.
    // The returned array always holds at least the start and end points.
    ArrayList points = new ArrayList();

    float xMaxV1 = 0;
    float xMaxV2 = 0;

    float oldY = oldPoint.y;
    float newY = newPoint.y;
    float oldX = oldPoint.x;
    float newX = newPoint.x;
    // A vertical segment yields Infinity or NaN in float without an exception; the next check
    // sidesteps it.
    float m = (newY - oldY) / (newX - oldX);
    float b = newY - m * newX;

    if( newX - oldX == 0 || m == 0 ) //Keine Steigung oder Senkrecht
    {
      xMaxV1 = newX;
      xMaxV2 = newX;
    }
    else
    {
      xMaxV1 = (maxV1 - b) / m; //Ermittlung des X-Wertes beim Grenzgeschwindigkeitswert 1
      xMaxV2 = (maxV2 - b) / m;
    }

    setPointColor( oldPoint, m );
    setPointColor( newPoint, m );

    points.add( scale( oldPoint ) ); //Anfang.
    MyPoint midPoint = new MyPoint( 0, 0 );

    boolean hasMidPoint = false;
    // Segments entirely below both limits are returned unsplit.
    if( oldY >= maxV1 || oldY >= maxV2 || newY >= maxV1 || newY >= maxV2 )
    {
      // A rising segment crosses maxV1 before maxV2. For example (0,60) to (1,140) with limits
      // 80/120 gives m 80 and crossings at x 0.25 and 0.75.
      if( m >= 0 ) //Steigende Gerade
      {
        if( isInRange( oldY, newY, maxV1 ) ) //liegt maxV1 zwischen den Grenzwerten.
        {
          midPoint = new MyPoint( xMaxV1, maxV1 );
          setPointColor( midPoint, m );
          midPoint = scale( midPoint );
          points.add( midPoint );
        }
        if( isInRange( oldY, newY, maxV2 ) ) //liegt maxV2 zwischen den Grenzwerten.
        {
          midPoint = new MyPoint( xMaxV2, maxV2 ); //Als zweites
          setPointColor( midPoint, m );
          midPoint = scale( midPoint );
          points.add( midPoint );
        }
      }
      else //Fallende Gerade
      {
        // A falling segment meets maxV2 first, so the crossings are added in reverse order to keep
        // x ascending.
        if( isInRange( newY, oldY, maxV2 ) )
        {
          midPoint = new MyPoint( xMaxV2, maxV2 );
          setPointColor( midPoint, m );
          midPoint = scale( midPoint );
          points.add( midPoint );
        }
        if( isInRange( newY, oldY, maxV1 ) )
        {
          midPoint = new MyPoint( xMaxV1, maxV1 ); //Als zweites
          setPointColor( midPoint, m );
          midPoint = scale( midPoint );
          points.add( midPoint );
        }
      }
    }

    points.add( scale( newPoint ) ); //Ende

    MyPoint[] splittedLine = new MyPoint[points.size()];
    for( int i = 0; i < splittedLine.length; i++ )
      splittedLine[ i ] = (MyPoint) points.get( i );
    return splittedLine;
  }

  /**
   * Setzt die Farbe eines Punktes in Abhängigkeit der Geschwindigkeit und der
   * Steigung der Linie.
   * @param point MyPoint
   * @param m float Steigung der Line.
   */
  private void setPointColor( MyPoint point, float m )
  {
    float y = point.y;
    // A rising segment uses >= and a falling one >. The crossing point itself therefore starts the
    // piece in the band being entered: upper colour going up, lower colour going down.
    if( m >= 0 ) //Steigung...
    {
      if( y >= maxV2 )
        point.setColor( colorUpperV2 );
      else if( y >= maxV1 )
        point.setColor( colorUpperV1 );
      else
        point.setColor( Color.black );
    }
    else //Fallende Gerade
    {
      if( y > maxV2 )
        point.setColor( colorUpperV2 );
      else if( y > maxV1 )
        point.setColor( colorUpperV1 );
      else
        point.setColor( Color.black );
    }
  }

  /**
   * Prüft, ob der übergebene Wert zwischen den jeweils
   * übergebenen Grenzen liegt (Grenzen eingeschlossen).
   * @param xStart float
   * @param xEnd float
   * @param xMid float
   * @return <b>true</b> Der Punkt liegt <b>in</b> den übergebenen Grenzen.
   * <b>false</b> sonst
   */
  private boolean isInRange( float xStart, float xEnd, float xMid )
  {
    return xStart <= xMid && xEnd >= xMid;
  }

  /**
   * Liefert einen neuen um die Skalierungsfaktoren veränderten Punkt.
   * @param myPoint MyPoint
   * @return MyPoint
   */
  private MyPoint scale( MyPoint myPoint )
  {
    MyPoint retVal = scale( myPoint.x, myPoint.y );
    retVal.setColor( myPoint.getColor() );
    return retVal;
  }

  /**
   * Liefert einen neuen um die Skalierungsfaktoren veränderten Punkt.
   * @param x float
   * @param y float
   * @return MyPoint Skalierter Point!
   */
  private MyPoint scale( float x, float y )
  {
    return new MyPoint( x * scaleX, y * scaleY );
  }

  /**
   * Liefert einen neuen, an die draw-Funktionen anzupassenden, Punkt.
   * @param point MyPoint
   * @return MyPoint
   */
  private MyPoint transform( MyPoint point )
  {
    return transform( point.x, point.y );
  }

  /**
   * Liefert einen an die draw-Funktionen angepassten Punkt: um den rechten
   * Rand verschoben und die Y-Richtung umgekehrt.
   * @param x float
   * @param y float
   * @return MyPoint
   */
  private MyPoint transform( float x, float y )
  {
    Color color = Color.black;

    MyPoint myPoint = new MyPoint( x, y );
    myPoint.x = x + rightBorder;
    // Screen y grows downward, so y 0 maps to the bottom edge at upperBorder + graphHeight.
    myPoint.y = upperBorder + graphHeight - y;
    return myPoint;
  }

  public int getLeftBorder()
  {
    return leftBorder;
  }

  public int getRightBorder()
  {
    return rightBorder;
  }

  public int getUpperBorder()
  {
    return upperBorder;
  }

  public int getLowerBorder()
  {
    return lowerBorder;
  }

  public int getGraphWidth()
  {
    return graphWidth;
  }

  public int getGraphHeight()
  {
    return graphHeight;
  }

  public float getScaleX()
  {
    return scaleX;
  }

  public float getScaleY()
  {
    return scaleY;
  }



}
