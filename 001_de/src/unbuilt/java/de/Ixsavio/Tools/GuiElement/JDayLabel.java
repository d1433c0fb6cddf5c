/*
 * Day label that collects (data provider, download id) pairs and reflects them in three places:
 * the background colour and icon, a multi-line tooltip, and a popup menu. The popup offers copy,
 * delete and move for each download whose file exists. Each registration or removal rebuilds all
 * three from the dataProviders list. A chosen menu item comes back to actionPerformed, which asks
 * for confirmation or a target directory and then calls processCommand on the provider that owns
 * the file.
 */
package de.Ixsavio.Tools.GuiElement;

import de.garnetec.DownloadKey.KeyConfig.Global;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseEvent;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.Icon;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.JToolTip;

public class JDayLabel extends JLabel implements ActionListener {

  /**
   * Single-character command ids; actionPerformed reads only the first character of an action
   * command, so each id must stay one character long.
   */
  private static final String ID_COPY = Integer.toString(1);

  private static final String ID_DELETE = Integer.toString(2);

  private static final String ID_MOVE = Integer.toString(3);

  /**
   * Screen size, refreshed in init, used to keep the popup on screen; 800 by 600 remains if the
   * screen query throws.
   */
  private int screenWidth = 800;

  private int screenHeight = 600;

  /**
   * Popup origin relative to this label, recalculated by addPopupMenuItem after each item is
   * added.
   */
  private int startPosX = 5;

  private int startPosY = 5;

  private Global global = Global.getInstance();

  private Color noDownloadColor = new Color(209, 211, 212);

  private Color singleDownloadColor = new Color(253, 183, 20);

  private Color multipleDownloadColor = new Color(0, 108, 183);

  private Color singleDeletedDownloadColor = new Color(148, 0, 211);

  private Color multipleDeletedDownloadColor = new Color(127, 255, 0);

  private Color svaDownloadColor = new Color(0, 179, 199);

  private Color actColor = noDownloadColor;

  /**
   * DataProvider entries, indexed by the handle that registerDataProvieder returns; removed
   * entries become null slots, so every loop must skip nulls.
   */
  private LinkedList dataProviders = new LinkedList();

  private String toolTipText = "";

  private JPopupMenu popupMenu = new JPopupMenu();

  /**
   * Prefix of every file name built for the popup and looked up again in getDataProviderForFile.
   */
  private String driveLetter = "";

  /**
   * Icons stay null until setIcons is called, so setLabelColor shows no icon before that.
   */
  private Icon iconSingleDownload = null;

  private Icon iconMultipleDownload = null;
  
  private Icon iconSVADownload = null;
  
  private Icon iconSingleDownloadDeleted = null;
  
  private Icon iconMultipleDownloadDeleted = null;

  private Icon iconSVADownloadDeleted = null;

  public JDayLabel(String driveletter) {
    super();
    init(driveletter);
  }

  public JDayLabel(String text, String driveletter) {
    super(text);
    init(driveletter);
  }

  public JDayLabel(String text, int id, String driveletter) {
    super(text, id);
    init(driveletter);
  }

  public JDayLabel(String text, Icon image, int id, String driveletter) {
    super(text, image, id);
    init(driveletter);
  }

  public JDayLabel(Icon image, String driveletter) {
    super(image);
    init(driveletter);
  }

  public JDayLabel(Icon image, int id, String driveletter) {
    super(image, id);
    init(driveletter);
  }

  /**
   * Shared setup for all constructors. A failure while reading the screen size is only logged.
   * Enabling mouse events makes processMouseEvent run even when no mouse listener is registered.
   */
  public void init(String driveletter) {
    try {
      screenWidth = (int) Toolkit.getDefaultToolkit().getScreenSize().getWidth();
      screenHeight = (int) Toolkit.getDefaultToolkit().getScreenSize().getHeight();
      driveLetter = driveletter;
      setOpaque(true);
      setBackground(actColor);
    } catch (Exception ex) {
      global.showInLogViewer(ex);
    }
    add(popupMenu);
    buildToolTip();
    clearPopupMenu();
    enableEvents(AWTEvent.MOUSE_EVENT_MASK);
  }

  /**
   * Appends the provider and updates colour, tooltip and menu. Only the new provider's items are
   * added to the menu, so existing entries stay as they are.
   */
  public int registerDataProvieder(DayLabelDataProviderIf dataproviderIf, int downloadid) {
    DataProvider dataProvider = null;
    dataProvider = new DataProvider(dataproviderIf, downloadid);
    dataProviders.add(dataProvider);
    setLabelColor();
    buildToolTip();
    buildPopupMenu(dataProvider);
    // Handle equals the list index: with three earlier registrations this returns 3. It stays
    // valid because removals leave null slots instead of shifting entries.
    return dataProviders.size() - 1;
  }

