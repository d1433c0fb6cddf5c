package de.Ixsavio.Tools.Chipcard.Gui;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

/**
 * Adapter that stops the transfer of the ProgressViewer (JDialog) when its
 * window is closed
 */
class ProgressViewerWindowClosingAdapter extends WindowAdapter implements
		WindowListener {

	/**
	 * The ProgressViewer to add this WindowClosingAdapter
	 */
	ProgressViewer progressViewer = null;

	/**
	 * Constructor
	 * 
	 * @param dialog
	 *            ProgressViewer to add this WindowClosingAdapter
	 */
	public ProgressViewerWindowClosingAdapter(ProgressViewer dialog) {
		this.progressViewer = dialog;
	}

	/**
	 * Stops the transfer of the ProgressViewer
	 * 
	 * @param e
	 *            The procedure runs if e.g. the user klicks on Window X Button
	 */
	public void windowClosing(WindowEvent e) {
		super.windowClosing(e);
		// Closing through the title bar stops the transfer the same way as the Cancel button;
		// stopTransfer does nothing while no equipment is registered.
		progressViewer.stopTransfer();
	}
}
