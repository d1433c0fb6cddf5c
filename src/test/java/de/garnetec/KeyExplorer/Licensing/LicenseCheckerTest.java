package de.garnetec.KeyExplorer.Licensing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import org.junit.Test;

/** The key check asks TISCompact.dll for the key's serial numbers and finds no key. */
public class LicenseCheckerTest {

	@Test
	public void noKeyIsPlugged() throws Exception {
		// With no key, the serial list is empty, not null.
		LicenseChecker checker = LicenseChecker.getInstance(null);
		assertEquals(0, checker.getSerials().length);

		Thread thread = new Thread(checker);
		thread.start();
		// Runs the poll for half a second; the join is bounded so a checker that does not stop
		// cannot hang the test.
		Thread.sleep(500);
		checker.stopThread();
		thread.join(5000);
		assertFalse(checker.isKeyPlugged());
	}
}
