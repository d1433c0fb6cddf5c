package stubs;

import java.io.ByteArrayOutputStream;
import java.util.Map;

import stubs.XFunctionNative.Args;

/**
 * STAND-IN for CardLib.dll (tachograph card reading library), the CARDLIB_* functions
 * CardReaderJNI calls, over the one {@link CardReader}. Files are returned in the card file form
 * (FID, flag, length, bytes), each followed by its signature when a hash is asked for. It serves
 * the Annex 1B card types 1 to 4 only: any other card type set (e.g. the licence cards) is a
 * wrong card type.
 */
public final class CardLibDll {

  private static final int ERR_FILE_NOT_FOUND = -4, ERR_TERM_NOT_EXIST = 336, ERR_TERM_NO_ICC = 352,
                           ERR_WRONG_CARDTYPE_SET = 65534;
  private static final int STAT_OPEN = 1, STAT_REQUEST = 2, STAT_EJECT = 3, STAT_CLOSE = 4, STAT_READ = 6;
  /** FIDs of the elementary files of each file selector bit, lowest bit first */
  private static final int[][] SELECTOR_FIDS = { { 0x0002 }, { 0x0005 }, { 0x0501 }, { 0xC100 }, { 0xC108 },
      { 0x0520 }, { 0x050E, 0x0509 }, { 0x050A }, { 0x0502 }, { 0x0503 }, { 0x0504 }, { 0x0505 }, { 0x0506 },
      { 0x0507 }, { 0x0508 }, { 0x0522 } };

  private static int stateGate, cardType;
  /** the card taken by CARDLIB_RequestChipcard, null before */
  private static Map<Integer, byte[][]> card;

  private CardLibDll() {
  }

  private static void status(int status) {
    if (stateGate != 0)
      XFunctionNative.callGate(stateGate, status);
  }

  /** (char* list, int size, int* count) */
  public static int CARDLIB_GetTermList(Args a) {
    int list = a.i();
    a.i();
    XFunctionNative.write(list, CardReader.readerList());
    XFunctionNative.writeInt(a.i(), 1);
    return 0;
  }

  /** (CSTRING reader, long* handle) */
  public static synchronized int CARDLIB_OpenReader(Args a) {
    if (!CardReader.NAME.equals(a.s()))
      return ERR_TERM_NOT_EXIST;
    XFunctionNative.write(a.i(), new byte[] { 1, 0, 0, 0, 0, 0, 0, 0 });
    card = null;
    cardType = 0;
    return 0;
  }

  /** (int handle, StatusHandler callback "int setStatus(int)") */
  public static synchronized int CARDLIB_RegisterStateFcnt(Args a) {
    a.i();
    stateGate = a.i();
    status(STAT_OPEN);
    return 0;
  }

  /** (int handle, char, CSTRING, char, int, CSTRING) */
  public static int CARDLIB_SetParameters(Args a) {
    return 0;
  }

  /** (int handle, int cardtype) */
  public static synchronized int CARDLIB_SetChipcard(Args a) {
    a.i();
    cardType = a.i();
    return cardType >= 1 && cardType <= 4 ? 0 : ERR_WRONG_CARDTYPE_SET;
  }

  /** (long handle): takes the card in the reader */
  public static synchronized int CARDLIB_RequestChipcard(Args a) {
    status(STAT_REQUEST);
    card = CardReader.card();
    if (card == null)
      return ERR_TERM_NO_ICC;
    byte[][] applicationIdentification = card.get(0x0501);
    if (cardType != 0 && (applicationIdentification == null || applicationIdentification[0][0] != cardType)) {
      card = null;
      return ERR_WRONG_CARDTYPE_SET;
    }
    return 0;
  }

  /** (int handle, int fileselector, char** data, int* size, char hash) */
  public static int CARDLIB_ReadFile(Args a) {
    a.i();
    return read(a.i(), a);
  }

  /** (int handle, int fileselectors, char** data, int* size, char hash) */
  public static int CARDLIB_ReadMultipleFiles(Args a) {
    a.i();
    return read(a.i(), a);
  }

  /** (int handle, char** data, int* size, char hash) */
  public static int CARDLIB_ReadAllFiles(Args a) {
    a.i();
    return read(0xFFFF, a);
  }

  private static synchronized int read(int selectors, Args a) {
    int data = a.i(), size = a.i(), hash = a.i() & 0xFF;
    status(STAT_READ);
    if (card == null)
      return ERR_TERM_NO_ICC;
    ByteArrayOutputStream files = new ByteArrayOutputStream();
    for (int bit = 0; bit < SELECTOR_FIDS.length; bit++) {
      if ((selectors & 1 << bit) == 0)
        continue;
      boolean found = false;
      for (int fid : SELECTOR_FIDS[bit]) {
        byte[][] ef = card.get(fid);
        if (ef != null && ef[0] != null) {
          found = true;
          put(files, fid, 0, ef[0]);
          if ((hash == '1' || hash == 1) && ef[1] != null)
            put(files, fid, 1, ef[1]);
        }
      }
      if (!found && selectors != 0xFFFF)
        return ERR_FILE_NOT_FOUND;
    }
    byte[] bytes = files.toByteArray();
    XFunctionNative.writeInt(data, XFunctionNative.alloc(bytes, bytes.length));
    XFunctionNative.writeInt(size, bytes.length);
    return 0;
  }

  private static void put(ByteArrayOutputStream out, int fid, int flag, byte[] bytes) {
    out.write(fid >> 8);
    out.write(fid);
    out.write(flag);
    out.write(bytes.length >> 8);
    out.write(bytes.length);
    out.write(bytes, 0, bytes.length);
  }

  /** (long handle) */
  public static synchronized int CARDLIB_EjectChipcard(Args a) {
    status(STAT_EJECT);
    card = null;
    return 0;
  }

  /** (long handle) */
  public static int CARDLIB_CloseReader(Args a) {
    status(STAT_CLOSE);
    return 0;
  }
}
