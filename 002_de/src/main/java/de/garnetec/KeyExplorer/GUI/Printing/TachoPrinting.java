/*
 * Prints a panel through a flow printer: a header with the current date, time and an optional
 * logo, then the content, then a footer with the node name. Table panels are not printed as shown
 * on screen. Each TableValues from the data provider is rebuilt into a fresh table with fixed
 * column widths, preceded by its headline and separated by page ejects. Any other panel is printed
 * as a single image. setData creates a new flow printer. createBanner adds a cover page and print
 * appends the content, so a banner added first comes out first. clear empties the queued flowables
 * between runs.
 */
package de.garnetec.KeyExplorer.GUI.Printing;

import com.pridarel.j2printerworks.J2FlowPrinter;
import com.pridarel.j2printerworks.J2PanelPrinter;
import com.pridarel.j2printerworks.J2Printer;
import com.pridarel.j2printerworks.J2TablePrinter;
import com.pridarel.j2printerworks.J2TextPrinter;
import com.pridarel.j2printerworks.PageEject;

import de.garnetec.KeyExplorer.GUI.CommonComponents.DateRenderer;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;

import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Image;
import java.awt.MediaTracker;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.ImageIcon;
import javax.swing.JEditorPane;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.JTextPane;
import javax.swing.table.TableCellRenderer;
import javax.swing.table.TableColumn;
import javax.swing.table.TableColumnModel;

/**
 * <p>Printing f&uuml;r Panels mit Fu&szlig;- und Kopfzeile</p>
 * <p>Beschreibung: Ausdrucken eines Frames mit den Inhalten eines Panels, wobei
 * die Gr&ouml;&szlig;e der Inhalte bei Bedarf angepasst wird</p>
 * <p>Es kann eine Kopfzeile &uuml;ber dem Panelinhalt und eine Fu&szlig;zeile
 * unter dem Panelinhalt ausgedruckt werden, jeweils in gew&auml;hlter
 * Schriftgr&ouml;&szlig;e</p>
 */

public class TachoPrinting
{
  private static final String HTML_FONT_FAMILY = "<font face=\"Arial, Tahoma, Times New Roman\">";
  private static final String HTML_FONT_SIZE_HEADLINE_1 = "<font size=+2>";
  private static final String HTML_FONT_SIZE_HEADLINE_2 = "<font size=+1>";
  private static final String HTML_FONT_SIZE_NORMAL = "<font size=0>";
  private static final String HTML_FONT_TAG_END = "</font>";

  /**
   * Das Panel dessen Daten ausgegeben werden sollen
   */
  JPanel dataPanel ;
  /**
   * Ueberschriften der einzelnen Tabellen (falls mehr als eine)
   */
  String[] headLine = {""};
  /**
   * Name der Fusszeile
   */
  String nodeName = "";
  /**
   * Logo
   */
  String logoPath = "";
  /**
   * Provider fuer Daten fuer Tabellen
   */
  AbstractDataProvider dataProvider;

  /**
   * Der FlowPrinter fuer das Panel
   */
  J2FlowPrinter flowPrinter;

  /**
   * Standardkonstruktor
   */
  public TachoPrinting(JPanel dataPanel)
  {
    // A null provider is only usable here because the panel is not a table panel, so print never
    // asks the provider for table data.
    this(null, dataPanel, new String[0], "", "");
  }
  /**
   * Konstruktor
   */
  public TachoPrinting(AbstractDataProvider dataProvider, JPanel dataPanel, String[] headline, String nodeName, String logoPath)
  {
    setData(dataProvider, dataPanel, headline, nodeName, logoPath);
  }

  /**
   * Setzen der Daten fuer das Printen
   */
  public void setData(AbstractDataProvider dataProvider, JPanel dataPanel, String[] headline, String nodeName, String logoPath)
  {
    // A null panel is replaced by an empty one, so print always has something to wrap.
    if (dataPanel == null )
    {
      this.dataPanel = new JPanel();
    }
    else
    {
      this.dataPanel = dataPanel ;
    }
    this.headLine = headline;
    this.nodeName = nodeName;
    this.logoPath = logoPath ;
    this.dataProvider = dataProvider;

    // A new flow printer drops anything queued before, including banners added with createBanner.
    flowPrinter = new J2FlowPrinter();

  }

