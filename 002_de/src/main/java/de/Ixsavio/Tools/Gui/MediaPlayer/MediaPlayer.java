/*
 * Borderless top-level window type that declares no members of its own.
 */
package de.Ixsavio.Tools.Gui.MediaPlayer;

import javax.swing.JWindow;

public class MediaPlayer
    extends JWindow {
}
