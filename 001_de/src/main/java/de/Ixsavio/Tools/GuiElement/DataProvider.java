/*
 * Bundles a day-label data provider with a download id; both fields are set by the constructor and
 * can be replaced later through unchecked setters.
 */
package de.Ixsavio.Tools.GuiElement;

class DataProvider
{

	private DayLabelDataProviderIf dataProvider = null;
	/**
	 * The -1 default is always overwritten, since the only constructor assigns this field.
	 */
	private int downloadId = -1;

	public DataProvider (DayLabelDataProviderIf dataprovider, int downloadid)
	{
		dataProvider = dataprovider;
		downloadId = downloadid;
	}

	public void setDataProvider (DayLabelDataProviderIf dataprovider)
	{
		dataProvider = dataprovider;
	}

	public void setDownloadId (int downloadid)
	{
		downloadId = downloadid;
	}

	public DayLabelDataProviderIf getDataProvider ()
	{
		return dataProvider;
	}

	public int getDownloadId ()
	{
		return downloadId;
	}
}
