/*
 * Describes a one-page document whose single page is drawn by an AboutPagePrintable bound to this
 * instance, with a page format taken from Settings.defaults. It also holds two shared fonts, whose
 * family name is built by passing a string through xorChars and then xorToString. Through
 * loadImageFrom it loads images from class resources for callers.
 */
package com.pridarel.j2printerworks;

import java.awt.Font;
import java.awt.Image;
import java.awt.print.PageFormat;
import java.awt.print.Pageable;
import java.awt.print.Printable;
import java.net.URL;

import javax.swing.ImageIcon;

/** Single page Pageable.
 *  Also loads image resources for use by the preview dialog.
 */
class ResourcePageable implements Pageable {
  static Font titleFont = new Font(xorToString(xorChars("")), Font.ITALIC, 16),
              bodyFont = new Font(xorToString(xorChars("")), Font.PLAIN, 14);
  public int getNumberOfPages() {return 1;}
  public PageFormat getPageFormat(int index) { return Settings.defaults.createPageFormat();}
  public Printable getPrintable(int index) { return new AboutPagePrintable(this, index); }
  
  static Image loadImageFrom(ResourcePageable handler, String resource) {
    return handler.loadImage(resource);
  }
  /**
   * Resolves the name relative to this class's package via getResource; any exception while
   * building the icon is swallowed and null is returned, so callers must handle null.
   */
  private Image loadImage(String name) {
    try {
      URL url = getClass().getResource(name);
      return new ImageIcon(url).getImage();
    } catch (Exception e) {
      // resource could not be loaded
    }
    return null;
  }

  private static char[] xorChars(final String src) {
    char[] s = src.toCharArray();
    if (s.length == 1) s[0] = (char)(38 ^ s[0]);
    return s;
  }
  private static String xorToString(final char[] s) {
    for (int i = 0, len = s.length; i < len; ++i) {
      switch (i % 5) {
        case 0:
          s[i] = (char)('L' ^ s[i]);
          break;
        case 1:
          s[i] = (char)(109 ^ s[i]);
          break;
        case 2:
          s[i] = (char)('R' ^ s[i]);
          break;
        case 3:
          s[i] = (char)('4' ^ s[i]);
          break;
        default:
          s[i] = (char)(38 ^ s[i]);
      }
    }
    return new String(s).intern();
  }
}
