/*
 * A small centred dialog with a message label, one text field and OK and CANCEL buttons.
 * showDialog resets the result to ID_CANCEL, makes the dialog modal and shows it, which blocks
 * until it is hidden. Either button records its id in actionPerformed and hides the dialog, which
 * releases showDialog with that id, and getValue then reads the entered text. Closing the window
 * through its frame records nothing, so the result stays ID_CANCEL. The window-listener methods
 * are all empty.
 */
package de.Ixsavio.Tools.Gui;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * <p>Titel: Simple input dialog</p>
 * <p>Beschreibung: Simple input dialog with a message and one text field</p>
 */
public class SimpleInputDialog
    extends JDialog implements WindowListener, ActionListener {

  /**
   * Fixed dialog size, also used to centre the dialog on the screen.
   */
  public static final int MAX_WIDTH = 230;
  public static final int MAX_HEIGHT = 130;

  public static final int ID_CANCEL = 1;
  public static final int ID_OK = 0;

  JPanel panel1 = new JPanel();

  JLabel jLabel1 = new JLabel();
  JTextField jTextField1 = new JTextField();
  JButton Cancel = new JButton();
  JButton OK = new JButton();

  /**
   * Result returned by showDialog; it stays ID_CANCEL unless the OK button is pressed.
   */
  int termination = ID_CANCEL;

  public SimpleInputDialog(Frame frame, String title, boolean modal) {
    super(frame, title, modal);
    try {
      jbInit();
    }
    catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * A null owner frame lets Swing use its shared hidden owner, so the dialog is not tied to any
   * window.
   */
  public SimpleInputDialog(){
    this(null, "", false);
  }
  private void jbInit() throws Exception {
    // Centres on the screen, e.g. 1920x1080 gives x = (1920 - 230) / 2 = 845 and y = (1080 - 130)
    // / 2 = 475.
    Dimension dim = Toolkit.getDefaultToolkit().getScreenSize();
    this.setBounds( ( (int) dim.getWidth() - MAX_WIDTH) / 2,
                   ( (int) dim.getHeight() - MAX_HEIGHT) / 2, MAX_WIDTH,
                   MAX_HEIGHT);
    panel1.setLayout(null);
    jLabel1.setText("");
    jLabel1.setBounds(new Rectangle(10, 20, 200, 20));
    jTextField1.setFont(new java.awt.Font("DialogInput", 0, 12));
    jTextField1.setText("");
    jTextField1.setBounds(new Rectangle(10, 43, 200, 20));
    Cancel.setBounds(new Rectangle(130, 69, 80, 20));
    Cancel.setName("CANCEL");
    Cancel.setActionCommand("CANCEL");
    Cancel.setText("CANCEL");
    OK.setBounds(new Rectangle(40, 69, 80, 20));
    OK.setActionCommand("OK");
    OK.setText("OK");
    this.getContentPane().add(panel1);
    panel1.add(jLabel1, null);
    panel1.add(jTextField1, null);
    panel1.add(Cancel, null);
    panel1.add(OK, null);
    this.addWindowListener(this);
    OK.addActionListener(this);
    Cancel.addActionListener(this);
  }

  public void setTitle(String title){
    super.setTitle(title);
  }

  public void setMessage(String msg) {
    jLabel1.setText(msg);
  }

  public String getValue() {
    return jTextField1.getText();
  }

  public int showDialog(){
    // Reset first so an OK from an earlier showing is not reported again.
    termination = ID_CANCEL;
    this.setModal(true);
    // Because the dialog is modal, this call blocks until actionPerformed or the window frame
    // hides the dialog.
    this.setVisible(true);
    return termination;
  }

  public void windowOpened(WindowEvent windowEvent) {;}
  public void windowClosing(WindowEvent windowEvent) {;}
  public void windowClosed(WindowEvent windowEvent) {;}
  public void windowIconified(WindowEvent windowEvent) {;}
  public void windowDeiconified(WindowEvent windowEvent) {;}
  public void windowActivated(WindowEvent windowEvent) {;}
  public void windowDeactivated(WindowEvent windowEvent) {;}

  /**
   * Either button hides the dialog after recording its id, which ends the blocking call in
   * showDialog.
   */
  public void actionPerformed(ActionEvent actionEvent) {
    if (actionEvent.getActionCommand().equals("OK")) {
      termination = ID_OK;
    }
    else if (actionEvent.getActionCommand().equals("CANCEL")) {
      termination = ID_CANCEL;
    }
    this.setVisible(false);
  }

}
