/*
 * Shared font and colour constants for the GUI; style 0 is Font.PLAIN.
 */
package de.garnetec.KeyExplorer.GUI;

import java.awt.Color;
import java.awt.Font;

public class GlobalGuiParameters {
	public static final Font LABEL_FONT = new Font("SansSerif", 0, 11);
	public static final Font DIALOG_FONT = new Font("Tahoma", 0, 11);
	public static final Color BACKGROUND_COLOUR = new Color(204,204,204);
	public static final Color DAY_LABEL_COLOR = new Color(153, 153, 153);

}
