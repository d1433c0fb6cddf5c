/*
 * Size and title-key accessors that DownloadContent relies on for each tab panel.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Gui.Common;

import java.awt.Dimension;

public interface PanelConfig
{
    public abstract int getHeight();
    public abstract int getWidth();
    public abstract Dimension getSize();
    public abstract String getTitle();
}
