/*
 * Shows read-only calibration and vehicle-unit identification values of a control card in one
 * titled group laid out on a grid. The constructor stores an optional translation source and
 * builds the component tree in jbInit. jbInit ends by calling setText, which fills the labels and
 * the group title with text translated from fixed keys, or with the keys themselves when no
 * translator was given. Callers then pass each value as a string to the matching setter, and each
 * of these setters delegates to the inherited setTextField. setVisibleCalibrationRecord shows or
 * hides the whole group at once.
 */
package de.garnetec.KeyExplorer.GUI.Panels.ControlCard.TechnicalData;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractDataPanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.Color;
import java.awt.Font;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**
 * This is a panel which is used to display the technical data of a control
 * card.
 */
public class JPanelTechnicalDataSummary extends AbstractDataPanel {
  /**
   * Inner panel and the only component this panel adds to itself. Every label and text field goes
   * on it, with titledBorder1 as its frame, so hiding it hides all displayed data.
   */
  JPanel jPanel1 = new JPanel();
  /**
   * Replaced in jbInit before it is attached to jPanel1. Any title set on this first instance
   * never reaches the screen.
   */
  TitledBorder titledBorder1 = new TitledBorder("");
  GridBagLayout gridBagLayout1 = new GridBagLayout();
  JLabel jLabelVehicleRegistration = new JLabel();
  /**
   * Source of label text for setText. Null, which the no-argument constructor passes, makes
   * setText show the raw keys instead.
   */
  TranslationInterface translationInterface = null;
  /**
   * One label serves two fields on grid row 4: jTextFieldW spans columns 1 to 2 and jTextFieldK
   * sits in column 3.
   */
  JLabel jLabelW_K = new JLabel();
  JLabel jLabelVehicleIdentification = new JLabel();
  JLabel jLabelL = new JLabel();
  JLabel jLabelTyreSize = new JLabel();
  JLabel jLabelAuthorisedSpeed = new JLabel();
  JLabel jLabelOldOdometerValue = new JLabel();
  JLabel jLabelNewOdometerValue = new JLabel();
  JLabel jLabelOldTimeValue = new JLabel();
  JLabel jLabelNewTimeValue = new JLabel();
  JLabel jLabelNextCalibrationDate = new JLabel();
  JLabel jLabelCalibrationPurpose = new JLabel();
  JTextField jTextFieldCalibrationPurpose = new JTextField();
  /**
   * Registration number, shown on row 2 across columns 2 to 3, to the right of jTextFieldVrnNation
   * in column 1. Both sit under the single jLabelVehicleRegistration.
   */
  JTextField jTextFielVrn = new JTextField();
  JTextField jTextFieldVrnNation = new JTextField();
  JTextField jTextFieldVIN = new JTextField();
  JTextField jTextFieldNextCalibrationDate = new JTextField();
  JTextField jTextFieldOldOdometerValue = new JTextField();
  JTextField jTextFieldAuthorisedSpeed = new JTextField();
  JTextField jTextFieldTyreSize = new JTextField();
  JTextField jTextFieldL = new JTextField();
  JTextField jTextFieldW = new JTextField();
  JTextField jTextFieldK = new JTextField();
  JTextField jTextFieldNewTimeValue = new JTextField();
  JTextField jTextFieldOldtimeValue = new JTextField();
  JTextField jTextFieldNewOdometerValue = new JTextField();
  GridBagLayout gridBagLayout2 = new GridBagLayout();
  GridBagLayout gridBagLayout3 = new GridBagLayout();
  TitledBorder titledBorder2 = new TitledBorder("");
  GridBagLayout gridBagLayout4 = new GridBagLayout();
  /**
   * A single label for row 12, where the part number takes column 1 and the serial number spans
   * columns 2 to 3.
   */
  JLabel jLabelVuPartNumber = new JLabel();
  JTextField jTextFieldVuPartnumber = new JTextField();
  JTextField jTextFieldVuSerialNumber = new JTextField();

  /**
   * Creates a new JPanelTechnicalDataSummary.
   */
  public JPanelTechnicalDataSummary() {
    // Delegates with a null translator, so labels show their keys, for example "TYRE_SIZE", rather
    // than translated text.
    this(null);
  }

