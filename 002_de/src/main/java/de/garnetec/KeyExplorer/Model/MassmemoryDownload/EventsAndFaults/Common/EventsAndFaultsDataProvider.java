/*
 * Base for providers that fill the events-and-faults table from the device's events-and-faults
 * block and react to row selection. The constructor stores the panel, fetches the block and at
 * once builds the table through the subclass's createTableValues. Selection changes are passed on
 * to the subclass's eventFaultSelected.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults.Common;

import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.EventsAndFaultsBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.CommonComponents.TableValues;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsFaultsEventsFaultData;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;

import javax.swing.event.ListSelectionEvent;
import javax.swing.event.ListSelectionListener;

/**
 * DataProvider for the eventsAndFaults-panel in the massmemory view
 */
public abstract class EventsAndFaultsDataProvider extends BaseDataProvider implements ListSelectionListener {

	protected JPanelEventsFaultsEventsFaultData jPanelEventsFaultsEventsFaultData;
	protected EventsAndFaultsBlock eventsAndFaultsBlock;

	public EventsAndFaultsDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster, JPanelEventsFaultsEventsFaultData jPanelEventsFaultsEventsFaultData) {
		super(translationInterface, deviceMaster);
		this.jPanelEventsFaultsEventsFaultData = jPanelEventsFaultsEventsFaultData;
		// The same panel is kept both under its concrete type here and as the base class's
		// dataPanel.
		this.dataPanel = jPanelEventsFaultsEventsFaultData;
		eventsAndFaultsBlock = deviceMaster.getEventsAndFaults();
		// This runs during construction, so a subclass's createTableValues executes before that
		// subclass's own field initializers and constructor body.
		setData();
	}

	public abstract TableValues createTableValues();

	protected void setData() {
		// The returned TableValues is discarded; only the side effects of the subclass
		// implementation count here.
		createTableValues();
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.event.ListSelectionListener#valueChanged(javax.swing.event.ListSelectionEvent)
	 */
	public void valueChanged(ListSelectionEvent e) {
		eventFaultSelected();
	}
	
	protected abstract void eventFaultSelected();

	public String[] getSubHeadlines() {
		String[] retVal = new String[1];
		// With the default getDate both ends are empty, which gives the single sub-headline " - ".
		retVal[0] = getDate(0) + " - " + getDate(1);
		return retVal;
		
	}

	protected String getDate(int dateRange) {
		return "";
	}

}
