/*
 * Shows a small dialog that reports the progress of a long task. It uses a progress bar, or an
 * animated icon when a file name is given, and each form has a description label and a cancel
 * button. The constructors call jbInit, which picks the panel, centres a 360-pixel-wide dialog
 * over the owner and installs a closing listener. Callers drive the bar through the increment,
 * decrement and reset methods, which all lead into updateProgressBar. The cancel button and a
 * window-close attempt both just set the canceled flag, so the running task must poll isCanceled
 * and stop itself.
 */
package de.Ixsavio.Tools.Gui.ProgressViewerAnim;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;
import de.garnetec.KeyExplorer.GUI.GlobalImageHandling;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

public class ProgressViewerAnimation
		extends JDialog
		implements ProgressViewerIf, ActionListener, StateListenerIf {

	JPanel panel1 = new JPanel();
	/**
	 * Current bar position, changed by the inc, dec and reset methods. The field itself is not
	 * clamped, although the bar's model keeps its shown position within minimum..maximum.
	 */
	private int value = 0;
	private int minimum = 0;
	private int maximum = 100;
	/**
	 * Amount added or subtracted by the argument-free inc() and dec().
	 */
	private int steps = 1;
	private int delay = 10000;
	/**
	 * Fixed text shown on the bar instead of the percentage while non-null; setting null brings
	 * the percentage text back.
	 */
	private String progressString = null;
	/**
	 * When false, updateProgressBar leaves the bar's string untouched.
	 */
	private boolean paintProgressString = true;
	private boolean useExternalInc = true;
	private boolean running = false;
	JProgressBar jProgressBar1 = new JProgressBar();
	JLabel labelDescription = new JLabel();
	JLabel labelAnimation = new JLabel();
	JButton jButton1 = new JButton();
	Component visualComponent = null;
	/**
	 * Set by the cancel button or a window-close attempt and cleared by the constructors and
	 * resetProgressViewer; callers read it through isCanceled.
	 */
	boolean canceled = false;
	ProgressViewerWindowClosingAdapter progressViewerWindowClosingAdapter =
		new ProgressViewerWindowClosingAdapter(this);
	/**
	 * A non-empty value makes jbInit build the animation panel; null or empty selects the
	 * progress-bar panel.
	 */
	String fileName;
	boolean notRealizeComplete = false;

	/**
	 * Construction errors are logged instead of thrown, leaving a partly built dialog.
	 */
	public ProgressViewerAnimation(Frame frame, String title, boolean modal, String fileName)
	{
		super(frame, title, modal);
		canceled = false;
		this.fileName = fileName;
		try
		{
			panel1 = createProgressPanel();
			jbInit();
		}
		catch (Exception exception)
		{
			GlobalData.getInstance().showInLogViewer(exception);
		}
	}

	public ProgressViewerAnimation(JDialog dialog, String title, boolean modal, String fileName)
	{
		super(dialog, title, modal);
		canceled = false;

		this.fileName = fileName;
		try
		{
			jbInit();
		}
		catch (Exception exception)
		{
			GlobalData.getInstance().showInLogViewer(exception);
		}
	}

	private void jbInit() throws Exception
	{

		// Centres the dialog over its owner: an owner at x=100 with width 800 gives x = 100 + 400
		// - 180 = 320.
		int ownerwidth = 360;
		int ownerheight = 100;
		int x = getParent().getX() + (getParent().getWidth() / 2) - (ownerwidth / 2);
		int y = getParent().getY() + (getParent().getHeight() / 2) - (ownerheight / 2);
		if ((fileName != null) && (fileName.length() > 0))
		{
			panel1 = createAnimationPanel();

		}
		else
		{
			panel1 = createProgressPanel();
		}
		// Height follows the chosen panel plus 30 pixels, for example 130 for the 100-pixel
		// progress panel.
		setBounds(x, y, ownerwidth, panel1.getHeight() + 30);
		this.getContentPane().add(panel1);
		// The frame's close control does nothing by itself; the adapter added next turns the
		// attempt into a cancel request.
		this.setDefaultCloseOperation(DO_NOTHING_ON_CLOSE);
		this.addWindowListener(this.progressViewerWindowClosingAdapter);
	}

	private JPanel createAnimationPanel()
	{
		JPanel retPanel = new JPanel();
		// Null layout: each child is placed by absolute bounds, so the panel bounds must cover
		// them.
		retPanel.setLayout(null);

		Icon icon = GlobalImageHandling.getInstance().getIcon("/de/garnetec/KeyExplorer/GUI/Ressources/Images/Archiving.gif");
		int playerHeight = icon.getIconHeight();
		// Panel height is the icon height plus room for the label and button below it; a 50-pixel
		// icon gives 119 pixels.
		retPanel.setBounds(0, 0, 360, 69 + playerHeight);
		labelAnimation.setBounds(130, 10, 100, playerHeight);
		labelAnimation.setLayout(new BorderLayout());
		labelAnimation.setIcon(icon);
		// Label and button are offset by the icon height, so a taller icon pushes them down.
		labelDescription.setBounds(new Rectangle(10, 23 + playerHeight, 340, 20));
		labelDescription.setFont(new java.awt.Font("SansSerif", 0, 12));
		labelDescription.setText("");
		jButton1.setBounds(new Rectangle(130, 46 + playerHeight, 100, 20));
		jButton1.setText("jButton1");
		jButton1.addActionListener(this);
		// This command string is what actionPerformed matches to trigger a cancel.
		jButton1.setActionCommand("CANCEL");
		labelDescription.setVisible(true);
		labelAnimation.setVisible(true);
		retPanel.add(labelAnimation);
		retPanel.add(labelDescription, null);
		retPanel.add(jButton1, null);
		panel1.setVisible(true);
		return retPanel;
	}

	public void setIcon(String url)
	{
		Icon icon = GlobalImageHandling.getInstance().getIcon(url);
		int playerHeight = 20;
		// When the icon cannot be resolved (null), the current icon and bounds stay as they are.
		if (icon != null)
		{
			playerHeight = icon.getIconHeight();
			labelAnimation.setBounds(130, 10, 100, playerHeight);
			labelAnimation.setLayout(new BorderLayout());
			labelAnimation.setIcon(icon);
		}
	}

	/**
	 * Builds the fixed 360x100 panel with description, bar and button stacked at y 20, 43 and 69.
	 */
	private JPanel createProgressPanel()
	{

		JPanel retPanel = new JPanel();
		retPanel.setBounds(0, 0, 360, 100);
		retPanel.setLayout(null);

		labelDescription.setBounds(new Rectangle(10, 20, 340, 20));
		jProgressBar1.setBounds(new Rectangle(10, 43, 340, 20));
		jButton1.setBounds(new Rectangle(130, 69, 100, 20));
		labelDescription.setFont(new java.awt.Font("SansSerif", 0, 12));
		labelDescription.setText("jLabel1");
		jButton1.setText("jButton1");
		jButton1.addActionListener(this);
		jButton1.setActionCommand("CANCEL");
		labelDescription.setVisible(true);
		jProgressBar1.setVisible(true);
		jProgressBar1.setIndeterminate(false);
		retPanel.add(jProgressBar1, null);
		retPanel.add(labelDescription, null);
		retPanel.add(jButton1, null);
		panel1.setVisible(true);

		return retPanel;
	}

	/**
	 * Detaches the closing adapter, so later window-close attempts no longer set the canceled
	 * flag; the dialog itself is not hidden here.
	 */
	public void closeExternally()
	{
		this.removeWindowListener(progressViewerWindowClosingAdapter);
	}

	public void setButtonText(String text)
	{
		jButton1.setText(text);
	}

	public void setDescription(String text)
	{
		labelDescription.setText(text);
	}

	/**
	 * The percentage text shows the raw value, so it reads as a percent only for a 0..100 range;
	 * with maximum 200 and value 50 it still shows "50 %".
	 */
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
		useExternalInc = false;
	}

	public void useExternalIncrement()
	{
		useExternalInc = true;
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

	/**
	 * Moves by the configured step; with steps 5 a value of 10 becomes 15 and the bar shows "15
	 * %".
	 */
	public void inc()
	{
		value += steps;
		updateProgressBar();
	}

	public void dec()
	{
		value -= steps;
		updateProgressBar();
	}

	public void inc(int offset)
	{
		value += offset;
		updateProgressBar();
	}

	public void dec(int offset)
	{
		value -= offset;
		updateProgressBar();
	}

	public void resetValue()
	{
		value = 0;
		updateProgressBar();
	}

	/**
	 * Restores the starting defaults and clears the cancel flag, so one dialog can serve another
	 * task.
	 */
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
		canceled = false;
	}

	/**
	 * Pushes value into the bar, then shows the static text if set, otherwise the value followed
	 * by " %".
	 */
	private void updateProgressBar()
	{
		jProgressBar1.setValue(value);
		if (paintProgressString)
		{
			if (progressString != null)
			{
				jProgressBar1.setString(progressString);
			}
			else
			{
				jProgressBar1.setString(Integer.toString(value) + " %");
			}
		}
	}

	public void registerCalEquipment(CalibrationEquipmentIf calequipment)
	{
	}

	public void actionPerformed(ActionEvent actionEvent)
	{
		// Only the button's CANCEL command reacts; other commands are ignored.
		if (actionEvent.getActionCommand().equals("CANCEL"))
		{
			stopTransfer();
		}
	}

	/**
	 * Only records the request and does not stop work or close the dialog; the closing adapter
	 * also calls it.
	 */
	protected void stopTransfer()
	{
		canceled = true;

	}

	public void statusArrived(StatusEvent status)
	{

	}

	public boolean isCanceled()
	{
		return canceled;
	}

	/**
	 * Shows and enables the button together, whereas displayCancleButton changes visibility only.
	 */
	public void enableCancleButton(boolean enabled)
	{
		jButton1.setVisible(enabled);
		jButton1.setEnabled(enabled);
	}

	public void displayCancleButton(boolean visible)
	{
		jButton1.setVisible(visible);

	}

}
