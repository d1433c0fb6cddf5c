/*
 * Shows a fixed-size dialog with a scrolling log text area, a progress bar and two buttons, and
 * acts as a log output by appending text to that area. jbInit builds the whole layout once,
 * centering it on the owner if there is one. Callers set up the bar and buttons, then show the
 * dialog. A click on either button stores which one was pressed and hides the dialog. With a modal
 * dialog, showDialog returns only after that click, so getButtonPressed can be read right after
 * it.
 */
package de.Ixsavio.Tools.Logging;

import java.awt.BorderLayout;
import java.awt.Container;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

public class LogProgress extends JDialog implements LogOutputIf, ActionListener {
  public static final int ID_BUTTON1= 1;
  public static final int ID_BUTTON2= 2;
  JPanel panel1 = new JPanel();
  BorderLayout borderLayout1 = new BorderLayout();
  JScrollPane jScrollPane1 = new JScrollPane();
  JTextArea jTextArea1 = new JTextArea();
  JProgressBar jProgressBar1 = new JProgressBar();
  JButton jButton1 = new JButton();
  JButton jButton2 = new JButton();
  /**
   * Holds -1 until a button is clicked and is not reset later, so a second showing keeps reporting
   * the previous choice until another click.
   */
  int pressedButton= -1;

  /**
   * Any exception thrown while building the layout is printed and swallowed, so the dialog can end
   * up only partly built.
   */
  public LogProgress(Frame frame
      , String title
      , boolean modal) {
      super(frame, title, modal);
      try {
          jbInit();
      } catch (Exception ex) {
          ex.printStackTrace();
      }
   }

   /**
    * Has no owner, so jbInit finds no parent and places the dialog at the screen origin; the
    * dialog is also modeless.
    */
   public LogProgress() {
       this(null, "", false);
   }




   public void showDialog(){
     this.setVisible(true);
   }

   public void setButton1Text(String text) {
     jButton1.setText(text);
    }
   public void setButton2Text(String text) {
     jButton2.setText(text);
   }

   public void setButton1Visible(boolean visible) {
     jButton1.setVisible(visible);
   }

   public void setButton2Visible(boolean visible) {
   	jButton2.setVisible(visible);
   }

   public void setProgress(int value) {
   	jProgressBar1.setValue(value);
   }

   public void startIndeterminate(){
   	jProgressBar1.setIndeterminate(true);
   }

  public void stopIndeterminate(){
   	jProgressBar1.setIndeterminate(false);
  }

   public void setProgressString(String text){
   	 jProgressBar1.setString(text);
   }

   public void clearLog() {
     jTextArea1.setText("");
    }

   public void enablePaintString(boolean paint){
   	jProgressBar1.setStringPainted(paint);
   }

   public void setMinimumMaximum(int min, int max) {
   		jProgressBar1.setMaximum(max);
      jProgressBar1.setMinimum(min);
   }

   public int getButtonPressed(){
   	return pressedButton;
   }

   /**
    * Besides changing modality this also shows the dialog; with modal set to true, the Swing call
    * blocks until a button hides the dialog again.
    */
   public void setModal(boolean modal){
   	super.setModal(modal);
   	super.setVisible(true);
   }

   private void jbInit() throws Exception {
		 // Centers the 530 by 428 dialog on the owner's bounds; for example, an owner at (100, 50)
		 // sized 1030 by 828 gives startX = 100 + (1030 - 530) / 2 = 350 and startY = 50 + (828 -
		 // 428) / 2 = 250.
		 Container cont= this.getParent();
		 int startX= 0;
		 int startY= 0;
		 if (cont != null) {
   			Rectangle rect= cont.getBounds();
   			startX= (int) (rect.getLocation().getX()
									+ ((rect.getWidth() - 530) / 2));
   			startY= (int) (rect.getLocation().getY()
									+ ((rect.getHeight() - 428) / 2));
		 }
     this.setResizable(false);
     this.setBounds(startX, startY, 530, 428);
     jProgressBar1.setMaximum(100);
     jProgressBar1.setMinimum(0);
     jProgressBar1.setString("");
     jProgressBar1.setStringPainted(true);
     jProgressBar1.setBorderPainted(true);
     jProgressBar1.setIndeterminate(false);

     panel1.setLayout(borderLayout1);
     // With no layout manager, each component is placed only by its own setBounds call below; the
     // panel keeps its BorderLayout so the scroll pane fills it.
     this.getContentPane().setLayout(null);
     panel1.setBounds(new Rectangle(10, 18, 500, 300));
     jProgressBar1.setBounds(new Rectangle(10, 327, 500, 20));
     jButton2.setBounds(new Rectangle(410, 370, 100, 20));
     jButton2.setFont(new java.awt.Font("SansSerif", 0, 12));
     jButton2.addActionListener(this);
     // The action commands set here are the strings actionPerformed compares against, so both must
     // be changed together.
     jButton2.setActionCommand("BUTTON2");
     jButton2.setText("Ok");
     jButton1.setText("Cancel");
     jButton1.setBounds(new Rectangle(300, 370, 100, 20));
     jButton1.setFont(new java.awt.Font("SansSerif", 0, 12));
     jButton1.setFocusPainted(true);
     jButton1.addActionListener(this);
     jButton1.setActionCommand("BUTTON1");
     jTextArea1.setText("");
     this.getContentPane().add(panel1, null);
     panel1.add(jScrollPane1, BorderLayout.CENTER);
     this.getContentPane().add(jProgressBar1, null);
     this.getContentPane().add(jButton1, null);
     this.getContentPane().add(jButton2, null);
     jScrollPane1.getViewport().add(jTextArea1, null);

     makeLoop();
     // The window's close button does nothing, so the dialog can be left only through one of the
     // two buttons or from code.
     this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
  }

  /**
   * Newlines are written around the message rather than real empty lines: one newline before a
   * message only ends the previous text's line. For example, "a" followed by a call with ("b", 1,
   * 0) gives "a\nb". Counts of zero or less add nothing.
   */
  public void outputLogMsg(String logmessage, int emptylines_before, int emptylines_after) {
    for (int i= 0; i < emptylines_before; ++i) {
      jTextArea1.append("\n");
    }
    jTextArea1.append(logmessage);
    for (int i= 0; i < emptylines_after; ++i) {
      jTextArea1.append("\n");
    }
  }

  private void makeLoop(){
      Runnable loop= new Runnable() {
        public void run(){
        }
      };
  }

  /**
   * Writes no newlines after the message, so the next message continues on the same line unless it
   * asks for newlines before it.
   */
  public void outputLogMsg(String msg, int emptylines) {
    outputLogMsg(msg, emptylines, 0);
  }

  public void outputLogMsg(Exception ex) {
    // Only the exception's message is shown, without type or stack trace, framed by two newlines
    // on each side.
    outputLogMsg(ex.getMessage(), 2, 2);
  }

  /**
   * Either button hides the dialog; another action command would leave pressedButton unchanged and
   * still hide it.
   */
  public void actionPerformed(ActionEvent actionEvent) {
  	if (actionEvent.getActionCommand().equals("BUTTON1")) {
  		pressedButton= ID_BUTTON1;
  	} else if (actionEvent.getActionCommand().equals("BUTTON2")) {
  		pressedButton= ID_BUTTON2;
  	}
  	this.setVisible(false);
	}

}
