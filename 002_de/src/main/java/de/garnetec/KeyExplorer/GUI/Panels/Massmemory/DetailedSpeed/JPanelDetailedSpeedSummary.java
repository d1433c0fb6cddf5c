/*
 * Shows a titled panel with two read-only text fields labelled as the start and end of a detailed
 * speed recording. The constructor stores the optional translator and builds the layout, logging
 * any exception to the global log viewer. Callers then fill the fields through the two setters and
 * can hide the inner panel. Border and label texts are translated from fixed keys, or shown as the
 * raw keys when no translator is present.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractDataPanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

public class JPanelDetailedSpeedSummary extends AbstractDataPanel{
    TranslationInterface translationInterface;

    JPanel jPanelVehicleIdentification = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    JLabel jLabelDetailedSpeedFrom = new JLabel();
    JLabel jLabelDetailedSpeedTo = new JLabel();
    JTextField jTextFieldDetailedSpeedFrom = new JTextField();
    JTextField jTextFieldDetailedSpeedTo = new JTextField();
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    GridBagLayout gridBagLayout2 = new GridBagLayout();

    public JPanelDetailedSpeedSummary(){
        this(null);
    }

    public JPanelDetailedSpeedSummary(TranslationInterface translationInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
        }
        catch(Exception e)
        {
            GlobalData.getInstance().showInLogViewer(e);
        }
    }

    private void jbInit() throws Exception{


        // This border replaces the field-initialised one and gets the label font; its text is set
        // by setText.
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white,new Color(148, 145, 140)),"TITLE_DETAILED_SPEED_RECORDING");

        this.setLayout( gridBagLayout1 );

        titledBorder1.setTitleFont(GlobalGuiParameters.LABEL_FONT);

        jPanelVehicleIdentification.setBorder( titledBorder1 );
        jPanelVehicleIdentification.setLayout(gridBagLayout2);
        jLabelDetailedSpeedFrom.setFont(GlobalGuiParameters.LABEL_FONT);
        jLabelDetailedSpeedTo.setFont(GlobalGuiParameters.LABEL_FONT);
        jTextFieldDetailedSpeedFrom.setFont(GlobalGuiParameters.DIALOG_FONT);
        jTextFieldDetailedSpeedFrom.setEditable(false);
        jTextFieldDetailedSpeedTo.setFont(GlobalGuiParameters.DIALOG_FONT);
        jTextFieldDetailedSpeedTo.setEditable(false);

        // Labels sit in column 0 with no horizontal weight and fields in column 1 with weight 1.0,
        // so extra width goes only to the fields.
        jPanelVehicleIdentification.add( jLabelDetailedSpeedFrom, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 2), 0, 0));
        jPanelVehicleIdentification.add( jLabelDetailedSpeedTo, new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
        jPanelVehicleIdentification.add( jTextFieldDetailedSpeedFrom, new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));
        jPanelVehicleIdentification.add( jTextFieldDetailedSpeedTo, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));

        // Fills horizontally but not vertically, so the inner panel keeps its natural height and
        // stays anchored at the top left.
        this.add( jPanelVehicleIdentification, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(2, 4, 2, 4), 0, 0));

        setText();
    }

    /**
     * Can be rerun after a language change to refresh the border title and both labels.
     */
    public void setText(){
        if (translationInterface != null) {
            titledBorder1.setTitle(translationInterface.getElementText("TITLE_DETAILED_SPEED_RECORDING"));
            jLabelDetailedSpeedFrom.setText(translationInterface.getElementText("DETAILED_SPEED_FROM"));
            jLabelDetailedSpeedTo.setText(translationInterface.getElementText("DETAILED_SPEED_TO"));
        } else {
            titledBorder1.setTitle("TITLE_DETAILED_SPEED_RECORDING");
            jLabelDetailedSpeedFrom.setText("DETAILED_SPEED_FROM");
            jLabelDetailedSpeedTo.setText("DETAILED_SPEED_TO");
        }
    }
    public void setDetailedSpeedFrom(String text){
        // Text is written through the inherited setTextField helper.
        setTextField(jTextFieldDetailedSpeedFrom, text);
    }
    public void setDetailedSpeedTo(String text){
        setTextField(jTextFieldDetailedSpeedTo, text);
    }

    public void setVisibleDetailedSpeedSummary(boolean visible){
        // Hides only the inner bordered panel; this outer panel stays in its parent's layout.
        jPanelVehicleIdentification.setVisible(visible);
    }


}
