/*
 * Lets the provider read and replace the program path a viewer launches.
 */
package de.Ixsavio.Tools.DataViewer;

public interface ViewerIF {
    void setViewerPath(String path);
    String getViewerPath();
}
