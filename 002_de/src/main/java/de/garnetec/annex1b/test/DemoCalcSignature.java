/*
 * Runs two verification chains and prints each result. The first checks the member-state
 * certificate on its own, then the VU certificate against the member-state key, then the overview
 * block's signature with the VU key. The second chain does the same with the CA certificate, the
 * card certificate and the card data. The field rSAPublicKeyCertificate carries the key from each
 * step to the next, so each signature check must follow its certificate check.
 */
package de.garnetec.annex1b.test;

import de.garnetec.annex1b.certificate.Certificate;
import de.garnetec.annex1b.certificate.RSAPublicKeyCertificate;
import de.garnetec.annex1b.mockup.C_20060413_1110_E_Mattes_DF000000041280.MuCaCertificate;
import de.garnetec.annex1b.mockup.C_20060413_1110_E_Mattes_DF000000041280.MuCardCertificate;
import de.garnetec.annex1b.mockup.C_20060413_1110_E_Mattes_DF000000041280.MuData;
import de.garnetec.annex1b.mockup.C_20060413_1110_E_Mattes_DF000000041280.MuSignatureCard;
import de.garnetec.annex1b.mockup.M_20061219_0826_DS_895CJ_VF644AHH000000125.MuMemberstateCert;
import de.garnetec.annex1b.mockup.M_20061219_0826_DS_895CJ_VF644AHH000000125.MuOverviewBlock;
import de.garnetec.annex1b.mockup.M_20061219_0826_DS_895CJ_VF644AHH000000125.MuSignature;
import de.garnetec.annex1b.mockup.M_20061219_0826_DS_895CJ_VF644AHH000000125.MuVuCert;
import de.garnetec.annex1b.signature.Signature;

public class DemoCalcSignature {
	
	/**
	 * Holds the key of the last certificate that passed. A failed check leaves it unchanged, so
	 * the next step uses the older key. Before any success it is null, and the next getModulus
	 * call then throws NullPointerException.
	 */
	RSAPublicKeyCertificate rSAPublicKeyCertificate;
	
	public boolean checkCertificateMassMemory() {
		boolean isCorrect = false;
	       Certificate certificate = new Certificate(MuMemberstateCert.MEMBERSTATE_CERT_DATA);
	       // The first certificate is checked without a key argument. Only when it passes does its
	       // key replace the field.
	       isCorrect = certificate.checkCertificate();
	       if (isCorrect) {
	    	   rSAPublicKeyCertificate = certificate.getRSAPublicKeyCertificate();
	       }
	       System.out.println("Certificate \"msCert1\" is correct: " + isCorrect);
	       Certificate vuCertificate = new Certificate(MuVuCert.VU_CERT_DATA);
	       // The VU certificate is checked with the key taken from the member-state certificate.
	       isCorrect = vuCertificate.checkCertificate(rSAPublicKeyCertificate.getModulus(), rSAPublicKeyCertificate.getExponent());
	       if (isCorrect) {
	    	   rSAPublicKeyCertificate = vuCertificate.getRSAPublicKeyCertificate();
	       }
	       System.out.println("Certificate \"vuCert1\" is correct: " + isCorrect);
		// Only the VU certificate's result is returned, so a failed member-state check does not
		// appear here.
		return isCorrect;
	}
	
	public boolean checkSignatureMassMemory() {
		boolean retVal = false;
    	   // The key used is whichever certificate last passed, which is normally the VU
    	   // certificate from checkCertificateMassMemory.
    	   Signature signatureCheck = new Signature(rSAPublicKeyCertificate.getModulus(), rSAPublicKeyCertificate.getExponent());
    	   retVal = signatureCheck.checkSignature(MuOverviewBlock.OVERVIEW_BLOCK_DATA, MuSignature.SIGNATURE_DATA);
           System.out.println("Checking signature OK? \t" + retVal);
		return retVal;
	}
	
	public boolean checkCertificateCardData() {
		boolean isCorrect = false;
	       Certificate certificate = new Certificate(MuCaCertificate.CA_CERTIFICATE_DATA);
	       isCorrect = certificate.checkCertificate();
	       if (isCorrect) {
	    	   rSAPublicKeyCertificate = certificate.getRSAPublicKeyCertificate();
	       }
	       System.out.println("Certificate \"caCertificate\" is correct: " + isCorrect);
	         Certificate cardCertificate = new Certificate(MuCardCertificate.CARD_CERTIFICATE_DATA);
	       // The card certificate is checked with the CA key.
	       isCorrect = cardCertificate.checkCertificate(rSAPublicKeyCertificate.getModulus(), rSAPublicKeyCertificate.getExponent());
	       if (isCorrect) {
	    	   rSAPublicKeyCertificate = cardCertificate.getRSAPublicKeyCertificate();
	       }
	       System.out.println("Certificate \"cardCertificate\" is correct: " + isCorrect);
		return isCorrect;
	}
	
	public boolean checkSignatureCardData() {
		boolean retVal = false;
    	   // The key comes from the card certificate when checkCertificateCardData passed it.
    	   Signature signatureCheck = new Signature(rSAPublicKeyCertificate.getModulus(), rSAPublicKeyCertificate.getExponent());
    	   retVal = signatureCheck.checkSignature(MuData.DATA, MuSignatureCard.SIGNATURE);
           System.out.println("Checking signature OK? \t" + retVal);
		return retVal;
	}
	
	
	/**
	 * Order matters: each signature step reads the key set by the certificate step before it, and
	 * the card chain overwrites the key left by the mass-memory chain. The returned booleans are
	 * ignored because every step prints its own result.
	 */
	public static void main(String[] args) {
		DemoCalcSignature democalcsignature = new DemoCalcSignature();
		democalcsignature.checkCertificateMassMemory();
		democalcsignature.checkSignatureMassMemory();
		democalcsignature.checkCertificateCardData();
		democalcsignature.checkSignatureCardData();
	}
	
}
