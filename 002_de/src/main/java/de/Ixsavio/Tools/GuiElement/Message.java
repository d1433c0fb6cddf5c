package de.Ixsavio.Tools.GuiElement;

/**
  This is an elementary class that may be used to return warning messages from low-level methods
*/
public class Message {

  /**
   * Message types. The button type is separate and takes JErrorMessage ids such as ID_OK or
   * ID_YES_NO.
   */
  public static final int ID_INFORMATION = 0;
  public static final int ID_WARNING     = 1;
  public static final int ID_CONFIRMATION= 2;
  public static final int ID_ERROR       = 3;


  /**
   * Plain holder with no validation. The fields are package visible, so the setters are not the
   * only way to change them.
   */
  String messageText  = "";
  String title        = "";
  int    messageType  = ID_INFORMATION;
  int    buttonType   = 0;

  /**
   * constructor
   * @param messagetext     - the message as string
   * @param title           - the message title
   * @param messagetype     - the message type, f.i. InfoType, WarningType etc.
   * @param buttontype      - the button type, f.i. OK-CANCEL, OK-CANCEL-NO, etc.
   */
  public Message(String messagetext, String title, int messagetype, int buttontype) {
    messageText = messagetext;
    this.title  = title;
    messageType = messagetype;
    buttonType  = buttontype;
  }

 /*
  Methods for setting purposes
  */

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

/*
  Methods for getting purposes
*/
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
