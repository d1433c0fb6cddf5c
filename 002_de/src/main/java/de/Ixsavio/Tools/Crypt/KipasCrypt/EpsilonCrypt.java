package de.Ixsavio.Tools.Crypt.KipasCrypt;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

/**
 * Key and working buffers live in fields, so one instance runs one operation at a time. setKey
 * must run before any encrypt or decrypt call.
 */
public class EpsilonCrypt {
  /**
   *  Crypt-class:  Array is read column-wise and written row-wise on the same
   *  size
   */
  private final int TRANS_COL = 7;
  private boolean bTrace = false;
  private byte[] textBytes;
  private byte[] cryptBytes;
  private byte[] mainKey;
  private byte[] actualKey;
  private int mainKeySize, textSize;

  /**
   * Joins both parts, then scrambles them with a 6-column transposition to form the working key.
   */
  public void setKey(String strKey1, String strKey2) {
    String strKey = strKey1 + strKey2;
    mainKeySize = strKey.length();
    mainKey = new byte[mainKeySize];
    actualKey = new byte[mainKeySize];
    mainKey = strKey.getBytes();
    trc("Main key original: " + new String(mainKey));

    mainKey = diffusionOn(mainKey, 6);
    strKey = new String();
    // Stops before the last byte, which diffusionOn uses for the padding count, and drops 0x00
    // padding. The enhanced decrypt divides by key bytes, so no zero byte may stay in mainKey.
    for (int iI = 0; iI < mainKey.length - 1; iI++) {
      if (mainKey[iI] != 00) {
        strKey = strKey + String.valueOf(((char) mainKey[iI]));
      }
    }
    mainKey = strKey.getBytes();
    // Recomputed from the rebuilt bytes because zero bytes were dropped. If nothing remains it is
    // 0, and the block count in encrypt and decrypt divides by zero.
    mainKeySize = mainKey.length;
    actualKey = new byte[mainKeySize];
    trc("Main key diffused: " + new String(mainKey));
  }

  /**
   *  Encrypt text in file
   *
   *@param  filePath  input/output file
   */
  public void encryptFile(String filePath) {
    if (!readFile(filePath)) {
      return;
    }
    // encryptBytes leaves its result in cryptBytes, which writeFile writes.
    encryptBytes(textBytes);
    writeFile(filePath);
  }

  /**
   *  Encrypt text in bytes
   *
   *@param  inputBytes  bytes to be encrypted
   *@param  filePath    output file
   */
  public void encryptBytesToFile(byte[] inputBytes, String filePath) {
    encryptBytes(inputBytes);
    writeFile(filePath);
  }

  /**
   *  Encrypt text in file and return the result in bytes
   *
   *@param  filePath  file to be encrypted
   *@return           encrypted bytes
   */
  public byte[] encryptFileToBytes(String filePath) {
    if (!readFile(filePath)) {
      return null;
    }
    encryptBytes(textBytes);
    return cryptBytes;
  }

  /**
   *  Encrypt text in bytes and return the result in bytes
   *
   *@param  inputBytes  bytes to be encrypted
   *@return             encrypted bytes
   */
  public byte[] encryptBytes(byte[] inputBytes) {
    trc("Original:");
    trc("'" + new String(inputBytes) + "'");
    trc("Diffusion:");
    cryptBytes = diffusionOn(inputBytes, TRANS_COL);
    trc(new String(cryptBytes));
    trc("Encryption:");
    // encrypt overwrites the new array from diffusionOn, so the caller's inputBytes stay
    // unchanged.
    cryptBytes = encrypt(cryptBytes);  // in place function
    trc(new String(cryptBytes));
    return cryptBytes;
  }

  /**
   *  Decrypt text in file
   *
   *@param  filePath  input/output file
   */
  public void decryptFile(String filePath) {
    if (!readFile(filePath)) {
      return;
    }
    cryptBytes = decryptBytes(textBytes);
    writeFile(filePath);
  }

  /**
   *  Decrypt bytes and write the result to file
   *
   *@param  inputBytes  encrypted bytes
   *@param  filePath    output file
   */
  public void decryptBytesToFile(byte[] inputBytes, String filePath) {
    cryptBytes = decryptBytes(inputBytes);
    writeFile(filePath);
  }

