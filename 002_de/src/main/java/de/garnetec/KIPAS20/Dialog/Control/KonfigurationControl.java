/*
 * Edits the configuration held by a KonfigurationsModel. initDialog creates the model and show()
 * copies its KonfigurationVO into text fields, checkboxes, three test-type groups and two device
 * comboboxes with COM ports. save() writes the widgets back into the same VO, applies device and
 * port selections to the model, stores it and then redisplays everything. Device and backup
 * commands act on the model directly and refresh only their part of the dialog.
 */
package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.garnetec.KIPAS20.Devices.SerialDeviceIfSpec;
import de.garnetec.KIPAS20.Dialog.Model.KonfigurationsModel;
import de.garnetec.KIPAS20.ValuedObjects.KonfigurationVO;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;

/**
 * ViewControl der Konfiguration (Modul 120) ueber das KonfigurationsModel:
 * Werte der Konfigurationsdatei, Geraete mit ihren COM-Ports, bis zu drei
 * Pruefungsarten und der Sicherungsauftrag mit Pfad, Start, Stopp und Ergebnis.
 */
public class KonfigurationControl extends DialogControlBase
{
  /**
   * These ids must equal the text ids DialogActionListener registers for BACKUP_START,
   * BACKUP_STOP, BACKUP_STATE and DEVICE.
   */
  public static final int ID_BACKUP_START = 8;
  public static final int ID_BACKUP_STOP = 9;
  public static final int ID_BACKUP_STATE = 10;
  public static final int ID_DEVICE = 11;

  // Textfelder und Checkboxen des Dialogs und die zugehoerigen Werte des KonfigurationVO
  static final String[] FIELDS = {"pfadDokumente", "lwDownloadkey", "druckerAll", "backupPath"};
  /**
   * Parallel to FIELDS: index i pairs widget FIELDS[i] with VO value IDS[i], so both arrays must
   * keep the same length and order. CHECKS and CHECK_IDS follow the same rule.
   */
  static final int[] IDS = {KonfigurationVO.ID_PATH_DOCUMENT, KonfigurationVO.ID_LW_DOWNLOADKEY,
      KonfigurationVO.ID_DRUCKER_ALL, KonfigurationVO.ID_BACKUP_PATH};
  static final String[] CHECKS = {"backupEnabled", "backupDaily"};
  static final int[] CHECK_IDS = {KonfigurationVO.ID_ENABLE_BACKUP, KonfigurationVO.ID_DAILY};

  // Pruefungsarten: Felder je Pruefungsart und die Werte der ersten, zweiten und dritten
  static final String[] PRUEFUNG_FIELDS = {"Enabled", "Name", "Jahr", "Monat"};
  /**
   * Row n belongs to the widgets prefixed "pruefung" + (n+1), and the columns follow
   * PRUEFUNG_FIELDS. For example, row 1, column 2 pairs widget "pruefung2Jahr" with
   * ID_PRUEFUNG2_INTERVALL_JAHR.
   */
  static final int[][] PRUEFUNG_IDS = {
      {KonfigurationVO.ID_PRUEFUNG1_ENABLED, KonfigurationVO.ID_PRUEFUNG1_NAME,
       KonfigurationVO.ID_PRUEFUNG1_INTERVALL_JAHR, KonfigurationVO.ID_PRUEFUNG1_INTERVALL_MONAT},
      {KonfigurationVO.ID_PRUEFUNG2_ENABLED, KonfigurationVO.ID_PRUEFUNG2_NAME,
       KonfigurationVO.ID_PRUEFUNG2_INTERVALL_JAHR, KonfigurationVO.ID_PRUEFUNG2_INTERVALL_MONAT},
      {KonfigurationVO.ID_PRUEFUNG3_ENABLED, KonfigurationVO.ID_PRUEFUNG3_NAME,
       KonfigurationVO.ID_PRUEFUNG3_INTERVALL_JAHR, KonfigurationVO.ID_PRUEFUNG3_INTERVALL_MONAT}};

  /**
   * Replaced on every initDialog, so each opening works on a freshly created model.
   */
  KonfigurationsModel model = null;

  public void initDialog() throws KipasException
  {
    model = new KonfigurationsModel();
    show();
  }

  private void show() throws KipasException
  {
    KonfigurationVO konfigurationVO = (KonfigurationVO) model.getVo();
    for (int i = 0; i < FIELDS.length; i++)
    {
      setText(FIELDS[i], konfigurationVO.getValue(IDS[i]));
    }
    for (int i = 0; i < CHECKS.length; i++)
    {
      // Boolean.valueOf is true only for "true" in any letter case; null or any other stored text
      // leaves the checkbox unticked.
      setSelected(CHECKS[i], Boolean.valueOf(konfigurationVO.getValue(CHECK_IDS[i])).booleanValue());
    }
    for (int n = 0; n < PRUEFUNG_IDS.length; n++)
    {
      String prefix = "pruefung" + (n + 1);
      setSelected(prefix + PRUEFUNG_FIELDS[0],
          Boolean.valueOf(konfigurationVO.getValue(PRUEFUNG_IDS[n][0])).booleanValue());
      for (int i = 1; i < PRUEFUNG_FIELDS.length; i++)
      {
        setText(prefix + PRUEFUNG_FIELDS[i], konfigurationVO.getValue(PRUEFUNG_IDS[n][i]));
      }
    }
    // The boolean tells the model which device is meant: false selects the test device and true
    // selects the tachograph.
    showDevices("pruefgeraet", model.getDeviceNameList(), false);
    showDevices("tacho", model.getTachoNameList(), true);
    showBackupState();
  }

