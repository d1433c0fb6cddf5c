/*
 * Runs the change-password dialog. On OK it checks the old password by a separate login and logout
 * on an AccountMgr bean, compares the new password with its confirmation through a UserAccountVO,
 * and then stores it through the SessionHandler. Any failure along the way shows an error and
 * leaves the dialog open. Every other command goes to the base class.
 */
package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.AccountManager.Database.GeneralAccountException;
import de.Ixsavio.AccountManager.Login;
import de.Ixsavio.Exceptions.KipasException;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;
import de.garnetec.KIPAS20.j2ee.Beans.AccountManager.AccountMgr;
import de.garnetec.KIPAS20.j2ee.Beans.AccountManager.AccountMgrHome;

/**
 * ViewControl des Dialogs "Passwort aendern" (Modul 480): Benutzer, altes Passwort,
 * neues Passwort und Bestaetigung; gespeichert wird ueber SessionHandler.changePassword.
 */
public class ChangePasswordControl extends DialogControlBase
{
  /**
   * All three password fields are cleared, so none shows text from an earlier opening of the
   * dialog.
   */
  public void initDialog() throws KipasException
  {
    setText("passwordOld", "");
    setText("passwordNew", "");
    setText("passwordConfirm", "");
  }

  /**
   * Prueft das alte Passwort wie die Anmeldung, in einer eigenen Sitzung des AccountMgr,
   * damit die Anmeldung der Sitzung bleibt.
   */
  private void checkOldPassword(String username, String password) throws KipasException
  {
    try
    {
      AccountMgr accountMgr = ((AccountMgrHome) globalBean.getEJBHome("AccountMgrBean")).create();
      Login login = accountMgr.open(username);
      login.login(password);
      // The login is closed again at once. Reaching this line without an exception is what
      // confirms the old password.
      accountMgr.logout(accountMgr.login(login));
    }
    catch (GeneralAccountException ex)
    {
      throw new KipasException(ex.getMessage());
    }
    catch (Exception ex)
    {
      // Any other failure, for example in looking up or creating the bean, is reported only as a
      // generic message key.
      throw new KipasException("APP_SERVER_COMMON_ERROR");
    }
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
      // The old password is checked first, so a wrong old password stops here before the
      // confirmation is compared.
      checkOldPassword(username, getText("passwordOld"));
      UserAccountVO newPassword = new UserAccountVO();
      newPassword.setPassword(Long.toHexString(System.currentTimeMillis()), getText("passwordNew"));
      if (!newPassword.checkPasswordConfirmation(getText("passwordConfirm")))
      {
        showError("PASSWORD_CONFIRMATION_WRONG", null);
        return;
      }
      SessionHandler.getInstance().changePassword(username, getText("passwordNew"));
      showHint("PASSWORD_CHANGED", new String[] {username});
      disableDialog();
    }
    catch (KipasException ex)
    {
      showError(ex.getMessage(), ex);
    }
  }
}
