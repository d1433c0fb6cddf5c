package de.Ixsavio.Tools.Chipcard.Gui;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.Ixsavio.Tools.Chipcard.PCSC.StatusEvent;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;

import java.awt.Font;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Locale;
import java.util.Observable;
import java.util.Observer;
import java.util.ResourceBundle;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JProgressBar;

/**
 * Custom GUI for displaying a progress bar for all calibration equipment
 * specific actions and allows the transfer process to be stopped if the
 * calibration equipment provides such a service.
 * 
 */
public class ProgressViewer extends JDialog implements ProgressViewerIf,
		ActionListener, StateListenerIf, Observer {

	//Used to determine the actual set locale
	Locale actLocale = Locale.getDefault();

	//Resourcebundle with multilingual strings
	private ResourceBundle rb = ResourceBundle.getBundle(
		"de.Ixsavio.Tools.Chipcard.Resource.ChipcardText", actLocale);

	/**
	 * Null until registerCalEquipment is called; while null, neither the Cancel button nor closing
	 * the window stops anything.
	 */
	CalibrationEquipmentIf calEquipment = null;

	/**
	 * The layout panel for the progressbar, the description label and the
	 * button
	 */
	JPanel panel1 = new JPanel();

	/**
	 * The actual value, is represented by the progress bar
	 */
	private int value = 0;

	/**
	 * The lower border for the progressbar
	 */
	private int minimum = 0;

	/**
	 * The upper border for the progressbar
	 */
	private int maximum = 100;

	/**
	 * The steps for the progressbar if it are just incremented or decremented
	 * by itself
	 */
	private int steps = 1;

	/**
	 * The time delay between two steps for the progressbar if it are just
	 * incremented or decremented by itself
	 */
	@SuppressWarnings("unused")
	private int delay = 10000;

	/**
	 * The string to display in the progressbar
	 */
	private String progressString = null;

	/**
	 * The painted string in the progressbar
	 */
	private boolean paintProgressString = true;

	/**
	 * Indicates if it is an external increment or decrement of the value of the
	 * progressbar
	 */
	private boolean useExternalInc = true;

	/**
	 * Indicates if the progressviewer is running or not
	 */
	@SuppressWarnings("unused")
	private boolean running = false;

	/**
	 * Standard progressbar of J2SE Swing
	 */
	JProgressBar jProgressBar1 = new JProgressBar();

	/**
	 * The description label showing information about what the calibration
	 * equipment is doing
	 */
	JLabel labelDescription = new JLabel();

	/**
	 * The Abort-Button
	 */
	JButton jButton1 = new JButton();

	/**
	 * Constructor initializing the GUI for the ProgressViewer and all
	 * specified WindowListeners
	 * 
	 * @param frame
	 *            Calling JFrame object from the own main programm
	 * @param title
	 *            Title shown in border of the Window
	 * @param modal
	 *            true= the window will not be asynchron closable; false= the
	 *            window can be closed before the actions are finished
	 */
	public ProgressViewer(Frame frame, String title, boolean modal) {
		super(frame, title, modal);
		try {
			// Layout failures are only printed, so the constructor never throws from jbInit and
			// may return a partly built dialog.
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * Constructor initializing the GUI for the ProgressViewer and all
	 * specified WindowListeners
	 * 
	 * @param dialog
	 *            Calling JDialog object from the own main programm
	 * @param title
	 *            Title shown in border of the Window
	 * @param modal
	 *            true= the window will not be asynchron closable and will not
	 *            be closed before the process will not be finished
	 */
	public ProgressViewer(JDialog dialog, String title, boolean modal) {
		super(dialog, title, modal);
		try {
			jbInit();
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	/**
	 * GUI and WindowListener implementation
	 * 
	 * @exception Exception
	 */
	private void jbInit() throws Exception {
		// Centers the 360-pixel-wide dialog on the owner: with the owner at x=100 and 800 wide, x
		// = 100 + 400 - 180 = 320. Vertically the top edge lands 50 pixels above the owner's
		// center.
		int x = getParent().getX() + getParent().getWidth() / 2 - 180;
		int y = getParent().getY() + getParent().getHeight() / 2 - 50;
		this.setBounds(x, y, 360, 150);
		panel1.setBounds(0, 0, 360, 100);
		// With a null layout every component is placed only by its explicit bounds; a component
		// added without setBounds keeps size zero and is not seen.
		panel1.setLayout(null);
		labelDescription.setBounds(new Rectangle(10, 20, 340, 20));
		jProgressBar1.setBounds(new Rectangle(10, 43, 340, 20));
		jButton1.setBounds(new Rectangle(130, 69, 100, 20));
		labelDescription.setFont(new Font("SansSerif", 0, 12));
		// Both texts are replaced by callers through setDescription and setButtonText.
		labelDescription.setText("jLabel1");
		jButton1.setText("jButton1");
		jButton1.addActionListener(this);
		// actionPerformed matches this exact command string, so both must change together.
		jButton1.setActionCommand("CANCEL");
		panel1.add(jProgressBar1, null);
		panel1.add(labelDescription, null);
		panel1.add(jButton1, null);
		this.getContentPane().add(panel1);

		/*
		 * Set all components to visible
		 */
		labelDescription.setVisible(true);
		jProgressBar1.setVisible(true);
		jButton1.setVisible(true);
		panel1.setVisible(true);

		jProgressBar1.setIndeterminate(false);

		/*
		 * Closing the window calls stopTransfer()
		 */

		addWindowListener(new ProgressViewerWindowClosingAdapter(this));

	}

	/**
	 * Method to specify the text for the cancel button
	 * 
	 * @param text
	 *            The button text
	 */
	@Override
	public void setButtonText(String text) {
		jButton1.setText(text);
	}

	/**
	 * Method to specify description text for the calibration equipment
	 * 
	 * @param text
	 *            Descriptive text to display along with the progress bar
	 */
	@Override
	public void setDescription(String text) {
		labelDescription.setText(text);
	}

	/**
	 * Sets the minimum value for the progressbar displayed in the GUI
	 * 
	 * @param min
	 *            The minimum value for the progressbar
	 */
	@Override
	public void setMinimum(int min) {
		this.minimum = min;
		// The stored field and the bar's model are kept in step; inc, dec and the text rely on the
		// bar, not on these fields.
		jProgressBar1.setMinimum(minimum);
	}

	/**
	 * Sets the maximum value for the progressbar displayed in the GUI
	 * 
	 * @param max
	 *            The maximum value for the progressbar
	 */
	@Override
	public void setMaximum(int max) {
		this.maximum = max;
		jProgressBar1.setMaximum(maximum);
	}

	/**
	 * Sets the number of steps to increment or decrement the value of the
	 * progressbar
	 * 
	 * @param steps
	 *            The steps to increment or decrement at every time delay
	 */
	@Override
	public void setSteps(int steps) {
		// Only the argument-free inc() and dec() use this size; the overloads with an offset
		// ignore it.
		this.steps = steps;
	}

	/**
	 * Sets the delay between two steps, if the calling methods need a growing
	 * up process of progressbar as a feedback to the user
	 * 
	 * @param millis
	 *            delay between two increment or decrement steps in milli
	 *            seconds
	 */
	@Override
	public void setDelayBetweenSteps(int millis) {
		this.delay = millis;
	}

	/**
	 * Marks the value of the progress bar as not being incremented or
	 * decremented externally
	 */
	@Override
	public void useTimeDelay() {
		useExternalInc = false;
	}

	/**
	 * If the call method increments or decrements the value of the progress bar
	 * by itself
	 */
	@Override
	public void useExternalIncrement() {
		useExternalInc = true;
	}

	/**
	 * Specifies, if the text in the progressbar should be printed or not
	 * 
	 * @param print
	 *            true or false
	 */
	@Override
	public void printProgressString(boolean print) {
		this.paintProgressString = print;
		// While false the bar shows no text at all, including the status strings set by
		// statusArrived and update.
		jProgressBar1.setStringPainted(this.paintProgressString);
	}

	/**
	 * Sets the status of the progress bar. Indeterminate = no progress caused
	 * by the host... it needs some waiting until the calibration equipment
	 * finished
	 * 
	 * @param indeterminate
	 *            true or false
	 */
	@Override
	public void setIndeterminate(boolean indeterminate) {
		jProgressBar1.setIndeterminate(indeterminate);
	}

	/**
	 * Sets a static progress text that replaces the progress status [%]
	 * 
	 * @param text
	 *            progress text to display
	 */
	@Override
	public void setStaticProgressText(String text) {
		// Only stored; the bar shows it at the next inc, dec or resetValue, and only while
		// paintProgressString is true. Null brings back the numeric text.
		this.progressString = text;
	}

	/**
	 * Increments the value of the progressbar with a steps-size
	 */
	@Override
	public void inc() {
		// No clamping: value can run past maximum or below minimum. The bar's model limits what is
		// drawn, but the text uses the raw value.
		value = value + steps;
		updateProgressBar();
	}

	/**
	 * Decrements the value of the progressbar with a steps-size
	 */
	@Override
	public void dec() {
		value = value - steps;
		updateProgressBar();
	}

	/**
	 * Increments the value of the progressbar with the specified step
	 * 
	 * @param offset
	 *            the specified step
	 */
	@Override
	public void inc(int offset) {
		value = value + offset;
		updateProgressBar();
	}

	/**
	 * Decrements the value of the progressbar with the specified step
	 * 
	 * @param offset
	 *            the specified step
	 */
	@Override
	public void dec(int offset) {
		value = value - offset;
		updateProgressBar();
	}

	/**
	 * Resets the value of the progressbar to 0
	 */
	@Override
	public void resetValue() {
		value = 0;
		updateProgressBar();
	}

	/**
	 * Resets the progressviewer to the standard value for a ProgressViewer
	 * 
	 */
	@Override
	public void resetProgressViewer() {
		// resetValue runs first, so that repaint still uses the old bounds and old static text;
		// the cleared static text shows only on the next update.
		resetValue();
		setMinimum(0);
		setMaximum(100);
		setSteps(1);
		// 10 seconds
		setDelayBetweenSteps(10000);
		useExternalIncrement();
		printProgressString(true);
		setStaticProgressText(null);
	}

	/**
	 * Update (repaint) the state of the progressbar in the GUI
	 */
	private void updateProgressBar() {

		jProgressBar1.setValue(value);
		if (paintProgressString) {
			if (progressString != null) {
				jProgressBar1.setString(progressString);
			} else {
				// The text is the raw value plus " %", not a share of the range: with minimum 0,
				// maximum 200 and value 50 it reads "50 %" while the bar is a quarter full.
				jProgressBar1.setString(Integer.toString(value) + " %");
			}
		}
	}

	/**
	 * Registers the calibration equipment whose transfer can be stopped
	 * 
	 * @param calequipment
	 *            The calibration equipment
	 */
	public void registerCalEquipment(CalibrationEquipmentIf calequipment) {
		// Replaces any earlier equipment; passing null turns stopping off again.
		this.calEquipment = calequipment;
	}

	/**
	 * Waits on any user actions, e. g. button click
	 * 
	 * @param actionEvent
	 *            The ActionEvent that is handled
	 */
	@Override
	public void actionPerformed(ActionEvent actionEvent) {
		// Only the Cancel button sets this command; without registered equipment the click has no
		// effect.
		if (actionEvent.getActionCommand().equals("CANCEL")) {
			if (calEquipment != null) {
				stopTransfer();
			}
		}
	}

	/**
	 * Stops the data transfer from the calibration equipment
	 */
	protected void stopTransfer() {
		if (calEquipment != null) {
			calEquipment.stopTransfer();
		}
	}

	/**
	 * Implementation of StateListener interface, that listens on status from
	 * the calibration equipment and shows the localized status text.
	 * 
	 * @param status
	 *            the event object
	 */
	@Override
	public void statusArrived(StatusEvent status) {

		// getStatusText() must be a key in the ChipcardText bundle; an unknown key makes getString
		// throw MissingResourceException. The text appears only while string painting is on.
		jProgressBar1.setString(rb.getString(status.getStatusText()));
	}

	/**
	 * Implementation of Observer interface. It is a callback method called by
	 * events that are send by the cardreader object. This implemention updates
	 * the status string displayed by the GUI
	 * 
	 * @param observable
	 *            the observed cardreader object
	 * @param object
	 *            the event data
	 */
	@Override
	public void update(Observable observable, Object object) {
		// The event data must be a String key: any other type fails this cast with
		// ClassCastException, and a key missing from the bundle throws MissingResourceException.
		String status = (String) object;

		// Update status string
		jProgressBar1.setString(rb.getString(status));
	}

}
