package de.Ixsavio.Tools.Gui;

import com.borland.dbswing.JdbNavToolBar;

import javax.swing.JButton;

/**
 * <p>Titel: KIPAS20</p>
 */

public class KIPASJdbNavToolBar
    extends JdbNavToolBar {

  /**
   * Constructor
   */
  public KIPASJdbNavToolBar() {
    // The ditto button is taken off the toolbar as soon as the bar is built.
    super.remove(super.getDittoButton());
  }

  /**
   * Liefert den Post-Button
   * @return JButton Button
   */
  public JButton getDeleteButton() {
    // Buttons are relabelled. This "delete" button is the parent's post button, and the print
    // button below is the parent's delete button.
    return super.getPostButton();
  }

  /**
   * Liefert den Delete-Button
   * @return JButton Button
   */
  public JButton getPrintButton() {
    return super.getDeleteButton();
  }

  /**
   * Setzt den Status des Delete-Buttons
   * @param buttonStatePrint int
   */
  public void setButtonStatePrint(int buttonStatePrint) {
    // The print state maps onto the parent's delete state, matching the relabelled buttons.
    super.setButtonStateDelete(buttonStatePrint);
  }

  /**
   * Leere Methode
   */
  public void removeButtonStatePost() {

  }

  /**
   * Setzt den Status des Post-Buttons
   * @param buttonStatePrint int
   */
  public void setButtonStateDelete(int buttonStatePrint) {
    // The delete state maps onto the parent's post state.
    super.setButtonStatePost(buttonStatePrint);
  }
  /**
   * Liefert den Status des Delete-Buttons
   * @return int
   */
  public int getButtonStatePrint() {
    return super.getButtonStateDelete();
  }
  /**
   * Liefert den Status des Post-Buttons
   * @return int
   */
  public int getButtonStateDelete() {
    return super.getButtonStatePost();
  }
}
