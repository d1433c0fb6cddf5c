/*
 * Signals that the master licence file could not be decrypted or read.
 */
package de.garnetec.KeyExplorer.Licensing.customertool;

class WrongPasswordException extends Exception
{
    public WrongPasswordException()
    {
    }
}
