/*
 * Dialog that shows a TableValues model in a scrolled table with a checkbox column and two
 * buttons, OK and cancel. The caller fills it with setTableValues, then executeDialog shows it
 * modally and returns ID_OK or ID_CANCLE, which actionPerformed records from the button's action
 * command before hiding the dialog. Button labels come from TranslateTextIf, and a resize listener
 * keeps the window from shrinking below a minimum size.
 */
package de.Ixsavio.Tools.Gui.JCheckboxTable;

import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Frame;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentEvent;
import java.awt.event.ComponentListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;

public class JCheckedTable
    extends JDialog implements ActionListener, ComponentListener {
  JPanel panel1 = new JPanel();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTable jTable1 = new JTable();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  private final static int INITIAL_WIDTH = 300;
  private final static int INITIAL_HEIGHT = 300;
  private final static int MINIMUM_WIDTH = 250;
  private final static int MINIMUM_HEIGHT = 100;

  public int actualWidth = 0;
  public int actualHeight = 0;
  int startX = 0;
  int startY = 0;
  public final static int ID_CANCLE = -1;
  public final static int ID_OK = 0;
  /**
   * Outcome of the latest executeDialog; stays ID_CANCLE unless the OK button fires.
   */
  private int terminationResult = ID_CANCLE;

  int verticalBorder = 0;
  int horizontalBorder = 0;

  TranslateTextIf translateTextIf;
  public JCheckedTable(Frame owner, String title, boolean modal,
                       TranslateTextIf translateTextIf) {
    super(owner, title, modal);
    // Any exception from building the GUI is only printed, so the dialog may come up partly
    // initialised.
    try {
      this.translateTextIf = translateTextIf;
      setDefaultCloseOperation(DISPOSE_ON_CLOSE);
      jbInit();
    }
    catch (Exception exception) {
      exception.printStackTrace();
    }
  }

  public JCheckedTable(TranslateTextIf translateTextIf) {
    this(new Frame(), "JCheckedTable", false, translateTextIf);
  }

  private void jbInit() throws Exception {
    Rectangle parentBounds = new Rectangle(Toolkit.getDefaultToolkit().
                                           getScreenSize());
    getContentPane().setLayout(null);
    if (getParent() != null) {
      parentBounds = getParent().getBounds();
    }

    // Centres on the owner: an owner 800 wide at x 100 gives 100 + (800 - 300 - 0) / 2 = 350.
    // These locals shadow the startX and startY fields, which stay 0.
    int startX = (parentBounds.x +
                  ( (parentBounds.width - INITIAL_WIDTH - verticalBorder) / 2));
    int startY = (parentBounds.y +
                  ( (parentBounds.height - INITIAL_HEIGHT - verticalBorder) /
                   2));
    // A negative result, e.g. an owner narrower than the dialog at the screen's left edge, falls
    // back to centring on the whole screen.
    if (startX < 0) {
      startX = (Toolkit.getDefaultToolkit().getScreenSize().width -
                INITIAL_WIDTH - verticalBorder) / 2;
    }
    if (startY < 0) {
      startY = (Toolkit.getDefaultToolkit().getScreenSize().height -
                INITIAL_HEIGHT - verticalBorder) / 2;
    }
    setBounds(startX, startY, INITIAL_WIDTH, INITIAL_HEIGHT);
    jButton1.setBounds(118, 12, 100, 20);
    jButton1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    jButton1.setActionCommand("ABBRUCH");
    jButton2.setBounds(9, 12, 100, 20);
    jButton2.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    jButton2.setActionCommand("OK");
    panel1.setSize(227, 44);
    panel1.setLayout(null);
    panel1.add(jButton1);
    panel1.add(jButton2);
    panel1.setPreferredSize(new Dimension(227, 42));
    GridBagLayout gbl = new GridBagLayout();
    getContentPane().setLayout(gbl);

    // Button panel sits at column 1, row 1, pinned to the right, with no vertical weight so it
    // keeps its height.
    GridBagConstraints gbc2 = new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0,
        GridBagConstraints.EAST, GridBagConstraints.NONE,
        new Insets(0, 0, 0, 0), 0, 0);
    gbl.setConstraints(panel1, gbc2);
    getContentPane().add(panel1);

    // Table area spans both columns of row 0 and takes all extra width and height.
    GridBagConstraints gbc1 = new GridBagConstraints(0, 0, 2, 1, 1.0, 1.0,
        GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH,
        new Insets(10, 10, 0, 10), 0, 0);
    gbl.setConstraints(jScrollPane1, gbc1);
    getContentPane().add(jScrollPane1);

    // Initialisieren
    setText(); // Texte setzen
    addActionListener(this);
    addComponentListener(this);
  } // jbInit end

  /**
   * compute parameter for visual components
   **/
  private void calculateGui() {
    int newWidth = this.getWidth();
    int newHeight = this.getHeight();
    // Calling setSize below fires another resize; this early return ends that second round.
    // Example: a drag to 200 by 80 is set to 250 by 100.
    if (newWidth == actualWidth && newHeight == actualHeight) {
      return;
    }
    actualWidth = (newWidth < MINIMUM_WIDTH) ? MINIMUM_WIDTH : newWidth;
    actualHeight = (newHeight < MINIMUM_HEIGHT) ? MINIMUM_HEIGHT : newHeight;
    this.setSize(actualWidth, actualHeight);
  } // calculateGui end

  public void setTableValues(TableValues tv) {
    // Each call builds a new table; adding it to the viewport replaces the previous view.
    jTable1 = new JTable(tv);
    jTable1.repaint();
    jScrollPane1.getViewport().add(jTable1);
    // A zero preferred size lets the grid weights, not the table's own size, decide how big the
    // scroll area is.
    jScrollPane1.setPreferredSize(new Dimension(0, 0));
    jTable1.setColumnSelectionAllowed(false);
    jTable1.setDragEnabled(false);
    jTable1.setRowSelectionAllowed(false);
    jTable1.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 11));
    MyTableRenderer mtr = new MyTableRenderer();
    jTable1.setDefaultRenderer(Object.class, mtr);

    MyCheckboxRenderer mcr = new MyCheckboxRenderer();
    jTable1.setDefaultRenderer(Boolean.class, mcr);
    MultiLineHeaderRenderer mlhr = new MultiLineHeaderRenderer();
    // Column 0 holds the Boolean flags from TableValues, so it is fixed at 50 pixels.
    jTable1.getColumnModel().getColumn(0).setMaxWidth(50);
    jTable1.getColumnModel().getColumn(0).setMinWidth(50);
    jTable1.getColumnModel().getColumn(0).setPreferredWidth(50);

    jTable1.getColumnModel().getColumn(0).setHeaderRenderer(mlhr);

  }

  public void addActionListener(ActionListener actionListener) {
    // Detaches this dialog from both buttons before adding the given listener, so once a caller
    // registers its own listener the dialog no longer records the result or hides itself.
    removeActionListener(this);
    jButton1.addActionListener(actionListener);
    jButton2.addActionListener(actionListener);
  }

  public void removeActionListener(ActionListener actionListener) {
    jButton1.removeActionListener(actionListener);
    jButton2.removeActionListener(actionListener);
  }

  private void setText() {
    try {
      // Any failure, including a missing translator, falls back to the untranslated keys as
      // labels.
      jButton1.setText(translateTextIf.getElementText("ABBRUCH"));
      jButton2.setText(translateTextIf.getElementText("OK"));
    }
    catch (Exception ex) {
      jButton1.setText("ABBRUCH");
      jButton2.setText("OK");
    }

  }

  public int executeDialog() {
    // Resets the result, then blocks in setVisible until a button hides the dialog; closing the
    // window leaves ID_CANCLE.
    terminationResult = ID_CANCLE;
    setModal(true);
    setVisible(true);
    return terminationResult;
  }

  public void actionPerformed(ActionEvent e) {
    String command = e.getActionCommand();
    if (command.equals("OK")) {
      terminationResult = ID_OK;
    }
    else {
      terminationResult = ID_CANCLE;
    }
    setVisible(false);
  }

  public void componentHidden(ComponentEvent e) {}

  public void componentMoved(ComponentEvent e) {}

  public void componentResized(ComponentEvent e) {
    calculateGui();
  }

  public void componentShown(ComponentEvent e) {}

}
