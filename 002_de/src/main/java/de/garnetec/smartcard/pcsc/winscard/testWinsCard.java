/*
 * Entry point that only creates an instance of its own class.
 */
package de.garnetec.smartcard.pcsc.winscard;

public class testWinsCard {

	public static void main(String[] args) {

		new testWinsCard();
		
	}

}
