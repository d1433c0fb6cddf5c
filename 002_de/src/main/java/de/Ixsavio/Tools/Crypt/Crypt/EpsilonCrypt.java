package de.Ixsavio.Tools.Crypt.Crypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
  * The crypt uses diffusion (a row/column transposition) and xor-encryption with a base key.
  * For each block of the input a different key is derived from the base key by rotating its bits.
  * There exists several methodes to crypt different sort of input:
  *
  * - encryptFile(String path): encrypts the given file,
  * - encryptBytesToFile(byte[] bytes, String path): encrypts the bytearray and stores it in the file with the given path,
  * - encryptFileToBytes(String path): encrypts the given file and returns it as bytearray,
  * - encryptBytes(byte[] bytes): encrypts the bytearray and returns it as encrypted bytearray,
  * - decryptBytes(byte[] bytes): decrypts the bytearray and returns it as decrypted bytearray.
  *
  * To decrypt the result you must use the method decryptFile() or / and the method decryptBytes(byte[] bytes).
  *
  * There exists a further family of encryption methodes. They do the same as methodes explained above. But the difference is, that the
  * result size will be about double as large as input.
  *
  * The methodes are:
  * - encryptFileEx(String path),
  * - encryptBytesToFileEx(byte[] input, String path),
  * - encryptFileToBytesEx(String path),
  * - encryptBytesEx(byte[] input) and
  * - decryptBytesEx(byte[] input).
  *
*/
public class EpsilonCrypt {
	/**
	 * diffusionOff must use the same column count as diffusionOn; data written with another value
	 * cannot be read back.
	 */
	private final int TRANS_COL = 7; // number of columns used for the transposition
	/**
	 * When enabled, trace prints key and plaintext to standard output.
	 */
	private boolean traceEnabled = false;
	
	/**
	  * The base-key.
	*/
	private byte[] mainKey;
	/**
	  * The different key which will be made at each encryption or decryption step.
	*/
	private byte[] actualKey;
	/**
	  * The length of the base-key.
	*/
	private int mainKeySize;
	/**
	  * The length of the text to encrypt.
	*/
	private int textSize;

	/**
	  * The bytes of the text to encrypt.
	*/
	private byte[] textBytes;
    
	/**
	  * The encrypted text.
	*/
	private byte[] cryptBytes;
    
	/**
	  * Sets the right values for encrypting.
	  * Neccessary standard tasks are prepared here.
	  *
	  * @param key1 The given user's first string for password.
	  * @param key2 The given user's second string for password.
	*/
	public void setKey(String key1, String key2) {
	    // setKey must run before any encryption or decryption, and the keys must leave at least
	    // one byte, otherwise mainKeySize is 0 and block counting divides by zero.
	    String strKey = key1+key2;
		mainKeySize = strKey.length();
		mainKey = new byte[mainKeySize];
		actualKey = new byte[mainKeySize];
		mainKey = strKey.getBytes();
		trace("Main key original: "+new String(mainKey));

		// Reorders the key in 6 columns, then drops zero padding and, by stopping before the last
		// index, the padding count. Example: "abcdefgh" fills 2 rows of 6, is read out as
		// a,g,b,h,c,0,d,0,e,0,f,0 plus count 4, and becomes the key "agbhcdef".
		mainKey = diffusionOn(mainKey, 6);
		strKey = new String();
		for(int i=0; i<mainKey.length-1; i++) {
			if(mainKey[i] != 0x00) strKey = strKey + String.valueOf((char)mainKey[i]);
		}
		mainKey = strKey.getBytes();
		mainKeySize = mainKey.length;
		actualKey = new byte[mainKeySize];
		trace("Main key diffused: "+new String(mainKey));
	      
	}
    
	/**
	  * Encrypts the given file.
	  *
	  * @param path The file to encrypt.
	*/
	public void encryptFile(String path) {
		// Overwrites the source file with the result; if reading fails nothing is written.
		if(!readFile(path)) return;
		encryptBytes(textBytes);
		writeFile(path);
	}    

	/**
	  * Stores the encrypted bytes in the given path.
	  *
	  * @param input The bytearray which will be encrypted.
	  * @param path The file path wherein the result should be stored.
	*/
	public void encryptBytesToFile(byte[] input, String path) {
		encryptBytes(input);
		writeFile(path);
	}

