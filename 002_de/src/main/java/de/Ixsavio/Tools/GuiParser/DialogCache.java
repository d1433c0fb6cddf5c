/*
 * Keeps one shared, size-limited cache of parsed Swing dialogs, stored as their ListenerControl
 * under the module name for a dialog id. executeDialog looks up the name, gets or builds the
 * dialog through preloadDialog, sets its title, initializes it, passes a bounds rectangle to its
 * view control and shows it modally. New dialogs take the owner frame set through setOwner at
 * creation, so the owner should be set before dialogs are built. Entries are appended and removed
 * at the end of the list.
 */
package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.PropertyNotFoundException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Interfaces.ListenerControl;
import de.Ixsavio.Tools.Interfaces.ViewControl;
import de.Ixsavio.Tools.ObjectList.ObjectList;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.util.NoSuchElementException;

import javax.swing.JDialog;
import javax.swing.JFrame;

public class DialogCache {

	Global global = Global.getInstance();
	GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText
			.getInstance();
	static final DialogCache dialogCache = new DialogCache();
	ObjectList dialogCacheList = new ObjectList();
	JFrame dialogOwner = null;
	GuiParser guiParser = null;
	private int maxDialogCache = 10;

	public static DialogCache getInstance() {
		return dialogCache;
	}

	public void setMaxDialogCache(int maxdialogcache) {
		int max = 0;

		// When the limit shrinks, the difference is removed from the end if the list is longer
		// than it, otherwise the list is emptied; e.g. 10 to 7 with 5 cached removes 3 and leaves
		// 2, while with 2 cached it clears.
		if (maxDialogCache > maxdialogcache) {
			if ((maxDialogCache - maxdialogcache) < dialogCacheList
					.getListSize()) {
				for (int i = 0; i < maxDialogCache - maxdialogcache; i++) {
					dialogCacheList.removeObjectAtEnd();
				}
			} else {
				dialogCacheList.resetList();
			}
		}
		this.maxDialogCache = maxdialogcache;
	}

	public void setOwner(JFrame owner) {
		dialogOwner = owner;
	}

	public JFrame getOwner() {
		return dialogOwner;
	}

	/**
	 * Preloads the dialog.
	 * 
	 * @param id
	 *            The id of the dialog
	 * @return The preloaded dialog or null
	 */
	public JDialog preloadDialog(int id) {
		JDialog myDialog = null;
		ListenerControl listenerControl = null;
		String pathName = "";
		String name = "";

		try {
			global = Global.getInstance();
			listenerControl = null;
			pathName = global.getPathname(id);
			name = global.getModulNameById(id);
			// A cache hit returns the existing dialog without parsing it again.
			listenerControl = (ListenerControl) dialogCacheList
					.getObjectByName(name);

			if (listenerControl != null) {
				myDialog = listenerControl.getDialog();
			}

			if (myDialog != null) {
				return myDialog;
			}
		} catch (PropertyNotFoundException e) {
			System.out.println("Property not found! Property-ID: " + id);
			GlobalGuiParameters globalGui = GlobalGuiParameters.getInstance();
			globalGui.errorMessageBox(null, "OPTION_NOT_IMPLEMENTED", e);
			return null;
		} catch (Exception ex) {

		}

		// Drops the entry at the end of the list, the same end where the new one is appended.
		if (dialogCacheList.getListSize() >= maxDialogCache) {
			dialogCacheList.removeObjectAtEnd();
		}

		myDialog = new JDialog(dialogOwner);
		// Kept hidden so GuiParser can fill it before it is shown.
		myDialog.setVisible(false);

		try {
			guiParser = new GuiParser(myDialog, pathName);
			listenerControl = guiParser.getListenerControl();
			listenerControl.setDialog(myDialog);
		} catch (Exception ex) {
			return null;
		}

		try {
			// A failed add is ignored; the dialog is still returned, just not cached.
			dialogCacheList.addObjectAtEnd(listenerControl, name);
		} catch (UnsuportedParameterException ex) {

		}
		return myDialog;
	}

	/**
	 * Initializes a dialog.
	 * 
	 * @param name
	 *            The name of the dialog
	 * @throws KipasException
	 */
	public void initDialog(String name) throws KipasException {
		ListenerControl listenerControl = null;
		listenerControl = (ListenerControl) dialogCacheList
				.getObjectByName(name);
		// Does nothing for a name that is not cached.
		if (listenerControl != null) {
			listenerControl.getViewControl().initDialog();
		}
	}

	/**
	 * Executes a dialog with the given id and title
	 * 
	 * @param id
	 *            The ID of the Dialog
	 * @param title
	 *            The title of the Dialog
	 * @return The view control of the dialog or null
	 */
	public ViewControl executeDialog(int id, String title) {
		JDialog myDialog = null;
		String dummy = "";
		Point startPosition = null;

		String name = global.getModulNameById(id);

		myDialog = preloadDialog(id);

		if (myDialog == null) {
			return null;
		}

		// A failed title lookup is ignored and the dialog is still shown.
		try {
			myDialog.setTitle(global.getTitle(globalLangSpecificText
					.getMenueText(title)));
			myDialog.setName(title);
		} catch (Exception ex) {

		}

		try {
			initDialog(name);
			Rectangle rect = null;

			// Without an owner, the full screen size is passed to the view control's setLocation.
			if (dialogOwner == null) {
				rect = new Rectangle(Toolkit.getDefaultToolkit()
						.getScreenSize());
			} else {
				rect = dialogOwner.getBounds();
			}

			getViewControl(id).setLocation(rect);
			myDialog.setModal(true);
			// A modal dialog blocks here until it is closed, so the view control is returned only
			// afterwards.
			myDialog.setVisible(true);
		} catch (KipasException ex) {
			return null;
		}

		return getViewControl(id);
	}

	public ViewControl getViewControl(int id) {
		String name = global.getModulNameById(id);
		try {
			return ((ListenerControl) dialogCacheList.getObjectByName(name))
					.getViewControl();
		} catch (UnsuportedParameterException ex) {
			return null;
		}
	}

	public void flushCache() {
		this.dialogCacheList.resetList();
	}

	public void removeDialogFromCache(String name) {
		try {
			// Missing names are ignored.
			this.dialogCacheList.removeObjectByName(name);
		} catch (NoSuchElementException ex) {

		} catch (UnsuportedParameterException ex) {

		}
	}

}
