package stubs;

import stubs.XFunctionNative.Args;

/**
 * STAND-IN for winscard.dll (PC/SC), the functions WinsCardLibrary calls, over the one
 * {@link CardReader}. A reader state without a reader name stands for that reader.
 */
public final class WinscardDll {

  private static final int SCARD_E_TIMEOUT = 0x8010000A;
  private static final int CHANGED = 0x02, UNKNOWN = 0x04, EMPTY = 0x10, PRESENT = 0x20;
  /** size of a SCARD_READERSTATE: szReader, pvUserData, dwCurrentState, dwEventState, cbAtr, rgbAtr[36] */
  private static final int STATE_SIZE = 56;

  private WinscardDll() {
  }

  /** (int scope, int, int, int* context) */
  public static int SCardEstablishContext(Args a) {
    a.i();
    a.i();
    a.i();
    XFunctionNative.writeInt(a.i(), 1);
    return 0;
  }

  /** (int context) */
  public static int SCardReleaseContext(Args a) {
    return 0;
  }

  /** (int context, int groups, char* readers, int* length) */
  public static int SCardListReadersA(Args a) {
    a.i();
    a.i();
    int readers = a.i(), length = a.i();
    byte[] list = CardReader.readerList();
    XFunctionNative.write(readers, list);
    XFunctionNative.writeInt(length, list.length);
    return 0;
  }

  /**
   * (int context, int timeout, SCARD_READERSTATE* states, int count): returns as soon as the
   * state of a reader differs from its dwCurrentState, else after timeout milliseconds.
   */
  public static int SCardGetStatusChangeA(Args a) throws InterruptedException {
    a.i();
    long end = System.currentTimeMillis() + (a.i() & 0xFFFFFFFFL);
    int states = a.i(), count = a.i();
    for (;;) {
      boolean changed = false;
      for (int i = 0; i < count; i++) {
        int state = states + STATE_SIZE * i;
        String name = XFunctionNative.readString(XFunctionNative.readInt(state));
        int actual = name != null && !name.equals("") && !CardReader.NAME.equals(name) ? UNKNOWN
            : CardReader.card() != null ? PRESENT : EMPTY;
        int event = actual;
        if ((XFunctionNative.readInt(state + 8) & (UNKNOWN | EMPTY | PRESENT)) != actual) {
          event |= CHANGED;
          changed = true;
        }
        XFunctionNative.writeInt(state + 12, event);
        XFunctionNative.writeInt(state + 16, actual == PRESENT ? CardReader.ATR.length : 0);
        XFunctionNative.write(state + 20, actual == PRESENT ? CardReader.ATR : new byte[0]);
      }
      if (changed)
        return 0;
      if (System.currentTimeMillis() >= end)
        return SCARD_E_TIMEOUT;
      Thread.sleep(250);
    }
  }
}
