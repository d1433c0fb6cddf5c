/*
 * Shows a borderless startup window made of an image label with a progress bar and a six-line
 * license box placed over it by absolute pixel bounds. The constructor builds the layout in init,
 * centres the window on screen and makes it visible at once. Callers then add progress through
 * aktualisiere, which hides the window when the bar reaches 100, and fill the license lines
 * through setzeLizenz. The caption text is looked up in GlobalLangSpecificText under the key
 * LICENSED_FOR.
 */
package de.Ixsavio.Tools.Gui;

import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Rectangle;
import java.awt.Toolkit;

import javax.swing.BorderFactory;
import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JWindow;

public class Splash extends JWindow {

//***************************************************************************************
//*  Konstanten --> Splash-Design der Programm-Infos
//***************************************************************************************
  private final static int LIZENS_WINDOW_X = 420;
  /**
   * These coordinates are pixels inside the image label; they fit only an image large enough to
   * contain them.
   */
  private final static int LIZENS_WINDOW_Y = 252;
  private final static int LIZENS_WINDOW_WIDTH = 191;
  private final static int LIZENS_WINDOW_HEIGHT = 165;
	
  private final static int PROGRESSBAR_X = 162;
  private final static int PROGRESSBAR_Y = 450;
  private final static int PROGRESSBAR_Width = 448;
  private final static int PROGRESSBAR_Height = 19;
//***************************************************************************************
  private int windowWidth = LIZENS_WINDOW_WIDTH;
  private int windowHeight = LIZENS_WINDOW_HEIGHT;

  JPanel contentPane;
  JLabel splash_Label = new JLabel();
  JProgressBar progressBar = new JProgressBar();
  JLabel lizens_Caption = new JLabel();
  JPanel lizens_Window = new JPanel();
  JLabel lizens_Label1 = new JLabel();
  JLabel lizens_Label2 = new JLabel();
  JLabel lizens_Label3 = new JLabel();
  JLabel lizens_Label4 = new JLabel();
  JLabel lizens_Label5 = new JLabel();
  JLabel lizens_Label6 = new JLabel();

	public Splash() {
		init();
	}

	/** Erzeugt ein Splash-Object.
	  * @param imageURL Pfad des Bildes; seine Größe bestimmt die Fenstergröße.
	  */
	public Splash(String imageURL) {
		ImageIcon Image = new ImageIcon(imageURL);
    // The window takes the image's exact size, so it must be read before init calls setSize.
    windowHeight = Image.getIconHeight();
    windowWidth = Image.getIconWidth();
    splash_Label.setIcon(Image);

		init();
	}

	/** WindowBuilding**/
	private void init() {
		// A JLabel has no layout manager by default, so each child appears only where its
		// setBounds puts it.
		splash_Label.add(progressBar, null);
		splash_Label.add(lizens_Window, null);
		splash_Label.add(lizens_Caption, null);
		splash_Label.setBorder(BorderFactory.createLineBorder(Color.black));

		progressBar.setBounds(new Rectangle(PROGRESSBAR_X, PROGRESSBAR_Y, PROGRESSBAR_Width, PROGRESSBAR_Height));
    progressBar.setForeground(Color.black);
    progressBar.setBackground(Color.white);
    progressBar.setStringPainted(true);

		lizens_Caption.setText(GlobalLangSpecificText.getInstance().getElementText("LICENSED_FOR"));
    // The caption sits 15 px above the license box, and its width derives from the window width
    // rather than the box width.
    lizens_Caption.setBounds(new Rectangle(LIZENS_WINDOW_X, LIZENS_WINDOW_Y-15, windowWidth-9, 15));

		lizens_Window.setBackground(Color.white);
    lizens_Window.setBorder(BorderFactory.createLoweredBevelBorder());
    lizens_Window.setBounds(new Rectangle(LIZENS_WINDOW_X, LIZENS_WINDOW_Y, LIZENS_WINDOW_WIDTH, LIZENS_WINDOW_HEIGHT));
	  lizens_Window.setLayout(null);
    lizens_Window.add(lizens_Label1, null);
    lizens_Window.add(lizens_Label2, null);
    lizens_Window.add(lizens_Label3, null);
    lizens_Window.add(lizens_Label4, null);
    lizens_Window.add(lizens_Label5, null);
    lizens_Window.add(lizens_Label6, null);
    
		// The six lines are stacked 23 px apart from y = 20, each 191 - 26 = 165 px wide.
		lizens_Label1.setBounds(10,20,LIZENS_WINDOW_WIDTH-26,23);
    lizens_Label2.setBounds(10,43,LIZENS_WINDOW_WIDTH-26,23);
    lizens_Label3.setBounds(10,66,LIZENS_WINDOW_WIDTH-26,23);
    lizens_Label4.setBounds(10,89,LIZENS_WINDOW_WIDTH-26,23);
    lizens_Label5.setBounds(10,112,LIZENS_WINDOW_WIDTH-26,23);
    lizens_Label6.setBounds(10,135,LIZENS_WINDOW_WIDTH-26,23);

 		contentPane = (JPanel)getContentPane();
    contentPane.setLayout(new BorderLayout());
    contentPane.add("Center", splash_Label);
		setContentPane(contentPane);

		setSize(windowWidth, windowHeight);
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
    Dimension windowSize = getSize();
    // Centring example: a 1920 px wide screen and an 800 px wide window give x = (1920 - 800) / 2
    // = 560.
    setLocation((int)((screenSize.width - windowSize.width)/(double)2),
                (int)((screenSize.height - windowSize.height)/(double)2));
		setVisible(true);

		if (progressBar.getValue() == 100) {
			setVisible(false);
		}
	}

	/** Erhöht den Fortschritt um den angegebenen Wert in % und zeigt die Bezeichnung im Fortschrittsbalken an. Bei 100 % wird das Fenster ausgeblendet.
	 * @param Percent Zuwachs des Fortschrittsbalkens in %
	 * @param Message Bezeichnung im Fortschrittsbalken
	 */
	public void aktualisiere(int Percent, String Message){

		// Percent is an increment, not an absolute value; the bar's model clamps the sum to
		// 0..100, so 90 plus 20 lands on 100.
		progressBar.setValue(progressBar.getValue() + Percent);
		progressBar.setString(String.valueOf(progressBar.getValue()) + " % - " + Message);

		// Hiding happens only at exactly 100, so increments that never reach 100 leave the window
		// showing.
		if (progressBar.getValue() == 100) {
			setVisible(false);
		}
  }

  /** Setzt die Lizenzdaten für den Lizenznehmer des Programms
	  */
  public void setzeLizenz(String Vorname, String Nachname, String Strasse, String Str_NR, String Plz_Ort, String Firma)
  {
    // The six arguments fill the license lines in order from top to bottom.
    lizens_Label1.setText(Vorname);
    lizens_Label2.setText(Nachname);
    lizens_Label3.setText(Strasse);
    lizens_Label4.setText(Str_NR);
    lizens_Label5.setText(Plz_Ort);
	  lizens_Label6.setText(Firma);   
  }
}