  /**
   *  Decrypt text in file and return the result in bytes
   *
   *@param  filePath  file to be decrypted
   *@return           decrypted bytes
   */
  public byte[] decryptFileToBytes(String filePath) {
    if (!readFile(filePath)) {
      return null;
    }
    cryptBytes = decryptBytes(textBytes);
    return cryptBytes;
  }

  /**
   *  Decrypt text in bytes and return the result in bytes
   *
   *@param  inputBytes  bytes to be decrypted
   *@return             decrypted bytes
   */
  public byte[] decryptBytes(byte[] inputBytes) {
    trc("Original:");
    trc("'" + new String(inputBytes) + "'");
    trc("Decryption:");
    // decrypt works in place, so the caller's inputBytes are overwritten.
    cryptBytes = decrypt(inputBytes);  // in place function
    trc(new String(cryptBytes));
    trc("Fusion:");
    cryptBytes = diffusionOff(cryptBytes, TRANS_COL);
    trc("'" + new String(cryptBytes) + "'");
    return cryptBytes;
  }

  /**
   *  Enhanced version: encrypt text in file
   *
   *@param  filePath  input/output file
   */
  public void encryptFileEx(String filePath) {
    if (!readFile(filePath)) {
      return;
    }
    encryptBytesEx(textBytes);
    writeFile(filePath);
  }

  /**
   *  Enhanced version: encrypt text in bytes
   *
   *@param  inputBytes  bytes to be encrypted
   *@param  filePath    output file
   */
  public void encryptBytesToFileEx(byte[] inputBytes, String filePath) {
    encryptBytesEx(inputBytes);
    writeFile(filePath);
  }

  /**
   *  Enhanced version: encrypt text in file and return the result in bytes
   *
   *@param  filePath  file to be encrypted
   *@return           encrypted bytes
   */
  public byte[] encryptFileToBytesEx(String filePath) {
    if (!readFile(filePath)) {
      return null;
    }
    encryptBytesEx(textBytes);
    return cryptBytes;
  }

  /**
   *  Enhanced version: encrypt text in bytes and return the result in bytes
   *
   *@param  inputBytes  bytes to be encrypted
   *@return             encrypted bytes
   */
  public byte[] encryptBytesEx(byte[] inputBytes) {
    trc("Original:");
    trc("'" + new String(inputBytes) + "'");
    trc("Diffusion:");
    // The 7 must equal TRANS_COL, which diffusionOff uses in decryptBytesEx.
    inputBytes = diffusionOn(inputBytes, 7);
    trc(new String(inputBytes));
    // twice as long as input
    trc("Encryption:");
    // Every byte but the last becomes two bytes, and the last slot holds the control byte. For
    // example, 15 diffused bytes give 29.
    cryptBytes = new byte[2 * inputBytes.length - 1];
    encrypt(inputBytes, cryptBytes);
    trc(new String(cryptBytes));
    return cryptBytes;
  }

  /**
   *  Enhanced version: decrypt text in file
   *
   *@param  filePath  input/output file
   */
  public void decryptFileEx(String filePath) {
    if (!readFile(filePath)) {
      return;
    }
    decryptBytesEx(textBytes);
    writeFile(filePath);
  }

  /**
   *  Enhanced version: decrypt bytes and write the result to file
   *
   *@param  inputBytes  encrypted bytes
   *@param  filePath    output file
   */
  public void decryptBytesToFileEx(byte[] inputBytes, String filePath) {
    decryptBytesEx(inputBytes);
    writeFile(filePath);
  }

  /**
   *  Enhanced version: decrypt text in file and return the result in bytes
   *
   *@param  filePath  file to be decrypted
   *@return           decrypted bytes
   */
  public byte[] decryptFileToBytesEx(String filePath) {
    if (!readFile(filePath)) {
      return null;
    }
    decryptBytesEx(textBytes);
    return cryptBytes;
  }

  /**
   *  Enhanced version: decrypt text in bytes and return the result in bytes
   *
   *@param  inputBytes  bytes to be decrypted
   *@return             decrypted bytes
   */
  public byte[] decryptBytesEx(byte[] inputBytes) {
    trc("Original:");
    trc("'" + new String(inputBytes) + "'");
    trc("Decryption:");
    // Inverse of the size in encryptBytesEx: 29 bytes give (29 + 1) / 2 = 15.
    cryptBytes = new byte[(inputBytes.length + 1) / 2];
    decrypt(inputBytes, cryptBytes);
    trc(new String(cryptBytes));
    trc("Fusion:");
    cryptBytes = diffusionOff(cryptBytes, TRANS_COL);
    trc("'" + new String(cryptBytes) + "'");
    return cryptBytes;
  }

