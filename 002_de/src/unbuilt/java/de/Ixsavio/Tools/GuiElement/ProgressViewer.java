/*
 * Shows a small Swing progress dialog with a description label, a progress bar and one button,
 * centred on its parent window or else on the screen. Each constructor lays out and shows the
 * dialog at once, so callers then set range, step size and texts and move the bar with inc, dec or
 * resetValue. Every one of those moves pushes the stored value, and the progress text, into the
 * bar through updateProgressBar. The button hides the dialog through actionPerformed.
 */
package de.Ixsavio.Tools.GuiElement;

import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressViewer
    extends JDialog
    implements ProgressViewerIf, ActionListener {

  JPanel         panel1        = new JPanel();
  /**
   * Current position. It is changed freely by inc and dec and is not kept within minimum and
   * maximum here.
   */
  private int     value         = 0;
  private int     minimum       = 0;
  private int     maximum       = 100;
  /**
   * Amount that the no-argument inc and dec add or subtract.
   */
  private int     steps         = 1;
  private int     delay         = 10000;
  /**
   * When not null, this fixed text replaces the numeric text on the bar.
   */
  private String  progressString = null;

  private boolean paintProgressString = true;
  private boolean useExternalInc      = true;
  private boolean running             = false;

  JProgressBar   jProgressBar1 = new JProgressBar();
  JLabel         labelDescription     = new JLabel();
  JButton        jButton1      = new JButton();

  public static final int WIDTH      = 360;
  public static final int HEIGHT     = 109;

  /**
   * Layout errors are passed to the GlobalData log viewer instead of being thrown to the caller.
   * With modal set to true, the constructor returns only after the dialog is hidden, because
   * jbInit ends by showing it.
   */
  public ProgressViewer(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
    }
    catch (Exception ex) {
      GlobalData.getInstance().showInLogViewer(ex);
    }
  }

  public ProgressViewer(JDialog dialog, String title, boolean modal) {
    super(dialog, title, modal);
    try {
      jbInit();
    }
    catch (Exception ex) {
      GlobalData.getInstance().showInLogViewer(ex);
    }
  }

  private void jbInit() throws Exception {
    // The screen size is the centring area used when there is no parent.
    Rectangle parentBounds = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());

    this.getContentPane().setLayout(null);

    if (getParent() != null) {
      parentBounds = getParent().getBounds();
    }

    // The screen insets are added to the window size so that the fixed 360 by 109 content area
    // still fits.
    int verticalBorder =   Toolkit.getDefaultToolkit().getScreenInsets(this.getGraphicsConfiguration()).top
                         + Toolkit.getDefaultToolkit().getScreenInsets(this.getGraphicsConfiguration()).bottom;

    int horizontalBorder =   Toolkit.getDefaultToolkit().getScreenInsets(this.getGraphicsConfiguration()).right
                           + Toolkit.getDefaultToolkit().getScreenInsets(this.getGraphicsConfiguration()).left;

    // Centres on the parent. For example, a parent at x 100 with width 800 and a border of 40
    // gives 100 + (800 - 360 - 40) / 2 = 300.
    int startX = parentBounds.x + (parentBounds.width - ProgressViewer.WIDTH - verticalBorder) / 2;
    int startY = parentBounds.y + (parentBounds.height - ProgressViewer.HEIGHT - verticalBorder) / 2;


    // If centring on the parent would put the dialog left of or above the screen, it is centred on
    // the screen instead.
    if (startX < 0) {
      startX = (Toolkit.getDefaultToolkit().getScreenSize().width - ProgressViewer.WIDTH - verticalBorder) / 2;
    }

    if (startY < 0) {
      startY = (Toolkit.getDefaultToolkit().getScreenSize().height - ProgressViewer.HEIGHT - verticalBorder) / 2;
    }

    this.setBounds(startX, startY, ProgressViewer.WIDTH + horizontalBorder, ProgressViewer.HEIGHT + verticalBorder);

    // All parts use absolute positions, because the panel has no layout manager.
    panel1.setBounds(0, 0, ProgressViewer.WIDTH, ProgressViewer.HEIGHT - 9);
    panel1.setLayout(null);
    labelDescription.setBounds(new Rectangle(10, 20, ProgressViewer.WIDTH - 20, 20));
    jProgressBar1.setBounds(new Rectangle(10, 43, ProgressViewer.WIDTH - 20, 20));
    jButton1.setBounds(new Rectangle(130, 69, 100, 20));
    labelDescription.setFont(new java.awt.Font("Dialog", 0, 11));
    labelDescription.setText("jLabel1");
    jButton1.setText("jButton1");
    jButton1.addActionListener(this);
    // actionPerformed checks for this command.
    jButton1.setActionCommand("CANCEL");
    panel1.add(jProgressBar1, null);
    panel1.add(labelDescription, null);
    panel1.add(jButton1, null);
    getContentPane().add(panel1);
    labelDescription.setVisible(true);
    jProgressBar1.setVisible(true);
    jButton1.setVisible(true);
    panel1.setVisible(true);

    jProgressBar1.setIndeterminate(false);
    this.setVisible(true);
  }

  public void setButtonText(String text) {
    jButton1.setText(text);
  }

  public void setDescription(String text) {
    labelDescription.setText(text);
  }

  /**
   * The field and the bar are kept in step.
   */
  public void setMinimum(int min) {
    minimum  = min;
    jProgressBar1.setMinimum(minimum);
  }

  public void setMaximum(int max) {
    maximum = max;
    jProgressBar1.setMaximum(maximum);
  }

  public void setSteps(int steps) {
    this.steps = steps;
  }

  public void setDelayBetweenSteps(int millis) {
    delay = millis;
  }

  public void useTimeDelay() {
    useExternalInc = false;
  }

  public void useExternalIncrement() {
    useExternalInc = true;
  }

  public void printProgressString(boolean print) {
    paintProgressString = print;
    jProgressBar1.setStringPainted(paintProgressString);
  }

  public void setIndeterminate(boolean indeterminate) {
    jProgressBar1.setIndeterminate(indeterminate);
  }

  public void setStaticProgressText(String text) {
    progressString = text;
  }

  /**
   * For example, with steps at 5 a value of 10 becomes 15, and the bar is then updated.
   */
  public void inc() {
    value += steps;

    updateProgressBar();
  }

  public void dec() {
    value -= steps;

    updateProgressBar();
  }

  public void inc(int offset) {
    value += offset;

    updateProgressBar();
  }

  public void dec(int offset) {
    value -= offset;

    updateProgressBar();
  }

  public void resetValue() {
    value = 0;

    updateProgressBar();
  }

  /**
   * Restores the same defaults as the field initialisers. The button text, the description and the
   * button's visibility are left as they are.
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

  }

  /**
   * The text is only set while string painting is on. Without a fixed text it shows the raw value
   * plus a percent sign, so 42 shows as "42 %".
   */
  private void updateProgressBar() {
    jProgressBar1.setValue(value);
    if (paintProgressString) {
      if (progressString != null) {
        jProgressBar1.setString(progressString);
      }
      else {
        jProgressBar1.setString(Integer.toString(value) + " %");
      }
    }
  }

  public void actionPerformed(ActionEvent e) {
    // The dialog is only hidden, not disposed, so it can be shown again.
    if (e.getActionCommand().equals("CANCEL")) {
      setVisible(false);
    }
  }

  // to set the Cancel button visible, when a Cancel button is needed
  public void setCancelButtonVisible(boolean visible) {
    jButton1.setVisible(visible);
  }

}
