/*
 * Checked exception the providers throw, with VIEWER_NOT_FOUND, when viewer dispatch fails.
 */
package de.Ixsavio.Tools.DataViewer;

public class DataviewerNotConfigured extends Exception {

    public DataviewerNotConfigured() {
        super();
    }

    public DataviewerNotConfigured(String msg) {
        super(msg);
    }
}
