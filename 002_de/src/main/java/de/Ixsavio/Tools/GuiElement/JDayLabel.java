/*
 * Shows one calendar day as a coloured Swing label whose tooltip, popup menu, background colour
 * and icon are all derived from the data providers registered on it. Each register or remove call
 * rebuilds the tooltip, the popup menu and the colour from the provider list, so the display
 * always reflects the current providers. The label works in one of two modes, chosen by the
 * constructor. With a drive letter, a Global instance is set: the popup offers copy, delete and
 * move per existing file, and actionPerformed asks for a target directory or a confirmation, then
 * forwards the command to the provider that owns the file. Without it, texts come from the
 * TranslationInterface, and a double click passes the existing files' names to the first
 * registered process provider.
 */
package de.Ixsavio.Tools.GuiElement;

import de.garnetec.DownloadKey.KeyConfig.Global;
import de.garnetec.KeyExplorer.Interfaces.ProcessDataIf;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;

/**
 * The label is its own ActionListener, so every popup item built by buildPopupMenu reports back to
 * actionPerformed.
 */
public class JDayLabel extends JLabel implements ActionListener {

  /**
   * The command ids as one-character strings; actionPerformed reads only the first character of an
   * action command, which works because the ids 1, 2 and 3 are single digits.
   */
  private static final String ID_COPY = Integer.toString(DayLabelDataProviderIf.ID_COPY);

  private static final String ID_DELETE = Integer.toString(DayLabelDataProviderIf.ID_DELETE);

  private static final String ID_MOVE = Integer.toString(DayLabelDataProviderIf.ID_MOVE);

  private TranslationInterface translationInterface = null;

  /**
   * Stays null unless init(String) ran; every branch between the two modes tests this field.
   */
  private Global global = null;    // DownloadKey: texts, log and the copy/delete/move popup

  /**
   * Defaults only; init replaces both with the real screen size, and addPopupMenuItem compares the
   * popup bounds against them.
   */
  private int screenWidth   = 800;
  private int screenHeight = 600;

  /**
   * Offset at which the popup is shown relative to the label, recomputed each time
   * addPopupMenuItem adds an item.
   */
  private int startPosX     = 5;
  private int startPosY     = 5;

  /**
   * One colour per existence state computed in setLabelColor, plus svaDownloadColor, which
   * replaces all of them when every provider is SVA specific.
   */
  private Color noDownloadColor     = new Color(209,211,212);
  private Color singleDownloadColor = new Color(253,183,20);
  private Color multipleDownloadColor = new Color(0,108,183);
  private Color singleDeletedDownloadColor = new Color(148,0,211);
  private Color multipleDeletedDownloadColor = new Color(127,255,0);
  private Color svaDownloadColor    = new Color(0,179,199);

  /**
   * Only used as the initial background in init; setLabelColor sets the background directly
   * afterwards.
   */
  private Color actColor = noDownloadColor;


  /**
   * Holds DataProvider objects, or null for slots freed by removeDataProvider; the list index is
   * the handle returned to callers.
   */
  private LinkedList dataProviders    = new LinkedList();
  /**
   * Only the element at index 0 is used, for the double-click command in processMouseEvent.
   */
  private LinkedList processProviders = new LinkedList();

  private String toolTipText      = "";

  private JPopupMenu popupMenu   = new JPopupMenu();

  private String driveLetter = "";

  private Icon    iconSingleDownload  = null;    // icons used to display the download quantity on the daylabel
  private Icon    iconMultipleDownload = null;
  private Icon    iconSVADownload      = null;
  private Icon    iconSingleDownloadDeleted   = null;      // icon used to indicate deleted downloads
  private Icon    iconMultipleDownloadDeleted = null;
  private Icon    iconSVADownloadDeleted      = null;


  /**
   * Leaves global null, so this label runs in the TranslationInterface mode; the other
   * TranslationInterface constructors behave the same.
   */
  public JDayLabel(TranslationInterface translationInterface) {
    super();
    init(translationInterface);
  }

  public JDayLabel(String text, TranslationInterface translationInterface) {
    super(text);
    init(translationInterface);
  }

  /**
   * The only constructor that selects the Global mode, through init(String).
   */
  public JDayLabel(String text, String driveletter) {
    super(text);
    init(driveletter);
  }

  public JDayLabel(String text, int id, TranslationInterface translationInterface) {
    super(text, id);
    init(translationInterface);
  }