  /**
   * Loeschen der Flowables fuer den Druck
   * Dies gilt fuer den Flow Printer
   */
  public void clear()
  {
    flowPrinter.clearFlowables();
  }


  /**
   * Drucken
   */
  public void print()
  {
    J2Printer printer = new J2Printer("XXX-XXX-XXX-XXX");
    printer.setSeparatePrintThread(true);
    JLabel label = new JLabel();
    DateFormat sdf = SimpleDateFormat.getDateTimeInstance(
              SimpleDateFormat.MEDIUM,
              SimpleDateFormat.SHORT,
              GlobalTranslation.getInstance().actLocale);

    // The empty label is the right header so it can carry the logo icon once it is loaded.
    flowPrinter.setRightHeader(label);

    flowPrinter.setHeaderStyle(1);
    flowPrinter.setGapBelowHeader(0.02);
    flowPrinter.setCenterHeader("");
    flowPrinter.setLeftHeader(sdf.format(new Date(System.currentTimeMillis())));

    if ( (logoPath!=null)&&(logoPath.trim().length() > 0))
    {
      Image img = flowPrinter.getToolkit().getImage(logoPath);
      MediaTracker mt = new MediaTracker(flowPrinter);
      mt.addImage(img, 0);
      try
      {
        // Blocks until the image is fully loaded, so the icon has its real size when the header is
        // laid out. If interrupted, the icon is still set, possibly incomplete.
        mt.waitForAll();
      }
      catch (InterruptedException e)
      {
         e.printStackTrace();
       }
      label.setIcon(new ImageIcon(img));
    }




    flowPrinter.setFooterFont(new Font("Arial", Font.PLAIN, 7));
    flowPrinter.setLeftFooter(nodeName);
    flowPrinter.setFooterStyle(1);
    flowPrinter.setGapAboveFooter(0.02);
    flowPrinter.setRightFooter("### / @@@");
    flowPrinter.setCenterFooter("");



    // This branch needs a non-null data provider, since it asks it for the table values.
    if (dataPanel instanceof AbstractTablePanel )
    {
      TableValues[] tvs=dataProvider.createTableValues(true, false);

      for(int j=0; j<tvs.length; j++)
      {

        // Headlines are matched to tables by index. With two headlines and three tables, the third
        // table gets none.
        if (headLine.length > j )
        {
          JTextPane textPaneHeadline = J2TextPrinter.makeHTMLPane(createHeadlineHTML(headLine[j], false, true));
          flowPrinter.addFlowable(new J2TextPrinter(textPaneHeadline));
        }

        // Each table is rebuilt in a throwaway panel so its cells, sorting, renderers and column
        // sizes come from the TableValues and not from the panel on screen.
        AbstractTablePanel abstractTablePanel = new AbstractTablePanel();
        abstractTablePanel.setTableValues(tvs[j], tvs[j].getSortingIndex(), tvs[j].getSortingOrder(), tvs[j].getTableCellRenderer(), tvs[j].getColumnSizes());
        JTable jTable = abstractTablePanel.getTable();

        J2TablePrinter panelPrinter = new J2TablePrinter();
        panelPrinter.setOrientation(0);
        panelPrinter.setAutomaticRecalculation(false);
        panelPrinter.setOutsideLines(true);
        // Fixes every column to its measured width. Auto-resize is then turned off so the table
        // keeps those widths when printed.
        getMinColumnWidth(jTable, tvs[j]);
        jTable.setAutoResizeMode(JTable.AUTO_RESIZE_OFF);
        panelPrinter.setHorizontalPageRule(0);
        panelPrinter.setTable(jTable);


        flowPrinter.addFlowable(panelPrinter);
        flowPrinter.setOrientation(0);
        // A page eject goes only between tables, so no blank page follows the last one.
        if (j < tvs.length-1 )
        {
          flowPrinter.addFlowable(new PageEject());
        }
      }
    }
    else
    {
      // Non-table panels are printed as they appear, on a white background.
      J2PanelPrinter panelPrinter = new J2PanelPrinter(dataPanel);
      panelPrinter.setWhiteBackground(true);

      flowPrinter.addFlowable(panelPrinter);
    }


    printer.setLeftMargin(.25);
    printer.setRightMargin(.25);
    printer.setTopMargin(.25);
    printer.setBottomMargin(.25);
    // The job name comes from the provider's main headline only when a provider exists.
    if (dataProvider != null)
    {
      printer.setPrintJobName(dataProvider.getMainHeadline());
    }

    printer.showPrintPreviewPageSetupButton(false);

    printer.showPrintPreviewDialog(null, flowPrinter);

  }

