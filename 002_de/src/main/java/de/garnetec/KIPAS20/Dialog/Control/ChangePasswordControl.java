package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Exceptions.KipasException;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;

/**
 * ViewControl des Dialogs "Passwort aendern" (Modul 480): altes Passwort,
 * neues Passwort und Bestaetigung; gespeichert wird ueber SessionHandler.changePassword.
 */
public class ChangePasswordControl extends DialogControlBase
{
  public void initDialog() throws KipasException
  {
    setText("passwordOld", "");
    setText("passwordNew", "");
    setText("passwordConfirm", "");
  }

  public void executeCommand(int commandid)
  {
    if (commandid != ID_OK)
    {
      super.executeCommand(commandid);
      return;
    }
    String username = getText("username");
    try
    {
      SessionHandler sessionHandler = SessionHandler.getInstance();
      // das alte Passwort wird am gespeicherten Hash des Benutzers geprueft
      UserAccountVO userAccountVO = (UserAccountVO) sessionHandler.getUserAdministrationModel().getVo(username);
      if (!userAccountVO.checkPasswordConfirmation(getText("passwordOld")))
      {
        showError("PASSWORD_WRONG", null);
        return;
      }
      UserAccountVO newPassword = new UserAccountVO();
      newPassword.setPassword(Long.toHexString(System.currentTimeMillis()), getText("passwordNew"));
      if (!newPassword.checkPasswordConfirmation(getText("passwordConfirm")))
      {
        showError("PASSWORD_CONFIRMATION_WRONG", null);
        return;
      }
      sessionHandler.changePassword(username, getText("passwordNew"));
      showHint("PASSWORD_CHANGED", new String[] {username});
      disableDialog();
    }
    catch (KipasException ex)
    {
      showError(ex.getMessage(), ex);
    }
  }
}
