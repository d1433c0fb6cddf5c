/*
 * Builds the right side of the viewer. A top bar holds five buttons, a grouping check box and an
 * icon label, and below it a replaceable data panel sits in the BorderLayout center. Every button
 * and the check box carry an action command, so the one listener passed to addActionListener tells
 * them apart by that command. Archive, export and print start disabled and are switched by
 * enableButtons; configuration and exit are never disabled here. setHeadlineIcon and
 * addDownloadDataPanel queue their work on the Swing event thread, so they can be called from
 * other threads.
 */
package de.garnetec.KeyExplorer.GUI.Panels;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.GlobalImageHandling;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.event.ActionListener;

import javax.swing.ImageIcon;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.SwingUtilities;

/**
 * Right side of the viewer: the button bar (archive, export, print, configuration,
 * exit, grouping by card number), the integrity icon of the download and the data
 * panel of the selected tree node.
 */
public class JPanelBaseData extends JPanel {
    TranslationInterface translationInterface = null;
    BorderLayout borderLayout1 = new BorderLayout();
    JPanel jPanelTop = new JPanel(new BorderLayout());
    JPanel jPanelButtons = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JPanel jPanelOptions = new JPanel(new FlowLayout(FlowLayout.LEFT));
    JLabel jLabelHeadlineIcon = new JLabel();
    JButton jButtonArchive = new JButton();
    JButton jButtonExport = new JButton();
    JButton jButtonPrint = new JButton();
    JButton jButtonConfig = new JButton();
    JButton jButtonExit = new JButton();
    JCheckBox jCheckBoxCardNumberGrouping = new JCheckBox();
    /** the data panel of the selected node */
    JPanel jPanelData = new JPanel();

    public JPanelBaseData(TranslationInterface translationInterface) {
        // Any exception from jbInit is only shown in the log viewer, so the panel may come out
        // partly built instead of failing the caller.
        try {
            this.translationInterface = translationInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(borderLayout1);
        // These command strings are what the shared listener sees; changing one means changing the
        // listener code that checks for it.
        jButtonArchive.setActionCommand("ARCHIVE");
        jButtonExport.setActionCommand("EXPORT");
        jButtonPrint.setActionCommand("PRINT");
        jButtonConfig.setActionCommand("CONFIG");
        jButtonExit.setActionCommand("EXIT");
        jCheckBoxCardNumberGrouping.setActionCommand("CARD_NUMBER_GROUPING");
        // The initial tick comes from the global setting; after that, getCardNumberGroupingState
        // reads the box, not the setting.
        jCheckBoxCardNumberGrouping.setSelected(GlobalData.getInstance().hasGroupingByCardnumber());
        // The order of this array is the order of the buttons in the bar.
        JButton[] buttons = {jButtonArchive, jButtonExport, jButtonPrint, jButtonConfig, jButtonExit};
        for (int i = 0; i < buttons.length; i++) {
            buttons[i].setFont(GlobalGuiParameters.LABEL_FONT);
            jPanelButtons.add(buttons[i]);
        }
        jCheckBoxCardNumberGrouping.setFont(GlobalGuiParameters.LABEL_FONT);
        jPanelOptions.add(jCheckBoxCardNumberGrouping);
        // Buttons run across the top, with the grouping option on the left below them and the
        // integrity icon on the right.
        jPanelTop.add(jPanelButtons, BorderLayout.NORTH);
        jPanelTop.add(jPanelOptions, BorderLayout.WEST);
        jPanelTop.add(jLabelHeadlineIcon, BorderLayout.EAST);
        this.add(jPanelTop, BorderLayout.NORTH);
        this.add(jPanelData, BorderLayout.CENTER);
        // Nothing is selected at start, so the data buttons begin disabled.
        enableButtons(false);
        setText();
    }

    private void setText() {
        jButtonArchive.setText(translationInterface.getElementText("ARCHIVE"));
        jButtonExport.setText(translationInterface.getElementText("EXPORT"));
        jButtonPrint.setText(translationInterface.getElementText("PRINT"));
        jButtonConfig.setText(translationInterface.getElementText("CONFIGURATION"));
        jButtonExit.setText(translationInterface.getElementText("EXIT"));
        jCheckBoxCardNumberGrouping.setText(translationInterface.getElementText("GROUPING_BY_CARDNUMBER"));
    }

    /**
     * Texts in the language chosen in the configuration
     */
    public void switchLanguage() {
        // Swaps in the global translation before resetting the texts. Only the texts of the
        // buttons and the check box change, not the shown data panel.
        translationInterface = GlobalTranslation.getInstance();
        setText();
    }

    /**
     * Registers the listener of all buttons (action commands ARCHIVE, EXPORT,
     * PRINT, CONFIG, EXIT, CARD_NUMBER_GROUPING)
     */
    public void addActionListener(ActionListener actionListener) {
        // The same listener goes on all six components. Each call adds another registration, so
        // calling twice delivers every event twice.
        jButtonArchive.addActionListener(actionListener);
        jButtonExport.addActionListener(actionListener);
        jButtonPrint.addActionListener(actionListener);
        jButtonConfig.addActionListener(actionListener);
        jButtonExit.addActionListener(actionListener);
        jCheckBoxCardNumberGrouping.addActionListener(actionListener);
    }

    /**
     * Buttons working on the selected data (archive, export, print)
     */
    public void enableButtons(boolean enable) {
        jButtonArchive.setEnabled(enable);
        jButtonExport.setEnabled(enable);
        jButtonPrint.setEnabled(enable);
    }

    public boolean getCardNumberGroupingState() {
        return jCheckBoxCardNumberGrouping.isSelected();
    }

    /**
     * Shows the integrity icon (traffic light) of the selected download
     * @param imageUrl String resource path, empty for none
     */
    public void setHeadlineIcon(final String imageUrl) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // A null or empty path clears the icon instead of loading one.
                ImageIcon icon = (imageUrl == null) || (imageUrl.length() == 0)
                    ? null : GlobalImageHandling.getInstance().getIcon(imageUrl);
                jLabelHeadlineIcon.setIcon(icon);
            }
        });
    }

    /**
     * Shows the data panel of the selected tree node
     */
    public void addDownloadDataPanel(final JPanel dataPanel) {
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                // The field always holds the panel currently in the center, so this removes the
                // one added last; a null argument puts an empty panel there instead.
                remove(jPanelData);
                jPanelData = (dataPanel == null) ? new JPanel() : dataPanel;
                add(jPanelData, BorderLayout.CENTER);
                // Needed because the component tree changes after the panel may already be on
                // screen; without these calls, the old layout and painting stay.
                revalidate();
                repaint();
            }
        });
    }
}
