package de.garnetec.DownloadKey.KeyConfig.Interface;

/**
 * <p>Title: DownloadKey Configurator</p>
 * <p>Description: The DownloadKey Configurator for Key-Configuration</p>
 */

public interface LogViewerIf {
    /**
     * Single callback that receives the text to show in the log viewer.
     */
    public void showText( String text );
}