	/**
	  * Encrypts the given file and returns it as bytearray.
	  *
	  * @param path The file to encrypt.
	  *
	  * @return The encrypted bytearray.
	*/
	public byte[] encryptFileToBytes(String path) {
		if(!readFile(path)) return null;
		encryptBytes(textBytes);
		return cryptBytes;
	}    

	/**
	  * Encrypt the given bytearray.
	  *
	  * @param input The bytearray which will be encrypted.
	  *
	  * @return The encrypted bytearray.
	*/
	public byte[] encryptBytes(byte[] input) {
		// The result lives in cryptBytes, shared with the file methods, so one instance must not
		// be used by two threads at once.
		byte[] inputBytes = (byte[])input.clone();

		trace("Original:");
		trace("'"+new String(inputBytes)+"'");
		//transposition
		trace("Diffusion:");
		// Output is rows*7+1 bytes: a 10-byte input becomes 14 cells plus the count byte, 15
		// bytes.
		cryptBytes = diffusionOn(inputBytes, TRANS_COL);
		trace( new String(cryptBytes) );
		trace("Encryption:");
		cryptBytes = encrypt(cryptBytes);
		trace(new String(cryptBytes));

		return cryptBytes;
	}


	/**
	  * Decrypts the given file.
	  *
	  * @param path The file to decrypt.
	*/
	public void decryptFile(String path) {
		if(!readFile(path)) return;
		cryptBytes = decryptBytes(textBytes);
		writeFile(path);
	}

	/**
	  * Stores the decrypted bytes in the given path.
	  *
	  * @param input The bytearray which will be decrypted.
	  * @param path The file path wherein the result should be stored.
	*/
	public void decryptBytesToFile(byte[] input, String path) {
		cryptBytes = decryptBytes(input);
		writeFile(path);
	}

	/**
	  * Decrypts the given file and returns it as bytearray.
	  *
	  * @param path The file to decrypt.
	  *
	  * @return The decrypted bytearray.
	*/
	public byte[] decryptFileToBytes(String path) {
		if(!readFile(path)) return null;
		cryptBytes = decryptBytes(textBytes);
		return cryptBytes;
	}    

	/**
	  * Decrypt the given bytearray.
	  *
	  * @param input The bytearray which will be decrypted.
	  *
	  * @return The decrypted bytearray.
	*/
	public byte[] decryptBytes(byte[] input) {
		byte[] inputBytes = (byte[])input.clone();

		trace("Original:");
		trace("'"+new String(inputBytes)+"'");
		trace("Decryption:");
		// Reverse order of encryptBytes: undo the xor first, then the transposition.
		cryptBytes = decrypt(inputBytes);
		trace(new String(cryptBytes));
		// reverse transposition
		trace("Fusion:");
		cryptBytes = diffusionOff(cryptBytes, TRANS_COL);
		trace("'"+new String(cryptBytes)+"'");

		return cryptBytes;
	}
    

	/**
	  * Encrypts the given file. The difference to the formal family methodes is, that the result size will be the double as large as the input.
	  *
	  * @param path The file to encrypt.
	*/
	public void encryptFileEx(String path) {
		if(!readFile(path)) return;
		encryptBytesEx(textBytes);
		writeFile(path);
	}   

	/**
	  * Stores the encrypted bytes in the given path.The difference to the formal family methodes is, that the result size will be the double as large as the input.
	  *
	  * @param input The bytearray which will be encrypted.
	  * @param path The file path wherein the result should be stored.
	*/
	public void encryptBytesToFileEx(byte[] input, String path) {
		encryptBytesEx(input);
		writeFile(path);
	}

	/**
	  * Encrypts the given file and returns it as bytearray.The difference to the formal family methodes is, that the result size will be the double as large as the input.
	  *
	  * @param path The file to encrypt.
	  *
	  * @return The encrypted bytearray.
	*/
	public byte[] encryptFileToBytesEx(String path) {
		if(!readFile(path)) return null;
		encryptBytesEx(textBytes);
		return cryptBytes;
	}    

