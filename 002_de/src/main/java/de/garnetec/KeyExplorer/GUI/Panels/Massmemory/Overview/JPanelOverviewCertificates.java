/*
 * Certificate panel for the mass-memory overview that keeps the base class behavior and only
 * replaces the captions of its two labels and its border.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview;

import de.garnetec.KeyExplorer.GUI.Panels.Common.JPanelCertificates;
import de.garnetec.KeyExplorer.Interfaces.CertificateInterface;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

/**Panel to show the certificates, derived from JPanelCertificates*/
public class JPanelOverviewCertificates extends JPanelCertificates {

    public JPanelOverviewCertificates(TranslationInterface _translationInterface,
									  CertificateInterface _certificateInterface)
    {
    	super(_translationInterface,
   			  _certificateInterface);
    }

	/**
	 * Set the text fields
	 *
	 */
	@Override
	public void setText()
	{
	    // The translation interface is called without a null check, so it must be non-null
	    // whenever setText runs.
	    jLabel1.setText(translationInterface.getElementText("MEMBERSTATE_CERTIFICATE"));
		jLabel2.setText(translationInterface.getElementText("VU_CERTIFICATE"));
	    border4.setTitle(translationInterface.getElementText("CERTIFICATES"));
	}
}
