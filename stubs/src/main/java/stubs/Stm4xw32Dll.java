package stubs;

import java.util.Arrays;
import java.util.Map;

import stubs.XFunctionNative.Args;

/**
 * STAND-IN for Stm4xw32.dll (STARCOS card terminal library), the STM_* functions StarcosLibrary
 * calls, over the one {@link CardReader}: select the tachograph application and its elementary
 * files, read and update binary, and the APDUs PERFORM HASH OF FILE and COMPUTE DIGITAL SIGNATURE,
 * whose signature is the one the card image holds for the selected file (zeros if it holds none).
 * Errors are PC/SC codes for the terminal and ISO 7816-4 status words for the card.
 */
public final class Stm4xw32Dll {

  static final int SCARD_E_UNKNOWN_READER = 0x80100009, SCARD_E_NO_SMARTCARD = 0x8010000C;
  static final int SW_OK = 0x9000, SW_NO_CURRENT_EF = 0x6986, SW_FILE_NOT_FOUND = 0x6A82,
                   SW_WRONG_OFFSET = 0x6B00, SW_INS_NOT_SUPPORTED = 0x6D00;
  private static final byte[] TACHO_AID = { (byte) 0xFF, 0x54, 0x41, 0x43, 0x48, 0x4F };
  private static final byte[] PERFORM_HASH_OF_FILE = { (byte) 0x80, 0x2A, (byte) 0x90, 0x00 };
  private static final byte[] COMPUTE_DIGITAL_SIGNATURE = { 0x00, 0x2A, (byte) 0x9E, (byte) 0x9A, (byte) 0x80 };

  /** the card taken by STM_Request, null before */
  private static Map<Integer, byte[][]> card;
  /** FID of the selected elementary file, -1 for none */
  private static int selected = -1;

  private Stm4xw32Dll() {
  }

  public static int STM_InitializeLibrary(Args a) {
    return 0;
  }

  public static int STM_DeinitializeLibrary(Args a) {
    return 0;
  }

  public static int STM_Journal(Args a) {
    return 0;
  }

  /** (int, int size, int* length, char* list): the length counts the names and their NULs */
  public static int STM_GetTermList(Args a) {
    a.i();
    a.i();
    int length = a.i(), list = a.i();
    byte[] readers = CardReader.readerList();
    XFunctionNative.write(list, readers);
    XFunctionNative.writeInt(length, readers.length - 1);
    return 0;
  }

  /** (int* handle, CSTRING reader, int mode) */
  public static synchronized int STM_OpenEx(Args a) {
    int handle = a.i();
    if (!CardReader.NAME.equals(a.s()))
      return SCARD_E_UNKNOWN_READER;
    XFunctionNative.writeInt(handle, 1);
    card = null;
    return 0;
  }

  /** (int handle, int icc, int mode): takes the card in the reader */
  public static synchronized int STM_Request(Args a) {
    card = CardReader.card();
    selected = -1;
    return card == null ? SCARD_E_NO_SMARTCARD : 0;
  }

  /** (int handle, int size, int* length, char* atr) */
  public static synchronized int STM_GetATR(Args a) {
    a.i();
    a.i();
    int length = a.i(), atr = a.i();
    if (card == null)
      return SCARD_E_NO_SMARTCARD;
    XFunctionNative.write(atr, CardReader.ATR);
    XFunctionNative.writeInt(length, CardReader.ATR.length);
    return 0;
  }

  /** (int handle, int control, int length, char* aid, int, int*, char*) */
  public static synchronized int STM_SelectFn(Args a) {
    a.i();
    a.i();
    int length = a.i(), aid = a.i();
    if (card == null)
      return SCARD_E_NO_SMARTCARD;
    selected = -1;
    return Arrays.equals(XFunctionNative.read(aid, length), TACHO_AID) ? 0 : SW_FILE_NOT_FOUND;
  }

