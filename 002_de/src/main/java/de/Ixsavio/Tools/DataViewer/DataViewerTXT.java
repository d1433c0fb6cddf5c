/*
 * Opens a document by starting an external program with the file path as its only argument; the
 * program is notepad.exe unless setViewerPath changes it. Document ids are first turned into paths
 * by the shared provider singleton, whose getDocumentPath puts the base path in front.
 */
package de.Ixsavio.Tools.DataViewer;

import de.Ixsavio.Tools.DataViewer.DataViewerProvider.DataViewerProviders;

import java.io.IOException;

public class DataViewerTXT implements DataViewerIF, ViewerIF {
    private String pathViewerkonfigPropertiesFile = "C:\\Otto\\Aufg1_DataViewer\\Projekt\\Viewerkonfig.properties";
    private String document = "";
    private String viewerpath = "notepad.exe";
    DataViewerProviders viewer = DataViewerProviders.getInstance();

    public DataViewerTXT() {
    }

    public DataViewerTXT(String docpath) {
        this.document = docpath;
    }

    public void viewDocument(String docuid) throws DataViewerFileNotFoundException, DataviewerNotConfigured,
            DataViewerFileNotFoundException, ViewerAppNotFoundException {
        String filename = viewer.getDocumentPath(docuid);
        viewDocumentFile(filename);
    }

    public void viewDocumentFile(String filename) throws DataViewerFileNotFoundException, DataviewerNotConfigured,
            DataViewerFileNotFoundException, ViewerAppNotFoundException {
        try {
            // Each array element is passed as one argument, so a path with spaces stays whole;
            // exec returns without waiting for the program, and the file is not checked for
            // existence.
            Runtime.getRuntime().exec(new String[] { viewerpath, filename });
        } catch (IOException ioe) {
            System.err.println("Can't execute application " + viewerpath + " with file " + filename);
            // A failure to start the program, for example an unknown program path, is reported as
            // ViewerAppNotFoundException carrying the I/O message.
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
