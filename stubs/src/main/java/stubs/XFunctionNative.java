package stubs;

import com.dravivel.xFunction.Callback;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.LockSupport;

/**
 * STAND-IN for the native side of xFunction.dll and for the Windows DLLs it loads. The JNI
 * library built from stubs/native/xFunction.c (libxFunction) hands every `native` method of
 * com.dravivel.xFunction to the static method of the same name here.
 * <p>
 * Keeps a 32-bit address space of its own: allocated buffers, locked byte arrays and callback
 * gates have 4-byte addresses, as in the Win32 process the bridge was made for. A function is
 * served by the public static method of the same name, taking {@link Args}, of the stand-in
 * class of its DLL (winscard.dll: {@link WinscardDll}, Stm4xw32.dll: {@link Stm4xw32Dll},
 * CardLib.dll: {@link CardLibDll}, DownloadDLL.dll: {@link DownloadDll}, TISCompact.dll:
 * {@link TisCompactDll}); any other DLL or function answers as the real bridge does (library
 * or function not found). A stand-in calls a callback back through its gate, on the calling
 * thread, by {@link #callGate(int, int...)}.
 */
public final class XFunctionNative {

  private static final Map<String, Class<?>> DLLS = new HashMap<String, Class<?>>();
  static {
    DLLS.put("winscard", WinscardDll.class);
    DLLS.put("stm4xw32", Stm4xw32Dll.class);
    DLLS.put("cardlib", CardLibDll.class);
    DLLS.put("downloaddll", DownloadDll.class);
    DLLS.put("tiscompact", TisCompactDll.class);
  }

  private static final int DLL_NOT_FOUND = 1, FUNCTION_NOT_FOUND = 3, FIRST_HANDLE = 0x1000;

  private static final List<Method> functions = new ArrayList<Method>();
  private static final Map<String, Integer> handles = new HashMap<String, Integer>();

  /** base address -> bytes of every allocated block */
  private static final TreeMap<Integer, byte[]> memory = new TreeMap<Integer, byte[]>();
  private static int nextAddress = 0x00100000;
  /** gate address -> callback */
  private static final Map<Integer, Callback> gates = new HashMap<Integer, Callback>();
  private static int nextGate = 0x7F000000;

  private XFunctionNative() {
  }

  // ---------------------------------------------------------------- the address space

  /** allocates a block holding a copy of init (zero-filled up to size) and returns its address */
  public static synchronized int alloc(byte[] init, int size) {
    byte[] block = new byte[Math.max(size, init.length)];
    System.arraycopy(init, 0, block, 0, init.length);
    int address = nextAddress;
    nextAddress += (block.length + 31) & ~15;
    memory.put(address, block);
    return address;
  }

  private static synchronized Map.Entry<Integer, byte[]> block(int address, int length) {
    Map.Entry<Integer, byte[]> b = memory.floorEntry(address);
    if (address == 0 || b == null || address - b.getKey() + length > b.getValue().length)
      throw new IllegalStateException("access violation at 0x" + Integer.toHexString(address));
    return b;
  }

  public static synchronized byte[] read(int address, int length) {
    Map.Entry<Integer, byte[]> b = block(address, length);
    byte[] bytes = new byte[length];
    System.arraycopy(b.getValue(), address - b.getKey(), bytes, 0, length);
    return bytes;
  }

  public static synchronized void write(int address, byte[] bytes) {
    Map.Entry<Integer, byte[]> b = block(address, bytes.length);
    System.arraycopy(bytes, 0, b.getValue(), address - b.getKey(), bytes.length);
  }

  public static int readInt(int address) {
    return (int) le(read(address, 4), 4);
  }

  public static void writeInt(int address, int value) {
    byte[] b = new byte[4];
    le(b, value, 4);
    write(address, b);
  }

  /** the NUL-terminated string at address, null for the null pointer */
  public static synchronized String readString(int address) {
    if (address == 0)
      return null;
    Map.Entry<Integer, byte[]> b = block(address, 0);
    byte[] m = b.getValue();
    int start = address - b.getKey(), end = start;
    while (end < m.length && m[end] != 0)
      end++;
    return new String(m, start, end - start, java.nio.charset.StandardCharsets.ISO_8859_1);
  }