  /** Fuellt die Geraeteauswahl und die COM-Ports und zeigt den Port des ersten Geraets. */
  private void showDevices(String name, Object[] devices, boolean usetacho) throws KipasException
  {
    JComboBox comboBox = (JComboBox) getElement(name);
    // The combobox's action listeners are taken off while its items are replaced, so that removing
    // and adding items does not fire them. They are put back before the port is shown.
    ActionListener[] listeners = removeActionListener(comboBox);
    setItems(name, devices);
    setItems(name + "Port", SerialDeviceIfSpec.getComPortString());
    addActionListener(comboBox, listeners);
    showPort(name, usetacho);
  }

  private void showPort(String name, boolean usetacho) throws KipasException
  {
    // With no device selected, neither the model nor the port field is touched.
    if (getText(name).length() > 0)
    {
      selectDevice(name, usetacho);
      // The device is selected in the model first, so getactComPort reports the port of the device
      // now shown.
      setText(name + "Port", model.getactComPort(usetacho));
    }
  }

  private void selectDevice(String name, boolean usetacho) throws KipasException
  {
    if (usetacho)
    {
      model.setTachoDevice(getText(name));
    }
    else
    {
      model.setPruefgerat(getText(name));
    }
  }

  private void showBackupState() throws KipasException
  {
    // Builds one line from the localized running or not-running text, the execution result and the
    // last message, joined by spaces.
    setText("backupState", globalLangSpecificText.getElementText(
        model.isBackupJobRunning() ? "BACKUP_RUNNING" : "BACKUP_NOT_RUNNING")
        + " " + model.getExecutionResult() + " " + model.getLastOutCommingMessage());
  }

  private void save() throws KipasException, MissingMandatoryFieldsException
  {
    KonfigurationVO konfigurationVO = (KonfigurationVO) model.getVo();
    for (int i = 0; i < FIELDS.length; i++)
    {
      // Text fields are written back as trimmed text and checkboxes as "true" or "false", the same
      // forms show() reads.
      konfigurationVO.setValue(IDS[i], getText(FIELDS[i]));
    }
    for (int i = 0; i < CHECKS.length; i++)
    {
      konfigurationVO.setValue(CHECK_IDS[i], Boolean.toString(isSelected(CHECKS[i])));
    }
    for (int n = 0; n < PRUEFUNG_IDS.length; n++)
    {
      String prefix = "pruefung" + (n + 1);
      // eine Pruefungsart ohne Namen wird nicht angelegt
      if (getText(prefix + "Name").length() > 0)
      {
        // Skipped test types keep their earlier values in the VO.
        konfigurationVO.setValue(PRUEFUNG_IDS[n][0], Boolean.toString(isSelected(prefix + "Enabled")));
        for (int i = 1; i < PRUEFUNG_FIELDS.length; i++)
        {
          konfigurationVO.setValue(PRUEFUNG_IDS[n][i], getText(prefix + PRUEFUNG_FIELDS[i]));
        }
      }
    }
    String[] devices = {"pruefgeraet", "tacho"};
    for (int i = 0; i < devices.length; i++)
    {
      // Index 1 is the tachograph. Each device is selected before its port is set, so the port is
      // attached to that device.
      selectDevice(devices[i], i == 1);
      model.setActComPort(i == 1, getText(devices[i] + "Port"));
    }
    model.store(konfigurationVO, false);
    // Reloads all widgets from the model, so the dialog shows what was stored.
    show();
  }

  public void executeCommand(int commandid)
  {
    try
    {
      switch (commandid)
      {
        case ID_SAVE:
          save();
          break;
        case ID_DEVICE:
          // The command does not say which combobox changed, so the ports of both are refreshed.
          showPort("pruefgeraet", false);
          showPort("tacho", true);
          break;
        case ID_BACKUP_START:
          model.startBackupJob();
          showBackupState();
          break;
        case ID_BACKUP_STOP:
          model.stopBackupJob();
          showBackupState();
          break;
        case ID_BACKUP_STATE:
          showBackupState();
          break;
        default:
          super.executeCommand(commandid);
      }
    }
    catch (MissingMandatoryFieldsException ex)
    {
      // Shows a fixed message key instead of the exception text.
      showError("MISSING_MAND_FIELDS", ex);
    }
    catch (KipasException ex)
    {
      // The message of a KipasException is used as the text key of the error box.
      showError(ex.getMessage(), ex);
    }
  }
}
