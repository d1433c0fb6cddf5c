/*
 * Shows a summary of the events and faults in three stacked, titled sections: the last event, the
 * last fault, and overspeeding control. The event and fault sections have the same eight rows:
 * description, begin time, end time, purpose, and four card-number rows that each pair a nation
 * field with a number field. The constructor stores the translation interface and calls jbInit,
 * which builds the sections and then runs setText to caption them. Callers fill each field through
 * its own setter and can hide any section as a whole with the setVisible methods.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults;

import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractDataPanel;
import de.garnetec.KeyExplorer.GUI.Panels.Common.PanelRows;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * Summary of the events and faults: the last event, the last fault and the overspeeding control data.
 */
public class JPanelEventsFaultsSummary extends AbstractDataPanel {
    /**
     * Passed to PanelRows.getText for every caption. It stays null when the no-argument
     * constructor is used.
     */
    TranslationInterface translationInterface = null;
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JPanel jPanelEvent = new JPanel(new GridBagLayout());
    /**
     * Each border is created with its key, and setText sets the title again with the same key. The
     * two places must stay in step.
     */
    TitledBorder titledBorder1 = PanelRows.createBorder("TITLE_LAST_EVENT");
    /**
     * The fields from here to the fault panel belong to the last-event section. Each label is
     * followed by its one or two value fields.
     */
    JLabel jLabelDescriptionLastEvent = new JLabel();
    JTextField jTextFieldDescriptionLastEvent = new JTextField();
    JLabel jLabelBeginTimeLastEvent = new JLabel();
    JTextField jTextFieldBeginTimeLastEvent = new JTextField();
    JLabel jLabelEndTimeLastEvent = new JLabel();
    JTextField jTextFieldEndTimeLastEvent = new JTextField();
    JLabel jLabelPurposeEvent = new JLabel();
    JTextField jTextFieldPurposeEvent = new JTextField();
    JLabel jLabelSlot1BeginEvent = new JLabel();
    JTextField jTextFieldCardNationSlot1BeginEvent = new JTextField();
    JTextField jTextFieldSlot1BeginEvent = new JTextField();
    JLabel jLabelSlot1EndEvent = new JLabel();
    JTextField jTextFieldCardNationSlot1EndEvent = new JTextField();
    JTextField jTextFieldSlot1EndEvent = new JTextField();
    JLabel jLabelSlot2BeginEvent = new JLabel();
    JTextField jTextFieldCardNationSlot2BeginEvent = new JTextField();
    JTextField jTextFieldSlot2BeginEvent = new JTextField();
    JLabel jLabelSlot2EndEvent = new JLabel();
    JTextField jTextFieldCardNationSlot2EndEvent = new JTextField();
    JTextField jTextFieldSlot2EndEvent = new JTextField();
    /**
     * The fault section mirrors the event section field for field, with a Fault suffix instead of
     * Event.
     */
    JPanel jPanelFault = new JPanel(new GridBagLayout());
    TitledBorder titledBorder2 = PanelRows.createBorder("TITLE_LAST_FAULT");
    JLabel jLabelDescriptionLastFault = new JLabel();
    JTextField jTextFieldDescriptionLastFault = new JTextField();
    JLabel jLabelBeginTimeLastFault = new JLabel();
    JTextField jTextFieldBeginTimeLastFault = new JTextField();
    JLabel jLabelEndTimeLastFault = new JLabel();
    JTextField jTextFieldEndTimeLastFault = new JTextField();
    JLabel jLabelPurposeFault = new JLabel();
    JTextField jTextFieldPurposeFault = new JTextField();
    JLabel jLabelSlot1BeginFault = new JLabel();
    JTextField jTextFieldCardNationSlot1BeginFault = new JTextField();
    JTextField jTextFieldSlot1BeginFault = new JTextField();
    JLabel jLabelSlot1EndFault = new JLabel();
    JTextField jTextFieldCardNationSlot1EndFault = new JTextField();
    JTextField jTextFieldSlot1EndFault = new JTextField();
    JLabel jLabelSlot2BeginFault = new JLabel();
    JTextField jTextFieldCardNationSlot2BeginFault = new JTextField();
    JTextField jTextFieldSlot2BeginFault = new JTextField();
    JLabel jLabelSlot2EndFault = new JLabel();
    JTextField jTextFieldCardNationSlot2EndFault = new JTextField();
    JTextField jTextFieldSlot2EndFault = new JTextField();
    /**
     * The overspeeding section has only two single-value rows.
     */
    JPanel jPanelOverspeeding = new JPanel(new GridBagLayout());
    TitledBorder titledBorder3 = PanelRows.createBorder("TITLE_OVERSPEEDING_CONTROL_DATA");
    JLabel jLabelLastOverspeedControl = new JLabel();
    JTextField jTextFieldLastOverspeedControl = new JTextField();
    JLabel jLabelFirstOverspeedSince = new JLabel();
    JTextField jTextFieldFirstOverspeedSince = new JTextField();

