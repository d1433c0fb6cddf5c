/*
 * Lists and edits the employees of the current workshop. initDialog looks up the workshop key,
 * builds a MitarbeiterDbNav for it and shows the first employee. actVO is the employee on screen,
 * and null means a blank form for a new one. Navigation commands show the record dbNav returns.
 * save() builds a VO from the fields, stores it through a MitarbeiterModel and reloads on the
 * stored key. delete() refuses employees that still have calibrations or downloads.
 */
package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.KipasNoMoredataFound;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.Ixsavio.Tools.Gui.KIPASJdbNavToolBar;
import de.garnetec.KIPAS20.Dialog.Model.MitarbeiterDbNav;
import de.garnetec.KIPAS20.Dialog.Model.MitarbeiterModel;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;
import de.garnetec.KIPAS20.ValuedObjects.MitarbeiterVO;

import java.text.ParseException;

/**
 * ViewControl der Personaldaten (Modul 281): Mitarbeiter der Werkstatt ueber das
 * MitarbeiterModel, geblaettert mit der Navigationsleiste ueber die MitarbeiterDbNav.
 */
public class PersonaldatenAendernControl extends DialogControlBase
{
  // Felder des Dialogs und die zugehoerigen Werte des MitarbeiterVO
  static final String[] FIELDS = {"name", "vorname", "geburtsdatum", "eingetreten", "ausgeschieden", "username"};
  /**
   * Parallel to FIELDS: each dialog field i is read and written through MitarbeiterVO value
   * IDS[i].
   */
  static final int[] IDS = {MitarbeiterVO.ID_NAME, MitarbeiterVO.ID_VORNAME, MitarbeiterVO.ID_GEBURTSDATUM,
      MitarbeiterVO.ID_EINGETRETEN, MitarbeiterVO.ID_AUSGESCHIEDEN, MitarbeiterVO.ID_USERNAME};

  MitarbeiterDbNav dbNav = null;
  Integer werkstattId = null;

  /** angezeigter Mitarbeiter, null bei einem neuen */
  MitarbeiterVO actVO = null;

  public void initDialog() throws KipasException
  {
    ((KIPASJdbNavToolBar) getElement("navigation")).setButtonStatePrint(4);
    // The workshop is found by the "werkstatt.plombennummer" property, and its primary key limits
    // both the list and new employees to that workshop.
    werkstattId = SessionHandler.getInstance().getWorkshopModel()
        .getVo(global.getPropertyByName("werkstatt.plombennummer")).getPKey();
    dbNav = new MitarbeiterDbNav(werkstattId);
    reload(null);
  }

  /** Sucht die Mitarbeiter der Werkstatt neu und zeigt den mit dem Schluessel (null: den ersten). */
  private void reload(Integer pkey) throws KipasException
  {
    // The navigator is reset before each search, so deleted or newly saved employees are
    // reflected.
    dbNav.init();
    try
    {
      // An EntityNotFoundException leaves the list empty, so size is 0 and a blank form is shown.
      dbNav.search();
    }
    catch (EntityNotFoundException ex)
    {
      // noch keine Mitarbeiter
    }
    if (pkey != null)
    {
      // With a key, the same employee stays on screen after a save or refresh.
      show(dbNav.setPkey(pkey));
    }
    else if (dbNav.getSize() > 0)
    {
      show(dbNav.getFirst());
    }
    else
    {
      show((MitarbeiterVO) null);
    }
  }

  private void show(DataAccessIf dataAccessIf)
  {
    show((MitarbeiterVO) dataAccessIf.getVo());
  }

  private void show(MitarbeiterVO mitarbeiterVO)
  {
    // Kept so that save, delete and cancel know which employee is shown.
    actVO = mitarbeiterVO;
    for (int i = 0; i < FIELDS.length; i++)
    {
      try
      {
        setText(FIELDS[i], actVO == null ? "" : actVO.getValue(IDS[i]));
      }
      catch (UnsuportedParameterException ex)
      {
        // A value the VO does not support leaves that field blank instead of stopping the loop.
        setText(FIELDS[i], "");
      }
    }
  }

