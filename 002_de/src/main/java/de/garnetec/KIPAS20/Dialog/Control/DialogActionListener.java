/*
 * When constructed, registers a fixed table of button action commands with their command ids in
 * the hash table of ActionListenerBase. Each id is stored as the decimal text of the number.
 */
package de.garnetec.KIPAS20.Dialog.Control;

import de.Ixsavio.Tools.GuiParser.Control.DialogBaseImplementation;
import de.Ixsavio.Tools.GuiParser.Listener.ActionListenerBase;

import java.awt.event.ActionListener;
import java.awt.event.WindowListener;

/**
 * Action- und Window-Listener der KIPAS-Dialoge (actionlistener/windowlistener im Dialog-XML).
 * Ordnet die Action-Commands der Buttons den Kommando-IDs der ViewControl zu;
 * das Schliessen des Fensters wirkt wie CANCEL.
 */
public class DialogActionListener extends ActionListenerBase
    implements ActionListener, WindowListener
{
  // Action-Command, Kommando-ID
  private static final String[][] ACTIONS = {
    {"OK", "" + DialogBaseImplementation.ID_OK},
    {"CLOSE", "" + DialogBaseImplementation.ID_CANCEL},
    {"CANCEL", "" + DialogBaseImplementation.ID_DB_CANCEL},
    {"SAVE", "" + DialogBaseImplementation.ID_SAVE},
    {"PRINT", "" + DialogBaseImplementation.ID_PRINT},
    {"FIRST", "" + DialogBaseImplementation.ID_FIRST},
    {"PRIOR", "" + DialogBaseImplementation.ID_PRIOR},
    {"NEXT", "" + DialogBaseImplementation.ID_NEXT},
    {"LAST", "" + DialogBaseImplementation.ID_LAST},
    {"INSERT", "" + DialogBaseImplementation.ID_INSERT},
    {"DELETE", "" + DialogBaseImplementation.ID_DELETE},
    {"REFRESH", "" + DialogBaseImplementation.ID_REFRESH},
    {"SELECT", "1"},
    {"NEW", "2"},
    {"BLOCK", "3"},
    {"UNBLOCK", "4"},
    {"REQUEST_FILE", "6"},
    {"REQUEST_LICENSE", "7"},
    {"BACKUP_START", "8"},
    {"BACKUP_STOP", "9"},
    {"BACKUP_STATE", "10"},
    {"DEVICE", "11"}};

  public DialogActionListener()
  {
    // "CLOSE" maps to ID_CANCEL and "CANCEL" to ID_DB_CANCEL, so a Cancel button triggers the
    // dialog's discard-edits command.
    for (int i = 0; i < ACTIONS.length; i++)
    {
      // The literal ids 1 to 11 must match the constants of the ViewControls. For example,
      // BACKUP_START, BACKUP_STOP, BACKUP_STATE and DEVICE (8 to 11) are KonfigurationControl's
      // ID_BACKUP_START to ID_DEVICE.
      getHashTable().put(ACTIONS[i][0], ACTIONS[i][1]);
    }
  }
}