	/**
	  * Encrypt the given bytearray. The difference to the formal family methodes is, that the result size will be the double as large as the input.
	  *
	  * @param input The bytearray which will be encrypted.
	  *
	  * @return The encrypted bytearray.
	*/
	public byte[] encryptBytesEx(byte[] input) {
		byte[] inputBytes = (byte[])input.clone();

		trace("Original:");
		trace("'"+new String(inputBytes)+"'");
		//transposition
		trace("Diffusion:");
		inputBytes = diffusionOn(inputBytes, TRANS_COL);
		trace( new String(inputBytes) );
		trace("Encryption:");
		// Each byte but the last becomes two and the last, the checksum, stays one: 15 diffused
		// bytes give 29.
		cryptBytes = new byte[inputBytes.length*2-1];
		encrypt(inputBytes, cryptBytes);
		trace(new String(cryptBytes));
    
		return cryptBytes;
	}

	/**
	  * Decrypts the given file. The difference to the formal family methodes is, that the input size will be the double as large as the result.
	  *
	  * @param path The file to decrypt.
	*/
	public void decryptFileEx(String path) {
		if(!readFile(path)) return;
		decryptBytesEx(textBytes);
		writeFile(path);
	}

	/**
	  * Stores the decrypted bytes in the given path. The difference to the formal family methodes is, that the input size will be the double as large as the result.
	  *
	  * @param input The bytearray which will be decrypted.
	  * @param path The file path wherein the result should be stored.
	*/
	public void decryptBytesToFileEx(byte[] input, String path) {
		decryptBytesEx(input);
		writeFile(path);
	}

	/**
	  * Decrypts the given file and returns it as bytearray. The difference to the formal family methodes is, that the input size will be the double as large as the result.
	  *
	  * @param path The file to decrypt.
	  *
	  * @return The decrypted bytearray.
	*/
	public byte[] decryptFileToBytesEx(String path) {
		if(!readFile(path)) return null;
		decryptBytesEx(textBytes);
		return cryptBytes;
	}    

	/**
	  * Decrypt the given bytearray. The difference to the formal family methodes is, that the input size will be the double as large as the result.
	  *
	  * @param input The bytearray which will be decrypted.
	  *
	  * @return The decrypted bytearray.
	*/
	public byte[] decryptBytesEx(byte[] input) {
		byte[] inputBytes = (byte[])input.clone();

		trace("Original:");
		trace("'"+new String(inputBytes)+"'");
		trace("Decryption:");
		// Inverts the 2n-1 layout: 29 input bytes give (29+1)/2 = 15.
		cryptBytes = new byte[(inputBytes.length+1)/2];
		decrypt(inputBytes, cryptBytes);
		trace(new String(cryptBytes));
		// reverse transposition
		trace("Fusion:");
		cryptBytes = diffusionOff(cryptBytes, TRANS_COL);
		trace("'"+new String(cryptBytes)+"'");

		return cryptBytes;
	}
    
	// ######################### lowlevel methods ########################################
  
	/**
	  * Makes a new key from the given base-key to each encryption or decryption step.
	  *
	  * @param offset The number of bits each byte of the base-key is rotated to the left (0..7, otherwise 0).
	  * @param inKey The base-key.
	  * @param outKey The new key which was made.
	  *
	  * @return The new key which was made.
	*/
	private byte[] makeKey(int offset, byte[] inKey, byte[] outKey) {
		int l = inKey.length;
		int i = offset;
		int k;
		int z;

		// Offsets outside 0..7, including the negative ones a negative checksum yields, mean no
		// rotation.
		if(i>7 || i<0) i=0;

		for(int p=0; p<l; p++) {
			z = inKey[p]&0xFF;
			// Rotates left by i bits. Example: 0x81 with i=1 gives 0x103, masked to 0x03. With i=0
			// the right part is 0, since z & 0xFF00 is 0.
			k = z << i | (z & (255 << (8-i))) >> (8-i);

			outKey[p] = (byte) (k&0xFF);
		}
		return outKey;
	}

	/**
	  * Read the input from the file that has the given path.
	  *
	  * @param path The file to read.
	  *
	  * @return True on success, otherwise False.
	*/
	private boolean readFile(String path) {
		File f = new File(path);
		if(f.exists() && f.canRead()) {
			textSize = (int) f.length();
			trace("Input length: "+textSize);
			textBytes = new byte[textSize];
			cryptBytes = new byte[textSize];

			try {
				FileInputStream fis = new FileInputStream(f);
				fis.read(textBytes);
				fis.close();
			}
			catch (Exception e) {
				trace("Exception: "+e.getMessage());
				return false;
			}
		}
		else return false;

		return true;
	}

