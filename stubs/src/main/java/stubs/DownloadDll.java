package stubs;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import stubs.XFunctionNative.Args;

/**
 * STAND-IN for DownloadDLL.dll (download from a digital tachograph over a serial port), the
 * functions DtcoCommonHAL, DtcoHalJNI and ServerModeHalJNI call: a tachograph holding the
 * vehicle unit download (.DDD file) named by the system property {@value #PROPERTY}.
 * <p>
 * A download delivers the file's transfer data blocks (SID 0x76, TREP, data) asked for, in the
 * file's order, each through the registered storage callback, and reports its steps through the
 * registered status callback (open connection ... transfer of each block ... close connection).
 * The blocks of TREP 1 to 5 end where their Annex 1B layout says; a block of another TREP (card
 * download, manufacturer specific data) runs to the end of the file. Without the file no
 * tachograph answers (time out); a request the file has no block for answers data not available.
 * In server mode, startServer asks the registered callback for the overview, the activities of each
 * day the .DDD holds, events and faults, technical data and detailed speed blocks and keeps what
 * setBuffer sends in {@link #served}.
 */
public final class DownloadDll {

  public static final String PROPERTY = "stubs.ddd";

  private static final int ERR_TIME_OUT = -10, ERR_DATA_NOT_AVAILABLE = -28;
  /** TREP of the transfer data of block id 1 << i */
  private static final int[] TREPS = { 0x01, 0x02, 0x03, 0x05, 0x04, 0x06, 0x11, 0x12, 0x13, 0x14, 0x15 };
  /**
   * Annex 1B layout of the transfer data of TREP 1 to 5 after SID and TREP, up to the 128-byte
   * signature: triples of fixed bytes, bytes of a record counter and record size
   */
  private static final int[][] LAYOUT = { null, { 491, 1, 98, 0, 1, 31 }, { 7, 2, 129, 0, 2, 2, 0, 1, 28, 0, 2, 5 },
      { 0, 1, 82, 0, 1, 83, 9, 1, 31, 0, 1, 98 }, { 0, 2, 64 }, { 136, 1, 167 } };

  /** what the program sent in server mode */
  public static final ByteArrayOutputStream served = new ByteArrayOutputStream();

  private static int statusGate, storageGate, serverGate;

  private DownloadDll() {
  }

  /** (char port) */
  public static int setCommInterface(Args a) {
    return 0;
  }

  /** (char port, int baud, int parity, int stopbits) */
  public static int setCommParameter(Args a) {
    return 0;
  }

  /** (StatiHandler "int stati(int, int)") */
  public static synchronized int registersStatiHandler(Args a) {
    statusGate = a.i();
    return 0;
  }

  /** (DataStorage "void storageHandler(int, char**, int)") */
  public static synchronized int registersDatablockStoreage(Args a) {
    storageGate = a.i();
    return 0;
  }

  public static int cancelTransfer(Args a) {
    return 0;
  }

  /** (): the mass storage: overview, activities, events and faults, technical data, detailed speed */
  public static int getMassStorage(Args a) {
    return transfer(0x1F, 0);
  }

  /** (long blockids) */
  public static int getDataBlocks(Args a) {
    return transfer((int) a.l(), 0);
  }

  /** (int blockid, int date): for activities the day beginning at date (TimeReal), if not 0 */
  public static int getDataBlock(Args a) {
    return transfer(a.i(), a.i());
  }

  private static synchronized int transfer(int blockIds, int date) {
    byte[] file = ddd();
    if (file == null)
      return ERR_TIME_OUT;
    List<int[]> blocks = new ArrayList<int[]>();
    for (int[] block : blocks(file))
      if ((blockIds & block[2]) != 0 && (block[3] != 2 || date == 0 || CardReader.u(file, block[0] + 2, 4) == date))
        blocks.add(block);
    if (blocks.isEmpty())
      return ERR_DATA_NOT_AVAILABLE;
    for (int status = 0; status <= 4; status++)
      status(status, 0);
    for (int[] block : blocks) {
      int trep = block[3];
      status(trep <= 6 ? 49 + trep : 60 + trep - 0x11, trep == 2 ? CardReader.u(file, block[0] + 2, 4) : 0);
      byte[] bytes = new byte[block[1] - block[0]];
      System.arraycopy(file, block[0], bytes, 0, bytes.length);
      int data = XFunctionNative.alloc(bytes, bytes.length), cell = XFunctionNative.alloc(new byte[4], 4);
      XFunctionNative.writeInt(cell, data);
      if (storageGate != 0)
        XFunctionNative.callGate(storageGate, block[2], cell, bytes.length);
      XFunctionNative.free(cell);
      XFunctionNative.free(data);
    }
    for (int status = 6; status <= 8; status++)
      status(status, 0);
    return 0;
  }

  private static void status(int status, int data) {
    if (statusGate != 0)
      XFunctionNative.callGate(statusGate, status, data);
  }

  private static byte[] ddd() {
    String path = System.getProperty(PROPERTY);
    try {
      return path != null && new File(path).isFile() ? Files.readAllBytes(new File(path).toPath()) : null;
    }
    catch (IOException e) {
      return null;
    }
  }

  /** the transfer data blocks of the file: {start, end, block id, TREP} */
  static List<int[]> blocks(byte[] file) {
    List<int[]> blocks = new ArrayList<int[]>();
    for (int p = 0; p + 2 <= file.length && file[p] == 0x76;) {
      int trep = file[p + 1], end = file.length, id = 0;
      if (trep >= 1 && trep <= 5) {
        int[] layout = LAYOUT[trep];
        end = p + 2;
        for (int k = 0; k < layout.length; k += 3) {
          end += layout[k];
          if (end + layout[k + 1] > file.length)
            break;
          end += layout[k + 1] + CardReader.u(file, end, layout[k + 1]) * layout[k + 2];
        }
        end = Math.min(end + 128, file.length);
      }
      for (int i = 0; i < TREPS.length; i++)
        if (TREPS[i] == trep)
          id = 1 << i;
      blocks.add(new int[] { p, end, id, trep });
      p = end;
    }
    return blocks;
  }

  // ------------------------------------------------------------ server mode

  /** (DataStorage "void getBlock(int, int)") */
  public static synchronized int registersGetDatablock(Args a) {
    serverGate = a.i();
    return 0;
  }

  /** (): a requester asks the program for blocks 1, 2 (each day of activities in the .DDD), 4, 8 and 16 */
  public static int startServer(Args a) {
    status(10, 0);
    served.reset();
    byte[] file = ddd();
    List<Integer> days = new ArrayList<Integer>();
    for (int[] block : file == null ? new ArrayList<int[]>() : blocks(file))
      if (block[3] == 2)
        days.add(CardReader.u(file, block[0] + 2, 4));
    for (int blockId : new int[] { 1, 2, 4, 8, 16 })
      for (int date : blockId == 2 ? days : Collections.singletonList(0))
        if (serverGate != 0)
          XFunctionNative.callGate(serverGate, blockId, date);
    return 0;
  }

  /** (char* data, int length): the program's answer */
  public static int setBuffer(Args a) {
    byte[] bytes = XFunctionNative.read(a.i(), a.i());
    served.write(bytes, 0, bytes.length);
    return 0;
  }

  public static int stopServer(Args a) {
    status(12, 0);
    return 0;
  }
}