  /**
   * Hoechste Column-Width der Zellen-Inhalte und -Ueberschriften bestimmen und
   * setzen
   */
  protected int getMinColumnWidth(JTable table, TableValues tv )
  {
    int rowCount = tv.getRowCount();

    FontMetrics fm = table.getToolkit().getFontMetrics(GlobalGuiParameters.DIALOG_FONT);

    int totalWidth = 0;
    int width = 0;
    int stringWidth = 0;
    String value;
    int[] columnSizes=tv.getColumnSizes();

    for(int column=0; column<table.getColumnModel().getColumnCount(); column++)
    {
      width=0;
      stringWidth  = 0;
      for(int i=0; i<rowCount; i++)
      {
        Object obj = tv.getValueAt(i, column);
        value = "";
        if (obj instanceof String)
        {
          value= (String) obj;
        }
        else if (obj instanceof Date)
        {

          TableColumnModel tcm = table.getColumnModel();
          TableCellRenderer tcr = tcm.getColumn(column).getCellRenderer();

          if (tcr instanceof DateRenderer)
          {
            value = ((DateRenderer)tcr).getDateFormater().format((Date) obj);
          }
          else
          {
            value = obj.toString();
          }
        }
        stringWidth = fm.stringWidth(value);
        // The raw text width is compared with a width that already includes the 10 px margin, so a
        // cell at most 10 px wider than the current widest does not raise it.
        if (stringWidth>width)
        {
          width = stringWidth + 10;
        }

      }
      if ( (tv.getColumnName(column)!=null) && (tv.getColumnName(column).length() > 0))
      {
        stringWidth = fm.stringWidth(tv.getColumnName(column));
        if (stringWidth+10 > width )
        {
          width = stringWidth + 10;
        }
      }

      TableColumn tablecolumn = table.getColumnModel().getColumn(column);
      if ( (columnSizes!=null) && (columnSizes.length > column) )
      {
        if (columnSizes[column]==0)
        {
          width = -10;
          tablecolumn.setWidth(0);
        }
      }

      tablecolumn.setPreferredWidth(width+10);
      tablecolumn.setMaxWidth(width+10);
      tablecolumn.setMinWidth(width+10);
      totalWidth = totalWidth + width + 10;

    }
    return width;
  }


  /**
   * Erzeugen einer Ueberschrift-Section in einem HTML-String
   */
  public String createHeadlineHTML(String headline, boolean centerHeadlines, boolean addInitialTags)
  {
    StringBuffer strBuffer = new StringBuffer();

    if (addInitialTags)
    {
      strBuffer.append("<html><head></head><body>");
      strBuffer.append( HTML_FONT_FAMILY);
    }
    if (  (headline!=null) && (headline.trim().length() > 0 ) )
    {
      strBuffer.append("<b>");
      strBuffer.append(HTML_FONT_SIZE_HEADLINE_1);
      if (centerHeadlines)
      {
        strBuffer.append("<center>");
      }
      strBuffer.append(headline);
      strBuffer.append(HTML_FONT_TAG_END);
      strBuffer.append("</b>");
    }
    if (addInitialTags)
    {
      strBuffer.append(HTML_FONT_TAG_END);
      strBuffer.append("</body></html>");
    }
    return strBuffer.toString() ;

  }