    /**
     * Delegates with a null translation interface.
     */
    public JPanelEventsFaultsSummary() {
        this(null);
    }

    /**
     * The interface is stored before jbInit because setText, called at the end of jbInit, reads
     * it. If jbInit throws, the exception is shown in the global log viewer, the later layout
     * steps do not run, and the object is still constructed.
     */
    public JPanelEventsFaultsSummary(TranslationInterface translationInterface) {
        try {
            this.translationInterface = translationInterface;
            jbInit();
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
        }
    }

    private void jbInit() throws Exception {
        this.setLayout(gridBagLayout1);
        jPanelEvent.setBorder(titledBorder1);
        // Rows 0 to 3 pass null as the third argument because they carry one value each.
        PanelRows.addRow(jPanelEvent, 0, jLabelDescriptionLastEvent, null, jTextFieldDescriptionLastEvent);
        PanelRows.addRow(jPanelEvent, 1, jLabelBeginTimeLastEvent, null, jTextFieldBeginTimeLastEvent);
        PanelRows.addRow(jPanelEvent, 2, jLabelEndTimeLastEvent, null, jTextFieldEndTimeLastEvent);
        PanelRows.addRow(jPanelEvent, 3, jLabelPurposeEvent, null, jTextFieldPurposeEvent);
        // Rows 4 to 7 pass the nation field as the third argument and the number field as the
        // value, so one card needs two setter calls, such as setCardNationSlot1BeginEvent and
        // setSlot1BeginEvent.
        PanelRows.addRow(jPanelEvent, 4, jLabelSlot1BeginEvent, jTextFieldCardNationSlot1BeginEvent, jTextFieldSlot1BeginEvent);
        PanelRows.addRow(jPanelEvent, 5, jLabelSlot1EndEvent, jTextFieldCardNationSlot1EndEvent, jTextFieldSlot1EndEvent);
        PanelRows.addRow(jPanelEvent, 6, jLabelSlot2BeginEvent, jTextFieldCardNationSlot2BeginEvent, jTextFieldSlot2BeginEvent);
        PanelRows.addRow(jPanelEvent, 7, jLabelSlot2EndEvent, jTextFieldCardNationSlot2EndEvent, jTextFieldSlot2EndEvent);
        jPanelFault.setBorder(titledBorder2);
        // Fault rows use the same indices 0 to 7 inside their own panel, so they do not clash with
        // the event rows.
        PanelRows.addRow(jPanelFault, 0, jLabelDescriptionLastFault, null, jTextFieldDescriptionLastFault);
        PanelRows.addRow(jPanelFault, 1, jLabelBeginTimeLastFault, null, jTextFieldBeginTimeLastFault);
        PanelRows.addRow(jPanelFault, 2, jLabelEndTimeLastFault, null, jTextFieldEndTimeLastFault);
        PanelRows.addRow(jPanelFault, 3, jLabelPurposeFault, null, jTextFieldPurposeFault);
        PanelRows.addRow(jPanelFault, 4, jLabelSlot1BeginFault, jTextFieldCardNationSlot1BeginFault, jTextFieldSlot1BeginFault);
        PanelRows.addRow(jPanelFault, 5, jLabelSlot1EndFault, jTextFieldCardNationSlot1EndFault, jTextFieldSlot1EndFault);
        PanelRows.addRow(jPanelFault, 6, jLabelSlot2BeginFault, jTextFieldCardNationSlot2BeginFault, jTextFieldSlot2BeginFault);
        PanelRows.addRow(jPanelFault, 7, jLabelSlot2EndFault, jTextFieldCardNationSlot2EndFault, jTextFieldSlot2EndFault);
        jPanelOverspeeding.setBorder(titledBorder3);
        PanelRows.addRow(jPanelOverspeeding, 0, jLabelLastOverspeedControl, null, jTextFieldLastOverspeedControl);
        PanelRows.addRow(jPanelOverspeeding, 1, jLabelFirstOverspeedSince, null, jTextFieldFirstOverspeedSince);
        // Sections are stacked in rows 0, 1 and 2 of this panel, all with fill HORIZONTAL.
        PanelRows.addPanel(this, jPanelEvent, 0, 0.0, GridBagConstraints.HORIZONTAL);
        PanelRows.addPanel(this, jPanelFault, 1, 0.0, GridBagConstraints.HORIZONTAL);
        // Only the last section gets weight 1.0. The two sections above it use 0.0.
        PanelRows.addPanel(this, jPanelOverspeeding, 2, 1.0, GridBagConstraints.HORIZONTAL);
        // Runs after all components exist so that every label and border receives text.
        setText();
    }

