package de.Ixsavio.Tools.GuiElement;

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

public class ProgressViewer extends JDialog implements ProgressViewerIf, ActionListener
{
	JPanel panel1 = new JPanel();
	// ist für das erhöhen des Wertes im Progressbar
	private int value = 0;
	// Wert des Minimums der ProgressBar
	private int minimum = 0;
	// Wert des Maximums der ProgressBar
	private int maximum = 100;
	// Wird benötigt um stufenweise den Wert des Progressbars zu erhöhen
	private int steps = 1;
	// Millisekunden Delay um einen Wert von value zu erhöhen
	private int delay = 10000;
	// Statischer Text, welcher im Progressbar angezeigt wird
	private String progressString = null;
	// Wenn true, wird der Text (bzw. value in %) in der progressbar angezeigt
	private boolean paintProgressString = true;
	// True wenn value durch inc/dec von außen erhöht werden soll
	private boolean useExternalInc = true;
	private boolean running = false;
	JProgressBar jProgressBar1 = new JProgressBar();
	JLabel labelDescription = new JLabel();
	JButton jButton1 = new JButton();
	public final static int WIDTH = 360;
	public final static int HEIGHT = 109;

	public ProgressViewer(Frame frame, String title, boolean modal)
	{
		super(frame, title, modal);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	public ProgressViewer(JDialog dialog, String title, boolean modal)
	{
		super(dialog, title, modal);
		try
		{
			jbInit();
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	private void jbInit() throws Exception
	{
		
		//läd standardmäßig die Bildschirmgröße
		Rectangle r = new Rectangle(Toolkit.getDefaultToolkit().getScreenSize());
		getContentPane().setLayout(null);
		//Wenn das übergeordnete Fenster existiert, dann werden dessen Bounds geladen
		if(getParent() != null)
			r = getParent().getBounds();
		//Errechnet für die Winkonstanten die Höhe und Breite des Ramens aus
		int myframeHeight = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).top + Toolkit.getDefaultToolkit().getScreenInsets( getGraphicsConfiguration()).bottom;
		int myframeWidth = Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).right + Toolkit.getDefaultToolkit().getScreenInsets(getGraphicsConfiguration()).left;
		//Ermittelt die Startkoordinaten des Dialogs und zentriert diesen
		int x = r.x + (r.width-WIDTH-myframeHeight)/2;
		int y = r.y + (r.height-HEIGHT-myframeHeight)/2;
		//Passiert der Dialog den linken oder oberen Bildschirmrand, so wird er auf dem Bildschirm zentriert
		if(x<0)
			x=(Toolkit.getDefaultToolkit().getScreenSize().width-WIDTH-myframeHeight)/2;
		if(y<0)
			y=(Toolkit.getDefaultToolkit().getScreenSize().height-HEIGHT-myframeHeight)/2;
			
		setBounds(x,y,WIDTH+myframeWidth,HEIGHT+myframeHeight);
		
                
		panel1.setBounds(0,0,WIDTH, 100);
		panel1.setLayout(null);
		labelDescription.setBounds(new Rectangle(10, 20, WIDTH-20, 20));
		jProgressBar1.setBounds(new Rectangle(10, 43, WIDTH-20, 20));
		jButton1.setBounds(new Rectangle((int)WIDTH/2-50, 69, 100, 20));
		labelDescription.setFont(new Font("Dialog", 0, 11));
		labelDescription.setText("jLabel1");
		jButton1.setText("jButton1");
		jButton1.addActionListener(this);
                // Wichtig bei der Abfrage welche Aktion auszuführen ist!!!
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
		setVisible(true);
                
	}
	
	public void setButtonText(String text)
	{
		jButton1.setText(text);
	}
	
	public void setDescription(String text)
	{
		labelDescription.setText(text);
	}
	
	//---------------------------------------------------------------------------
	//------------- Globale Progressviewerfunktionalitäten ----------------------
	//---------------------------------------------------------------------------
	
	public void setMinimum(int min)
	{
		minimum = min;
		jProgressBar1.setMinimum(minimum);
	}
	
	public void setMaximum(int max)
	{
		maximum = max;
		jProgressBar1.setMaximum(maximum);
	}
	
	// Setzt die Schritte um die die Methoden inc(); dec(); den value ändern.
	public void setSteps(int steps)
	{
		this.steps = steps;
	}
	
	public void setDelayBetweenSteps(int millis)
	{
		delay = millis;
	}
	
	public void useTimeDelay()
	{
		useExternalInc=false;
	}
	
	public void useExternalIncrement()
	{
		useExternalInc=true;
	}
	
	public void printProgressString(boolean print)
	{
		paintProgressString = print;
		jProgressBar1.setStringPainted(paintProgressString);
	}
	
	public void setIndeterminate(boolean indeterminate)
	{
		jProgressBar1.setIndeterminate(indeterminate);
	}
	
	public void setStaticProgressText(String text)
	{
		progressString = text;
	}
	
	public void inc()
	{
		value+=steps;
		updateProgressBar();
	}
	
	public void dec()
	{
		value-=steps;
		updateProgressBar();
	}
	
	public void inc(int offset)
	{
		value +=offset;
		updateProgressBar();
	}
	
	public void dec(int offset)
	{
		value -=offset;
		updateProgressBar();
	}
	
	public void resetValue()
	{
		value = 0;
		updateProgressBar();
	}
	
	public void resetProgressViewer()
	{
		resetValue();
		setMinimum(0);
		setMaximum(100);
		setSteps(1);
		setDelayBetweenSteps(10000);
		useExternalIncrement();
		printProgressString(true);
		setStaticProgressText(null);
	}
	
	private void updateProgressBar()
	{
		jProgressBar1.setValue(value);
		if(paintProgressString)
			if(progressString != null)
				jProgressBar1.setString(progressString);
			else
				jProgressBar1.setString(Integer.toString(value) + " %");
	} 

	public void actionPerformed(ActionEvent e)
	{
            if(e.getActionCommand().equals("CANCEL"))
            {
	              setVisible(false);
            }
	}

    public void setCancelButtonVisible(boolean vis)
    {
        jButton1.setVisible(vis);
    }
}