	/**
	  * Stores the result in the file with the given path.
	  *
	  * @param path The file to store the result.
	  *
	  * @return True on success, otherwise False.
	*/
	private boolean writeFile(String path) {
		File f = new File(path);
		if(f.exists() && !f.canWrite()) return false;

		File tmp = null;
		try {
			// The temp file sits in the target's directory so renameTo stays on one file system.
			tmp = File.createTempFile("crypt", null, f.getAbsoluteFile().getParentFile());
			FileOutputStream fos = new FileOutputStream(tmp);
			fos.write(cryptBytes);
			fos.flush();
			fos.close();
		}
		catch (Exception e) {
			trace("Exception: "+e.getMessage());
			if(tmp != null) tmp.delete();
			return false;
		}
		// The old file is removed first, as renameTo may not replace an existing file on every
		// platform.
		f.delete();
		if(!tmp.renameTo(f)) return false;
		trace("Output length: "+cryptBytes.length);

		return true;
	}

	/** 
	  * Transposes the given bytes: they are written row by row into a table with the given number of columns
	  * and read out column by column. Missing cells are filled with 0; the last byte of the result holds the
	  * number of filled cells.
	  * 
	  * @param inByte The bytes to transpose.
	  * @param transCol The number of columns of the table.
	  *  
	  * @return The transposed bytes.
	*/
	private byte[] diffusionOn(byte[] inByte, int transCol) {
        int col  = transCol;  
		int l = inByte.length;
        int row = (l / col);

        if (row*col  < l)    
			{ 
				row++;     
			} 

        int help = 0; 
        int residue = row*col;
        // One extra byte at the end holds the padding count.
        byte[] outByte = new byte[residue +1];   

        for (int i = 0 ; i < residue; i++)
		{ 
          // Cell i takes row i%row, column i/row of the table, so the table is read column by
          // column. With l=10, row=2: i=0,1,2,3 take inputs 0,7,1,8.
          help = i % row;
          help *= col;
          int p = help + (i / row);
          if (p < l) outByte[i] = inByte[p] ; 
          
          else outByte[i] = 0x00;          
          
        }    
        // The padding count is below col and fits in a signed byte: 14-10=4 here. Empty input
        // gives the single byte 0.
        outByte[residue] = (byte) (residue - l);
 
        return (outByte);
	}

	/**
	 * Inverse of diffusionOn: row here is the column count used there and col its row count.
	 */
	private byte[] diffusionOff(byte[] inByte, int transCol) {
		int row = transCol;
		int l = inByte.length - 1;
		int col = (l/row);
		if(row*col<l) col++;
		// The trailer tells how many padding cells the result drops.
		int diff = (int) inByte[l];
		int z = row * col;
		byte[] outByte = new byte[z - diff];

		for(int i=0; i<z; i++) {
			// Same formula with roles swapped: for 15 input bytes col=2, and out[1] comes from
			// in[2].
			int p = ((i%row)*col) + (i/row);
			if(p < l && i < z-diff) outByte[i] = inByte[p];
		}
		return outByte;
	}
	
	/**
	  * Encrypt the given bytearray with the main key.
	  *
	  * @param inByte The bytearray to encrypt.
	  *
	  * @return The encrypted bytearray.
	*/
	private byte[] encrypt(byte[] inByte) {
		byte tmp = 0x00;
		int p = 0;
		int keyOffset = 0;
		int txtSize = inByte.length;

		// get xor-checksum
		for(int i=0; i<txtSize; i++) tmp ^= inByte[i];

		// tmp is signed, so keyOffset lies in -7..7; decrypt derives the same value from the
		// stored checksum.
		keyOffset = tmp % 8;

		// Key-sized blocks, rounded up: 15 bytes with a 4-byte key give 4 blocks.
		int blockNum = txtSize/mainKeySize;
		if(blockNum*mainKeySize < txtSize) blockNum++;  

		for(int i=0; i<blockNum; i++) {
			// Each block uses the key rotated one bit further: offset 3 gives rotations
			// 3,4,5,6,7,0 and so on.
			makeKey((keyOffset+i) %8, mainKey, actualKey);

			for(int j=0; j<mainKeySize; j++) {
				p = i*mainKeySize+j;
				// The last byte, the diffusion count, is replaced by the plain checksum, which
				// decrypt reads first to find keyOffset.
				if(p == txtSize-1) {
					inByte[p] = tmp;
					break;
				}
				
          
				// xor-encryption
				inByte[p] = (byte) (inByte[p]^actualKey[j]);
			}
		}

		return inByte;
	}

