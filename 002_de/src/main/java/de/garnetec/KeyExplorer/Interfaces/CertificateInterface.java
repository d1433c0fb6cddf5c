/*
 * Declares a source of two certificates, each returned as raw bytes.
 */
package de.garnetec.KeyExplorer.Interfaces;

public interface CertificateInterface
{
    public abstract byte[] getCertificate1();
    public abstract byte[] getCertificate2();
}