  /**
   *  Generate new key: byte-shift-step
   *
   *@param  shift  shift-step
   *@param  inKey  input key
   *@param  outKey output key
   *@return        new key
   */
  private byte[] makeKey(int shift, byte[] inKey, byte[] outKey) {
    // Rotates each byte left within 8 bits; for example, 0x81 rotated by 1 gives 0x03. Shifts
    // outside 0..7, including the negative ones encrypt can pass, are treated as 0.
    int nKey = inKey.length;
    if ((shift > 7) || (shift < 0)) {
      shift = 0;
    }
    for (int iI = 0; iI < nKey; iI++) {
      int iKey = inKey[iI] & 0xFF;
      // With shift 0 the right part masks with 0xFF << 8 and is always 0, so the byte passes
      // unchanged.
      iKey = (iKey << shift) | ((iKey & ((0xFF) << (8 - shift))) >> (8 - shift));
      outKey[iI] = (byte) iKey;
    }
    return outKey;
  }

  /**
   *  Read file
   *
   *@param  filePath  input file
   *@return           true/false, if file can be read or not
   */
  private boolean readFile(String filePath) {
    // A missing or unreadable file returns false; the public callers then do nothing or return
    // null.
    File file = new File(filePath);
    if (!(file.exists() && file.canRead())) {
      return false;
    }
    textSize = (int) file.length();
    trc("Input length: " + textSize);
    textBytes = new byte[textSize];
    cryptBytes = new byte[textSize];
    try {
      FileInputStream fileInputStream= new FileInputStream(file);
      fileInputStream.read(textBytes);
      fileInputStream.close();
    } catch (Exception e) {
      trc("Exception: " + e.getMessage());
      return false;
    }
    return true;
  }

  /**
   *  Write file
   *
   *@param  filePath  output file name
   *@return           true/false, if file can be written or not
   */
  private boolean writeFile(String filePath) {
    File file = new File(filePath);
    if (file.exists() && !(file.canWrite())) {
      return false;
    }
    File tmpFile = null;
    try {
      // Writes to a temporary file in the target's directory first, so a failed write leaves the
      // existing file as it was. Only then is the target deleted and replaced by rename.
      tmpFile = File.createTempFile("crypt", null, file.getAbsoluteFile().getParentFile());
      FileOutputStream fileOutputStream= new FileOutputStream(tmpFile);
      fileOutputStream.write(cryptBytes);
      fileOutputStream.flush();
      fileOutputStream.close();
    } catch (Exception e) {
      trc("Exception: " + e.getMessage());
      if (tmpFile != null) {
        tmpFile.delete();
      }
      return false;
    }
    file.delete();
    if (!tmpFile.renameTo(file)) {
      return false;
    }
    trc("Output length: " + cryptBytes.length);
    return true;
  }

  /**
   *  Diffusion on
   *
   * @param  inByte  byte array to be scrambled
   * @param  iTransCol number of column for transposition
   * @return         scrambled input (inByte)
   */
  private byte[] diffusionOn(byte[] inByte, int iTransCol) {
    // Pads to full rows and reads column-wise. For example, 10 bytes with 7 columns give 2 rows
    // and 14 cells with 4 zero pads, and the 15-byte result ends with 4.
    int iCol = iTransCol;
    int nByte = inByte.length;
    // size of transposition array
    int iRow = nByte / iCol;
    if (iRow * iCol < nByte) {
      // rest row
      iRow++;
    }
    int nElem = iRow * iCol;
    // byte array for the result, with 1 byte extra for the padding size
    byte[] outByte = new byte[nElem + 1];
    // do transposition
    for (int iI = 0; iI < nElem; iI++) {
      // Cell iI takes row iI % iRow, column iI / iRow of the row-major input.
      int iP = (iI % iRow) * iCol + (iI / iRow);
      // without padding
      if (iP < nByte) {
        outByte[iI] = inByte[iP];
      }
      else {
        outByte[iI] = 0x00;
        // with padding=0x00
      }
    }
    // store padding size
    outByte[nElem] = (byte) (nElem - nByte);
    return outByte;
  }

