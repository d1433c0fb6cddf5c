/*
 * A dialog that shows a progress bar, a description label and a cancel button, which callers drive
 * from outside. The caller sets the range and text, then moves the bar with inc, dec or
 * resetValue, each of which ends in updateProgressBar. That method pushes the value to the bar and
 * picks its text. Both the cancel button and the window's close button only set the canceled flag,
 * which the caller must poll through isCanceled; the dialog never hides itself. The close button
 * reaches the flag through ProgressViewerWindowClosingAdapter, and resetProgressViewer restores
 * the defaults so one instance can be reused.
 */
package de.Ixsavio.Tools.Gui;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.WindowConstants;

/**
 * <p>Titel: Simple progress viewer, which can used by the CalibrationEquipment Interface</p>
 */
public class ProgressViewer extends JDialog implements ProgressViewerIf, ActionListener, StateListenerIf {

  /**
   * Uses a null layout, so every child is placed by the absolute bounds set in jbInit.
   */
  JPanel panel1 = new JPanel();

  /**
   * The field is not clamped here; the bar's range model limits what is drawn, while the painted
   * text still shows the raw field, e.g. maximum 100 and value 120 draws a full bar labelled "120
   * %".
   */
  private int value = 0;
  private int minimum = 0;
  private int maximum = 100;
  /**
   * Amount used by the no-argument inc and dec; the int versions ignore it.
   */
  private int steps = 1;
  private int delay = 10000;
  /**
   * When non-null this text replaces the computed "n %" text, but only once updateProgressBar runs
   * again.
   */
  private String progressString = null;
  private boolean paintProgressString = true;
  private boolean useExternalInc = true;
  private boolean running = false;

  JProgressBar jProgressBar1 = new JProgressBar();
  JLabel labelDescription = new JLabel();
  JButton jButton1 = new JButton();
  /**
   * Set by the cancel button or by the window close; cleared only by the constructors and
   * resetProgressViewer.
   */
  boolean canceled = false;

  /**
   * Built in a field initializer so it holds this dialog; it is registered at the end of jbInit.
   */
  ProgressViewerWindowClosingAdapter progressViewerWindowClosingAdapter = new ProgressViewerWindowClosingAdapter(this);

