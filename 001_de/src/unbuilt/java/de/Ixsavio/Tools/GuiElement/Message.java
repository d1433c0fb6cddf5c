/*
 * Value holder for one dialog: text, title, message type and button type.
 * JErrorMessage.showMessage picks the dialog kind from the type. When a bundle is set, the text
 * and title are read as resource keys.
 */
package de.Ixsavio.Tools.GuiElement;

public class Message {

  /**
   * Only these four type values produce a dialog in showMessage; any other value shows nothing.
   */
  static final int ID_INFORMATION = 0;

  static final int ID_WARNING = 1;

  static final int ID_CONFIRMATION = 2;

  static final int ID_ERROR = 3;

  String messageText = "";

  String title = "";

  int messageType = ID_INFORMATION;

  /**
   * Used only by confirmation dialogs, where it is passed to showConfirmDialog as the option type.
   */
  int buttonType = JErrorMessage.ID_OK;

  public Message(String messagetext, String title, int messagetype, int buttontype) {
    messageText = messagetext;
    this.title = title;
    messageType = messagetype;
    buttonType = buttontype;
  }

  public void setMessageText(String messagetext) {
    messageText = messagetext;
  }

  public void setTitle(String title) {
    this.title = title;
  }

  public void setMessageType(int messagetype) {
    messageType = messagetype;
  }

  public void setButtonType(int buttontype) {
    buttonType = buttontype;
  }

  public String getMessageText() {
    return messageText;
  }

  public String getTitle() {
    return title;
  }

  public int getMessageType() {
    return messageType;
  }

  public int getButtonType() {
    return buttonType;
  }
}
