/*
 * Declares a source of a single signature, returned as raw bytes.
 */
package de.garnetec.KeyExplorer.Interfaces;

public interface SignatureInterface
{
    public abstract byte[] getSignature();
}