  /**
   *  Diffusion off
   *
   * @param  inByte  byte array to be unscrambled
   * @param  iTransCol number of column for transposition
   * @return         unscrambled input (outByte)
   */
  private byte[] diffusionOff(byte[] inByte, int iTransCol) {
    // The columns of diffusionOn become rows here: with 7, 14 data bytes give iCol = 2, and the
    // loop reverses the mapping.
    int iRow = iTransCol;
    int nByte = inByte.length - 1;
    // exclude padding size byte
    int iCol = nByte / iRow;
    if (iRow * iCol < nByte) {
      iCol++;
    }
    // Padding count written by diffusionOn; it is below the column count, so reading it as a
    // signed byte is exact.
    int iPadd = inByte[nByte];
    // without padding
    int nElem = iRow * iCol;
    // Length without padding, for example 14 - 4 = 10.
    byte[] outByte = new byte[nElem - iPadd];
    // do fusion
    for (int iI = 0; iI < nElem; iI++) {
      int iP = ((iI % iRow) * iCol) + (iI / iRow);
      // without zeros from padding
      if ((iP < nByte) && (iI < nElem - iPadd)) {
        outByte[iI] = inByte[iP];
      }
    }
    return outByte;
  }

  /**
   *  Encryption
   *
   * @param  inByte  plaintext
   * @return         ciphertext
   */
  private byte[] encrypt(byte[] inByte) {
    // Each block is XORed with mainKey rotated by a shift taken from the control byte plus the
    // block index. The last byte is replaced by the XOR of all input bytes, from which decrypt
    // recovers both the shift and that byte.
    byte bCC = 0x00;
    int keyShift = 0;
    // control-char initialisation
    int textSize = inByte.length;
    for (int iI = 0; iI < textSize; iI++) {
      bCC ^= inByte[iI];
    }
    // key shift derived from control-char
    keyShift = (int) bCC % 8;

    // scrambling of input-array
    int blockCount = (textSize / mainKeySize);
     // multiple of main-key
    if (blockCount * mainKeySize < textSize) {
      // rest block
      blockCount++;
    }
    // bCC is signed, so keyShift lies in -7..7. decrypt derives it from the same stored byte, so
    // both sides build the same key sequence.
    for (int iI = 0; iI < blockCount; iI++) {
      // additional shift (iI) for block access
      makeKey((keyShift + iI) % 8, mainKey, actualKey);
      for (int iJ = 0; iJ < mainKeySize; iJ++) {
        // iterate thru input-array
        int iP = iI * mainKeySize + iJ;
        // store origin control-char
        if (iP == textSize - 1) {
          // The control byte includes the original last byte, so decrypt rebuilds that byte from
          // the control byte and all other plaintext bytes.
          inByte[iP] = bCC;
          break;
        }
        inByte[iP] ^= actualKey[iJ];
      }
    }
    return inByte;
  }

  /**
   *  Decryption
   *
   * @param  inByte  ciphertext
   * @return         plaintext
   */
  private byte[] decrypt(byte[] inByte) {
    int keyShift = 0;
    // initialisation
    int textSize = inByte.length;
    // Ciphertext must not be empty; its last byte is the control byte stored by encrypt.
    byte bCC = inByte[textSize - 1];
    // restore control-char
    // key shift derived from control-char
   keyShift = (int) bCC % 8;
    // scrambling of in-array
    int blockCount = (textSize / mainKeySize);
    // multiple of main-key
    if (blockCount * mainKeySize < textSize) {
      // rest block
      blockCount++;
    }
    // Reused to collect the XOR of the decrypted bytes.
    bCC = (byte) 0x00;
    for (int iI = 0; iI < blockCount; iI++) {
      // additional shift (iI) for block access
      makeKey((keyShift + iI) % 8, mainKey, actualKey);
      for (int iJ = 0; iJ < mainKeySize; iJ++) {
        // iterate thru input-array
        int iP = iI * mainKeySize + iJ;
        // store origin control-char
        if (iP == textSize - 1) {
          // The control byte XOR all other plaintext bytes leaves the original last byte.
          inByte[iP] = (byte) (bCC ^ inByte[textSize - 1]);
          break;
        }
        inByte[iP] ^= actualKey[iJ];
        bCC ^= inByte[iP];
      }
    }
    return inByte;
  }

