package stubs;

import stubs.XFunctionNative.Args;

/**
 * STAND-IN for TISCompact.dll, the driver of the TIS-Compact key dongle, which is a licence check.
 * It ALWAYS reports that no key is plugged: no serial numbers. No setting, file or class changes
 * that.
 */
public final class TisCompactDll {

  private TisCompactDll() {
  }

  /** (int** serials, int* size): no serials, size 0 bytes */
  public static int getKeySerials(Args a) {
    XFunctionNative.writeInt(a.i(), 0);
    XFunctionNative.writeInt(a.i(), 0);
    return 0;
  }
}
