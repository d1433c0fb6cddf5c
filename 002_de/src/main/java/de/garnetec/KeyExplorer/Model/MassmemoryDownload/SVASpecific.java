/*
 * Builds the navigation tree and the detail panels for a vehicle unit download that carries extra
 * recorded blocks: speed profiles, revolution profiles, high resolution speed events, additional
 * input states and a trace buffer. getBaseNodes appends a top node to the Massmemory nodes for
 * each of these blocks that it adds, and only when that block holds at least one record.
 * getNextTreeNodes expands a node into month groups, then dates, then (for high resolution speed)
 * event times, each time by asking deviceMaster for matching Calendars and wrapping them in
 * DateWrapper nodes. treeNodeSelected turns the selected node into a panel with its data provider,
 * passing the node's date and a time range of 0, 1 or 2 for the top, month and date level. Both
 * entry points call parseData first and hand any identifier they do not handle to the superclass.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload;

import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.garnetec.Devices.DigitalTachograph.Common.Block.AdditionalInputStates.DataBlock.AdditionalInputStateRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.HighResolutionSpeed.DataBlock.HighResSpeedRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles.DataBlock.RevolutionProfileRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles.DataBlock.SpeedProfileRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TraceBufferEntry.DataBlock.TraceRecord;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.AdditionalInputStates.JPanelAdditionalInputStates;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.JPanelDetailedSpeedDetailedSpeed;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph.SpeedGraphModelIf;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.RevolutionProfile.JPanelRevolutionProfile;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.SpeedProfile.JPanelSpeedProfile;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TraceBuffer.JPanelTraceBuffer;
import de.garnetec.KeyExplorer.Interfaces.CertificateInterface;
import de.garnetec.KeyExplorer.Interfaces.SignatureInterface;
import de.garnetec.KeyExplorer.Interfaces.TreeNodeRetrieverInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.AdditionalInputStates.AdditionalInputStateDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.HighResolutionSpeed.HighResSpeedDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.RevolutionProfile.RevolutionProfileDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.SpeedProfile.SpeedProfileDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.TraceBuffer.TraceBufferDataProvider;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;

import javax.swing.JDialog;
import javax.swing.JPanel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * deviceMaster, globalTranslation and globalData are not declared here and come from Massmemory;
 * the methods below keep no state of their own and read everything from deviceMaster on each call.
 */
public class SVASpecific extends Massmemory implements TreeNodeRetrieverInterface, SignatureInterface, CertificateInterface {
	/** Identifiers of the tree nodes */
	public static final int ID_SPEED_PROFILE = 105;
	/**
	 * The identifiers run from 105 to 123 without gaps; they are stored in each
	 * KeyExplorerTreeNode and matched in the switches of getNextTreeNodes and treeNodeSelected,
	 * which pass unmatched values to the superclass, so a new value must not reuse 1 or any
	 * identifier the superclass handles.
	 */
	public static final int ID_SPEED_PROFILE_MONTH = 106;
	public static final int ID_SPEED_PROFILE_DATES = 107;
	public static final int ID_SPEED_PROFILE_DATA = 108;
	public static final int ID_REVOLUTION_PROFILE = 109;
	public static final int ID_REVOLUTION_PROFILE_MONTH = 110;
	public static final int ID_REVOLUTION_PROFILE_DATES = 111;
	public static final int ID_REVOLUTION_PROFILE_DATA = 112;
	public static final int ID_HIGH_RESOLUTION_SPEED = 113;
	public static final int ID_HIGH_RESOLUTION_SPEED_MONTH = 114;
	public static final int ID_HIGH_RESOLUTION_SPEED_DATES = 115;
	/**
	 * HOURS nodes are the event level below a date, and in treeNodeSelected these are the nodes
	 * that open the detailed speed panel.
	 */
	public static final int ID_HIGH_RESOLUTION_SPEED_HOURS = 116;
	public static final int ID_HIGH_RESOLUTION_DATA = 117;
	public static final int ID_ADDITIONAL_INPUT_STATE = 118;
	public static final int ID_ADDITIONAL_INPUT_STATE_MONTH = 119;
	public static final int ID_ADDITIONAL_INPUT_STATE_DATES = 120;
	public static final int ID_ADDITIONAL_INPUT_STATE_DATA = 121;
	/**
	 * TRACE_BUFFER_SUMMARY is the top node and TRACE_BUFFER its single child; both open the same
	 * trace buffer panel.
	 */
	public static final int ID_TRACE_BUFFER_SUMMARY = 122;
	public static final int ID_TRACE_BUFFER = 123;
	
