/*
 * Declares file-command processing. The ID constants choose copy, delete, move or key-explorer
 * handling.
 */
package de.garnetec.KeyExplorer.Interfaces;

import de.Ixsavio.Tools.GuiElement.FileAlreadyExistException;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.LinkedList;

public interface ProcessDataIf
{
    public static final int ID_COPY = 1;
    public static final int ID_DELETE = 2;
    public static final int ID_MOVE = 3;
    public static final int ID_KEYEXPLORER = 4;

    /**
     * Handles a single file given by host source, particular path and file name; it may fail with
     * not-found, I/O or already-exists exceptions.
     */
    void processCommand(int id, String hostSource, String particularPath, String filename)
        throws FileNotFoundException, IOException, FileAlreadyExistException;
    /**
     * Handles a whole list of files and declares no checked exceptions.
     */
    void processCommand(int id, LinkedList fileList);
}
