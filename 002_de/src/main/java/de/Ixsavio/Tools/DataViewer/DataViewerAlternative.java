package de.Ixsavio.Tools.DataViewer;

import de.Ixsavio.Tools.DataViewer.DataViewerProvider.DataViewerProviders;

import java.io.IOException;

/**
 * Opens files in an external program whose path must first be set with setViewerPath.
 */
public class DataViewerAlternative implements DataViewerIF, ViewerIF
{
  //the path where the Viewerkonfig.properties File is saved
  private String pathViewerkonfigPropertiesFile = "C:\\Max\\Aufg1_DataViewer\\Projekt\\Viewerkonfig.properties";
  private String document = "";
  private String viewerpath = "";
  DataViewerProviders viewer = DataViewerProviders.getInstance();


  public DataViewerAlternative() {}
  public DataViewerAlternative(String docpath)
  {
    document = docpath;
  }

  public void viewDocument(final String docuid)
      throws DataViewerFileNotFoundException,
          DataviewerNotConfigured,
          DataViewerFileNotFoundException,
          ViewerAppNotFoundException
      {
    // Resolves the uid through the shared provider, then opens that path.
    String filename = viewer.getDocumentPath(docuid);
    viewDocumentFile(filename);
  }

  public void viewDocumentFile(final String filename)
      throws DataViewerFileNotFoundException,
          DataviewerNotConfigured,
          DataViewerFileNotFoundException,
          ViewerAppNotFoundException
      {
    // A null or empty path counts as not configured, and the default is empty, so a new instance
    // throws here.
    if (viewerpath != null && !viewerpath.equals(""))
    {
      // The array form passes viewerpath and filename as single arguments, so spaces need no
      // quoting. Only the IOException message is carried into ViewerAppNotFoundException.
      try
      {
        // Hier wird die Applikation ausgefuehrt
        Runtime.getRuntime().exec(new String[] {viewerpath, filename});
      }
      catch (IOException ioe)
      {
        System.err.println(
            "Can't execute application " + viewerpath + " with file "
            + filename);
        throw new ViewerAppNotFoundException(ioe.getMessage());
      }

    }
    else
    {
      throw new DataviewerNotConfigured("Viewerpath not set!");
    }
  }

  public void getInstance(final DataViewerProviders dvp)
  {
    // unused method, but since this is an implementation of interface, it must have that method
  }


  public void viewDataString(final String data, final String doctype)
  {
    // unused method, but since this is an implementation of interface, it must have that method
  }

  public void viewDataChar(final char[] data, final String doctype)
  {
    // unused method, but since this is an implementation of interface, it must have that method
  }

  public DataViewerProviders getDataViewerProvider()
  {
    return viewer;
  }

  public void setViewerPath(final String path)
  {
    viewerpath = path;
  }
  public String getViewerPath()
  {

    return viewerpath;
  }
}
