package de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces;

/**
 * This interface describes a progressviewer that can be 
 * implemented by different progressviewer classes like 
 * widget classes or viewer classes. The progressviewer
 * is controlled by a calibration equipment component.
 * 
 */
public interface ProgressViewerIf {
	/**
	 * Sets the minimum value of the progresschain.
	 * @param  minimum The minimum value for the progress chain.
	 */
	public void setMinimum(int minimum);
	/**
	 * Sets the maximum value of the progresschain.
	 * @param  maximum The maximum value for the progress chain.
	 */
	public void setMaximum(int maximum);
	/**
	 * Sets the number of steps of the progress chain.
	 * @param  steps The number of steps of the progress chain. 
	 */
	public void setSteps(int steps);
	/**
	 * Sets the delay time between the moves of the progresschain.
	 * @param delay The delay time in ms.
	 */
	public void setDelayBetweenSteps(int delay);
	/**
	 * Use time delay between the steps of the progresschain.
	 */
	public void useTimeDelay();
	/**
	 * Use external increment. There should be delays given 
	 * between one increment and the other.
	 */
	public void useExternalIncrement();
	/** Shows or hides the progress string in the progress bar. */
	public void printProgressString(boolean print);
	/** Switches the progress bar between indeterminate and determinate mode. */
	public void setIndeterminate(boolean indeterminate);
	/** Sets a fixed text shown in the progress bar instead of the percentage. */
	public void setStaticProgressText(String text);
	/**
	 * Increments the progressviewer by a given amount.
	 */
	public void inc();
	/**
	 * Decrements the progressviewer by a given value.
	 */
	public void dec();
	/**
	 * Increments the progressviewer by a given amount.
	 * @param value The value to be incremented.
	 */
	public void inc(int value);
	/**
	 * Decrements the progressviewer by a given amount.
	 * @param value The value to be decremented.
	 */
	public void dec(int value);
	/**
	 * Sets the text of a calling button on the progress widget.
	 * @param text The text to be set on the calling button.
	 */
	public void setButtonText(String text);
	/**
	 * Sets a descriptive text to be used with the progress viewer. 
	 * Text might be shown e.g. as window title.
	 * @param text The text to be - maybe - used as window title.
	 */
	public void setDescription(String text);
	/**
	 * Resets this the value of the progressviewer.
	 * The progressviewer gets visible and
	 * set to its first progress element.
	 * This can be used in case that the progressviewer
	 * was stopped unauspiciously. Further on the progress 
	 * has to be started again or changed manually.
	 */
	public void resetValue();
	/**
	 * Resets the progresswidget completely. 
	 * The progresswidget gets visible and
	 * set to its first progress element.
	 * This can be used in case that the progressviewer
	 * was stopped unauspiciously. Further on the progress 
	 * has to be started again or changed manually.
	 */
	public void resetProgressViewer();
	/**
	 * Registers the calibration equipment at the progresswidget.
	 * This can be used to inform the calibration equipment. E.g.
	 * that the usr wants to cancel the job.
	 * @param calEquipment The calibration equipment that is assigned
	 * to the progressviewer.
	 */
	public void registerCalEquipment(CalibrationEquipmentIf calEquipment);
	/**
	 * Shows or hides the progress viewer.
	 * @param visible Visible if true else hidden.
	 */
	public void setVisible(boolean visible);
}