  /**
   * Creates a new JPanelTechnicalDataSummary.
   */
  public JPanelTechnicalDataSummary(
      TranslationInterface translationInterface) {
    // The translator must be stored before jbInit runs, because jbInit ends with setText, which
    // reads this field.
    try {
      this.translationInterface = translationInterface;
      jbInit();
    } catch (Exception ex) {
      // A failure anywhere in jbInit is only logged through the GlobalData singleton. The panel is
      // still returned and may hold only the components added before the exception.
      GlobalData.getInstance().showInLogViewer(ex);
    }
  }

  /**
   * Initialize the panel with text and layout. Set up all Components.
   */
  private void jbInit() throws Exception {
    // Border titles given here are placeholders: setText, called at the end of this method,
    // replaces the titles of both borders.
    titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(165, 163, 151)), "TITLE_VU_IDENTIFICATION");
    titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(
        Color.white, new Color(148, 145, 140)), "TITLE_FAULT_DATA");
    // This panel holds jPanel1 in a single cell, while jPanel1 uses its own grid with column 0 for
    // labels and columns 1 to 3 for values.
    this.setLayout(gridBagLayout2);
    // Runs after titledBorder1 is reassigned above, so jPanel1 receives the new border, and the
    // title set later by setText appears on it.
    jPanel1.setBorder(titledBorder1);
    jPanel1.setLayout(gridBagLayout3);
    jLabelVehicleRegistration.setFont(GlobalGuiParameters.LABEL_FONT);
    jTextFieldCalibrationPurpose.setFont(GlobalGuiParameters.DIALOG_FONT);
    // Every value field is made non-editable, so the panel only displays data. Values change only
    // through the public setters.
    jTextFieldCalibrationPurpose.setEditable(false);
    jTextFielVrn.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFielVrn.setDoubleBuffered(true);
    jTextFielVrn.setEditable(false);
    jTextFieldVrnNation.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVrnNation.setEditable(false);
    jLabelW_K.setFont(GlobalGuiParameters.LABEL_FONT);
    jTextFieldVIN.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVIN.setEditable(false);
    // This label's font is set directly, unlike the other labels, which take
    // GlobalGuiParameters.LABEL_FONT.
    jLabelVehicleIdentification.setFont(new Font("SansSerif", Font.PLAIN, 11));
    jLabelL.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelTyreSize.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelAuthorisedSpeed.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelOldOdometerValue.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelNewOdometerValue.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelOldTimeValue.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelNewTimeValue.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelNextCalibrationDate.setFont(GlobalGuiParameters.LABEL_FONT);
    jLabelCalibrationPurpose.setFont(GlobalGuiParameters.LABEL_FONT);
    jTextFieldNextCalibrationDate.setEditable(false);
    jTextFieldOldOdometerValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldOldOdometerValue.setEditable(false);
    jTextFieldAuthorisedSpeed.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldAuthorisedSpeed.setEditable(false);
    jTextFieldTyreSize.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldTyreSize.setEditable(false);
    jTextFieldL.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldL.setEditable(false);
    jTextFieldW.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldW.setEditable(false);
    jTextFieldK.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldK.setEditable(false);
    jTextFieldNewTimeValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldNewTimeValue.setEditable(false);
    jTextFieldOldtimeValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldOldtimeValue.setEditable(false);
    jTextFieldNewOdometerValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldNewOdometerValue.setEditable(false);
    jTextFieldVuSerialNumber.setEditable(false);
    jTextFieldVuPartnumber.setEditable(false);
    jTextFieldVuSerialNumber.setFont(GlobalGuiParameters.DIALOG_FONT);
    jTextFieldVuPartnumber.setFont(GlobalGuiParameters.DIALOG_FONT);
    jLabelVuPartNumber.setFont(GlobalGuiParameters.LABEL_FONT);
    // Each label goes in column 0 with zero horizontal weight, so labels keep their natural width.
    // The value fields carry weight and take the extra width. Components are added out of row
    // order, but the gridy values fix rows 0 (next calibration date) through 12 (VU part/serial
    // number).
    jPanel1.add(jLabelCalibrationPurpose, new GridBagConstraints(0, 3, 1, 1,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelVehicleRegistration, new GridBagConstraints(0, 2, 1, 1,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldCalibrationPurpose, new GridBagConstraints(1, 3, 3, 1,
        1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldNextCalibrationDate, new GridBagConstraints(1, 0, 3,
        1, 1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldVIN, new GridBagConstraints(1, 1, 3, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelNextCalibrationDate, new GridBagConstraints(0, 0, 1, 1,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelVehicleIdentification, new GridBagConstraints(0, 1, 1, 1,
        0.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    // Row 2 splits the value area: the nation field takes column 1 and the registration number
    // spans columns 2 to 3. Their weights, 0.5 and 9.5, enter the grid's column-weight calculation
    // together with the other fields sharing those columns.
    jPanel1.add(jTextFieldVrnNation, new GridBagConstraints(1, 2, 1, 1, 0.5,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFielVrn, new GridBagConstraints(2, 2, 2, 1, 9.5, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelW_K, new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    // W spans columns 1 to 2 and K takes column 3, both with weight 5.0, so the row holds two
    // fields where other rows hold one field spanning columns 1 to 3.
    jPanel1.add(jTextFieldW, new GridBagConstraints(1, 4, 2, 1, 5.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldK, new GridBagConstraints(3, 4, 1, 1, 5.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelL, new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldL, new GridBagConstraints(1, 5, 3, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelTyreSize, new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldTyreSize, new GridBagConstraints(1, 6, 3, 1, 1.0, 0.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelAuthorisedSpeed, new GridBagConstraints(0, 7, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldAuthorisedSpeed, new GridBagConstraints(1, 7, 3, 1,
        1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelOldOdometerValue, new GridBagConstraints(0, 8, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldOldOdometerValue, new GridBagConstraints(1, 8, 3, 1,
        1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelNewOdometerValue, new GridBagConstraints(0, 9, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldNewOdometerValue, new GridBagConstraints(1, 9, 3, 1,
        1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelOldTimeValue, new GridBagConstraints(0, 10, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldOldtimeValue, new GridBagConstraints(1, 10, 3, 1, 1.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelNewTimeValue, new GridBagConstraints(0, 11, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldNewTimeValue, new GridBagConstraints(1, 11, 3, 1, 1.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jLabelVuPartNumber, new GridBagConstraints(0, 12, 1, 1, 0.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    // The part number occupies only column 1 and the serial number columns 2 to 3. This mirrors
    // the nation/number split of row 2 under a single label.
    jPanel1.add(jTextFieldVuPartnumber, new GridBagConstraints(1, 12, 1, 1, 1.0,
        0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    jPanel1.add(jTextFieldVuSerialNumber, new GridBagConstraints(2, 12, 2, 1,
        1.0, 0.0, GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(2, 4, 2, 4), 0, 0));
    // Fill is HORIZONTAL with weighty 1.0 and anchor NORTHWEST. The group stretches to the panel's
    // width but keeps its preferred height at the top, and any extra vertical space stays empty
    // below it.
    this.add(jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL,
        new Insets(9, 4, 2, 4), 0, 0));

    // write out the labels
    setText();
  }

  /**
   * Writes the title and every label from fixed keys, the same key set in both branches. Because
   * it is public and reads translationInterface on each call, calling it again refreshes all
   * captions from whatever text the translator returns at that time. Value fields are not touched.
   */
  public void setText() {

    // Each key is looked up through getElementText, for example "W_AND_K" for the shared W/K
    // label.
    if (translationInterface != null) // multi Language
    {
      // The title key here, TITLE_LAST_CALIBRATION_RECORD, replaces the TITLE_FAULT_DATA
      // placeholder given to this border in jbInit.
      titledBorder1.setTitle(translationInterface
          .getElementText("TITLE_LAST_CALIBRATION_RECORD"));
      titledBorder2.setTitle(translationInterface
          .getElementText("TITLE_VU_IDENTIFICATION"));
      jLabelVehicleIdentification.setText(translationInterface
          .getElementText("VEHICLE_IDENT_NUMBER"));
      jLabelVehicleRegistration.setText(translationInterface
          .getElementText("VEHICLE_REG_NUMBER"));
      jLabelW_K.setText(translationInterface.getElementText("W_AND_K"));
      jLabelL.setText(translationInterface.getElementText("L"));
      jLabelTyreSize.setText(translationInterface.getElementText("TYRE_SIZE"));
      jLabelAuthorisedSpeed
          .setText(translationInterface.getElementText("AUTHORISED_SPEED"));
      jLabelOldOdometerValue.setText(translationInterface
          .getElementText("OLD_ODOMETER_VALUE"));
      jLabelNewOdometerValue.setText(translationInterface
          .getElementText("NEW_ODOMETER_VALUE"));
      jLabelOldTimeValue.setText(translationInterface
          .getElementText("OLD_TIME_VALUE"));
      jLabelNewTimeValue.setText(translationInterface
          .getElementText("NEW_TIME_VALUE"));
      jLabelNextCalibrationDate.setText(translationInterface
          .getElementText("NEXT_CALIBRATION_DATE"));
      jLabelCalibrationPurpose.setText(translationInterface
          .getElementText("CALIBRATION_PURPOSE"));
      // One key labels both VU fields on row 12, the part number and the serial number.
      jLabelVuPartNumber.setText(translationInterface
          .getElementText("VU_PART_SERIAL_NUMBER"));
    } else {
      // Without a translator the keys themselves are shown, so a panel built with the no-argument
      // constructor displays, for example, "CALIBRATION_PURPOSE" as a caption.
      titledBorder1.setTitle("TITLE_LAST_CALIBRATION_RECORD");
      titledBorder2.setTitle("TITLE_VU_IDENTIFICATION");
      jLabelVehicleIdentification.setText("VEHICLE_IDENT_NUMBER");
      jLabelVehicleRegistration.setText("VEHICLE_REG_NUMBER");
      jLabelW_K.setText("W_AND_K");
      jLabelL.setText("L");
      jLabelTyreSize.setText("TYRE_SIZE");
      jLabelAuthorisedSpeed.setText("AUTHORISED_SPEED");
      jLabelOldOdometerValue.setText("OLD_ODOMETER_VALUE");
      jLabelNewOdometerValue.setText("NEW_ODOMETER_VALUE");
      jLabelOldTimeValue.setText("OLD_TIME_VALUE");
      jLabelNewTimeValue.setText("NEW_TIME_VALUE");
      jLabelNextCalibrationDate.setText("NEXT_CALIBRATION_DATE");
      jLabelCalibrationPurpose.setText("CALIBRATION_PURPOSE");
      jLabelVuPartNumber.setText("VU_PART_SERIAL_NUMBER");
    }
  }

  /**
   * Every value setter from here on passes its field and string to the inherited setTextField. Any
   * handling of null or formatting happens there, not in these methods.
   */
  public void setCalibrationPurpose(String s) {
    setTextField(jTextFieldCalibrationPurpose, s);
  }

  public void setVrn(String s) {
    setTextField(jTextFielVrn, s);
  }

  public void setVrnNation(String s) {
    setTextField(jTextFieldVrnNation, s);
  }

  public void setVin(String s) {
    setTextField(jTextFieldVIN, s);
  }

  public void setNextCalibrationDate(String s) {
    setTextField(jTextFieldNextCalibrationDate, s);
  }

  public void setOldOdometerValue(String s) {
    setTextField(jTextFieldOldOdometerValue, s);
  }

  public void setAuthorisedSpeed(String s) {
    setTextField(jTextFieldAuthorisedSpeed, s);
  }

  public void setTyreSize(String s) {
    setTextField(jTextFieldTyreSize, s);
  }

  /**
   * Fills the single field on row 5. Its caption comes from the "L" key in setText.
   */
  public void setL(String s) {
    setTextField(jTextFieldL, s);
  }

  /**
   * W and K are set separately although both sit on row 4 under one label. Callers must call both
   * to fill the row.
   */
  public void setW(String s) {
    setTextField(jTextFieldW, s);
  }

  public void setK(String s) {
    setTextField(jTextFieldK, s);
  }

  public void setNewTimeValue(String s) {
    setTextField(jTextFieldNewTimeValue, s);
  }

  /**
   * Writes to jTextFieldOldtimeValue on row 10, the field under the OLD_TIME_VALUE caption.
   */
  public void setOldTimeValue(String s) {
    setTextField(jTextFieldOldtimeValue, s);
  }

  public void setNewOdometerValue(String s) {
    setTextField(jTextFieldNewOdometerValue, s);
  }

  /**
   * Toggles jPanel1, which holds every label and field of this panel, including the VU part and
   * serial numbers on row 12, not only the calibration rows.
   */
  public void setVisibleCalibrationRecord(boolean b) {
    jPanel1.setVisible(b);
  }

  /**
   * Fills the right-hand field of row 12, spanning columns 2 to 3.
   */
  public void setVuSerialNumberValue(String s) {
    setTextField(jTextFieldVuSerialNumber, s);
  }

  /**
   * Fills the left-hand field of row 12, in column 1 next to the shared label.
   */
  public void setVuPartNumberValue(String s) {
    setTextField(jTextFieldVuPartnumber, s);
  }

}