	/**
	  * Decrypt the given bytearray with the main key.
	  *
	  * @param inByte The bytearray to decrypt.
	  *
	  * @return The decrypted bytearray.
	*/
	private byte[] decrypt(byte[] inByte) {
		int p = 0;
		int keyOffset = 0;
		int txtSize = inByte.length;

		// get checksum
		byte tmp = inByte[txtSize-1];

		keyOffset = tmp % 8;

		int blockNum = txtSize/mainKeySize;
		if(blockNum*mainKeySize < txtSize) blockNum++;  

		tmp = 0x00;
		for(int i=0; i<blockNum; i++) {
			makeKey((keyOffset+i) %8, mainKey, actualKey);

			for(int j=0; j<mainKeySize; j++) {
				p = i*mainKeySize+j;
				if(p == txtSize-1) {
					// The xor of all other plaintext bytes with the checksum gives back the
					// original last byte.
					inByte[p] = (byte) (tmp^inByte[txtSize-1]);
					break;
				}
          
				// xor-decryption
				inByte[p] = (byte) (inByte[p]^actualKey[j]);
				tmp ^= inByte[p];
			}
		}
		return inByte;
	}

	/**
	  * Encrypt the given bytearray with the main key. The result size will be the double as large as the input.
	  *
	  * @param inByte The bytearray to encrypt.
	  * @param outByte The array receiving the encrypted bytes.
	*/
	private void encrypt(byte[] inByte, byte[] outByte) {
		byte tmp = 0x00;
		int p = 0;
		int keyOffset = 0;
		int txtSize = inByte.length;

		// get xor-checksum
 	 	for(int i=0; i<txtSize; i++) tmp ^= inByte[i];

	    keyOffset = (int) tmp % 8;
		int blockNum = txtSize/mainKeySize;
		if(blockNum*mainKeySize < txtSize) blockNum++; 

		for(int i=0; i<blockNum; i++) {
			makeKey((keyOffset+i) %8, mainKey, actualKey);
  			for(int j=0; j<mainKeySize; j++) {
				p = i*mainKeySize+j;

				if(p == txtSize-1) {
					// The checksum takes the last slot, 2*(n-1), which is why the output is 2n-1
					// long.
					outByte[2*p] = tmp;
					break;
				}
				// multiplication-encryption
				int z = (inByte[p]&0xFF)^(actualKey[j]&0xFF);
				z *= (actualKey[j]&0xFF);
				z &= 0xFFFF;
				outByte[2*p] = (byte)(z&0xFF);
				outByte[2*p+1] = (byte)((z&0xFF00)>>8);
			}
		}
	}

	/**
	  * Decrypt the given bytearray with the main key. The input size will be the double as large as the result.
	  *
	  * @param inByte The bytearray to decrypt.
	  * @param outByte The array receiving the decrypted bytes.
	*/
	private void decrypt(byte[] inByte, byte[] outByte) {
		int p = 0;
		int keyOffset = 0;
		// Plaintext length n from the 2n-1 layout.
		int txtSize = (inByte.length+1)/2;

		// get checksum
  	 	byte tmp = inByte[inByte.length-1];
	 	keyOffset = (int) tmp % 8;
		int blockNum = txtSize/mainKeySize;
		if(blockNum*mainKeySize < txtSize) blockNum++;  

		tmp = 0x00;
		for(int i=0; i<blockNum; i++) {
			makeKey((keyOffset+i) %8, mainKey, actualKey);
			for(int j=0; j<mainKeySize; j++) {
				p = i*mainKeySize+j;
				if(p == txtSize-1) {
					outByte[p] = (byte) (tmp^inByte[inByte.length-1]);
					break;
				}
          
				// multiplication-decryption
				int z = ((inByte[2*p+1]&0xFF)<<8);
				z+=(inByte[2*p]&0xFF);
				z &= 0xFFFF;
				// Division undoes the multiplication exactly and relies on a non-zero key byte;
				// setKey leaves out 0x00 bytes.
				outByte[p] = (byte)((z/(actualKey[j]&0xFF))^actualKey[j]);
				tmp ^= outByte[p];
          
			}
		}
	}  

	//######################################### debugging #######################################
	private void trace(String s) {
		if(traceEnabled) {
			System.out.println(s);
		}
	}
}
