/*
 * JUnit 3 test that builds a DialogBaseImpl and loads its control file.
 */
package de.Ixsavio.Tools.GuiParser.Control;

import de.Ixsavio.Exceptions.UnsuportedParameterException;

import junit.framework.TestCase;

public class TestDialogBaseImpl extends TestCase {

	private DialogBaseImpl dialogBaseImpl = null;
			

	/*
	 * @see TestCase#setUp()
	 */
	protected void setUp() throws Exception {
		super.setUp();
	}

	/*
	 * @see TestCase#tearDown()
	 */
	protected void tearDown() throws Exception {
		dialogBaseImpl = null;
		super.tearDown();
	}

	public void testDialogBaseImpl() {

		dialogBaseImpl = new DialogBaseImpl();
		try {
			// The load reads the fixed path set in the constructor, and the test passes whether it
			// succeeds or throws UnsuportedParameterException.
			dialogBaseImpl.loadControlFile();
		}
		catch (UnsuportedParameterException e) {
			//exception is allowed
		}
	}

}
