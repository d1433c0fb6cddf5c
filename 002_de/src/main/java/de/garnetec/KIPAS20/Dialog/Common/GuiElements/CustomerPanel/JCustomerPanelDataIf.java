package de.garnetec.KIPAS20.Dialog.Common.GuiElements.CustomerPanel;

import de.Ixsavio.Exceptions.KipasException;

import java.util.List;
import java.util.Properties;

/**
 * This interface defines functions to be implemented by dataplugins
 * for the jcustomerpanel.
 * 
 */
public interface JCustomerPanelDataIf {
	/**
	 * Gets customer lists from the datamodel for a given key.
	 * @param pkey The key to which the lists should be built.
	 * @param customerNames List of the customernames. (Result)
	 * @param customerKeys List of the customerkeys. (Result)
	 */
	public void getCustomerLists(Integer pkey, List customerNames, 
			List customerKeys) throws KipasException;
	/**
	 * Gets vehicle lists from the datamodel for a given key.
	 * @param pkey The key to which the lists should be built.
	 * @param vehicleNames List of the vehiclenames. (Result)
	 * @param vehicleKeys List of the vehiclekeys. (Result)
	 */
	public void getVehicleLists(Integer pkey, List vehicleNames, 
			List vehicleKeys) throws KipasException;
	/**
	 * Gets customerproperties (Note: May return null for no 
	 * entry found.)
	 * @param pkey the key to be looked for. 
	 * @return The customerproperties or null for no entry found.
	 */
	public Properties getCustomer(Integer pkey);
	/**
	 * Gets vehicleproperties (Note: May return null for no 
	 * entry found.)
	 * @param pkey the key to be looked for. 
	 * @return The vehicleproperties or null for no entry found.
	 */
	public Properties getVehicle(Integer pkey);
	/**
	 * Opens an edit dialog of the customer that is currently selected
	 * in the customerlist.
	 */
	public void editCustomer();
	/**
	 * Opens an creation dialog of a customer and commits the
	 * selection to the panel object via a call to changedCustomerVehicleSelection.
	 */
	public void createCustomer();
	/**
	 * Opens an edit dialog of the vehicle that is currently selected
	 * in the vehiclelist.
	 */
	public void editVehicle();
	/**
	 * Opens an creation dialog of a vehicle.
	 */
	public void createVehicle();
	/**
	 * Calls the panel object an informes about a changed
	 * customer/vehicle selection.
	 * @param pkey The customer/vehicle key to be used.
	 * @param key The changed key.
	 */
	public void changedCustomerVehicleSelection(Integer pkey,
			Integer key);
	/**
	 * Informes the dataplugin that customer or vehicle changed.
	 */
	public void customerVehicleChanged();	
}