  /**
   * Erzeugen Deckblatt
   * @param headline Hauptueberschrift
   * @param subHeadlines Zusatz-Ueberschriften (eine je Zeile)
   * @param centerHeadlines Ueberschriften zentriert werden sollen
   * @param linesBefore Anzahl an Leerzeilen vor Ueberschrift
   * @param linesBetween Anzahl an Leerzeilen zwischen Ueberschrift und Tabelle
   * @param values Werte-Array mit zwei Eintraegen je Zeile (Labels, Werte)
   */
  public void createBanner(String headline, String subHeadlines[], boolean centerHeadlines, int linesBefore, int linesBetween,
                              String values[][])
  {
    JEditorPane caption = new JEditorPane();
    caption.setContentType("text/html");
    caption.setText(createBannerHTML(headline, subHeadlines, centerHeadlines, linesBefore, linesBetween, values));

    flowPrinter.addFlowable(new J2TextPrinter(caption));
    flowPrinter.addFlowable(new PageEject());
  }

  /**
    * Erzeugen eines Banners in HTML
    * @param headline Hauptueberschrift
    * @param subHeadlines Zusatz-Ueberschriften (eine je Zeile)
    * @param centerHeadlines Ueberschriften zentriert werden sollen
    * @param linesBefore Anzahl an Leerzeilen vor Ueberschrift
    * @param linesBetween Anzahl an Leerzeilen zwischen Ueberschrift und Tabelle
    * @param values Werte-Array mit zwei Eintraegen je Zeile (Labels, Werte)
    * @return HTML-String
    */
  public String createBannerHTML(String headline, String[] subHeadlines, boolean centerHeadlines, int linesBefore, int linesBetween,
                             String values[][])
  {
    StringBuffer strBuffer = new StringBuffer();

    strBuffer.append("<html><head></head><body>");
    strBuffer.append(HTML_FONT_FAMILY);

    for(int i=0; i<linesBefore; i++ )
    {
      strBuffer.append("<p>&nbsp;</p>");
    }

    strBuffer.append(createHeadlineHTML(headline, centerHeadlines, false));

    if (subHeadlines.length > 0)
    {
      strBuffer.append("<b>");
      strBuffer.append(HTML_FONT_SIZE_HEADLINE_2);
      if (centerHeadlines)
      {
        strBuffer.append("<center>");
      }
      for(int i=0; i<subHeadlines.length; i++)
      {
        strBuffer.append("<p>");
        strBuffer.append(subHeadlines[i]);
        strBuffer.append("</p>");
      }
      strBuffer.append(HTML_FONT_TAG_END);
      strBuffer.append("</b>");
    }

    for(int i=0; i<linesBetween; i++ )
    {
      strBuffer.append("<p>&nbsp;</p>");
    }

    strBuffer.append("<hr>");
    if ( (values!=null) && (values.length > 0))
    {
      int rowCount = values.length ;
      int columCount = values[0].length;
      strBuffer.append("<table align=\"center\" width=\"100%\">");
      String firstWidth = "40%";
      // Integer division. With 4 columns each non-first column gets 15%, so the columns add up to
      // 85%.
      String nextWidth = Integer.toString(60/columCount) + "%";

      for(int i=0; i<rowCount; i++ )
      {
        strBuffer.append("<tr>");
        for(int j=0; j< columCount; j++)
        {
          strBuffer.append("<td width=\"");
          if (j==0)
          {
            strBuffer.append(firstWidth+"\">");
          }
          else
          {
            strBuffer.append(nextWidth+"\">");
          }
          strBuffer.append(HTML_FONT_FAMILY);
          // Every row is read up to the first row's length, so shorter later rows would fail.
          strBuffer.append(values[i][j]);
          strBuffer.append(HTML_FONT_TAG_END);
          strBuffer.append("</td>");
        }
        strBuffer.append("</tr>");
      }
      strBuffer.append("</table>");
    }

    strBuffer.append(HTML_FONT_TAG_END);
    strBuffer.append("</body></html>");

    return strBuffer.toString() ;

  }

  /**
   * Builds a printer around an empty panel and fills test headline and value arrays: 100 rows of 4
   * cells, each written as "row / column".
   */
  public static void main(String[] args)
  {
    TachoPrinting printing = new TachoPrinting(new JPanel());
    String headline1 = "Headline 1";
    String[] headlines = {"Subheadline 1", "Subheadline 2", "Subheadline 3", "Subheadline 4","Subheadline 5"};
    String[][] values = new String[100][4];
    for(int i=0;i<values.length;i++)
    {
      for(int j=0; j<values[0].length; j++)
      {
        values[i][j] = Integer.toString(i) + " / " + Integer.toString(j);
      }
    }
   }


}
