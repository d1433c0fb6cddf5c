/*
 * Shows a fixed 390 by 134 pixel dialog with one status label and a Cancel button, placed by
 * absolute positions. The button's action command is CANCEL, which ManageChipcardReading listens
 * for. Label texts go through the translation interface when it works.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui;

import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Frame;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;

class StatusDialog extends JDialog {

  private static final int WIDTH = 390;
  private static final int HEIGHT = 134;

  TranslateTextIf translateIf = null;
  JLabel label = new JLabel();

  JButton btnCancel = new JButton();

  private Window parent = null;

  int startX = 0;

  int startY = 0;

  public StatusDialog(Frame parent, String title, boolean modal,
                      TranslateTextIf translateIf) {
    super(parent, title, modal);
    this.parent = parent;
    this.translateIf = translateIf;
    jbInit();
  }

  public StatusDialog(javax.swing.JDialog parent, String title, boolean modal,
                      TranslateTextIf translateIf) {
    super(parent, title, modal);
    this.parent = parent;
    this.translateIf = translateIf;
    jbInit();
  }

  private void jbInit() {
    try {
      getContentPane().setLayout(null);
      setBounds(startX, startY, WIDTH, HEIGHT);

      label.setBounds(getInsets().left + 10, getInsets().top + 20,
                      370, 20);
      label.setVisible(true);

      // At x 145, the 100-pixel-wide button spans 145 to 245, centred on 195, which is half the
      // dialog width.
      btnCancel.setBounds(145, getInsets().top + 20 + 23, 100, 25);
      btnCancel.setActionCommand("CANCEL");
      btnCancel.setVisible(true);

      getContentPane().add(label);
      getContentPane().add(btnCancel);
      // Closing the window only hides the dialog and sends no CANCEL command.
      this.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);

      if (translateIf != null) {
        btnCancel.setText(translateIf.getElementText("ABBRUCH"));
      }

    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void addActionListener(ActionListener actionlistener) {
    btnCancel.addActionListener(actionlistener);
  }

  public void setLabelText(String text) {
    try {
      // Any exception, including a null translateIf, falls back to showing the untranslated key as
      // label text.
      label.setText(translateIf.getMessageText(text));
    }
    catch (Exception ex) {
      label.setText(text);
    }

  }

  public void enableCancleButton(boolean enabled) {
    btnCancel.setEnabled(enabled);
  }

  public void setCenter(Point point) {
    // Centres the dialog on the point. For (500, 400), x = 500 - 195 = 305 and y = 400 - 67 = 333;
    // the start fields are updated too.
    startX = (int) (point.getX() - (WIDTH / 2));
    startY = (int) (point.getY() - (HEIGHT / 2));
    setLocation(startX, startY);
  }
}