  public static int allocate(int size, byte[] init, int initSize) {
    byte[] bytes = new byte[initSize];
    System.arraycopy(init, 0, bytes, 0, initSize);
    return alloc(bytes, size);
  }

  public static synchronized void free(int address) {
    memory.remove(address);
  }

  public static int lockByteArray(byte[] buf) {
    return alloc(buf, buf.length);
  }

  /** copies the native bytes back into the Java array */
  public static synchronized int refreshByteArray(byte[] buf, int address) {
    byte[] block = memory.get(address);
    if (block != null)
      System.arraycopy(block, 0, buf, 0, Math.min(buf.length, block.length));
    return address;
  }

  public static void releaseByteArray(byte[] buf, int address) {
    free(address);
  }

  /** the bytes of a CSTRING (30), UNICODESTRING (20) or BSTR (40) without its terminator */
  public static synchronized byte[] derefString(int address, int stringType) {
    if (address == 0)
      return new byte[0];
    if (stringType == 40)
      return read(address, readInt(address - 4));
    Map.Entry<Integer, byte[]> b = block(address, 0);
    byte[] m = b.getValue();
    int unit = stringType == 20 ? 2 : 1, start = address - b.getKey(), end = start;
    while (end + unit <= m.length && (m[end] != 0 || (unit == 2 && m[end + 1] != 0)))
      end += unit;
    return read(address, end - start);
  }

  public static byte[] getBytes(int address, int size) {
    return read(address, size);
  }

  // ---------------------------------------------------------------- functions

  public static synchronized int loadFunction(byte[] name, int nameLen, byte[] func, int funcLen) {
    String dll = new String(name, 0, nameLen);
    dll = dll.substring(Math.max(dll.lastIndexOf('/'), dll.lastIndexOf('\\')) + 1).toLowerCase();
    if (dll.endsWith(".dll"))
      dll = dll.substring(0, dll.length() - 4);
    String function = new String(func, 0, funcLen);
    Integer handle = handles.get(dll + "!" + function);
    if (handle != null)
      return handle;
    Class<?> standIn = DLLS.get(dll);
    if (standIn == null)
      return DLL_NOT_FOUND;
    try {
      functions.add(standIn.getMethod(function, Args.class));
    }
    catch (NoSuchMethodException e) {
      return FUNCTION_NOT_FOUND;
    }
    handle = FIRST_HANDLE + 4 * (functions.size() - 1);
    handles.put(dll + "!" + function, handle);
    return handle;
  }

  /** calls the function; its int result is returned in retSize little-endian bytes */
  public static byte[] callFunc(int handle, byte[] data, int dataLen, byte[] floatData, int floatDataLen,
                                int retSize, int retType) {
    Method function;
    synchronized (XFunctionNative.class) {
      function = functions.get((handle - FIRST_HANDLE) / 4);
    }
    Object result;
    try {
      result = function.invoke(null, new Args(data, dataLen));
    }
    catch (InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
          : new IllegalStateException(e.getCause());
    }
    catch (IllegalAccessException e) {
      throw new IllegalStateException(e);
    }
    byte[] bytes = new byte[retSize];
    le(bytes, result instanceof Number ? ((Number) result).longValue() : 0, retSize);
    return bytes;
  }

  /** the arguments of a call as the bridge packs them: 4-byte slots, 8 bytes for long */
  public static final class Args {
    private final byte[] data;
    private int position;

    Args(byte[] data, int length) {
      this.data = new byte[length];
      System.arraycopy(data, 0, this.data, 0, length);
    }

    /** int, char, short, a pointer or a string's address */
    public int i() {
      position += 4;
      return (int) le(slice(position - 4, 4), 4);
    }

    public long l() {
      position += 8;
      return le(slice(position - 8, 8), 8);
    }

