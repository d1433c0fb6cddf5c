/*
 * Resolves document ids to addresses stored in Favorites.properties and opens each with the viewer
 * registered for HTML. The inherited viewDocument calls this class's getDocumentPath and
 * viewDocumentFile. All lookups share the dokuPath table, which both constructor runs fill.
 */
package de.Ixsavio.Tools.DataViewer.DataViewerProvider;

import de.Ixsavio.Tools.DataViewer.DataViewerFileNotFoundException;
import de.Ixsavio.Tools.DataViewer.DataviewerNotConfigured;

// DataViewerProvider für Dokumente, deren Adressen in Favorites.properties
// hinterlegt sind und die mit dem HTML-Viewer angezeigt werden
public class DataViewerProviderUrl extends DataViewerProviders {
    private static DataViewerProviderUrl dataViewerProvider = null;

    public DataViewerProviderUrl() {
        // The implicit superclass constructor has already loaded Document.properties into
        // dokuPath; this call adds Favorites.properties to the same table, and its entries win on
        // equal keys.
        init(global.getInstPath() + "\\Favorites.properties");
    }

    public static DataViewerProviders getInstance() {        
        if (dataViewerProvider == null) {
            dataViewerProvider = new DataViewerProviderUrl();
        }
        return dataViewerProvider;
    }

    /**
     * Unlike the base version, the stored value is returned without the base path in front.
     */
    public String getDocumentPath(String docuid) throws DataViewerFileNotFoundException {
        String docPath = pathKIPAS; // Standardpfad
        String document = "";
        // suche Dokumentenpfad
        String propString = docuid + ".path";
        document = dokuPath.getProperty(propString);
        if (document == null) {
            throw new DataViewerFileNotFoundException ( "DOCUMENT_NOT_FOUND");
        }
        return document;
    }

    /* (non-Javadoc)
     * @see de.Ixsavio.Tools.DataViewer.DataViewerProvider.DataViewerProviders#viewDocumentFile(java.lang.String)
     */
    public void viewDocumentFile(String filename) throws DataViewerFileNotFoundException, DataviewerNotConfigured {
        documentPath = filename;
        // Forced to HTML, with no existence check, because the value need not be a local file or
        // carry an extension.
        documentExtension = "HTML";
        try {
            ((ViewerDef)
            docuViewerHash.get(documentExtension.toUpperCase())).getDataViewer().viewDocumentFile(documentPath);
        } catch   (Exception ex)   {
            System.err.println("VIEWER_NOT_FOUND");
            throw new DataviewerNotConfigured("VIEWER_NOT_FOUND");
        }
    }
}
