/*
 * Shows two tables of a folder's download files, one above the other. The files not yet archived
 * sit in the inherited table, where they can be checked, and the archived files sit in a second,
 * read-only table. setTableValues fills both, and getSelectedFilenames reads the checked names
 * back from the values last passed in.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Common;

import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.border.TitledBorder;

/**
 * Overview of the download files of a folder: the files not yet archived
 * (to be checked for archiving) and the files already archived.
 */
public class JPanelDownloadFilesOverview extends AbstractTablePanel {
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelNotArchived = new JPanel(new GridBagLayout());
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_NOT_ARCHIVED_FILES");
    JPanel jPanelArchived = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_ARCHIVED_FILES");
    JScrollPane jScrollPaneArchived = new JScrollPane();
    JTable jTableArchived = new JTable();
    /** files not yet archived, column 0 marks the files to archive */
    TableValues nonArchivedTableValues;

    public JPanelDownloadFilesOverview(TranslationInterface translationInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanelNotArchived.setBorder(titledBorder1);
        // jScrollPane1 and jTable1 come from the base class and hold the files not yet archived.
        jScrollPane1.getViewport().add(jTable1);
        PanelRows.addPanel(jPanelNotArchived, jScrollPane1, 0, 1.0, GridBagConstraints.BOTH);
        jPanelArchived.setBorder(titledBorder2);
        jScrollPaneArchived.getViewport().add(jTableArchived);
        PanelRows.addPanel(jPanelArchived, jScrollPaneArchived, 0, 1.0, GridBagConstraints.BOTH);
        PanelRows.addPanel(this, jPanelNotArchived, 0, 1.0, GridBagConstraints.BOTH);
        // Both parts get weighty 1.0, so they share extra height equally.
        PanelRows.addPanel(this, jPanelArchived, 1, 1.0, GridBagConstraints.BOTH);
        setText();
    }

    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_NOT_ARCHIVED_FILES"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_ARCHIVED_FILES"));
    }

    /**
     * Sets both file lists
     * @param nonArchived TableValues (Boolean to archive, file name)
     * @param archived TableValues (Boolean archived, file name)
     */
    public void setTableValues(TableValues nonArchived, TableValues archived) {
        // Kept so getSelectedFilenames reads from the same values passed to the table.
        nonArchivedTableValues = nonArchived;
        setTableValues(nonArchived, null, 50, false, 0, true, null, null);
        // Built anew on each call and set as the view of its scroll pane in place of the previous
        // one; disabled, so it cannot be edited or selected.
        jTableArchived = new JTable(archived);
        jTableArchived.setEnabled(false);
        jTableArchived.setFont(GlobalGuiParameters.LABEL_FONT);
        jTableArchived.setRowHeight(24);
        jTableArchived.getTableHeader().setReorderingAllowed(false);
        jScrollPaneArchived.getViewport().add(jTableArchived);
    }

    /**
     * Names of the files checked for archiving
     * @return String[]
     */
    public String[] getSelectedFilenames() {
        if (jTable1.isEditing()) {
            // Ends a running edit so a check mark just clicked is in the values before they are
            // read.
            jTable1.getCellEditor().stopCellEditing();
        }
        // No values, or values without rows, give an empty array.
        if ((nonArchivedTableValues == null) || (nonArchivedTableValues.getRowCount() == 0)) {
            return new String[0];
        }
        Object[][] selected = nonArchivedTableValues.getSelected();
        String[] retVal = new String[selected.length];
        for (int i = 0; i < selected.length; i++) {
            // Index 0 of each row returned by getSelected is taken as the file name.
            retVal[i] = (String) selected[i][0];
        }
        return retVal;
    }
}
