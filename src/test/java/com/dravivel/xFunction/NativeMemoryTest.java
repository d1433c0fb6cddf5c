/*
 * Checks a round trip through native memory: a value is handed to Pointer.createPointerTo or
 * Argument.create with a type string ending in "*", and the resulting Pointer's deref or
 * createArray must give back an equal value. The first test covers int, long, short, float,
 * double, a C string and a char array; the second writes an array of two reader-state structures
 * and reads it back. The tests share no state, so their order does not matter.
 */
package com.dravivel.xFunction;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import de.garnetec.smartcard.pcsc.winscard.StructSCardReaderState;

import org.junit.Test;

/**
 * The bridge over the native library (libxFunction): values put into native memory through a
 * pointer come back unchanged (ConvPrim's conversions), and structures have their C layout.
 */
public class NativeMemoryTest {

	@Test
	public void valuesComeBackFromNativeMemory() throws Exception {
		// The literal's type picks the int or the long overload of createPointerTo; negative
		// values show that the sign survives the round trip.
		assertEquals(Integer.valueOf(-7), Pointer.createPointerTo(-7).deref());
		assertEquals(Long.valueOf(-123456789012L), Pointer.createPointerTo(-123456789012L).deref());
		assertEquals(Short.valueOf((short) -2), ((Pointer) Argument.create("short*", (short) -2)).deref());
		assertEquals(Float.valueOf(1.25f), ((Pointer) Argument.create("float*", 1.25f)).deref());
		assertEquals(Double.valueOf(-2.5), ((Pointer) Argument.create("double*", -2.5)).deref());
		assertEquals("Reader 1", ((Pointer) Argument.create("CSTRING*", "Reader 1")).deref());
		// createArray(2) reads two elements starting at the pointer. The expected 0xFF requires a
		// char above 127 to come back without sign extension.
		assertArrayEquals(new char[] { 'a', 0xFF }, (char[]) ((Pointer) Argument.create("char*", new char[] { 'a', 0xFF })).createArray(2));
	}

	@Test
	public void structureArrayHasItsCLayoutAndComesBack() throws Exception {
		StructSCardReaderState state = new StructSCardReaderState();
		state.szReaderName = "Reader 1";
		state.dwCurrentState = StructSCardReaderState.SCARD_STATE_PRESENT;
		String type = StructSCardReaderState.class.getName();
		// The type string is the structure's class name plus "*", so Argument.create writes a
		// pointer to an array of structures. The second element is left default-constructed.
		Pointer states = (Pointer) Argument.create(type + "*", new StructSCardReaderState[] { state, new StructSCardReaderState() });

		// LPCTSTR, LPVOID, 3 DWORDs, BYTE[36]
		assertEquals(56, Structure.getSize(StructSCardReaderState.class));
		// Both elements are read back, but only the first, filled-in element is asserted.
		Object[] back = (Object[]) states.createArray(2);
		assertEquals("Reader 1", ((StructSCardReaderState) back[0]).szReaderName);
		assertEquals(StructSCardReaderState.SCARD_STATE_PRESENT, ((StructSCardReaderState) back[0]).dwCurrentState);
	}
}