	/**
	 * Constructor
	 * 
	 * @param deviceMaster
	 * @param downloadkeyDrive
	 * @param archived
	 */
	public SVASpecific(DeviceMaster deviceMaster, String downloadkeyDrive, boolean archived) {
		// Only forwards to Massmemory, which holds the device data, translation and global
		// settings used by every method below.
		super(deviceMaster, downloadkeyDrive, archived);
	}

	/*************************************************************************/
	/**
	 * method to build a KeyExplorerTreeNode array, that orders the values desc
	 */
	protected KeyExplorerTreeNode[] buildTreeNodeArraySort(ArrayList treeNodes, boolean leaf) {
		// Reverses the list rather than sorting it: element i lands at index length-1-i, so
		// [March, April, May] becomes [May, April, March]; the result is newest first only when
		// deviceMaster delivers dates oldest first. Every node also gets the same leaf flag; an
		// empty list gives an empty array, and a non-KeyExplorerTreeNode element throws
		// ClassCastException.
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[treeNodes.size()];
		for(int i=0;i<retVal.length;i++){
			retVal[retVal.length - i - 1] = (KeyExplorerTreeNode) treeNodes.get(i);
			retVal[retVal.length - i - 1].setLeaf(leaf);
		}
		return retVal;		
	}

	/**
	 * method to retrieve the tree node elements for additional input states dates
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getAdditionalInputStatesDates(TreePath path){
		// The selected node must be a month node whose user object is a DateWrapper, as built by
		// getAdditionalInputStatesMonthGroupNodes; any other user object throws
		// ClassCastException.
		Calendar activityMonth = (Calendar)((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent()).getUserObject()).getCalendar();
		Collection col = deviceMaster.getAdditionalInputStatesDatesByMonthGroup(activityMonth);
		
		// Date nodes use style 7, disallow children and are marked leaf, so the additional input
		// state tree stops at the date level.
		KeyExplorerTreeNode[] retVal = buildTreeNodeArraySort(getDateGroups(col, ID_ADDITIONAL_INPUT_STATE_DATES, 7, false), true);
		return retVal;
	}

	/**
	 * method to retrieve the tree node elements for additional input states month
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getAdditionalInputStatesMonthGroupNodes(TreePath path){
		Collection col = deviceMaster.getAdditionalInputStatesMonthGroup();
		
		// Month nodes use style 1, allow children and are not leaves, so getNextTreeNodes can
		// expand them through ID_ADDITIONAL_INPUT_STATE_MONTH.
		KeyExplorerTreeNode[] retVal = buildTreeNodeArraySort(getDateGroups(col, ID_ADDITIONAL_INPUT_STATE_MONTH, 1, true), false);
		return retVal;
	}

	/**
	 * method returns all base nodes
	 */
	protected MutableTreeNode[] getBaseNodes(){
		// The superclass nodes are copied first in their own order, and the block nodes are
		// appended after them in the fixed order below.
		MutableTreeNode[] baseNodes = super.getBaseNodes();
	  
		ArrayList<MutableTreeNode> allBaseNodes = new ArrayList<MutableTreeNode>();
		KeyExplorerTreeNode keyExplorerTreeNode = null;
		boolean isTraceBufferAllowed = false;
		
		for(int i=0; i < baseNodes.length; i++) {
			allBaseNodes.add(baseNodes[i]);
		}
		
	  	// Added only when the block exists and holds at least one record.
	  	if(hasAdditionalInputStatesBlock()){
			keyExplorerTreeNode = new KeyExplorerTreeNode(ID_ADDITIONAL_INPUT_STATE, globalTranslation.getElementText("ADDITIONAL_INPUT_STATE"), this, true);
			allBaseNodes.add(keyExplorerTreeNode);
	  	}
		
		// If reading the setting throws, the trace is printed and the flag stays false, so only
		// the trace buffer node is hidden instead of the whole tree failing.
		try{
			isTraceBufferAllowed = globalData.isSVATraceBufferAllowed();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	  	// Needs both records and the setting; the node is set to non-leaf so it can expand into
	  	// its single ID_TRACE_BUFFER child.
	  	if(hasBufferEntryData() && isTraceBufferAllowed){
	  		keyExplorerTreeNode = new KeyExplorerTreeNode(ID_TRACE_BUFFER_SUMMARY,globalTranslation.getElementText("TRACE_BUFFER"), this, true);
	  		keyExplorerTreeNode.setLeaf(false);
			allBaseNodes.add(keyExplorerTreeNode);
	  	}
		    
	    if(this.hasRevolutionProfilesBlock())
	    	allBaseNodes.add(new KeyExplorerTreeNode(ID_REVOLUTION_PROFILE,globalTranslation.getElementText("REVOLUTION_DATA"), this, true));

	    if(this.hasSpeedProfilesBlock())
	    	allBaseNodes.add(new KeyExplorerTreeNode(ID_SPEED_PROFILE,globalTranslation.getElementText("SPEED_PROFILE_DATA"), this, true));
			
		// Unlike the date lists, these nodes are not passed through buildTreeNodeArraySort, so
		// they are not reversed.
		KeyExplorerTreeNode[] retVal = buildTreeNodeArray(allBaseNodes, false);
		return retVal;
	}

	/**
	 * method to build a ArrayList with TreeNodes
	 * 
	 * @param col
	 * @param identifier
	 * @param style
	 * @param childsAllowed
	 * @return
	 */
	private ArrayList getDateGroups(Collection col, int identifier, int style, boolean childsAllowed){
		// Each Calendar from col becomes one node with the given identifier, DateWrapper style and
		// current locale, in the iteration order of col; an empty collection gives an empty list
		// and a non-Calendar element throws ClassCastException.
		ArrayList retVal = new ArrayList();
		Iterator it = col.iterator();
		int i = 0;
		while(it.hasNext()){
			retVal.add(new KeyExplorerTreeNode(identifier, new DateWrapper((Calendar)it.next(), style, globalTranslation.getActLocale()), this, childsAllowed));
			i++;
		}
	
		return retVal;
	}

	public String getFolderImageUrl(){
		String retVal = "";
		// Archived downloads get a different folder icon from live ones.
		if(isArchived()){
			retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/truck_archived.jpg";
		}else{
			retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/truck.jpg";
		}
		return retVal;
	}

	/**
	 * getGroupImage
	 */
	public String getGroupImage() {
		String retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/truckRoot.jpg";
		return retVal;
	}

	/**
	 * method to create the data provider of the detailed speed data panel
	 * 
	 * @param lastObjectId
	 * @param path
	 * @return
	 */
	private AbstractDataProvider getHighResolutionSpeedDataProvider(int lastObjectId, TreePath path) {
		JPanelDetailedSpeedDetailedSpeed dataPanel = null;
		AbstractDataProvider dataProvider = null;
		
		// The date comes from the path via getDateWrapper; when that yields null the time value
		// stays 0.
		DateWrapper dateWrapper = getDateWrapper(path);
		long timeValue = 0;
		if (dateWrapper != null)
			timeValue = dateWrapper.getCalendar().getTime().getTime();
		
		//Build panel
		dataPanel = new JPanelDetailedSpeedDetailedSpeed(globalTranslation, "TITLE_HIGH_RES_SPEED");
		dataProvider = new HighResSpeedDataProvider(globalTranslation, deviceMaster, dataPanel, timeValue, 0);
		// Panel and provider reference each other: the provider receives the panel, and the panel
		// draws its speed graph from the provider, which must implement SpeedGraphModelIf or the
		// cast throws.
		dataPanel.setSpeedGraphModel((SpeedGraphModelIf)dataProvider);
		
		return dataProvider ;
	}

	/**
	 * method to retrieve the dates from which data are existing
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getHighResolutionSpeedDates(TreePath path){
		Calendar activityMonth = (Calendar)((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent()).getUserObject()).getCalendar();
		Collection col = deviceMaster.getHighResSpeedProfileDatesByMonthGroup(activityMonth);
		Iterator it = col.iterator();
	
		// Nodes are made directly, not through buildTreeNodeArraySort, so they keep the
		// collection's order and carry no leaf flag; they allow children so a date can open into
		// event times.
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[col.size()];
		int i = 0;
		while(it.hasNext()){
			Calendar date = new GregorianCalendar();
			// Milliseconds become seconds by integer division, go to normalizeDate with a day
			// length of 24*60*60 = 86400 seconds, and are scaled back by 1000L; for example
			// 1,000,000,750 ms becomes 1,000,000 seconds before normalizing, the 750 ms being
			// dropped.
			date.setTimeInMillis(normalizeDate(((Calendar)it.next()).getTimeInMillis()/1000, 24*60*60L)*1000L);
			retVal[i] = new KeyExplorerTreeNode(ID_HIGH_RESOLUTION_SPEED_DATES, new DateWrapper(date, 7, globalTranslation.getActLocale()), this, true);
			i++;
		}
	
		return retVal;		
	}


	/**
	 * method to retrieve the tree node events for a given date
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getHighResolutionSpeedEventDates(TreePath path){
		Calendar date = (Calendar)((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent()).getUserObject()).getCalendar();
		// The zone is set to UTC before the fields are reset, so both bounds below are computed in
		// UTC.
		date.setTimeZone(TimeZone.getTimeZone("UTC"));
		date.set(Calendar.HOUR,0);
		date.set(Calendar.MINUTE,0);
		date.set(Calendar.SECOND,0);
		date.set(Calendar.MILLISECOND,0);
	
		// Dividing by 1000 gives whole seconds; the bound is multiplied back by 1000 for the
		// deviceMaster query.
		long startTimeReal = date.getTimeInMillis()/1000;
		
		date.set(Calendar.HOUR,23);
		date.set(Calendar.MINUTE,59);
		date.set(Calendar.SECOND,59);
		date.set(Calendar.MILLISECOND,999);

		// Integer division drops the 999 milliseconds set above, so the end bound passed on has 59
		// seconds and 0 milliseconds.
		long endTimeReal = date.getTimeInMillis()/1000;

		// deviceMaster takes the bounds in milliseconds and must return HighResSpeedRecord
		// objects, or the cast in the loop throws.
		Collection col = deviceMaster.getHighResSpeedProfileDataByDate(startTimeReal*1000,endTimeReal*1000);
		Iterator it = col.iterator();
		
		ArrayList dateEvents = new ArrayList();
		
		while(it.hasNext()){
			HighResSpeedRecord highResSpeedRecord = (HighResSpeedRecord)it.next();
			Calendar cal = new GregorianCalendar();
			cal.setTimeZone(TimeZone.getTimeZone("UTC"));
			// The trigger time is in seconds; the long literal 1000L makes the product long, so
			// large second counts do not overflow int arithmetic.
			cal.setTimeInMillis(highResSpeedRecord.getHighResTriggerTime()*1000L);
			dateEvents.add(cal);
		}
		
		// Event nodes use ID_HIGH_RESOLUTION_SPEED_HOURS with style 3 and are leaves; selecting
		// one opens the detailed speed panel in treeNodeSelected.
		KeyExplorerTreeNode[] retVal = buildTreeNodeArraySort(getDateGroups(dateEvents, ID_HIGH_RESOLUTION_SPEED_HOURS, 3, false), true);
		return retVal;		
	}

	/**
	 * method to retrieve the tree node elements for high resolution speed month
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getHighResolutionSpeedMonthGroupNodes(TreePath path){
		Collection col = deviceMaster.getHighResSpeedProfileMonthGroup();
		
		// Month nodes use style 1 and allow children, so they expand through
		// ID_HIGH_RESOLUTION_SPEED_MONTH into date nodes.
		KeyExplorerTreeNode[] retVal = buildTreeNodeArraySort(getDateGroups(col, ID_HIGH_RESOLUTION_SPEED_MONTH, 1, true), false);
			
		return retVal;
	}

	/**
	 * Method to get all tree nodes that are to be placed within the passed path element.<br>
	 * 
	 * @param path containing the selected tree path
	 * @param cardNumberGrouping flag that indicates that the nodes will be grouped by card number
	 * 
	 * @return array with the child nodes 
	 */
	public MutableTreeNode[] getNextTreeNodes(TreePath path, boolean cardNumberGrouping, JDialog parent) {
		MutableTreeNode[] retVal = null;
		KeyExplorerTreeNode treeNode = (KeyExplorerTreeNode)path.getLastPathComponent();

		// parseData runs on every expansion, with the dialog passed on, before any identifier is
		// read; the lookups below read deviceMaster after it.
		parseData(parent);
		
		switch(treeNode.getObjectIdentifier()){
		// Identifier 1 is handled here as the overview node, ahead of the superclass.
		case 1 : retVal = getOverviewNodes(); break;

		case ID_SPEED_PROFILE : retVal = getSpeedProfileMonthGroupNodes(path); break;
		case ID_SPEED_PROFILE_MONTH : retVal = getSpeedProfileDates(path); break;

		case ID_REVOLUTION_PROFILE : retVal = getRevolutionProfileMonthGroupNodes(path); break;
		case ID_REVOLUTION_PROFILE_MONTH : retVal = getRevolutionProfileDates(path); break;

		case ID_HIGH_RESOLUTION_SPEED : retVal = getHighResolutionSpeedMonthGroupNodes(path); break;
		case ID_HIGH_RESOLUTION_SPEED_MONTH : retVal = getHighResolutionSpeedDates(path); break;
		case ID_HIGH_RESOLUTION_SPEED_DATES : retVal = getHighResolutionSpeedEventDates(path); break;
							
		case ID_ADDITIONAL_INPUT_STATE : retVal = getAdditionalInputStatesMonthGroupNodes(path); break;
		case ID_ADDITIONAL_INPUT_STATE_MONTH : retVal = getAdditionalInputStatesDates(path); break;
	
		case ID_TRACE_BUFFER_SUMMARY : retVal = getTraceBufferChilds(path);	break;
		
		// Identifiers not listed, including leaf levels such as dates, event times and
		// ID_TRACE_BUFFER, go to Massmemory.getNextTreeNodes.
		default : retVal = super.getNextTreeNodes(path, cardNumberGrouping, parent); break;
		}

		return retVal;
	}

	public String getOverallGroupingImage(){
		return getGroupImage();
	}
	
	public String getOverallGroupingNameFolder(){
		// The folder name is the translated text for the key NAM_SVASPECIFIC.
		return globalTranslation.getElementText("NAM_SVASPECIFIC");
	}

	/**
	 * method to create the data provider of the revolution profile data panel
	 * 
	 * @param lastObjectId
	 * @param path
	 * @return
	 */
	private AbstractDataProvider getRevolutionProfileDataProvider(int lastObjectId, TreePath path) {
		JPanelRevolutionProfile dataPanel = null;
		AbstractDataProvider dataProvider = null;
		int timeRange = 0;
		DateWrapper dateWrapper = getDateWrapper(path);
		
		// Top node maps to range 0, month to 1, date to 2, and any other identifier keeps 0; with
		// timeValue this tells the provider which period to show, e.g. a date node gives range 2
		// with that day's time in milliseconds.
		switch(lastObjectId){
			case ID_REVOLUTION_PROFILE: timeRange = 0;	break;
			case ID_REVOLUTION_PROFILE_MONTH : timeRange = 1;break;
			case ID_REVOLUTION_PROFILE_DATES : timeRange = 2;	break;
		}
	
		long timeValue = 0;
		// Milliseconds of the node's date, or 0 when getDateWrapper yields null.
		if (dateWrapper != null)
			timeValue = dateWrapper.getCalendar().getTime().getTime();
		
		//Build panel
		dataPanel = new JPanelRevolutionProfile(globalTranslation, "TITLE_REVOLUTION_PROFILE");
		dataProvider = new RevolutionProfileDataProvider(globalTranslation, deviceMaster, dataPanel, timeValue, timeRange);
		
		return dataProvider;
	}

	/**
	 * method to retrieve the revolution profile dates for a given month
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getRevolutionProfileDates(TreePath path){
		// The selected node must be a revolution profile month node whose user object is a
		// DateWrapper, otherwise the casts throw ClassCastException.
		Calendar activityMonth = (Calendar)((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent()).getUserObject()).getCalendar();
		Collection col = deviceMaster.getRevolutionProfileDatesByMonthGroup(activityMonth);
		// Date nodes use style 7, cannot have children and are marked leaf through the reversing
		// builder.
		KeyExplorerTreeNode[] retVal = buildTreeNodeArraySort(getDateGroups(col, ID_REVOLUTION_PROFILE_DATES, 7, false), true);
		return retVal;		
	}

	/**
	 * method to retrieve the tree node elements for revolution profile month
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getRevolutionProfileMonthGroupNodes(TreePath path){
		Collection col = deviceMaster.getRevolutionProfileMonthGroup();
		KeyExplorerTreeNode[] retVal = buildTreeNodeArraySort(getDateGroups(col, ID_REVOLUTION_PROFILE_MONTH, 1, true), false);
		return retVal;		
	}

	/**
	 * method to create the data provider of the speed profile data panel
	 * 
	 * @param lastObjectId
	 * @param path
	 * @return
	 */
	private AbstractDataProvider getSpeedProfileDataProvider(int lastObjectId, TreePath path) {
		JPanelSpeedProfile dataPanel = null;
		AbstractDataProvider dataProvider = null;
		int timeRange = 0;
	
		DateWrapper dateWrapper = getDateWrapper(path);
		
		switch(lastObjectId){
			case ID_SPEED_PROFILE : timeRange = 0; break;
			case ID_SPEED_PROFILE_MONTH : timeRange = 1; break;
			case ID_SPEED_PROFILE_DATES : timeRange = 2; break;
		}
	
		long timeValue = 0;
		if (dateWrapper != null)
			timeValue = dateWrapper.getCalendar().getTime().getTime();
		
		//Build panel
		dataPanel = new JPanelSpeedProfile(globalTranslation, "TITLE_SPEED_PROFILE");
		dataProvider = new SpeedProfileDataProvider(globalTranslation, deviceMaster, dataPanel, timeValue, timeRange);
		
		return dataProvider;
	}

	/**
	 * method to retrieve the speed profile dates for a given month
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getSpeedProfileDates(TreePath path){
		Calendar calendar = (Calendar)((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent()).getUserObject()).getCalendar();
		Collection col = deviceMaster.getSpeedProfileDatesByMonthGroup(calendar);
	
		// Built with leaf false and then every node is set to leaf in the loop, which ends the
		// same as passing true.
		KeyExplorerTreeNode[] retVal = buildTreeNodeArraySort(getDateGroups(col, ID_SPEED_PROFILE_DATES, 7, false), false);
		for(int i = 0; i < retVal.length; i++)
			retVal[i].setLeaf(true);
		return retVal;		
	}

	/**
	 * method to retrieve the tree node elements for speed profile month
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getSpeedProfileMonthGroupNodes(TreePath path){
		Collection col = deviceMaster.getSpeedProfileMonthGroup();
		
		KeyExplorerTreeNode[] retVal = buildTreeNodeArraySort(getDateGroups(col, ID_SPEED_PROFILE_MONTH, 1, true), false);
		return retVal;
	}

	/**
	 * method to retrieve the tree node elements for the trace buffer
	 * 
	 * @param path
	 * @return
	 */
	private MutableTreeNode[] getTraceBufferChilds(TreePath path){
		ArrayList<KeyExplorerTreeNode> list = new ArrayList<KeyExplorerTreeNode>();
		
		// One fixed child whose label uses the same translation key as its parent.
		list.add(new KeyExplorerTreeNode(ID_TRACE_BUFFER,globalTranslation.getElementText("TRACE_BUFFER"), this, true));
		KeyExplorerTreeNode[] retVal = buildTreeNodeArray(list, true);
		return retVal;
	}

	/**
	 * method cto check if additional input states block is available
	 * 
	 * @return
	 */
	private boolean hasAdditionalInputStatesBlock(){
		boolean retVal = false;
		// True only if deviceMaster reports the block and it holds at least one record; an empty
		// block counts as absent so no empty tree node is shown.
		if(deviceMaster.hasAdditionalInputStatesBlock()){
			AdditionalInputStateRecord[] additionalInputStates = deviceMaster.getAdditionalInputStates().getAdditionalInputStateRecords();
			retVal = additionalInputStates.length > 0 ? true : false; 
		}
	
		return retVal;
	}

	/**
	 * method to check if buffer entry records are available
	 * 
	 * @return
	 */
	private boolean hasBufferEntryData(){
		boolean retVal = false;
		// Same rule for trace records: the block must exist and hold at least one record.
		if(deviceMaster.hasBufferEntryData()){
			TraceRecord[] traceRecord = deviceMaster.getBufferEntryData().getTraceRecords();
			retVal = traceRecord.length > 0 ? true : false;
		}
		return retVal;
	}

	/**
	 * method to check if high resolution speed block is available
	 * 
	 * @return
	 */
	private boolean hasHighResolutionSpeedBlock(){
		boolean retVal = false;
		if(deviceMaster.hasHighResolutionSpeedBlock()){
			HighResSpeedRecord[] highResSpeedRecord = deviceMaster.getHighResolutionSpeedBlock().getHighResSpeedRecords();
			retVal = highResSpeedRecord.length > 0 ? true : false;
		}
	
		return retVal;
	}

	/**
	 * method to check if revolution profiles block is available
	 * 
	 * @return
	 */
	private boolean hasRevolutionProfilesBlock(){
		boolean retVal = false;
		if(deviceMaster.hasRevolutionProfilesBlock()){
			RevolutionProfileRecord[] revolutionProfiles = deviceMaster.getRevolutionProfilesBlock().getRevolutionProfileRecords();
			retVal = revolutionProfiles.length > 0 ? true : false;
		}
	
		return retVal;
	}
	
	/**
	 * Method to check if the speed profiles block is available.<br>
	 * 
	 * @return true -> speed profiles block available<br>
	 * 		   false -> speed profiles block not available<br>
	 */
	private boolean hasSpeedProfilesBlock(){

		boolean retVal = false;

		// Same rule as the other checks: a speed profiles block with zero records yields false.
		if(deviceMaster.hasSpeedProfilesBlock()){
			SpeedProfileRecord[] speedProfileRecords = deviceMaster.getSpeedProfilesBlock().getSpeedProfileRecords();
			retVal = speedProfileRecords.length > 0 ? true : false;
		}

		return retVal;
	}

	/**
	 * method is called when selection in tree path was changed
	 * 	
	 * @param treePath that was selected
	 * @param cardNumberGrouping Flag if grouping by card number was activated
	 * 
	 * @return data provider for the selected tree node
	 */
	public AbstractDataProvider treeNodeSelected(TreePath path, boolean cardNumberGrouping, JDialog parent) {
		// A plain BaseDataProvider is the fallback: it is returned when the last path component is
		// not a KeyExplorerTreeNode and for the high resolution speed top, month and date nodes,
		// whose case sets nothing.
		AbstractDataProvider dataProvider = new BaseDataProvider(globalTranslation, deviceMaster);
		int prevObjectId;
		Object obj;
		JPanel dataPanel = new JPanel();

		// As in getNextTreeNodes, parseData runs before any node is read.
		parseData(parent);

		if(path.getLastPathComponent() instanceof KeyExplorerTreeNode){
			prevObjectId = -1;
			obj = null;
			KeyExplorerTreeNode lastPathComponent = (KeyExplorerTreeNode)path.getLastPathComponent();
			int lastObjectId = lastPathComponent.getObjectIdentifier();
			// Reads the component above the selection, so the path must have at least two
			// elements; on a one-element path getPathComponent is called with -1 and throws
			// IllegalArgumentException.
			MutableTreeNode prevLastPathComponent = (MutableTreeNode)path.getPathComponent(path.getPathCount() - 2);
			if (prevLastPathComponent instanceof KeyExplorerTreeNode){
				prevObjectId = ((KeyExplorerTreeNode)prevLastPathComponent).getObjectIdentifier();
				obj = ((KeyExplorerTreeNode)prevLastPathComponent).getUserObject();
			}

			// This timeValue feeds only the additional input state providers; the other branches
			// read the date again inside their helper methods.
			DateWrapper dateWrapper = getDateWrapper(path);
			long timeValue = 0;
			if (dateWrapper != null)
				timeValue = dateWrapper.getCalendar().getTime().getTime();
			
			switch (lastObjectId) {

				case ID_SPEED_PROFILE : 
				case ID_SPEED_PROFILE_MONTH :
				case ID_SPEED_PROFILE_DATES : {
					dataProvider = getSpeedProfileDataProvider(lastObjectId, path);
					break; }
				case ID_REVOLUTION_PROFILE : 
				case ID_REVOLUTION_PROFILE_MONTH :
				case ID_REVOLUTION_PROFILE_DATES : {
					dataProvider = getRevolutionProfileDataProvider(lastObjectId, path);
					break; }
				case ID_HIGH_RESOLUTION_SPEED : 
				case ID_HIGH_RESOLUTION_SPEED_MONTH :
				case ID_HIGH_RESOLUTION_SPEED_DATES : {
					break; }
				case ID_HIGH_RESOLUTION_SPEED_HOURS : {
					dataProvider = getHighResolutionSpeedDataProvider(lastObjectId, path);
					break; }
				case ID_ADDITIONAL_INPUT_STATE: 
					dataPanel = new JPanelAdditionalInputStates(globalTranslation, "TITLE_ADDITIONAL_INPUT_STATES");
					// Top, month and date nodes differ only in the last argument 0, 1 or 2, the
					// same time range scheme the profile providers use.
					dataProvider = new AdditionalInputStateDataProvider(globalTranslation, deviceMaster, (JPanelAdditionalInputStates)dataPanel, timeValue, 0);
					break;
				case ID_ADDITIONAL_INPUT_STATE_MONTH: 
					dataPanel = new JPanelAdditionalInputStates(globalTranslation, "TITLE_ADDITIONAL_INPUT_STATES");
					dataProvider = new AdditionalInputStateDataProvider(globalTranslation, deviceMaster, (JPanelAdditionalInputStates)dataPanel, timeValue, 1);
							break;
				case ID_ADDITIONAL_INPUT_STATE_DATES: 
					dataPanel = new JPanelAdditionalInputStates(globalTranslation, "TITLE_ADDITIONAL_INPUT_STATES");
					dataProvider = new AdditionalInputStateDataProvider(globalTranslation, deviceMaster, (JPanelAdditionalInputStates)dataPanel, timeValue, 2);
						break;
				// The summary node and its child build an identical panel and provider.
				case ID_TRACE_BUFFER_SUMMARY:
					dataPanel = new JPanelTraceBuffer(globalTranslation, "TITLE_TRACE_BUFFER");
					dataProvider = new TraceBufferDataProvider(globalTranslation, deviceMaster, (JPanelTraceBuffer)dataPanel);
					break;
				case ID_TRACE_BUFFER:
					dataPanel = new JPanelTraceBuffer(globalTranslation, "TITLE_TRACE_BUFFER");
					dataProvider = new TraceBufferDataProvider(globalTranslation, deviceMaster, (JPanelTraceBuffer)dataPanel);
					break;
				// Unknown identifiers go to Massmemory.treeNodeSelected.
				default : dataProvider = super.treeNodeSelected(path, cardNumberGrouping, parent);
			}
		}

		return dataProvider;
	}
}
