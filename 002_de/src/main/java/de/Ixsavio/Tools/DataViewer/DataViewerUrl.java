/*
 * Opens a document by launching an external browser, by default an executable at a fixed Windows
 * path, with the document's path or address as its argument. Ids are resolved through the shared
 * provider singleton, and the program path can be replaced through the ViewerIF methods.
 */
package de.Ixsavio.Tools.DataViewer;

import de.Ixsavio.Tools.DataViewer.DataViewerProvider.DataViewerProviders;

import java.io.IOException;

public class DataViewerUrl implements DataViewerIF, ViewerIF {
    private String document = "";
    private String viewerpath = "C:\\Programme\\Internet Explorer\\IEXPLORE.EXE";
    DataViewerProviders viewer = DataViewerProviders.getInstance();

    public DataViewerUrl() {
    }

    public DataViewerUrl(String docpath) {
        this.document = docpath;
    }

    public void viewDocument(String docuid) throws DataViewerFileNotFoundException, DataviewerNotConfigured,
            DataViewerFileNotFoundException, ViewerAppNotFoundException {
        // Throws DataViewerFileNotFoundException when the provider has no <id>.path entry.
        String filename = viewer.getDocumentPath(docuid);
        viewDocumentFile(filename);
    }

    public void viewDocumentFile(String filename) throws DataViewerFileNotFoundException, DataviewerNotConfigured,
            DataViewerFileNotFoundException, ViewerAppNotFoundException {
        String[] command = null;
        // The argument is passed unchanged, so it may be a local path or an address; the launch is
        // not waited for.
        command = new String[] { viewerpath, filename };
        try {
            Runtime.getRuntime().exec(command);
        } catch (IOException ioe) {
          System.err.println("Can't execute application " + viewerpath + " with file " + filename);
            // An I/O failure during launch surfaces as ViewerAppNotFoundException with the I/O
            // message.
            throw new ViewerAppNotFoundException(ioe.getMessage());
        }
    }

    public void viewDataString(String data, String doctype) {
    }
    public void viewDataChar(char[] data, String doctype) {
    }
    public void getInstance(DataViewerProviders dvp) {
    }

    public void setViewerPath(String path) {
        this.viewerpath = path;
    }

    public String getViewerPath() {
        return viewerpath;
    }
    public DataViewerProviders getDataViewerProvider() {
        return viewer;
    }

}