  /**
   * hnd must be a handle from registerDataProvieder since the last removeAllDataProvider; an index
   * outside the list makes LinkedList.set throw. Removing the same handle twice just stores null
   * again.
   */
  public void removeDataProvider(int hnd) {
    dataProviders.set(hnd, null);
    buildToolTip();
    // The menu cannot drop single items, so it is cleared and rebuilt in handle order from the
    // remaining providers.
    clearPopupMenu();
    for (int i = 0; i < dataProviders.size(); i++) {
      if (dataProviders.get(i) != null) {
        buildPopupMenu((DataProvider) dataProviders.get(i));
      }
    }
    setLabelColor();
  }

  private void clearPopupMenu() {
    popupMenu.removeAll();
  }

  /**
   * Adds copy, delete and move items plus a separator, but only when the provider reports the file
   * as existing. A download whose file is missing gets no menu entries.
   */
  private void buildPopupMenu(DataProvider dataprovider) {
    String fileName = "";
    int downloadId = dataprovider.getDownloadId();
    if (dataprovider != null && dataprovider.getDataProvider().isFileExisting(downloadId)) {
      // For example, driveLetter "E:" and identification 42 give "E:\DOWNLOAD\42";
      // getDataProviderForFile must build the same string to find this provider again.
      fileName =
          driveLetter
              + "\\DOWNLOAD\\"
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
   * Joins one line per slot with "\n". Null slots add no text but still get a separator, so
   * providers [null, null] yield "\n", which setToolTipText below turns into no tooltip.
   */
  private void buildToolTip() {
    String dummy = "";
    toolTipText = "";
    DataProvider dataProvider = null;
    int downloadId = 0;
    DayLabelDataProviderIf dayLabelDataProvider = null;
    for (int i = 0; i < dataProviders.size(); i++) {
      dataProvider = (DataProvider) dataProviders.get(i);
      if (dataProvider != null) {
        dayLabelDataProvider = dataProvider.getDataProvider();
        downloadId = dataProvider.getDownloadId();
        dummy =
            buildTooltip(dayLabelDataProvider.getTooltip(downloadId), dayLabelDataProvider
                .isFileExisting(downloadId));
        toolTipText += dummy;
      }
      if (i < dataProviders.size() - 1) {
        toolTipText += "\n";
      }
    }
    if (toolTipText != null && toolTipText.equals("")) {
      setToolTipText(null);
    } else {
      setToolTipText(toolTipText);
    }
  }

  /**
   * Text that is empty or only whitespace removes the tooltip instead of showing an empty one.
   */
  public void setToolTipText(String toolTip) {
    if (toolTip != null && toolTip.trim().equals("")) {
      super.setToolTipText(null);
    } else {
      super.setToolTipText(toolTip);
    }
  }

  /**
   * Expects "prefix: key1, key2" and a non-null tooltip. The prefix up to and including the first
   * ':' is kept, and each comma-separated key is translated through global.getString. For example,
   * "Day: A, B" becomes "Day: " + getString("A") + ", " + getString("B"). Without a ':' the prefix
   * is empty and the first key starts at position 0.
   */
  private String buildTooltip(String tooltip, boolean isExisting) {
    int startPos = tooltip.indexOf(':');
    int endPos = tooltip.indexOf(',');
    String retVal = tooltip.substring(0, startPos + 1) + " ";
    String subString = "";
    while (endPos != -1) {
      subString = tooltip.substring(startPos + 1, endPos).trim();
      retVal += global.getString(subString) + ", ";
      startPos = endPos;
      endPos = tooltip.indexOf(',', startPos + 1);
    }
    subString = tooltip.substring(startPos + 1, tooltip.length()).trim();
    retVal += global.getString(subString);
    // The "E#" or "D#" marker tells whether the download file exists.
    if (isExisting) {
      retVal = "E#" + retVal;
    } else {
      retVal = "D#" + retVal;
    }
    return retVal;
  }

  /**
   * Also resets handle numbering, so the next registration gets 0 again and handles issued earlier
   * no longer refer to their providers.
   */
  public void removeAllDataProvider() {
    dataProviders.clear();
    popupMenu.removeAll();
    setToolTipText("");
    setLabelColor();
  }

  /**
   * Counts existing and missing files over the non-null slots and maps the counts to a state: 0
   * none, 1 one existing, 3 one missing, 2 several with at least one existing, 4 several all
   * missing. For example, three providers with one existing file give state 2.
   */
  public void setLabelColor() {
    Color color = noDownloadColor;
    DataProvider dataProvider = null;
    int downloadId = 0;
    int existingDownloads = 0;
    int nonExistingDownloads = 0;
    // Starts true and is ANDed per provider, so it stays true only if every counted provider is
    // isSvaSpecific; with no providers it is irrelevant because state 0 ignores it.
    boolean isOnlySvaSpecific = true;
    for (int i = 0; i < dataProviders.size(); i++) {
      dataProvider = (DataProvider) dataProviders.get(i);
      if (dataProvider == null) {
        continue;
      }
      downloadId = dataProvider.getDownloadId();
      isOnlySvaSpecific &= dataProvider.getDataProvider().isSvaSpecific(downloadId);
      if (dataProvider.getDataProvider().isFileExisting(downloadId)) {
        existingDownloads++;
      } else {
        nonExistingDownloads++;
      }
    }
    int existenceState = 0;
    int totalDownloads = existingDownloads + nonExistingDownloads;
    if (totalDownloads == 0) {
      existenceState = 0;
    } else if (totalDownloads == 1) {
      if (existingDownloads == 1) {
        existenceState = 1;
      } else {
        existenceState = 3;
      }
    } else if (existingDownloads > 0) {
      existenceState = 2;
    } else {
      existenceState = 4;
    }
    Icon icon = null;
    // When every provider is isSvaSpecific, states 1 to 4 all use svaDownloadColor and differ only
    // in their icon.
    switch (existenceState) {
    case 0:
      color = noDownloadColor;
      icon = null;
      break;
    case 1:
      if (isOnlySvaSpecific) {
        color = svaDownloadColor;
        icon = iconSVADownload;
      } else {
        color = singleDownloadColor;
        icon = iconSingleDownload;
      }
      break;
    case 2:
      if (isOnlySvaSpecific) {
        color = svaDownloadColor;
        icon = iconSVADownload;
      } else {
        color = multipleDownloadColor;
        icon = iconMultipleDownload;
      }
      break;
    case 3:
      if (isOnlySvaSpecific) {
        color = svaDownloadColor;
        icon = iconSVADownloadDeleted;
      } else {
        color = singleDeletedDownloadColor;
        icon = iconSingleDownloadDeleted;
      }
      break;
    case 4:
      if (isOnlySvaSpecific) {
        color = svaDownloadColor;
        icon = iconSVADownloadDeleted;
      } else {
        color = multipleDeletedDownloadColor;
        icon = iconMultipleDownloadDeleted;
      }
      break;
    default:
      color = multipleDownloadColor;
      icon = iconMultipleDownload;
    }
    setIcon(icon);
    setBackground(color);
  }

  /**
   * Returning JMultiLineToolTip lets the "\n"-joined text from buildToolTip be shown by that
   * tooltip class.
   */
  public JToolTip createToolTip() {
    return new JMultiLineToolTip();
  }

  /**
   * isPopupTrigger is checked after the default handling, and the popup opens at the origin last
   * computed by addPopupMenuItem.
   */
  public void processMouseEvent(MouseEvent event) {
    super.processMouseEvent(event);
    if (event.isPopupTrigger() && dataProviders.size() > 0) {
      popupMenu.show(this, startPosX, startPosY);
    }
  }

  public void addPopupText(String text) {
    popupMenu.addSeparator();
    popupMenu.add(text);
    popupMenu.addSeparator();
  }

  /**
   * After each item, compares the menu bounds with the screen size. For example, with width 800
   * and bounds x 0 and width 820, 0 + 820 + 5 > 800 gives 800 - 820 = -20, which is raised to 0;
   * otherwise the offset is 5.
   */
  public void addPopupMenuItem(String item, ActionListener actionlistener, String actioncommand,
      boolean sepbefore, boolean sepafter) {
    JMenuItem mi = new JMenuItem(item);
    mi.addActionListener(actionlistener);
    mi.setActionCommand(actioncommand);
    if (sepbefore) {
      popupMenu.addSeparator();
    }
    popupMenu.add(mi);
    if (sepafter) {
      popupMenu.addSeparator();
    }
    Rectangle rectangle = popupMenu.getBounds();
    if (rectangle.getX() + rectangle.getWidth() + 5 > screenWidth) {
      startPosX = screenWidth - (int) rectangle.getWidth();
      startPosX = startPosX < 0 ? 0 : startPosX;
    } else {
      startPosX = 5;
    }
    if (rectangle.getY() + rectangle.getHeight() + 5 > screenHeight) {
      startPosY = screenHeight - (int) rectangle.getHeight();
      startPosY = startPosY < 0 ? 0 : startPosY;
    } else {
      startPosY = 5;
    }
  }

  /**
   * Lets the user pick a directory and returns its absolute path, or "" when the dialog is
   * cancelled or closed.
   */
  private String getPath(String title) {
    int result = -1;
    JFileChooser fileChooser = new JFileChooser();
    fileChooser.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
    fileChooser.setDialogTitle(title);
    result = fileChooser.showDialog(this, global.getString("NAM_OK"));
    if (result == JFileChooser.APPROVE_OPTION) {
      return fileChooser.getSelectedFile().getAbsoluteFile().toString();
    }
    return "";
  }

  /**
   * Returns the first provider whose rebuilt file name equals fileName, or null if no provider
   * matches.
   */
  private DataProvider getDataProviderForFile(String fileName) {
    for (int i = 0; i < dataProviders.size(); i++) {
      DataProvider dataProvider = (DataProvider) dataProviders.get(i);
      if (dataProvider != null
          && fileName.equals(driveLetter + "\\DOWNLOAD\\"
              + dataProvider.getDataProvider().getIdentificationint(dataProvider.getDownloadId()))) {
        return dataProvider;
      }
    }
    return null;
  }

  /**
   * The action command is the command id followed by the file name. Delete needs only a yes/no
   * confirmation, while copy and move first need a destination directory; cancelling that chooser
   * ends the action without doing anything.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    int cmd = -1;
    String cmdId = actionEvent.getActionCommand().substring(0, 1);
    String parameter1 = "";
    String parameter2 = "";
    String parameter3 = "FALSE";
    if (!cmdId.equals(ID_DELETE)) {
      parameter2 = getPath(global.getString("MSG_DSTPATH"));
    }
    if (cmdId.equals(ID_DELETE) || parameter2 != null && !parameter2.equals("")) {
      boolean ende = false;
      // Runs once normally; it repeats only when processCommand reports an existing file and the
      // user answers yes, and then parameter3 is "TRUE" on the retry.
      while (!ende) {
        ende = true;
        if (cmdId.equals(ID_COPY)) {
          cmd = 1;
        } else if (cmdId.equals(ID_DELETE)) {
          // If the user answers no or closes the dialog, cmd stays -1 and processCommand is not
          // called.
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
            DataProvider dataProvider = getDataProviderForFile(parameter1);
            if (dataProvider != null) {
              dataProvider.getDataProvider().processCommand(cmd, parameter1, parameter2, parameter3);
            }
          }
        } catch (FileNotFoundException ex) {
          // FileNotFoundException is a subclass of IOException, so this catch must stay ahead of
          // the IOException one.
          Message message =
              new Message(global.getString("MSG_FILE_NOT_FOUND"), global.getString("ERR_MSG_ATTENTION"),
                  Message.ID_ERROR, JErrorMessage.ID_OK);
          JErrorMessage.getInstance().showMessage(message);
        } catch (FileAlreadyExistException ex) {
          // Reuses cmd for the dialog result; for copy and move the next pass sets cmd again from
          // cmdId before retrying.
          global.showInLogViewer(ex);
          Message message =
              new Message(global.getString("MSG_FILE_ALREADY_EXIST"), global.getString("ERR_MSG_ATTENTION"),
                  Message.ID_CONFIRMATION, JErrorMessage.ID_YES_NO);
          cmd = JErrorMessage.getInstance().showMessage(message);
          if (cmd == JErrorMessage.ID_YES) {
            parameter3 = "TRUE";
            ende = false;
          }
        } catch (IOException ex) {
          // The error text depends on which command failed: 1 copy, 2 delete, 3 move.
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
   * Stored only; they appear on the next setLabelColor call, which runs when a provider is added
   * or removed.
   */
  public void setIcons(Icon iconSingleDownload, Icon iconMultipleDownload, 
                       Icon iconSVADownload,
                       Icon iconSingleDownloadDeleted,
                       Icon iconMultipleDownloadDeleted,
                       Icon iconSVADownloadDeleted) {
    this.iconSingleDownload = iconSingleDownload;
    this.iconMultipleDownload = iconMultipleDownload;
    this.iconSVADownload = iconSVADownload;
    this.iconSingleDownloadDeleted = iconSingleDownloadDeleted;
    this.iconMultipleDownloadDeleted = iconMultipleDownloadDeleted;
    this.iconSVADownloadDeleted = iconSVADownloadDeleted;
  }
}
