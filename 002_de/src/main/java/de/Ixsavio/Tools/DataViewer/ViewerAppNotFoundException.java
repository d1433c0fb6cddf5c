/*
 * Checked exception the viewers throw when the external viewer program cannot be started.
 */
package de.Ixsavio.Tools.DataViewer;

public class ViewerAppNotFoundException extends Exception {
    public ViewerAppNotFoundException() {
        super();
    }

    public ViewerAppNotFoundException(String msg) {
        super(msg);
    }
}
