/*
 * Declares the controls a progress display offers: value range and step size, time-delay or
 * external increment mode, stepping up or down, button and description text, and resets.
 */
package de.Ixsavio.Tools.GuiElement;

public interface ProgressViewerIf
{
	public void setMinimum(int min);
	public void setMaximum(int max);
	public void setSteps(int steps);
	public void setDelayBetweenSteps(int millis);
	public void useTimeDelay();
	public void useExternalIncrement();
	public void inc();
	public void dec();
	public void inc(int offset);
	public void dec(int offset);
	public void setButtonText(String text);
	public void setDescription(String text);
	public void resetValue();
	public void resetProgressViewer();

        
}
