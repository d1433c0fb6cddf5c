package stubs;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * STAND-IN for the chip card reader (PC/SC terminal) that winscard.dll, Stm4xw32.dll and
 * CardLib.dll talk to, with one tachograph card in it.
 * <p>
 * The card is read from the card image file named by the system property {@value #PROPERTY}, in
 * the form AbstractControllCard writes card files: per elementary file its FID (2 bytes), a flag
 * (0 data, 1 signature), the length (2 bytes) and the bytes. Without that file the reader is
 * empty. The card is read again when the file changes; writes to the card change only the card
 * in the reader, not the file.
 */
public final class CardReader {

  public static final String PROPERTY = "stubs.card";

  /** the one reader's name */
  public static final String NAME = "Stand-in Card Reader 0";

  /** answer to reset of the card: a fixed value */
  static final byte[] ATR = { 0x3B, (byte) 0xB7, (byte) 0x94, 0x00, (byte) 0x81, 0x31, (byte) 0xFE, 0x65,
                              0x53, 0x50, 0x4B, 0x32, 0x33, (byte) 0x90, 0x00, (byte) 0xD1 };

  private static String loadedPath;
  private static long loadedTime;
  private static Map<Integer, byte[][]> loaded;

  private CardReader() {
  }

  /**
   * The card in the reader: FID -> {data, signature or null}, in the order of the image; null
   * if there is no card.
   */
  static synchronized Map<Integer, byte[][]> card() {
    String path = System.getProperty(PROPERTY);
    File file = path == null ? null : new File(path);
    if (file == null || !file.isFile())
      return null;
    if (!path.equals(loadedPath) || file.lastModified() != loadedTime) {
      try {
        loaded = parse(Files.readAllBytes(file.toPath()));
      }
      catch (IOException e) {
        return null;
      }
      loadedPath = path;
      loadedTime = file.lastModified();
    }
    return loaded;
  }

  private static Map<Integer, byte[][]> parse(byte[] image) {
    Map<Integer, byte[][]> card = new LinkedHashMap<Integer, byte[][]>();
    for (int p = 0; p + 5 <= image.length;) {
      int fid = u(image, p, 2), flag = image[p + 2], length = u(image, p + 3, 2);
      byte[] bytes = new byte[Math.min(length, image.length - p - 5)];
      System.arraycopy(image, p + 5, bytes, 0, bytes.length);
      if (!card.containsKey(fid))
        card.put(fid, new byte[2][]);
      card.get(fid)[flag == 1 ? 1 : 0] = bytes;
      p += 5 + length;
    }
    return card;
  }

  static int u(byte[] b, int offset, int length) {
    int v = 0;
    for (int i = 0; i < length; i++)
      v = v << 8 | (b[offset + i] & 0xFF);
    return v;
  }

  /** the reader list as the DLLs return it: each name NUL-terminated, then a NUL */
  static byte[] readerList() {
    return (NAME + "\0\0").getBytes(java.nio.charset.StandardCharsets.ISO_8859_1);
  }
}