  /** (int handle, int control, int fid, int, int*, char*) */
  public static synchronized int STM_SelectId(Args a) {
    a.i();
    a.i();
    int fid = a.i();
    if (card == null)
      return SCARD_E_NO_SMARTCARD;
    if (!card.containsKey(fid) || card.get(fid)[0] == null)
      return SW_FILE_NOT_FOUND;
    selected = fid;
    return 0;
  }

  /** (int handle, int, int offset, int length, int size, int* read, char* data) */
  public static synchronized int STM_ReadBinary(Args a) {
    a.i();
    a.i();
    int offset = a.i(), length = a.i();
    a.i();
    int read = a.i(), data = a.i();
    if (card == null)
      return SCARD_E_NO_SMARTCARD;
    if (selected < 0)
      return SW_NO_CURRENT_EF;
    byte[] file = card.get(selected)[0];
    if (offset > file.length)
      return SW_WRONG_OFFSET;
    int n = Math.min(length, file.length - offset);
    XFunctionNative.write(data, Arrays.copyOfRange(file, offset, offset + n));
    XFunctionNative.writeInt(read, n);
    return 0;
  }

  /** (int handle, int, int offset, int length, char* data): writes to the card in the reader */
  public static synchronized int STM_UpdateBinary(Args a) {
    a.i();
    a.i();
    int offset = a.i(), length = a.i(), data = a.i();
    if (card == null)
      return SCARD_E_NO_SMARTCARD;
    if (selected < 0)
      return SW_NO_CURRENT_EF;
    byte[] file = card.get(selected)[0];
    if (offset + length > file.length)
      return SW_WRONG_OFFSET;
    System.arraycopy(XFunctionNative.read(data, length), 0, file, offset, length);
    return 0;
  }

  /**
   * (int handle, int length, char* command, int expected, int* responseLength, char* response,
   * int size, int sw, int swMask): the response ends with the status word; the result is 0 if
   * the status word is the expected one, else the status word.
   */
  public static synchronized int STM_SendCard(Args a) {
    a.i();
    int length = a.i(), command = a.i();
    a.i();
    int responseLength = a.i(), response = a.i();
    a.i();
    int sw = a.i(), swMask = a.i();
    if (card == null)
      return SCARD_E_NO_SMARTCARD;
    byte[] apdu = XFunctionNative.read(command, length), answer = new byte[0];
    int status = SW_INS_NOT_SUPPORTED;
    if (Arrays.equals(apdu, PERFORM_HASH_OF_FILE) || Arrays.equals(apdu, COMPUTE_DIGITAL_SIGNATURE)) {
      status = selected < 0 ? SW_NO_CURRENT_EF : SW_OK;
      if (status == SW_OK && apdu.length == COMPUTE_DIGITAL_SIGNATURE.length) {
        byte[] signature = card.get(selected)[1];
        answer = signature != null ? signature : new byte[128];
      }
    }
    answer = Arrays.copyOf(answer, answer.length + 2);
    answer[answer.length - 2] = (byte) (status >> 8);
    answer[answer.length - 1] = (byte) status;
    XFunctionNative.write(response, answer);
    XFunctionNative.writeInt(responseLength, answer.length);
    return (status & swMask) == (sw & swMask) ? 0 : status;
  }

  public static synchronized int STM_ICCReset(Args a) {
    selected = -1;
    return card == null ? SCARD_E_NO_SMARTCARD : 0;
  }

  public static int STM_TermReset(Args a) {
    return 0;
  }

  public static int STM_SetCardType(Args a) {
    return 0;
  }

  public static int STM_SetRequestParam(Args a) {
    return 0;
  }

  public static int STM_SetEjectParam(Args a) {
    return 0;
  }

  public static synchronized int STM_Eject(Args a) {
    card = null;
    return 0;
  }

  public static int STM_FreeCard(Args a) {
    return 0;
  }

  public static int STM_Close(Args a) {
    return 0;
  }
}
