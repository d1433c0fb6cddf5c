/*
 * Looks up texts by key (messages, element labels, file names) and reports the active Locale.
 */
package de.garnetec.KeyExplorer.Interfaces;

import java.util.Locale;

public interface TranslationInterface
{
    public String getMessageText (String name);
    public String getElementText (String name);
    public String getFilenames(String name);
    public Locale getActLocale();
}
