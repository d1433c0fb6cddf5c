/*
 * Builds a panel that shows the inherited table inside a scroll pane, framed by an etched titled
 * border whose text comes from the given title key. The key is translated when a translation
 * interface is present. The constructor stores the title and translator, takes over the inherited
 * table and scroll pane, then lays them out and sets the border text. Any exception during this is
 * sent to the global log viewer instead of being thrown.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.AdditionalInputStates;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

public class JPanelAdditionalInputStates extends AbstractTablePanel {
    JPanel jPanel1 = new JPanel();
    TitledBorder titledBorder1 = new TitledBorder("");
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    TranslationInterface translationInterface = null;
    String title = "";
    GridBagLayout gridBagLayout2 = new GridBagLayout();
    GridBagLayout gridBagLayout3 = new GridBagLayout();

    JTable table1;
    JScrollPane jScrollPane;

    /**
     * Without a translator the title is the empty string, so the border starts with no text.
     */
    public JPanelAdditionalInputStates(){
        this(null, "");
    }

    public JPanelAdditionalInputStates(TranslationInterface translationInterface, String title) {
        try {
            this.translationInterface = translationInterface;
            this.title = title;
            table1 = jTable1;
            jScrollPane = jScrollPane1;
            jbInit();
        }
        catch(Exception e)
        {
            GlobalData.getInstance().showInLogViewer(e);
        }
    }

    private void jbInit() throws Exception{

        // The border made here replaces the one created when the field was initialised; its
        // placeholder text is overwritten by the setText call at the end of this method.
        titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
                Color.white,new Color(148, 145, 140)),"TITLE_ADDITIONAL_INPUT_STATES");

        this.setLayout( gridBagLayout2 );

        jPanel1.setBorder( titledBorder1 );
        jPanel1.setLayout(gridBagLayout3);

        jScrollPane.getViewport().add( table1 );

        this.add( jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0
                ,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));

        jPanel1.add( jScrollPane, new GridBagConstraints(0, 0, 3, 1, 1.0, 1.0
                ,GridBagConstraints.WEST, GridBagConstraints.BOTH, new Insets(2, 4, 2, 4), 0, 0));

        setText();
    }

    /**
     * Can be called again after a language change; the stored title key is translated anew each
     * time, or shown unchanged when no translator is set.
     */
    public void setText(){
        if (translationInterface != null) {
            titledBorder1.setTitle(translationInterface.getElementText(title));
        } else {
            titledBorder1.setTitle(title);
        }
    }

}
