/*
 * Shows modal Swing dialogs for Message objects through one shared instance. showMessage picks an
 * error, warning, information or confirmation dialog from the message type. Each variant uses the
 * most recently registered component as the dialog parent. When a ResourceBundle is set, the
 * message text and title are treated as keys, and any key the bundle cannot resolve falls back to
 * the raw string. Only confirmations return the user's choice; every other path returns ID_OK.
 */
package de.Ixsavio.Tools.GuiElement;

import java.util.LinkedList;
import java.util.ResourceBundle;

import javax.swing.JComponent;
import javax.swing.JOptionPane;

public class JErrorMessage {

  /**
   * Created eagerly and returned by getInstance, so registered components and the bundle are
   * shared by every caller.
   */
  public static final JErrorMessage jErrorMessage = new JErrorMessage();

  /**
   * ID_YES, ID_NO and ID_CANCLE hold the values showConfirmDialog returns for yes, no and cancel,
   * so a confirmation result can be compared with them directly; ID_OK shares the value 0 with
   * ID_YES.
   */
  public static final int ID_YES = 0;

  public static final int ID_NO = 1;

  public static final int ID_OK = 0;

  public static final int ID_CANCLE = 2;

  public static final int ID_YES_NO = JOptionPane.YES_NO_OPTION;

  public static final int ID_YES_NO_CANCEL = JOptionPane.YES_NO_CANCEL_OPTION;

  /**
   * Used as a stack of dialog parents: the last one added is the parent. removeComponent drops the
   * first entry equal to its argument. With the list empty the parent is null and Swing falls back
   * to its default frame.
   */
  LinkedList parentComp = new LinkedList();

  JOptionPane myOptionPane = new JOptionPane();

  /**
   * Optional bundle that translates message texts and titles; while it is null, texts are shown
   * exactly as given.
   */
  ResourceBundle messageTitleText = null;

  public static final JErrorMessage getInstance() {
    return jErrorMessage;
  }

  public void registerComponent(JComponent component) {
    parentComp.add(component);
  }

  public void removeComponent(JComponent component) {
    parentComp.remove(component);
  }

  public void setRessourceBundle(ResourceBundle rb) {
    messageTitleText = rb;
  }

  public ResourceBundle getRessourceBundle() {
    return messageTitleText;
  }

  /**
   * A null message, or a type matching none of the four cases, shows nothing and returns ID_OK.
   */
  public int showMessage(Message message) {
    if (message == null) {
      return ID_OK;
    }
    int returnValue = ID_OK;
    switch (message.getMessageType()) {
    case Message.ID_CONFIRMATION:
      returnValue = showConfirmation(message);
      break;
    case Message.ID_ERROR:
      returnValue = showError(message);
      break;
    case Message.ID_INFORMATION:
      returnValue = showInformation(message);
      break;
    case Message.ID_WARNING:
      returnValue = showWarning(message);
      break;
    default:
    }
    return returnValue;
  }

  /**
   * Always returns ID_OK; the message's button type is not used here.
   */
  private int showError(Message message) {
    int returnValue = ID_OK;
    String tempMessage = message.getMessageText();
    String tempTitle = message.getTitle();
    JComponent comp = null;
    if (parentComp.size() > 0) {
      comp = (JComponent) parentComp.getLast();
    }
    // getString throws for a missing or null key, so the two lookups are guarded separately and a
    // title can still be translated when its text cannot.
    if (messageTitleText != null) {
      try {
        tempMessage = messageTitleText.getString(message.getMessageText());
      } catch (Exception ex) {
        tempMessage = message.getMessageText();
      }
      try {
        tempTitle = messageTitleText.getString(message.getTitle());
      } catch (Exception ex1) {
        tempTitle = message.getTitle();
      }
    }
    myOptionPane.showMessageDialog(comp, tempMessage, tempTitle, JOptionPane.ERROR_MESSAGE);
    return returnValue;
  }

  private int showConfirmation(Message message) {
    int returnValue = ID_OK;
    String tempMessage = message.getMessageText();
    String tempTitle = message.getTitle();
    JComponent comp = null;
    if (parentComp.size() > 0) {
      comp = (JComponent) parentComp.getLast();
    }
    if (messageTitleText != null) {
      try {
        tempMessage = messageTitleText.getString(message.getMessageText());
      } catch (Exception ex) {
        tempMessage = message.getMessageText();
      }
      try {
        tempTitle = messageTitleText.getString(message.getTitle());
      } catch (Exception ex1) {
        tempTitle = message.getTitle();
      }
    }
    // Returns the option chosen, e.g. 0 (ID_YES) or 1 (ID_NO) for a YES_NO button type, or -1 if
    // the dialog is closed without a choice.
    returnValue =
        myOptionPane.showConfirmDialog(comp, tempMessage, tempTitle, message.getButtonType(),
            JOptionPane.INFORMATION_MESSAGE);
    return returnValue;
  }

  private int showInformation(Message message) {
    int returnValue = ID_OK;
    String tempMessage = message.getMessageText();
    String tempTitle = message.getTitle();
    JComponent comp = null;
    if (parentComp.size() > 0) {
      comp = (JComponent) parentComp.getLast();
    }
    if (messageTitleText != null) {
      try {
        tempMessage = messageTitleText.getString(message.getMessageText());
      } catch (Exception ex) {
        tempMessage = message.getMessageText();
      }
      try {
        tempTitle = messageTitleText.getString(message.getTitle());
      } catch (Exception ex1) {
        tempTitle = message.getTitle();
      }
    }
    myOptionPane.showMessageDialog(comp, tempMessage, tempTitle, JOptionPane.INFORMATION_MESSAGE);
    return returnValue;
  }

  private int showWarning(Message message) {
    int returnValue = ID_OK;
    String tempMessage = message.getMessageText();
    String tempTitle = message.getTitle();
    JComponent comp = null;
    if (parentComp.size() > 0) {
      comp = (JComponent) parentComp.getLast();
    }
    if (messageTitleText != null) {
      try {
        tempMessage = messageTitleText.getString(message.getMessageText());
      } catch (Exception ex) {
        tempMessage = message.getMessageText();
      }
      try {
        tempTitle = messageTitleText.getString(message.getTitle());
      } catch (Exception ex1) {
        tempTitle = message.getTitle();
      }
    }
    myOptionPane.showMessageDialog(comp, tempMessage, tempTitle, JOptionPane.WARNING_MESSAGE);
    return returnValue;
  }
}
