/*
 * Drives the user administration dialog through the session's user administration model. A choice
 * in the users combo loads that account into the form. An empty choice, or initDialog, puts the
 * form in new-user mode. The newUser flag is set each time showUser runs. It decides whether save
 * creates or changes an account, whether the username can be typed, and whether block, unblock and
 * delete do anything.
 */
package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.Dialog.Model.BenutzerverwaltungModel;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;

import java.awt.event.ActionListener;

import javax.swing.JComboBox;
import javax.swing.JTextField;

/**
 * ViewControl der Benutzerverwaltung (Modul 420) ueber das BenutzerverwaltungModel:
 * Benutzer auswaehlen, anlegen, aendern, Gruppe zuordnen, sperren/entsperren, loeschen.
 */
public class VerwalteBenutzerControl extends DialogControlBase
{
  /**
   * Command IDs handled here; ID_SAVE and ID_DELETE come from the base class, and any other ID is
   * passed on to it.
   */
  public static final int ID_SELECT = 1;
  public static final int ID_NEW = 2;
  public static final int ID_BLOCK = 3;
  public static final int ID_UNBLOCK = 4;

  BenutzerverwaltungModel model = null;

  /** true, solange ein neuer Benutzer erfasst wird */
  boolean newUser = true;

  public void initDialog() throws KipasException
  {
    model = SessionHandler.getInstance().getUserAdministrationModel();
    setItems("groups", model.getGroupNames());
    showUsers(null);
  }

  /** Fuellt die Benutzerliste und zeigt den Benutzer mit dem Namen (null: neuer Benutzer). */
  private void showUsers(String username) throws KipasException
  {
    JComboBox users = (JComboBox) getElement("users");
    // The combo's action listeners are taken off while its items are replaced and an entry chosen,
    // so neither step reaches them; they are put back before the form is filled.
    ActionListener[] listeners = removeActionListener(users);
    setItems("users", model.getUsernames());
    if (username == null)
    {
      users.setSelectedIndex(-1);
    }
    else
    {
      // If no entry matches the name, the combo stays without a selection, but showUser still
      // loads that name.
      for (int i = 0; i < users.getItemCount(); i++)
      {
        if (users.getItemAt(i).toString().equals(username))
        {
          users.setSelectedIndex(i);
        }
      }
    }
    addActionListener(users, listeners);
    showUser(username);
  }

  private void showUser(String username) throws KipasException
  {
    UserAccountVO userAccountVO = new UserAccountVO();
    JComboBox groups = (JComboBox) getElement("groups");
    // Cleared first, so a new user, or an account whose group ID matches no entry, shows no group.
    groups.setSelectedIndex(-1);
    newUser = (username == null);
    if (!newUser)
    {
      userAccountVO = (UserAccountVO) model.getVo(username);
      // Read after getVo(username) and called without a user argument; the loop selects the entry
      // whose NameWrapper ID equals it.
      int groupId = model.getAssignedGroups();
      for (int i = 0; i < groups.getItemCount(); i++)
      {
        if (((NameWrapper) groups.getItemAt(i)).getId().intValue() == groupId)
        {
          groups.setSelectedIndex(i);
        }
      }
    }
    else
    {
      model.createNewUser();
    }
    // A new user gets the values of a fresh UserAccountVO; the password fields are always emptied.
    setText("username", userAccountVO.getUsername());
    setText("fullname", userAccountVO.getFullname());
    setText("description", userAccountVO.getDescription());
    setText("password", "");
    setText("passwordConfirm", "");
    setSelected("locked", userAccountVO.isAccountLocked());
    ((JTextField) getElement("username")).setEditable(newUser);
  }

  private int getGroupId()
  {
    Object group = ((JComboBox) getElement("groups")).getSelectedItem();
    // -1 when no group is chosen; for an existing account save then leaves the group as it is.
    return group == null ? -1 : ((NameWrapper) group).getId().intValue();
  }

  private void save() throws KipasException, MissingMandatoryFieldsException
  {
    String password = getText("password");
    UserAccountVO userAccountVO;
    if (newUser)
    {
      userAccountVO = new UserAccountVO(null, getText("username"), getText("fullname"),
          getText("description"), "", Long.toHexString(System.currentTimeMillis()), password,
          "", "", true, false, false, false);
    }
    else
    {
      // Key, username, card serial number and the flags come from the model's current VO; only
      // full name and description are taken from the form, so the locked checkbox is not read
      // here.
      UserAccountVO actVO = (UserAccountVO) model.getVo();
      userAccountVO = new UserAccountVO(actVO.getPKey(), actVO.getUsername(), getText("fullname"),
          getText("description"), actVO.getCardSerialNumber(), actVO.isPasswordChangeAllowed(),
          actVO.isPasswordchangeNeeded(), actVO.isAccountLocked(), actVO.hasWorkshopcard());
      actVO.clonePassword(userAccountVO);
    }
    UserAccountVO passwordVO = new UserAccountVO();
    // A throwaway VO holds the typed password only so the confirmation field can be compared with
    // it.
    passwordVO.setPassword(Long.toHexString(System.currentTimeMillis()), password);
    // A new user is always checked; an existing one only when a password was typed, and otherwise
    // changePassword is not called. On a mismatch nothing is stored.
    if ((newUser || password.length() > 0) && !passwordVO.checkPasswordConfirmation(getText("passwordConfirm")))
    {
      showError("PASSWORD_CONFIRMATION_WRONG", null);
      return;
    }
    if (newUser)
    {
      model.createUser(userAccountVO, getGroupId());
    }
    else
    {
      model.changeUser(userAccountVO);
      if (password.length() > 0)
      {
        model.changePassword(userAccountVO.getUsername(), password);
      }
      // Example: assigned group 3, chosen 5 sets 5; chosen 3 or none does nothing.
      if (getGroupId() >= 0 && getGroupId() != model.getAssignedGroups())
      {
        model.setNewGroup(getGroupId());
      }
    }
    showUsers(userAccountVO.getUsername());
  }

  public void executeCommand(int commandid)
  {
    try
    {
      switch (commandid)
      {
        case ID_SELECT:
          // An empty combo text switches to new-user mode.
          showUser(getText("users").length() > 0 ? getText("users") : null);
          break;
        case ID_NEW:
          showUsers(null);
          break;
        case ID_SAVE:
          save();
          break;
        case ID_BLOCK:
        case ID_UNBLOCK:
          // Ignored in new-user mode; afterwards the account is reloaded so the locked checkbox
          // shows the new state.
          if (!newUser)
          {
            if (commandid == ID_BLOCK)
            {
              model.blockUserAccount();
            }
            else
            {
              model.unBlockUserAccount();
            }
            showUser(((UserAccountVO) model.getVo()).getUsername());
          }
          break;
        case ID_DELETE:
          // Deletes only a loaded account, and only when the box returns DIALOG_OK; the form then
          // returns to new-user mode.
          if (!newUser && globalGuiParameters.confirmMessageBox(myDialog, "DELETE_USER")
              == GlobalGuiParameters.DIALOG_OK)
          {
            model.deleteUser();
            showUsers(null);
          }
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