  public ProgressViewer(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    canceled = false;
    try {
      // Layout failures are printed and swallowed, so the constructor still returns a dialog.
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public ProgressViewer(JDialog dialog, String title, boolean modal) {
    super(dialog, title, modal);
    canceled = false;
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void jbInit() throws Exception {

    // Centres the 360-pixel-wide dialog on its parent, e.g. a parent at x=100 that is 800 wide
    // gives 100 + 400 - 180 = 320.
    int x = this.getParent().getX()+this.getParent().getWidth()/2-180;
    int y = this.getParent().getY()+this.getParent().getHeight()/2-50;
    this.setBounds(x,y,360,150);
    panel1.setBounds(0,0,360,100);
    panel1.setLayout(null);
    labelDescription.setBounds(new Rectangle(10, 20, 340, 20));
    jProgressBar1.setBounds(new Rectangle(10, 43, 340, 20));
    jButton1.setBounds(new Rectangle(130, 69, 100, 20));
    labelDescription.setFont(new java.awt.Font("SansSerif", 0, 12));
    labelDescription.setText("jLabel1");
    jButton1.setText("jButton1");
    jButton1.addActionListener(this);
    // This command string is what actionPerformed matches to set the canceled flag.
    jButton1.setActionCommand("CANCEL");
    panel1.add(jProgressBar1, null);
    panel1.add(labelDescription, null);
    panel1.add(jButton1, null);
    this.getContentPane().add(panel1);

    labelDescription.setVisible(true);
    jProgressBar1.setVisible(true);
    jButton1.setVisible(true);
    panel1.setVisible(true);
    jProgressBar1.setIndeterminate(false);
    // The close button must not hide the dialog; the listener added next turns a close request
    // into a cancel instead.
    this.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
    this.addWindowListener(progressViewerWindowClosingAdapter);
  }

  /**
   * Deregister the window-close listener in order to shutdown the dialog in an
   * external way.
   */
  public void closeExternally () {
    // After this a close request no longer sets canceled, and because the close operation is
    // DO_NOTHING_ON_CLOSE the dialog stays open until the caller hides it.
    this.removeWindowListener (progressViewerWindowClosingAdapter);
  }

  public void setButtonText(String text) {
    jButton1.setText(text);
  }

  public void setDescription(String text) {
    labelDescription.setText(text);
  }

  /**
   * The field and the bar are kept in step, but the current value is not pushed again until the
   * next updateProgressBar.
   */
  public void setMinimum(int min) {
    this.minimum = min;
    jProgressBar1.setMinimum(minimum);
  }

  public void setMaximum(int max) {
    this.maximum = max;
    jProgressBar1.setMaximum(maximum);
  }

  public void setSteps(int steps) {
    this.steps = steps;
  }

  public void setDelayBetweenSteps(int millis) {
    this.delay = millis;
  }

  public void useTimeDelay() {
    useExternalInc = false;
  }

  public void useExternalIncrement() {
    useExternalInc = true;
  }

  /**
   * When false, updateProgressBar leaves the bar's text alone.
   */
  public void printProgressString(boolean print) {
    this.paintProgressString = print;
    jProgressBar1.setStringPainted(paintProgressString);
  }

  public void setIndeterminate(boolean indeterminate) {
    jProgressBar1.setIndeterminate(indeterminate);
  }

  public void setStaticProgressText(String text) {
    progressString = text;
  }

  /**
   * Adds the configured step, e.g. steps 5 and value 10 give 15 and the text "15 %".
   */
  public void inc() {
    this.value += steps;
    updateProgressBar();
  }

  public void dec() {
    this.value -= steps;
    updateProgressBar();
  }

  public void inc(int step) {
    this.value += step;
    updateProgressBar();
  }

  public void dec(int step) {
    this.value -= step;
    updateProgressBar();
  }

  public void resetValue() {
    value = 0;
    updateProgressBar();
  }

  /**
   * Restores the same defaults as the field initializers and clears canceled, so a reused dialog
   * does not report an old cancel.
   */
  public void resetProgressViewer() {
    resetValue();
    setMinimum(0);
    setMaximum(100);
    setSteps(1);
    setDelayBetweenSteps(10000);
    useExternalIncrement();
    printProgressString(true);
    setStaticProgressText(null);
    canceled = false;
  }

  /**
   * Every value change ends here; it is the only place that writes the value and text to the bar.
   */
  private void updateProgressBar () {
    jProgressBar1.setValue(value);
    if (paintProgressString)
    {
      if (this.progressString != null) {
        jProgressBar1.setString(this.progressString);
      } else {
        // The text is the raw value with " %" appended, so it reads as a percentage only for the
        // default 0..100 range; e.g. maximum 200 and value 50 shows "50 %".
        jProgressBar1.setString(Integer.toString(value) + " %");
      }
    }
  }

  public void actionPerformed(ActionEvent actionEvent) {
    if (actionEvent.getActionCommand().equals("CANCEL")) {
      stopTransfer();
    }
  }

  /**
   * Protected so the closing adapter in the same package can call it; it only sets the flag and
   * leaves closing the dialog to the caller.
   */
  protected void stopTransfer() {
    canceled = true;
  }

  public boolean isCanceled() {
    return canceled;
  }

  public void enableCancleButton(boolean enable) {
    jButton1.setEnabled(enable);
  }

  public void displayCancleButton(boolean display) {
    jButton1.setVisible(display);
  }

  public void registerCalEquipment(CalibrationEquipmentIf equipment) {
    //do nothing
  }

  public void statusArrived(StatusEvent status) {

  }
  
}