  public JDayLabel(String text, Icon image, int id, TranslationInterface translationInterface) {
    super(text, image, id);
    init(translationInterface);
  }

  public JDayLabel(Icon image, TranslationInterface translationInterface) {
    super(image);
    init(translationInterface);
  }

  public JDayLabel(Icon image, int id, TranslationInterface translationInterface) {
    super(image, id);
    init(translationInterface);
  }


  /**
   * global must be set before delegating, so that the null check in init(TranslationInterface)
   * keeps the given drive letter instead of the one from GlobalData.
   */
  public void init(String driveletter) {
    global      = Global.getInstance();
    driveLetter = driveletter;
    init((TranslationInterface) null);
  }

  /**
   * A failure while reading the screen size or the GlobalData drive letter is only logged; the
   * popup, the tooltip and the mouse events are still set up after the catch.
   */
  public void init(TranslationInterface translationInterface) {
    this.translationInterface = translationInterface;
    try {
        screenWidth   = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
        screenHeight  = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();

        if (global == null) {
          driveLetter   = GlobalData.getInstance().getDriveLetter();
        }

        setOpaque(true);
        setBackground(actColor);
    }
    catch (Exception ex) {
      GlobalData.getInstance().showInLogViewer(ex);
    }

    // Mouse events must be enabled explicitly, because no MouseListener is registered and
    // processMouseEvent would otherwise not receive clicks.
    add(popupMenu);
    buildToolTip();
    clearPopupMenu();
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

 /**
  * registerDataProvider
  *
  * @param dataproviderIf DataProvider
  * @param downloadid int - Dataprovider id to access the right dataset
  * @return int - Dataprovider handle
  */
  public int registerDataProvieder(DayLabelDataProviderIf dataproviderIf, int downloadid) {
    return registerDataProvider(dataproviderIf, downloadid);
  }

  /**
   * Wraps the interface and its download id, appends the pair, and returns its index as the
   * handle. Because removal nulls a slot instead of shrinking the list, handles stay stable: after
   * three registrations (0, 1, 2) and removing 1, the next registration returns 3.
   */
  public int registerDataProvider(DayLabelDataProviderIf dataproviderIf, int downloadid) {
    DataProvider dataProvider = new DataProvider(dataproviderIf, downloadid);
    dataProviders.add(dataProvider);

    buildToolTip();
    // Only appends this provider's items; items of earlier providers stay in the menu.
    buildPopupMenu(dataProvider);
    setLabelColor();
    return dataProviders.size() - 1;
  }

 /**
  * registerProcessProvider
  *
  * @param processDataIf - ProcessDataIf
  * @param downloadId - Dataprovider id to access the right dataset
  * @return int - Dataprovider handle
  */
  public int registerProcessProvider(ProcessDataIf processDataIf, int downloadId) {
    // The stored provider receives the file list on a double click if it is the first one
    // registered.
    ProcessProvider processProvider = new ProcessProvider(processDataIf, downloadId);
    processProviders.add(processProvider);

    return dataProviders.size() - 1;
  }

  /**
   * Nulls the slot so the other handles stay valid, then rebuilds the whole menu from the
   * remaining providers, since items cannot be removed per provider. A handle outside the list
   * makes LinkedList.set throw IndexOutOfBoundsException.
   */
  public void removeDataProvider(int hnd) {
    dataProviders.set(hnd, null);
    buildToolTip();
    clearPopupMenu();
    for (int i = 0; i < dataProviders.size(); i++) {
      if (dataProviders.get(i) != null) {
        buildPopupMenu((DataProvider) dataProviders.get(i));
      }
    }
    setLabelColor();
  }

  /**
   * Rebuilds exactly the path that buildPopupMenu put into the action command, so the path taken
   * from a menu command maps back to its provider; the first match wins and null means no provider
   * owns it.
   */
  private DataProvider findDataProvider(String fileName) {
    for (int i = 0; i < dataProviders.size(); i++) {
      DataProvider dp = (DataProvider) dataProviders.get(i);
      if (dp != null && fileName.equals(driveLetter + File.separator + "DOWNLOAD" + File.separator
          + dp.getDataProvider().getIdentificationint(dp.getDownloadId()))) {
        return dp;
      }
    }
    return null;
  }

  private void clearPopupMenu() {
    popupMenu.removeAll();
  }

  /**
   * Adds items only in the Global mode and only for files that exist. For a drive letter "X:" and
   * identification "abc" on Windows, the copy item's action command is "1X:\DOWNLOAD\abc".
   */
  private void buildPopupMenu(DataProvider dataprovider) {
    String fileName = "";
    int downloadId = dataprovider.getDownloadId();
    if (global != null && dataprovider.getDataProvider().isFileExisting(downloadId)) {
      fileName =
          driveLetter
              + File.separator + "DOWNLOAD" + File.separator
              + dataprovider.getDataProvider().getIdentificationint(dataprovider.getDownloadId());
      // the action command is the one-digit command id followed by the file name
      addPopupMenuItem(global.getString("NAM_COPY") + " " + fileName, this, ID_COPY + fileName, false,
          false);
      addPopupMenuItem(global.getString("NAM_DELETE") + " " + fileName, this, ID_DELETE + fileName, false,
          false);
      addPopupMenuItem(global.getString("NAM_MOVE") + " " + fileName, this, ID_MOVE + fileName, false, false);
      popupMenu.addSeparator();
    }
  }

  /**
   * In the TranslationInterface mode, translationInterface must be non-null here, or the lookup
   * throws a NullPointerException.
   */
  private String getText(String key) {
    return (global != null) ? global.getString(key) : translationInterface.getElementText(key);
  }

  /**
   * Builds one line per list slot, joined by "\n"; a null slot contributes an empty line but keeps
   * its separator, so the lines keep their slot positions.
   */
  private void buildToolTip() {
    String tooltipEntry = "";
    toolTipText = "";

    DataProvider         dataProvider        = null;
    int                  downloadId          = 0;
    DayLabelDataProviderIf dayLabelDataProvider = null;


    for (int i = 0; i < dataProviders.size(); i++) {
      dataProvider = (DataProvider) dataProviders.get(i);
      // entries removed by removeDataProvider are null
      if (dataProvider != null) {
        dayLabelDataProvider = dataProvider.getDataProvider();
        downloadId = dataProvider.getDownloadId();
        tooltipEntry = buildTooltip(dayLabelDataProvider.getTooltip(downloadId), dayLabelDataProvider.isFileExisting(downloadId));
        toolTipText += tooltipEntry;
      }
      // Without this check a trailing "\n" would follow the last entry.
      if (i < dataProviders.size() - 1) {
        toolTipText += "\n";
      }
    }

    if ( (toolTipText != null) && (toolTipText.equals(""))) {
      setToolTipText(null);
    }
    else {
      setToolTipText(toolTipText);
    }
}

  /**
   * Whitespace-only text is turned into null, so Swing unregisters the tooltip instead of showing
   * an empty box.
   */
  public void setToolTipText(String aToolTip) {
    if ( (aToolTip != null) && (aToolTip.trim().equals(""))) {
      super.setToolTipText(null);
    }
    else {
      super.setToolTipText(aToolTip);
    }
  }

  /**
   * Expects "prefix:key1,key2,...", keeps the prefix up to and including the colon, and translates
   * each comma-separated key with getText. For example, "Mon: A, B" becomes "Mon:  " +
   * getText("A") + ", " + getText("B"), then "E#" or "D#" is prepended depending on whether the
   * file exists. Without a colon, startPos is -1, the prefix is empty and parsing starts at index
   * 0.
   */
  private String buildTooltip(String tooltip, boolean isExisting) {
    int startPos = tooltip.indexOf(':');
    int endPos = tooltip.indexOf(',');
    String retVal = tooltip.substring(0, startPos+1) + " ";
    String subString = "";

    while(endPos != -1) {
      subString = tooltip.substring(startPos+1, endPos).trim();
      retVal += getText(subString) + ", ";
      startPos = endPos;
      endPos = tooltip.indexOf(',', startPos+1);
    }
    subString = tooltip.substring(startPos+1, tooltip.length()).trim();
    retVal += getText(subString);

    if (isExisting) {
      retVal = "E#"+retVal;
    }
    else {
      retVal = "D#"+retVal;
    }
    return retVal;
  }

  /**
   * Clears the list itself, so handles restart at 0; the process providers are kept.
   */
  public void removeAllDataProvider() {
    dataProviders.clear();
    popupMenu.removeAll();
    setToolTipText("");
    setLabelColor();
  }

  /**
   * Counts existing and missing files over the non-null slots. isOnlySWADownload starts true and
   * is ANDed with each provider's flag, so it stays true only if every provider is SVA specific.
   * For example, one existing and one deleted download give a total of 2 with 1 existing, which
   * selects ID_MULTIPLE_DOWNLOAD and multipleDownloadColor, unless both are SVA specific.
   */
  public void setLabelColor() {
    Color        color                     = noDownloadColor;
    DataProvider dataProvider              = null;
    int          downloadId                = 0;
    int          existingDownloads         = 0;
    int          nonExistingDownloads      = 0;
    boolean      isOnlySWADownload         = true;   // indicates, if the daylabel shows only SVA specific downloads


    for (int i = 0; i < dataProviders.size(); i++) {
      dataProvider   = (DataProvider)dataProviders.get(i);
      // entries removed by removeDataProvider are null
      if (dataProvider == null) {
        continue;
      }
      downloadId     = dataProvider.getDownloadId();

      isOnlySWADownload &= dataProvider.getDataProvider().isSvaSpecific(downloadId);

      if (dataProvider.getDataProvider().isFileExisting(downloadId)) {
        existingDownloads++;
      }
      else {
        nonExistingDownloads++;
      }
    }

    int existenceState  = DayLabelDataProviderIf.ID_NO_DOWNLOAD;
    int totalDownloads  = existingDownloads + nonExistingDownloads;

    // Zero downloads give no download. One download is single or single-deleted depending on
    // existence. More downloads are multiple if any of them exists, and multiple-deleted only if
    // none exist.
    if (totalDownloads == 0) {
      existenceState = DayLabelDataProviderIf.ID_NO_DOWNLOAD;
    }
    else if (totalDownloads == 1) {
      if (existingDownloads == 1) {
        existenceState = DayLabelDataProviderIf.ID_SINGLE_DOWNLOAD;
      }
      else {
        existenceState = DayLabelDataProviderIf.ID_SINGLE_DOWNLOAD_DELETED;
      }
    }
    else {
      if (existingDownloads > 0) {
        existenceState = DayLabelDataProviderIf.ID_MULTIPLE_DOWNLOAD;
      }
      else {
        existenceState = DayLabelDataProviderIf.ID_MULTIPLE_DOWNLOAD_DELETED;
      }
    }

    // When every provider is SVA specific, each non-empty state uses svaDownloadColor; only the
    // icon still tells deleted files from existing ones.
    Icon iconHelp = null;
    switch (existenceState) {
      case DayLabelDataProviderIf.ID_NO_DOWNLOAD        : color = noDownloadColor; iconHelp = null; break;
      case DayLabelDataProviderIf.ID_SINGLE_DOWNLOAD    : if (isOnlySWADownload) {
                                                            color = svaDownloadColor; iconHelp = iconSVADownload;
                                                          }
                                                          else {
                                                            color = singleDownloadColor; iconHelp = iconSingleDownload;
                                                          }
                                                          break;
      case DayLabelDataProviderIf.ID_MULTIPLE_DOWNLOAD  : if (isOnlySWADownload) {
                                                            color = svaDownloadColor; iconHelp = iconSVADownload;
                                                          }
                                                          else {
                                                            color = multipleDownloadColor; iconHelp = iconMultipleDownload;
                                                          }
                                                          break;
      case DayLabelDataProviderIf.ID_SINGLE_DOWNLOAD_DELETED  : if (isOnlySWADownload) {
                                                                  color = svaDownloadColor; iconHelp = iconSVADownloadDeleted;
                                                                }
                                                                else {
                                                                  color = singleDeletedDownloadColor; iconHelp = iconSingleDownloadDeleted;
                                                                }
                                                                break;
      case DayLabelDataProviderIf.ID_MULTIPLE_DOWNLOAD_DELETED  : if (isOnlySWADownload) {
                                                                    color = svaDownloadColor; iconHelp = iconSVADownloadDeleted;
                                                                  }
                                                                  else {
                                                                    color = multipleDeletedDownloadColor; iconHelp = iconMultipleDownloadDeleted;
                                                                  }
                                                                  break;
      default                                           : color = multipleDownloadColor; iconHelp = iconMultipleDownload; break;
    }
    // All icons are null until setIcons is called, so by default the label shows colour only.
    setIcon(iconHelp);
    setBackground(color);
  }

  /**
   * Supplies a JMultiLineToolTip in place of the default tooltip, for the "\n"-joined text built
   * by buildToolTip.
   */
  public JToolTip createToolTip() {
    return new JMultiLineToolTip();
  }

  /**
   * In the Global mode, any popup-trigger event opens the menu and the method returns, so double
   * clicks do nothing. In the other mode only MOUSE_CLICKED events are handled. The size checks
   * count null slots too, so they can pass when every provider has been removed.
   */
  public void processMouseEvent(MouseEvent event) {
    super.processMouseEvent(event);
    if (global != null) {
      if (event.isPopupTrigger() && dataProviders.size() > 0) {
        popupMenu.show(this, startPosX, startPosY);
      }
      return;
    }
    if (event.getID() != MouseEvent.MOUSE_CLICKED) {
      return;
    }

    if (event.isPopupTrigger() && (dataProviders.size() > 0)) {
      popupMenu.show(this, startPosX, startPosY);
    }
    if ( ( (event.getButton() == MouseEvent.BUTTON1) && (event.getClickCount() == 2)) && (dataProviders.size() > 0)){
      // At least one process provider must be registered, or processProviders.get(0) throws
      // IndexOutOfBoundsException.
      LinkedList fileList = buildFileNameList();
      // command 4: view the listed files
      ( (ProcessProvider) processProviders.get(0)).getProcessProvider().processCommand(4, fileList);
    }
  }

  /**
   * Collects the download file names of the providers whose files exist, skipping null slots; the
   * list can be empty. It also resets the toolTipText field, without changing the tooltip that is
   * displayed.
   */
  private LinkedList buildFileNameList() {
    LinkedList retVal = new LinkedList();
    toolTipText = "";

    int downloadId = -1;
    for (int i = 0; i < dataProviders.size(); i++) {
      DataProvider dp = (DataProvider)dataProviders.get(i);
      downloadId = (dp != null) ? dp.getDownloadId() : -1;

      if ( (dp != null) && (dp.getDataProvider().isFileExisting(downloadId))) {
        retVal.add(dp.getDataProvider().getDownloadFileName(downloadId));
      }
    }
    return retVal;
  }


  /**
   * popupMenu.add(String) creates a menu item with no listener, placed between two separators.
   */
  public void addPopupText(String text) {
    popupMenu.addSeparator();
    popupMenu.add(text);
    popupMenu.addSeparator();
  }

  /**
   * After adding the item, repositions the popup so that it fits on screen. For example, with
   * screenWidth 1920 and bounds x=1800, width=200, 1800+200+5 > 1920 gives startPosX = 1720, and a
   * negative result is clamped to 0.
   */
  public void addPopupMenuItem(String          item,
                               ActionListener  actionlistener,
                               String          actioncommand,
                               boolean         sepbefore,
                               boolean         sepafter) {
    JMenuItem    menuItem = new JMenuItem(item);

    menuItem.addActionListener(actionlistener);
    menuItem.setActionCommand(actioncommand);
    if (sepbefore) {
      popupMenu.addSeparator();
    }
    popupMenu.add(menuItem);
    if (sepafter) {
      popupMenu.addSeparator();
    }

    Rectangle rectangle = popupMenu.getBounds();
    if (rectangle.getX() + rectangle.getWidth() + 5 > screenWidth) {
      startPosX = screenWidth - (int)rectangle.getWidth();
      startPosX = startPosX < 0 ? 0 : startPosX;
    }
    else {
      startPosX = 5;
    }

    if (rectangle.getY() + rectangle.getHeight() + 5 > screenHeight) {
      startPosY = screenHeight - (int)rectangle.getHeight();
      startPosY = startPosY < 0 ? 0 : startPosY;
    }
    else {
      startPosY = 5;
    }

  }

  /**
   * Lets the user pick a directory; returns its absolute path, or "" when the dialog is cancelled
   * or closed.
   */
  private String getPath(String title) {
    int result = -1;

    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fileChooser.setDialogTitle(title);
    result = fileChooser.showDialog(this, getText("NAM_OK"));

    if (result == JFileChooser.APPROVE_OPTION) {
      return fileChooser.getSelectedFile().getAbsoluteFile().toString();
    }
    else {
      return "";
    }

  }

  /**
   * The first character of the action command selects the command and the rest is the file path.
   * Copy and move first ask for a target directory, and an empty answer ends the method. Delete
   * asks for confirmation, and "No" leaves cmd at -1, so nothing is processed. The loop runs again
   * only when the target already exists and the user agrees to overwrite.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    int cmd = -1;
    String cmdId = actionEvent.getActionCommand().substring(0, 1);
    String parameter1 = "";
    String parameter2 = "";
    // Overwrite flag passed as text; it becomes "TRUE" only after the user confirms overwriting.
    String parameter3 = "FALSE";
    if (!cmdId.equals(ID_DELETE)) {
      parameter2 = getPath(global.getString("MSG_DSTPATH"));
    }
    if (cmdId.equals(ID_DELETE) || parameter2 != null && !parameter2.equals("")) {
      boolean ende = false;
      while (!ende) {
        ende = true;
        if (cmdId.equals(ID_COPY)) {
          cmd = 1;
        } else if (cmdId.equals(ID_DELETE)) {
          Message message =
              new Message(global.getString("MSG_DELETE_FILE"), global.getString("ERR_MSG_ATTENTION"),
                  Message.ID_CONFIRMATION, JErrorMessage.ID_YES_NO);
          if (JErrorMessage.getInstance().showMessage(message) == JErrorMessage.ID_YES) {
            cmd = 2;
          }
        } else if (cmdId.equals(ID_MOVE)) {
          cmd = 3;
        }
        try {
          if (cmd != -1) {
            parameter1 = actionEvent.getActionCommand().substring(1);
            DataProvider owner = findDataProvider(parameter1);
            if (owner != null) {
              owner.getDataProvider().processCommand(cmd, parameter1, parameter2, parameter3);
            }
          }
        } catch (FileNotFoundException ex) {
          Message message =
              new Message(global.getString("MSG_FILE_NOT_FOUND"), global.getString("ERR_MSG_ATTENTION"),
                  Message.ID_ERROR, JErrorMessage.ID_OK);
          JErrorMessage.getInstance().showMessage(message);
        } catch (FileAlreadyExistException ex) {
          global.showInLogViewer(ex);
          Message message =
              new Message(global.getString("MSG_FILE_ALREADY_EXIST"), global.getString("ERR_MSG_ATTENTION"),
                  Message.ID_CONFIRMATION, JErrorMessage.ID_YES_NO);
          // cmd is reused for the dialog answer; the next pass of the loop reassigns it from cmdId
          // before it is used.
          cmd = JErrorMessage.getInstance().showMessage(message);
          if (cmd == JErrorMessage.ID_YES) {
            parameter3 = "TRUE";
            ende = false;
          }
        } catch (IOException ex) {
          global.showInLogViewer(ex);
          Message message = null;
          if (cmd == 2) {
            message =
                new Message(global.getString("MSG_COUL_NOT_DELETE"), global.getString("ERR_MSG_ATTENTION"),
                    Message.ID_ERROR, JErrorMessage.ID_OK);
          } else if (cmd == 3) {
            message =
                new Message(global.getString("MSG_COULD_NOT_MOVE"), global.getString("ERR_MSG_ATTENTION"),
                    Message.ID_ERROR, JErrorMessage.ID_OK);
          } else if (cmd == 1) {
            message =
                new Message(global.getString("MSG_COULD_NOT_COPY"), global.getString("ERR_MSG_ATTENTION"),
                    Message.ID_ERROR, JErrorMessage.ID_OK);
          }
          JErrorMessage.getInstance().showMessage(message);
        }
      }
    }
  }


  /**
   * Only stores the icons; they appear at the next setLabelColor, for example after a provider is
   * registered or removed.
   */
  public void setIcons(Icon _iconSingleDownload,
                       Icon _iconMultipleDownload,
                       Icon _iconSVADownload,
                       Icon _iconSingleDownloadDeleted,
                       Icon _iconMultipleDownloadDeleted,
                       Icon _iconSVADownloadDeleted) {
    iconSingleDownload          = _iconSingleDownload;
    iconMultipleDownload        = _iconMultipleDownload;
    iconSVADownload             = _iconSVADownload;
    iconSingleDownloadDeleted   = _iconSingleDownloadDeleted;
    iconMultipleDownloadDeleted = _iconMultipleDownloadDeleted;
    iconSVADownloadDeleted      = _iconSVADownloadDeleted;
  }

}
