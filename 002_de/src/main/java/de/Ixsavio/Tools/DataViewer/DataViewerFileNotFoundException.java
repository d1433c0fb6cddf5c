/*
 * Checked exception, with an optional message, declared in the viewer methods' throws clauses.
 */
package de.Ixsavio.Tools.DataViewer;

public class DataViewerFileNotFoundException extends Exception
{

    public DataViewerFileNotFoundException()
    {

    }

    public DataViewerFileNotFoundException(final String msg)
    {
      super(msg);
    }

}
