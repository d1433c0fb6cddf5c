/*
 * Converts Java primitives to and from byte arrays through native routines. It also encodes and
 * decodes ASCII, two-byte Unicode and BSTR string buffers, and NativeOS chooses the byte order for
 * Unicode strings.
 */
package com.dravivel.xFunction;

class ConvPrim {
    static {
	// Must run before the NativeOS initializer below calls GetNativeOS; static initializers run in
	// textual order, so it does.
	System.loadLibrary("xFunction");
    }

    private static native int GetNativeOS();
    public static final int WIN   = 0;
    public static final int LINUX = 1;
    public static final int MAC   = 2;
    public static final int NativeOS = GetNativeOS();

    static native void intToByteArray(int i, byte[] arr);
    static native void longToByteArray(long l, byte[] arr);
    static native void floatToByteArray(float f, byte[] arr);
    static native void doubleToByteArray(double d, byte[] arr);
    static native void shortToByteArray(short s, byte[] arr);

    static native int byteArrayToInt(byte[] arr);
    static native long byteArrayToLong(byte[] arr);
    static native float byteArrayToFloat(byte[] arr);
    static native double byteArrayToDouble(byte[] arr);
    static native short byteArrayToShort(byte[] arr);

    static byte[] toByteArray(int i) {
	byte[] arr = new byte[4];
	intToByteArray(i, arr);
	return arr;
    }

    static byte[] toByteArray(long l) {
	byte[] arr = new byte[8];
	longToByteArray(l, arr);
	return arr;	
    }

    static byte[] toByteArray(float f) {
	byte[] arr = new byte[4];
	floatToByteArray(f, arr);
	return arr;	
    }

    static byte[] toByteArray(double d) {
	byte[] arr = new byte[8];
	doubleToByteArray(d, arr);
	return arr;
    }

    /**
     * Packs each short into two consecutive bytes through the native converter; a short array of
     * length 3 gives 6 bytes.
     */
    static byte[] toByteArray(short[] s) {
        byte[] b = new byte[2*s.length];
        byte[] tmp = new byte[2];
        for (int i = 0; i < s.length; i++) {
            shortToByteArray(s[i], tmp);
            b[2*i] = tmp[0];
            b[2*i+1] = tmp[1];
        }
	return b;
    }

    /**
     * Keeps only the low 8 bits of each char and appends one zero terminator, so "AB" becomes 3
     * bytes.
     */
    static byte[] String2ASCII(String str) {
        char[] charr = str.toCharArray();
        int len = charr.length;
	byte[] arr = new byte[len+1];
        for (int i = 0; i < len; i++)
            arr[i] = (byte)charr[i];
	arr[len] = 0;
	return arr;
    }

    static byte[] String2Unicode(String str) {
        char[] charr = str.toCharArray();
        int len = charr.length;
	byte[] arr = new byte[2*(len+1)];

        // On MAC the high byte of each char comes first, and elsewhere the low byte does: 'A'
        // becomes {0x00, 0x41} on MAC and {0x41, 0x00} otherwise.
        if(NativeOS == MAC)
        {
	for (int i=0; i<len; i++) {
            arr[2*i + 1] = (byte) ((charr[i] & 0xFF));
            arr[2*i]     = (byte) ((charr[i] >> 8));
	}
        }
        else
        {
	for (int i=0; i<len; i++) {
            arr[2*i] = (byte) ((charr[i] & 0xFF));
            arr[2*i + 1] = (byte) ((charr[i] >> 8));
	}
        }
	arr[2*len] = 0;
	arr[2*len+1] = 0;
	return arr;
    }

    static byte[] String2BSTR(String str) {
        char[] charr = str.toCharArray();
        int len = charr.length;
	// The layout is a 4-byte prefix holding the character data length in bytes, then each char low
	// byte first whatever NativeOS is, then two zero bytes; "ab" gives prefix 4 and 10 bytes in
	// all.
	byte[] arr = new byte[2*(len+1)+4];
	// 4-byte length prefix in bytes
	byte[] ltbs = toByteArray (2*len);
	for (int i=0; i<4; i++) {
	    arr[i] = ltbs[i];
	}
	for (int i=0; i<len; i++) {
	    arr[4+2*i+1] = (byte) (charr[i] >> 8);
	    arr[4+2*i]   = (byte) (charr[i] & 0xFF);
	}
	arr[4+2*len]   = 0;
	arr[4+2*len+1] = 0;
	return arr;
    }
    static String ASCII2String(byte[] arr) {
	int len = arr.length;
        int i = 0;
        // Stops at the first zero byte, or uses the whole array if it has none.
        for ( ; i<len; i++)
	    if (arr[i] == 0)
		break;
        len = i;
        char[] charr = new char[len];
        for (i = 0; i < len; i++)
            charr[i] = (char)(arr[i] & 0xFF);
	return new String(charr);
    }
    
    static String Unicode2String(byte[] arr) {
	int len = arr.length;
	int j = 0;
	// An odd byte count returns an empty string. Otherwise every byte pair, zero pairs included,
	// becomes one char in the same OS-dependent order that String2Unicode uses.
	if (len % 2 != 0)
	    return "";
        len /= 2;
        char[] charr = new char[len];

        if(NativeOS == MAC)
	for (;j<len; j++)
            charr[j] = (char) (((arr[2*j] & 0xFF) << 8)
                               | (arr[2*j + 1] & 0xFF));
        else
	for (;j<len; j++)
            charr[j] = (char) (((arr[2*j + 1] & 0xFF) << 8)
                               | (arr[2*j] & 0xFF));
        
	return new String(charr);
    }
    
    static String BSTR2String(byte[] arr) {
	int len = arr.length;
	int j = 0;
	if (len % 2 != 0)
	    return "";
	len /= 2;
	char[] charr = new char[len];

	// Always reads the low byte first, whatever NativeOS is, and decodes every pair of arr as a
	// character; no length prefix is skipped.
	for (;j<len; j++)
	    charr[j] = (char) (((arr[2*j + 1] & 0xFF) << 8)
			       | (arr[2*j] & 0xFF));
	return new String(charr);
    }
}
