/*
 * Common contract for the viewers: open a document by id or by file name, both of which may throw
 * checked exceptions; pass raw data with a document type; or expose the provider behind the
 * viewer.
 */
package de.Ixsavio.Tools.DataViewer;

import de.Ixsavio.Tools.DataViewer.DataViewerProvider.DataViewerProviders;

public interface DataViewerIF
{
  public void viewDocument(String uid)
      throws ViewerAppNotFoundException,
          DataViewerFileNotFoundException,
          DataviewerNotConfigured,
          DataViewerFileNotFoundException;

  public void viewDocumentFile(String filename)
      throws ViewerAppNotFoundException,
          DataViewerFileNotFoundException,
          DataviewerNotConfigured,
          DataViewerFileNotFoundException;

  public void viewDataString(String data, String doctype);

  public void viewDataChar(char[] data, String doctype);

  public DataViewerProviders getDataViewerProvider();


}
