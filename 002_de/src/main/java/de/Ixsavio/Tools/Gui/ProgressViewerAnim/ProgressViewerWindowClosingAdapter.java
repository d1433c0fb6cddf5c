/*
 * Turns a close attempt on the progress dialog into a cancel request by calling its stopTransfer;
 * the dialog is not closed here.
 */
package de.Ixsavio.Tools.Gui.ProgressViewerAnim;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.event.WindowListener;

class ProgressViewerWindowClosingAdapter
		extends WindowAdapter
		implements WindowListener {

	ProgressViewerAnimation progressViewer = null;

	public ProgressViewerWindowClosingAdapter(ProgressViewerAnimation progressviewer)
	{
		progressViewer = progressviewer;
	}

	@Override
	public void windowClosing(WindowEvent e)
	{
		super.windowClosing(e);
		progressViewer.stopTransfer();
	}

}
