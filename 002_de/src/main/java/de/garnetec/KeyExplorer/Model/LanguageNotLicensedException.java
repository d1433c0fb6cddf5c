package de.garnetec.KeyExplorer.Model;

/**
 * <p/>
 * Should be thrown, when a language is requested, which is not granted by the
 * current license.
 */
public class LanguageNotLicensedException extends Exception {
}
