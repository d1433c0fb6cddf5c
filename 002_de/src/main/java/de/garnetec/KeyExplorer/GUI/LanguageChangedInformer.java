/*
 * Callback with one method, languageChanged, for reacting to language switches.
 */
package de.garnetec.KeyExplorer.GUI;

public interface LanguageChangedInformer {

	void languageChanged();

}