    /** a CSTRING */
    public String s() {
      return readString(i());
    }

    private byte[] slice(int from, int length) {
      byte[] b = new byte[length];
      System.arraycopy(data, from, b, 0, length);
      return b;
    }
  }

  // ---------------------------------------------------------------- callbacks

  public static synchronized int lockGate(Object callback, int size, int isFloat, int argNum, byte[] argtypes) {
    // size, isFloat, argNum and argtypes are ignored here: the gate is only a map key, and
    // callGate always passes the callback 4-byte int slots. The real bridge builds its gate from
    // these argument types.
    int gate = nextGate;
    nextGate += 16;
    gates.put(gate, (Callback) callback);
    return gate;
  }

  public static synchronized void freeGate(int gate) {
    gates.remove(gate);
  }

  public static void nativesInit() {
  }

  /**
   * Calls the callback behind gate with int arguments, as a native gate does: through the
   * callback's invokeLong with the arguments' bytes. Returns its result.
   */
  public static long callGate(int gate, int... args) {
    Callback callback;
    synchronized (XFunctionNative.class) {
      callback = gates.get(gate);
    }
    if (callback == null)
      throw new IllegalStateException("no callback gate at 0x" + Integer.toHexString(gate));
    byte[] regs = new byte[4 * args.length];
    for (int i = 0; i < args.length; i++) {
      byte[] b = new byte[4];
      le(b, args[i], 4);
      System.arraycopy(b, 0, regs, 4 * i, 4);
    }
    try {
      Method invokeLong = Callback.class.getDeclaredMethod("invokeLong", byte[].class);
      invokeLong.setAccessible(true);
      return (Long) invokeLong.invoke(callback, (Object) regs);
    }
    catch (InvocationTargetException e) {
      throw e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause()
          : new IllegalStateException(e.getCause());
    }
    catch (ReflectiveOperationException e) {
      throw new IllegalStateException(e);
    }
  }

  /**
   * The bridge's thread that starts callback threads for callbacks made from native threads:
   * the stand-ins call back on the calling thread, so none is ever asked for; it waits.
   */
  public static void threadCreatorProc() {
    for (;;)
      LockSupport.park();
  }

  public static void threadProc(int threadDescrAddr) {
    for (;;)
      LockSupport.park();
  }

  // ---------------------------------------------------------------- ConvPrim (little-endian, as on Win32)

  /** WIN: the DLLs stood in for are Win32 ones (structure packing 8) */
  public static int getNativeOS() {
    // Fixed at 0 whatever the host system is, so callers always lay out structures as on Win32;
    // the real bridge reports the system it runs on.
    return 0;
  }

  static void le(byte[] a, long v, int n) {
    for (int i = 0; i < n && i < a.length; i++)
      a[i] = (byte) (v >>> (8 * i));
  }

  static long le(byte[] a, int n) {
    long v = 0;
    for (int i = 0; i < n && i < a.length; i++)
      v |= (a[i] & 0xFFL) << (8 * i);
    return v;
  }

  public static void intToByteArray(int v, byte[] a) {
    le(a, v, 4);
  }

  public static void longToByteArray(long v, byte[] a) {
    le(a, v, 8);
  }

  public static void floatToByteArray(float v, byte[] a) {
    le(a, Float.floatToRawIntBits(v), 4);
  }

  public static void doubleToByteArray(double v, byte[] a) {
    le(a, Double.doubleToRawLongBits(v), 8);
  }

  public static void shortToByteArray(short v, byte[] a) {
    le(a, v, 2);
  }

  public static int byteArrayToInt(byte[] a) {
    return (int) le(a, 4);
  }

  public static long byteArrayToLong(byte[] a) {
    return le(a, 8);
  }

  public static float byteArrayToFloat(byte[] a) {
    return Float.intBitsToFloat((int) le(a, 4));
  }

  public static double byteArrayToDouble(byte[] a) {
    return Double.longBitsToDouble(le(a, 8));
  }

  public static short byteArrayToShort(byte[] a) {
    return (short) le(a, 2);
  }
}