    /**
     * Public, so it can be called again. Each call re-fetches all three border titles and eighteen
     * label captions.
     */
    public void setText() {
        titledBorder1.setTitle(PanelRows.getText(translationInterface, "TITLE_LAST_EVENT"));
        // The event and fault sections share the keys DESCRIPTION, BEGIN_TIME, END_TIME, PURPOSE
        // and the four CARD_NUMBER_SLOT keys, so their captions always match.
        jLabelDescriptionLastEvent.setText(PanelRows.getText(translationInterface, "DESCRIPTION"));
        jLabelBeginTimeLastEvent.setText(PanelRows.getText(translationInterface, "BEGIN_TIME"));
        jLabelEndTimeLastEvent.setText(PanelRows.getText(translationInterface, "END_TIME"));
        jLabelPurposeEvent.setText(PanelRows.getText(translationInterface, "PURPOSE"));
        jLabelSlot1BeginEvent.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT1_BEGIN"));
        jLabelSlot1EndEvent.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT1_END"));
        jLabelSlot2BeginEvent.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT2_BEGIN"));
        jLabelSlot2EndEvent.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT2_END"));
        titledBorder2.setTitle(PanelRows.getText(translationInterface, "TITLE_LAST_FAULT"));
        jLabelDescriptionLastFault.setText(PanelRows.getText(translationInterface, "DESCRIPTION"));
        jLabelBeginTimeLastFault.setText(PanelRows.getText(translationInterface, "BEGIN_TIME"));
        jLabelEndTimeLastFault.setText(PanelRows.getText(translationInterface, "END_TIME"));
        jLabelPurposeFault.setText(PanelRows.getText(translationInterface, "PURPOSE"));
        jLabelSlot1BeginFault.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT1_BEGIN"));
        jLabelSlot1EndFault.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT1_END"));
        jLabelSlot2BeginFault.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT2_BEGIN"));
        jLabelSlot2EndFault.setText(PanelRows.getText(translationInterface, "CARD_NUMBER_SLOT2_END"));
        titledBorder3.setTitle(PanelRows.getText(translationInterface, "TITLE_OVERSPEEDING_CONTROL_DATA"));
        jLabelLastOverspeedControl.setText(PanelRows.getText(translationInterface, "LAST_OVERSPEED_CONTROL"));
        jLabelFirstOverspeedSince.setText(PanelRows.getText(translationInterface, "FIRST_OVERSPEED_SINCE"));
    }

    /**
     * Each setter hands its string to the inherited setTextField for exactly one field and does no
     * formatting or checking here.
     */
    public void setDescriptionLastEvent(String s) {
        setTextField(jTextFieldDescriptionLastEvent, s);
    }

