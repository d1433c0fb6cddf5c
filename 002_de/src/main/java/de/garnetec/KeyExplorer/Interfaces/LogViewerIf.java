/*
 * Declares a target that displays a given piece of text.
 */
package de.garnetec.KeyExplorer.Interfaces;

public interface LogViewerIf
{
    void showText(String text);
}