  private void save() throws Exception
  {
    // A null actVO means a new employee. Otherwise a clone() of the shown VO is filled in, not
    // actVO itself.
    MitarbeiterVO mitarbeiterVO = (actVO == null) ? new MitarbeiterVO() : (MitarbeiterVO) actVO.clone();
    mitarbeiterVO.setWerkstattid(werkstattId);
    // Clearing the six fields first means each one ends up with only what the dialog holds now.
    mitarbeiterVO.setName(null);
    mitarbeiterVO.setVorname(null);
    mitarbeiterVO.setGeburtsdatum(null);
    mitarbeiterVO.setEingetreten(null);
    mitarbeiterVO.setAusgeschieden(null);
    mitarbeiterVO.setUsername(null);
    for (int i = 0; i < FIELDS.length; i++)
    {
      mitarbeiterVO.setValue(IDS[i], getText(FIELDS[i]));
    }
    // das Model liest dabei das Benutzerkonto des Mitarbeiters (ausgeschieden sperrt es)
    MitarbeiterModel mitarbeiterModel = (MitarbeiterModel) MitarbeiterModel.getInstance(mitarbeiterVO);
    // The stored VO is taken from the model's result, so a new employee's primary key is available
    // for the reload.
    mitarbeiterVO = (MitarbeiterVO) mitarbeiterModel.store(mitarbeiterVO, true);
    reload(mitarbeiterVO.getPKey());
  }

  private void delete() throws KipasException
  {
    MitarbeiterModel mitarbeiterModel = (MitarbeiterModel) MitarbeiterModel.getInstance(actVO);
    // Deletion is refused while the technician still has calibrations or downloads.
    if (mitarbeiterModel.technicianHasCalibrationOrDownloads())
    {
      showError("EMPLOYEE_HAS_CALIBRATIONS", null);
    }
    else if (globalGuiParameters.confirmMessageBox(myDialog, "DELETE_EMPLOYEE") == GlobalGuiParameters.DIALOG_OK)
    {
      mitarbeiterModel.deleteTechnician(actVO.getPKey());
      // The deleted employee is gone, so the list is reloaded and its first entry, or a blank
      // form, is shown.
      reload(null);
    }
  }

  public void executeCommand(int commandid)
  {
    try
    {
      switch (commandid)
      {
        case ID_FIRST:
          show(dbNav.getFirst());
          break;
        case ID_PRIOR:
          // At either end of the list a KipasNoMoredataFound is caught below, and the display
          // stays as it was.
          show(dbNav.getPrev());
          break;
        case ID_NEXT:
          show(dbNav.getNext());
          break;
        case ID_LAST:
          show(dbNav.getLast());
          break;
        case ID_INSERT:
          // A blank form with actVO null, so the next save creates a new employee.
          show((MitarbeiterVO) null);
          break;
        case ID_DB_CANCEL:
          // Redisplays the stored values of the current employee, discarding unsaved edits in the
          // fields.
          show(actVO);
          break;
        case ID_REFRESH:
          reload(actVO == null ? null : actVO.getPKey());
          break;
        case ID_SAVE:
          save();
          break;
        case ID_DELETE:
          // Delete does nothing on a blank form, since there is no stored employee to remove.
          if (actVO != null)
          {
            delete();
          }
          break;
        default:
          super.executeCommand(commandid);
      }
    }
    catch (KipasNoMoredataFound ex)
    {
      // Anfang oder Ende der Liste erreicht
    }
    catch (MissingMandatoryFieldsException ex)
    {
      showError("MISSING_MAND_FIELDS", ex);
    }
    catch (ParseException ex)
    {
      // Any ParseException raised while saving is shown under the date-format message key.
      showError("WRONG_DATE_FORMAT", ex);
    }
    catch (Exception ex)
    {
      // Every remaining exception uses its own message as the text key.
      showError(ex.getMessage(), ex);
    }
  }
}
