package com.borland.dbswing;

import javax.swing.JButton;
import javax.swing.JToolBar;

/**
 * STAND-IN for Borland JBuilder dbSwing's JdbNavToolBar (proprietary, not on Maven Central): only
 * what de.Ixsavio.Tools.Gui.KIPASJdbNavToolBar and the GuiParser's DialogCTH use. A JToolBar with
 * the 11 navigation buttons First, Prior, Next, Last, Insert, Delete, Post, Cancel, Ditto, Save,
 * Refresh; no DataSet is bound, the callers listen to the buttons themselves. A button state is
 * one of dbSwing's values 0 AUTO_ENABLED, 1 AUTO_HIDDEN, 2 ENABLED, 3 DISABLED, 4 HIDDEN; 3 disables
 * the button, 1 and 4 hide it.
 */
public class JdbNavToolBar extends JToolBar {
	private static final int FIRST = 0, PRIOR = 1, NEXT = 2, LAST = 3, INSERT = 4, DELETE = 5,
			POST = 6, CANCEL = 7, DITTO = 8, SAVE = 9, REFRESH = 10;
	private static final String[] NAMES = { "First", "Prior", "Next", "Last", "Insert", "Delete",
			"Post", "Cancel", "Ditto", "Save", "Refresh" };

	private final JButton[] buttons = new JButton[NAMES.length];
	private final int[] states = new int[NAMES.length];

	public JdbNavToolBar() {
		for (int i = 0; i < buttons.length; i++) {
			buttons[i] = new JButton();
			buttons[i].setToolTipText(NAMES[i]);
			add(buttons[i]);
		}
	}

	private void setState(int button, int state) {
		states[button] = state;
		buttons[button].setVisible(state != 1 && state != 4);
		buttons[button].setEnabled(state != 3);
	}

	public JButton getFirstButton() { return buttons[FIRST]; }
	public JButton getPriorButton() { return buttons[PRIOR]; }
	public JButton getNextButton() { return buttons[NEXT]; }
	public JButton getLastButton() { return buttons[LAST]; }
	public JButton getInsertButton() { return buttons[INSERT]; }
	public JButton getDeleteButton() { return buttons[DELETE]; }
	public JButton getPostButton() { return buttons[POST]; }
	public JButton getCancelButton() { return buttons[CANCEL]; }
	public JButton getDittoButton() { return buttons[DITTO]; }
	public JButton getSaveButton() { return buttons[SAVE]; }
	public JButton getRefreshButton() { return buttons[REFRESH]; }

	public void setButtonStateFirst(int state) { setState(FIRST, state); }
	public void setButtonStatePrior(int state) { setState(PRIOR, state); }
	public void setButtonStateNext(int state) { setState(NEXT, state); }
	public void setButtonStateLast(int state) { setState(LAST, state); }
	public void setButtonStateInsert(int state) { setState(INSERT, state); }
	public void setButtonStateDelete(int state) { setState(DELETE, state); }
	public void setButtonStatePost(int state) { setState(POST, state); }
	public void setButtonStateCancel(int state) { setState(CANCEL, state); }
	public void setButtonStateSave(int state) { setState(SAVE, state); }
	public void setButtonStateRefresh(int state) { setState(REFRESH, state); }

	public int getButtonStateDelete() { return states[DELETE]; }
	public int getButtonStatePost() { return states[POST]; }
}
