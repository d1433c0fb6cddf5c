/*
 * Shows and stores the workshop record of the session's workshop model and reports its licence
 * state. initDialog loads the record named by the configured werkstatt.plombennummer, and show
 * copies its values and licence texts into the form. The commands store the edited values, write a
 * licence request file or request a licence.
 */
package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.garnetec.KIPAS20.Dialog.Model.WerkstattModel;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;
import de.garnetec.KIPAS20.ValuedObjects.WerkstattVO;

import java.io.File;

/**
 * ViewControl der Werkstattdaten (Modul 280) und der Softwarelizenzierung (Modul 260)
 * ueber das WerkstattModel: Werkstattdaten speichern, Lizenzstatus anzeigen,
 * Lizenzanforderung als Datei speichern und Lizenz anfordern.
 */
public class WerkstattdatenControl extends DialogControlBase
{
  public static final int ID_REQUEST_FILE = 6;
  public static final int ID_REQUEST_LICENSE = 7;

  // Felder des Dialogs und die zugehoerigen Werte des WerkstattVO
  static final String[] FIELDS = {"plombennummer", "name1", "name2", "adresse1", "plz", "ort", "land",
      "telefon", "fax", "mail"};
  /**
   * Entry i is the VO value shown in field FIELDS[i]; the loops run over FIELDS.length, so both
   * arrays must keep the same order and length.
   */
  static final int[] IDS = {WerkstattVO.ID_PLOMPENNUMMER, WerkstattVO.ID_NAME1, WerkstattVO.ID_NAME2,
      WerkstattVO.ID_ADRESSE1, WerkstattVO.ID_PLZ, WerkstattVO.ID_ORT, WerkstattVO.ID_LAND,
      WerkstattVO.ID_TELEFON, WerkstattVO.ID_FAX, WerkstattVO.ID_MAIL};

  WerkstattModel model = null;

  public void initDialog() throws KipasException
  {
    model = SessionHandler.getInstance().getWorkshopModel();
    show((WerkstattVO) model.getVo(global.getPropertyByName("werkstatt.plombennummer")));
  }

  private void show(WerkstattVO werkstattVO) throws KipasException
  {
    for (int i = 0; i < FIELDS.length; i++)
    {
      setText(FIELDS[i], werkstattVO.getValue(IDS[i]));
    }
    // The licence state picks a text key, for example state 2 gives LIC_STATE_2.
    setText("licState", globalLangSpecificText.getElementText("LIC_STATE_" + werkstattVO.getLicState()));
    // YES only for a stored record (non-null key) for which the model asks for a request; for an
    // unstored record the model is not asked.
    setText("requestNeeded", globalLangSpecificText.getElementText(
        werkstattVO.getPKey() != null && model.requestWerkstattNecessary() ? "YES" : "NO"));
  }

  public void executeCommand(int commandid)
  {
    try
    {
      switch (commandid)
      {
        case ID_SAVE:
          // The form values go into a clone, not into the model's current VO; the form then shows
          // the VO that storeChecked returns.
          WerkstattVO werkstattVO = (WerkstattVO) ((WerkstattVO) model.getVo()).clone();
          for (int i = 0; i < FIELDS.length; i++)
          {
            werkstattVO.setValue(IDS[i], getText(FIELDS[i]));
          }
          // speichert und schreibt die Plombennummer in die Konfiguration
          show((WerkstattVO) model.storeChecked(werkstattVO, true));
          break;
        case ID_REQUEST_FILE:
          String filename = model.saveXmlRequest(true, true);
          // Success is judged only by whether the returned file exists; the record is then shown
          // again so the request state is current.
          if (new File(filename).exists())
          {
            showHint("REQUEST_FILE_SAVED", new String[] {filename});
          }
          else
          {
            showError("REQUEST_FILE_NOT_SAVED", null);
          }
          show((WerkstattVO) model.getVo());
          break;
        case ID_REQUEST_LICENSE:
          model.requestLicense(Global.ID_MODUL_SOFTWARELIZENZIERUNG, 0);
          break;
        default:
          super.executeCommand(commandid);
      }
    }
    catch (MissingMandatoryFieldsException ex)
    {
      showError("MISSING_MAND_FIELDS", ex);
    }
    catch (KipasException ex)
    {
      showError(ex.getMessage(), ex);
    }
  }
}
