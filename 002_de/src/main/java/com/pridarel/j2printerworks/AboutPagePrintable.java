/*
 * Renders a single about page onto any Graphics. It paints the page white and draws a
 * quarter-scale logo only when the target is printer output. It may then draw a second image
 * centered on the middle, and it centers two title lines and two body lines below the middle. The
 * texts and image resource names come from a static table, filled once at class load by passing
 * each literal through toXorChars and then decrypt.
 */
package com.pridarel.j2printerworks;

import java.awt.Color;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.print.PageFormat;
import java.awt.print.Printable;
import java.awt.print.PrinterGraphics;

// _____________________________________________________________________________
class AboutPagePrintable implements Printable {

	/***** Instance Variables *****/

	private final ResourcePageable resources;

	/***** Static Variables *****/

	private static String[] strings;

	static {
		// initialize strings

		char[] s1 = toXorChars("");

		char[] s2 = toXorChars("");

		char[] s3 = toXorChars("");

		char[] s4 = toXorChars("");

		char[] s5 = toXorChars("");

		char[] s6 = toXorChars("");

		strings = new String[] { decrypt(s1), decrypt(s2), decrypt(s3), decrypt(s4), decrypt(s5), decrypt(s6) };

	} // static initialization

	/***** Constructors *****/

	AboutPagePrintable(ResourcePageable resources, int numPages) {
		super();
		this.resources = resources;
	} // AboutPagePrintable constructor

	/***** Methods *****/

	// Printable interface method
	public int print(Graphics graphics, PageFormat pageFormat, int pageIndex) {
		final int flag = J2Pageable.controlFlag;
		Graphics2D g2d = (Graphics2D) graphics;
		g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);

		g2d.setColor(Color.white);
		g2d.fillRect(0, 0, (int) pageFormat.getWidth(), (int) pageFormat.getHeight());
		g2d.setColor(Color.black);

		// This is a single-page printable -- we pay no attention to pageIndex.
		final int width = (int) pageFormat.getWidth();
		final int height = (int) pageFormat.getHeight();

		drawLogo: {
			if (graphics instanceof PrinterGraphics) {
				// draw a quarter-scale logo centered near the bottom of the page

				Image logo = ResourcePageable.loadImageFrom(resources, strings[2]);
				if (logo == null)
					break drawLogo;
				// Coordinates are divided by four here, so x = 2*width - w/2 centers the logo. For
				// a 612-point page and a 400-wide logo, x = (1224 - 200)*0.25 = 256, and the
				// 100-wide image spans 256 to 356, centered on 306. Its bottom edge lands 2.5
				// points below the page middle.
				g2d.scale(0.25, 0.25);
				g2d.drawImage(logo, 2 * width - logo.getWidth(null) / 2, 2 * height - logo.getHeight(null) + 10,
						null);
				// Undoes the quarter scale so the drawing below uses page coordinates again.
				g2d.scale(4.0, 4.0);
				// With a zero control flag, printer output skips the centered image; preview
				// graphics always reach it.
				if (flag == 0)
					break drawLogo;
				J2Printer.devMode = !J2Printer.devMode;

			} // if printing

			// draw logo title in center of page
			Image logo = ResourcePageable.loadImageFrom(resources, strings[1]);
			g2d.drawImage(logo, (width - logo.getWidth(null)) / 2, height / 2 - logo.getHeight(null) + 10, null);
		}

		// draw title message
		g2d.setFont(ResourcePageable.titleFont);
		FontMetrics fontMetrics = g2d.getFontMetrics(ResourcePageable.titleFont);
		String message = strings[3];
		// Each line is centered by (width - stringWidth)/2; 200 points of text on a 612-point page
		// start at 206. The title lines sit 25 and 42 points below the middle.
		g2d.drawString(message, (width - fontMetrics.stringWidth(message)) / 2, height / 2 + 25);

		message = strings[0];
		g2d.drawString(message, (width - fontMetrics.stringWidth(message)) / 2, height / 2 + 42);

		// draw body message
		g2d.setFont(ResourcePageable.bodyFont);
		fontMetrics = g2d.getFontMetrics(ResourcePageable.bodyFont);

		message = strings[5];
		// Body lines start 66 points below the middle and are 15 points apart.
		int offset = 66;
		g2d.drawString(message, (width - fontMetrics.stringWidth(message)) / 2, height / 2 + offset);

		message = strings[4];
		g2d.drawString(message, (width - fontMetrics.stringWidth(message)) / 2, height / 2 + offset + 15);

		// PAGE_EXISTS comes back for every pageIndex, so the caller alone limits how often this
		// page prints.
		return PAGE_EXISTS;
	} // print

	/***** String Decoding *****/

	private static char[] toXorChars(String s) {
		// Only a one-character string is changed here, by XOR with '~'; longer strings pass
		// through as plain arrays.
		char[] ca = s.toCharArray();
		if (ca.length == 1)
			ca[0] ^= '~';
		return ca;
	} // toXorChars

	private static String decrypt(char[] ca) {
		int i = 0;
		// XORs each character in place with a key character picked by index modulo 5, then interns
		// the resulting String.
		for (int l = ca.length; l > i; i++) {
			int newChar;
			switch (i % 5) {
			case 0:
				newChar = 'f';
				break;
			case 1:
				newChar = 'I';
				break;
			case 2:
				newChar = '}';
				break;
			case 3:
				newChar = 'f';
				break;
			default:
				newChar = '~';
			} // switch
			ca[i] = (char) (ca[i] ^ newChar);
		} // next
		return (new String(ca)).intern();
	} // decrypt

} // AboutPagePrintable