    public void setBeginTimeLastEvent(String s) {
        setTextField(jTextFieldBeginTimeLastEvent, s);
    }

    public void setEndTimeLastEvent(String s) {
        setTextField(jTextFieldEndTimeLastEvent, s);
    }

    public void setPurposeEvent(String s) {
        setTextField(jTextFieldPurposeEvent, s);
    }

    /**
     * Nation and number of a card live in separate fields. Setting one does not touch the other.
     */
    public void setCardNationSlot1BeginEvent(String s) {
        setTextField(jTextFieldCardNationSlot1BeginEvent, s);
    }

    public void setSlot1BeginEvent(String s) {
        setTextField(jTextFieldSlot1BeginEvent, s);
    }

    public void setCardNationSlot1EndEvent(String s) {
        setTextField(jTextFieldCardNationSlot1EndEvent, s);
    }

    public void setSlot1EndEvent(String s) {
        setTextField(jTextFieldSlot1EndEvent, s);
    }

    public void setCardNationSlot2BeginEvent(String s) {
        setTextField(jTextFieldCardNationSlot2BeginEvent, s);
    }

    public void setSlot2BeginEvent(String s) {
        setTextField(jTextFieldSlot2BeginEvent, s);
    }

    public void setCardNationSlot2EndEvent(String s) {
        setTextField(jTextFieldCardNationSlot2EndEvent, s);
    }

    public void setSlot2EndEvent(String s) {
        setTextField(jTextFieldSlot2EndEvent, s);
    }

    /**
     * Fault setters mirror the event setters one to one and write only fault-section fields.
     */
    public void setDescriptionLastFault(String s) {
        setTextField(jTextFieldDescriptionLastFault, s);
    }

    public void setBeginTimeLastFault(String s) {
        setTextField(jTextFieldBeginTimeLastFault, s);
    }

    public void setEndTimeLastFault(String s) {
        setTextField(jTextFieldEndTimeLastFault, s);
    }

    public void setPurposeFault(String s) {
        setTextField(jTextFieldPurposeFault, s);
    }

    public void setCardNationSlot1BeginFault(String s) {
        setTextField(jTextFieldCardNationSlot1BeginFault, s);
    }

    public void setSlot1BeginFault(String s) {
        setTextField(jTextFieldSlot1BeginFault, s);
    }

    public void setCardNationSlot1EndFault(String s) {
        setTextField(jTextFieldCardNationSlot1EndFault, s);
    }

    public void setSlot1EndFault(String s) {
        setTextField(jTextFieldSlot1EndFault, s);
    }

    public void setCardNationSlot2BeginFault(String s) {
        setTextField(jTextFieldCardNationSlot2BeginFault, s);
    }

    public void setSlot2BeginFault(String s) {
        setTextField(jTextFieldSlot2BeginFault, s);
    }

    public void setCardNationSlot2EndFault(String s) {
        setTextField(jTextFieldCardNationSlot2EndFault, s);
    }

    public void setSlot2EndFault(String s) {
        setTextField(jTextFieldSlot2EndFault, s);
    }

    /**
     * These two setters fill the overspeeding section.
     */
    public void setLastOverspeedControl(String s) {
        setTextField(jTextFieldLastOverspeedControl, s);
    }

    public void setFirstOverspeedSince(String s) {
        setTextField(jTextFieldFirstOverspeedSince, s);
    }

    /**
     * Shows or hides the whole last-event section. Field contents are left as they are, so they
     * reappear unchanged when the section is shown again.
     */
    public void setVisibleEventsPanel(boolean b) {
        jPanelEvent.setVisible(b);
    }

    /**
     * Same as the event toggle, but for the last-fault section only.
     */
    public void setVisibleFaultsPanel(boolean b) {
        jPanelFault.setVisible(b);
    }

    /**
     * Toggles the overspeeding section. Because it holds the only nonzero weight, hiding it may
     * change how the remaining space is shared.
     */
    public void setVisibleOverspeedingPanel(boolean b) {
        jPanelOverspeeding.setVisible(b);
    }
}