  /**
   *  Enhanced version: Encryption
   *
   * @param  inByte  plaintext
   * @param  outByte ciphertext
   */
  private void encrypt(byte[] inByte, byte[] outByte) {
    // Same key schedule and control byte as encrypt(byte[]), but each byte is written as a 16-bit
    // little-endian product.
    byte bCC = 0x00;
    int keyShift = 0;
    // control-char initialisation
    int textSize = inByte.length;
    int iRes;
    for (int iI = 0; iI < textSize; iI++) {
      bCC ^= inByte[iI];
    }
    // key shift derived from control-char
      keyShift = (int) bCC % 8;

    // scrambling of input-array
    int blockCount = (textSize / mainKeySize);
    // multiple of main-key
    if (blockCount * mainKeySize < textSize) {
      // rest block
      blockCount++;
    }

    for (int iI = 0; iI < blockCount; iI++) {
      // additional shift (iI) for block access
      makeKey((keyShift + iI) % 8, mainKey, actualKey);
      for (int iJ = 0; iJ < mainKeySize; iJ++) {
        // iterate thru input-array
        int iP = iI * mainKeySize + iJ;
        // store origin control-char
        if (iP == textSize - 1) {
          // The control byte sits at the even slot 2 * (n - 1), the last index of the 2n - 1
          // output.
          outByte[2 * iP] = bCC;
          break;
        }

        iRes = (((int)inByte[iP]&0xFF) ^  ((int)actualKey[iJ])&0xFF);

        // (plain ^ key) * key is at most 0xFF * 0xFF = 0xFE01, so 16 bits hold it exactly. For
        // example, 0x41 with key 0x03 gives 0x42 * 3 = 0xC6, stored as C6 00.
        iRes = iRes * ((int)actualKey[iJ]&0xFF);
        iRes = iRes & 0xFFFF;

        outByte[2 * iP] = (byte)(iRes & 0xFF);
        outByte[2 * iP + 1] = (byte)((iRes & 0xFF00) >> 8);
      }
    }
  }

  /**
   *  Enhanced version: Decryption
   *
   * @param  inByte  ciphertext
   * @param  outByte plaintext
   */
  private void decrypt(byte[] inByte, byte[] outByte) {
    // Plaintext length is (length + 1) / 2, and the control byte is the last input byte.
    int keyShift = 0;
    int iTemp;
    // initialisation
    int textSize = (inByte.length+1)/2;
    // if byte-array has an odd size
    byte bCC = inByte[inByte.length - 1];
    // restore control-char
    // key shift derived from control-char
   keyShift = (int) bCC % 8;
    // scrambling of in-array
    int blockCount = (textSize / mainKeySize);
    // multiple of main-key
    if (blockCount * mainKeySize < textSize) {
      // rest block
      blockCount++;
    }

    bCC = (byte) 0x00;
    for (int iI = 0; iI < blockCount; iI++) {
      // additional shift (iI) for block access
      makeKey((keyShift + iI) % 8, mainKey, actualKey);
      for (int iJ = 0; iJ < mainKeySize; iJ++) {
        // iterate thru input-array
        int iP = iI * mainKeySize + iJ;
        // store origin control-char
        if (iP == textSize - 1) {
          outByte[iP] = (byte) (bCC ^ inByte[inByte.length - 1]);
          break;
        }
        iTemp = ((inByte[2 * iP + 1]&0xFF) << 8);
        iTemp = iTemp + (((int)inByte[2 * iP])&0xFF);

        iTemp = iTemp & 0xFFFF;

        // Integer division undoes the multiplication exactly; a zero key byte would throw here.
        outByte[iP] = (byte) ((iTemp / (int)(actualKey[iJ]&0xFF)) ^ (actualKey[iJ]));

        bCC ^= outByte[iP];
      }
    }
  }

  /**
   *  Print trace output if tracing is enabled
   *
   * @param  strTrace  text to be printed
   */
  private void trc(String strTrace) {
    if (bTrace) {
      System.out.println(strTrace);
    }
  }
}
