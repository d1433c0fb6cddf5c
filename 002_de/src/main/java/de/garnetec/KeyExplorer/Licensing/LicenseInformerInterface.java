/*
 * Callback that receives the latest key-plugged state, which InformerThread sends every two
 * seconds.
 */
package de.garnetec.KeyExplorer.Licensing;


public interface LicenseInformerInterface {

	public void tisCompactKeyIsPlugged(boolean isplugged);



}
