/*
 * Picks one provider when it is built and passes each viewing request to it unchanged, so the
 * results and exceptions of these methods come from that provider.
 */
package de.Ixsavio.Tools.DataViewer;

import de.Ixsavio.Tools.DataViewer.DataViewerProvider.DataViewerProviderUrl;
import de.Ixsavio.Tools.DataViewer.DataViewerProvider.DataViewerProviders;

public class DataViewer implements DataViewerIF
{

    DataViewerProviders dvp = null;

    public DataViewer(String name)
    {
      // The name is matched ignoring case, so "url" or "Url" also selects the URL provider. Any
      // other name, including an empty one, gets the general provider instance. A null name throws
      // before either provider is chosen.
      if (name.toUpperCase().equals("URL"))
        dvp = DataViewerProviderUrl.getInstance();
      else dvp = DataViewerProviders.getInstance();
    }


    public void viewDocument(final String docuid)
        throws DataViewerFileNotFoundException,
            DataviewerNotConfigured,
            DataViewerFileNotFoundException
    {
      this.dvp.viewDocument(docuid);
    }
    public void viewDocumentFile(final String filename)
        throws DataViewerFileNotFoundException,
            DataviewerNotConfigured,
            DataViewerFileNotFoundException
    {
      this.dvp.viewDocumentFile(filename);
    }

    public void viewDataString(final String data, final String doctype)
    {
      this.dvp.viewDataString(data , doctype);
    }

    public void viewDataChar(final char[] data, final String doctype)
    {
      this.dvp.viewDataChar(data , doctype);
    }

    /**
     * Returns the provider chosen in the constructor.
     */
    public DataViewerProviders getDataViewerProvider()
    {
      return dvp;
    }
  }
