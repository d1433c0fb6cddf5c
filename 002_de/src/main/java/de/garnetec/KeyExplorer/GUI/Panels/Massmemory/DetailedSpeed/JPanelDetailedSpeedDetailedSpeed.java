/*
 * Shows a table of detailed speed values above a speed graph, both inside one titled panel, and
 * acts as the graph's own model. The constructor registers this panel as the graph model, which
 * creates the graph, then lays out table and graph and sets the border text; exceptions go to the
 * global log viewer. The model callbacks return fixed values, except markValue. markValue maps a
 * graph grouping index to a table cell and moves the cell selection there, remembering the last
 * cell so it can be deselected next time.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed;

import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph.JPanelSpeedGraph;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph.SpeedGraphModelIf;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public class JPanelDetailedSpeedDetailedSpeed extends AbstractTablePanel implements SpeedGraphModelIf{
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();

    JTable table1;
    JScrollPane jScrollPane;
    JScrollPane jScrollPane2 = new JScrollPane(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED, JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);

    JPanelSpeedGraph jPanelSpeedGraph;

    /**
     * Cell last selected by markValue; -1 in both means nothing has been marked yet.
     */
    int selectedRow=-1;
    int selectedColumn=-1;

    String title = "";

    public JPanelDetailedSpeedDetailedSpeed(){
        this(null, "TITLE_DETAILED_SPEED");
    }

    public JPanelDetailedSpeedDetailedSpeed(TranslationInterface translationInterface, String title) {
        try {
            this.translationInterface = translationInterface;
            table1 = jTable1;
            this.title = title;
            jScrollPane = jScrollPane1;
            setSpeedGraphModel(this);
            jbInit();
        }
        catch(Exception e)
        {
            GlobalData.getInstance().showInLogViewer(e);
        }
    }

    /**
     * Replaces the graph: any previous graph is hidden and removed from jPanel1, and a new one is
     * built for the given model and placed in the lower scroll pane.
     */
    public void setSpeedGraphModel(SpeedGraphModelIf model){
        if(jPanelSpeedGraph!=null){
            jPanelSpeedGraph.setVisible(false);
            jPanel1.remove(jPanelSpeedGraph);
        }
        jPanelSpeedGraph = new JPanelSpeedGraph(model);
        jPanelSpeedGraph.setVisible(true);

        String v1=GlobalData.getInstance().getV1();
        String v2=GlobalData.getInstance().getV2();

        int v1vals;
        int v2vals;

        try {
            v1vals = Integer.parseInt(v1);
            v2vals = Integer.parseInt(v2);
        }catch(Exception e3){
            // The fallback applies to both values together: V1 "90" with V2 "x" gives 80 and 100,
            // not 90 and 100.
            v1vals=80;
            v2vals=100;
        }

        jPanelSpeedGraph.setMaxSpeedValues(v1vals, v2vals);
        jScrollPane2.getViewport().add( jPanelSpeedGraph );
    }

    private void jbInit() throws Exception{

        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white,new Color(148, 145, 140)),"TITLE_DETAILED_SPEED");

        this.setLayout( gridBagLayout2 );

        jPanel1.setBorder( titledBorder1 );
        jPanel1.setLayout(gridBagLayout3);

        jScrollPane.getViewport().add( table1 );
        jScrollPane.setPreferredSize(new Dimension(371, 320));

        jScrollPane2.getViewport().add( jPanelSpeedGraph );
        jScrollPane2.setVisible(true);

        this.add( jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));

        // The table has no vertical weight and fills only horizontally, so its height follows its
        // preferred 371 by 320 size. The graph below has weight 1.0 in both directions and absorbs
        // all extra space.
        jPanel1.add( jScrollPane, new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));

        jPanel1.add( jScrollPane2, new GridBagConstraints(0, 1, 1, 2, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(9, 4, 2, 4), 0, 0));

        jPanel1.getHeight();
        jPanel1.getWidth();
        setText();
    }

    public void setTableValues(TableValues tv, TableValues rowHeaders){
        // Passes fixed values for the remaining six parameters of the inherited overload.
        setTableValues(tv, rowHeaders, 10, false, 0, true, null, null);
    }

    public void setText(){
        setTitleText("");
    }

    /**
     * titleAddOn must not be null. A non-empty add-on is appended after a colon, so with add-on
     * "Trip" the border shows the translated title followed by ": Trip"; an empty add-on shows the
     * title alone.
     */
    public void setTitleText(String titleAddOn){
        String dummy = "";
        if(titleAddOn.length()>0){
            dummy=dummy+": "+titleAddOn;
        }

        if (translationInterface != null) {
            titledBorder1.setTitle(translationInterface.getElementText(title)+dummy);
        } else {
            titledBorder1.setTitle(title+dummy);
        }
        this.repaint();
    }

    /* SpeedModel methods */

    /**
     * SpeedGraphModelInterface
     * @param grouping int
     */
    public boolean zoomIn(int grouping) {
        // Zooming is always refused, and the other model methods likewise return fixed values: no
        // data points, groupings of 1, maximum X 60 and maximum Y 255.
        return false;
    }

    /**
     * SpeedGraphModelInterface
     * @param grouping int
     */
    public boolean zoomOut(int grouping) {
        return false;
    }

    /**
     * SpeedGraphModelInterface
     * @return int[]
     */
    public int[] getData() {
        return new int[0];
    }
    /**
     * SpeedGraphModelInterface
     * @return int
     */
    public int getXGrouping() {
        return 1;
    }
    /**
     * SpeedGraphModelInterface
     * @return int
     */
    public int getYGrouping() {
        return 1;
    }
    /**
     * SpeedGraphModelInterface
     * @return int
     */
    public int getMaxY() {
        return 255;
    }
    /**
     * SpeedGraphModelInterface
     * @return int
     */
    public int getMaxX() {
        return 60;
    }

    public String[] getXAchsleLabeling(){
        String[] retVal = {""};
        return retVal;
    }

    public void  reachedNewGroupingZone(int groupingId){

    }

    public void markValue(int groupingId){

        int numberOfColumns = this.jTable1.getColumnCount();
        // Maps the index row by row: with 4 columns, index 10 gives row 2 and column 2. The table
        // needs at least one column, or this division throws.
        int row = groupingId/numberOfColumns;
        int col = groupingId - (row*numberOfColumns);

        jTable1.setColumnSelectionAllowed(true);
        jTable1.setRowSelectionAllowed(true);
        if(selectedColumn!=-1 && selectedRow!=-1){
            // Toggling the previously marked cell deselects it; the next call then clears the
            // selection and selects only the new cell.
            jTable1.changeSelection(selectedRow, selectedColumn, true, false);
        }
        jTable1.changeSelection(row, col, false, false);
        selectedColumn=col;
        selectedRow=row;


    }


    public int getLeadingCol() {
        return 0;
    }

    public boolean hasAdditionalPrintPanel(){
        return true;
    }
    public JPanel getAdditionalPrintPanel(){
        // Returns the current graph panel, which changes whenever setSpeedGraphModel is called.
        return jPanelSpeedGraph;
    }



}
