/*
 * Shows one mass-memory download as a browsable tree and picks a data provider and panel for each
 * selected node. The main entry points (getNextTreeNodes, treeNodeSelected and getGroupName) first
 * call parseData. parseData drives deviceMaster until parsing ends, then verifies the certificate
 * chain and every block signature once, filling dataIntegrityState and checkingResultMassmemory.
 * Child nodes are chosen by the integer object identifier of the expanded or selected node, and
 * the has... helpers hide branches whose records are missing or all zero. When activities are
 * grouped by card number, the card number is read from the tree path and passed down as a filter.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload;

import de.Ixsavio.Tools.Conversion.Convert;
import de.Ixsavio.Tools.Gui.ComboboxModel.DateWrapper;
import de.Ixsavio.Tools.GuiElement.ProgressViewer;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.ActivitiesBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.ActivityChangeInfoIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.SpecificConditionRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuCardIWRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Activities.Interfaces.VuPlaceDailyWorkPeriodRecordIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.DetailedSpeed.Interfaces.VuDetailedSpeedBlockIf;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuEventRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuFaultRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuOverSpeedingEventRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.EventsAndFaults.BlockParts.VuTimeAdjustmentRecord;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.CompanyLock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.ControlActivity;
import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Common.Block.TechnicalData.CalibrationRecord;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.ActivityOutOfRangeException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.Panels.Common.JPanelSignature;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities.JPanelActivitesSpecificConditions;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities.JPanelActivitiesActivityChangeInfo;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities.JPanelActivitiesPlaceRecords;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Activities.JPanelActivitiesVuCardIWData;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.JPanelDetailedSpeedDetailedSpeed;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.DetailedSpeed.SpeedGraph.SpeedGraphModelIf;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsAndFaultsTimeAdjustment;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsFaultsEventsFaultData;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsFaultsOverspeeding;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults.JPanelEventsFaultsSummary;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewCertificates;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewCommonData;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewCompanyLocks;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewControlActivity;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelOverviewSummary;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.Overview.JPanelSignatureChecking;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData.JPanelTechnicalDataCalibration;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData.JPanelTechnicalDataCommonData;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.TechnicalData.JPanelTechnicalDataSummary;
import de.garnetec.KeyExplorer.Interfaces.CertificateInterface;
import de.garnetec.KeyExplorer.Interfaces.SignatureInterface;
import de.garnetec.KeyExplorer.Interfaces.TreeNodeRetrieverInterface;
import de.garnetec.KeyExplorer.Model.Common.AbstractDownload;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.ActivitiesActivityChangeInfoDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.ActivitiesPlaceRecordsDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.ActivitiesSpecificConditionsDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Activities.ActivitiesVuCardIWDataDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.AbstractDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.BaseDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Common.SignatureCheckDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.DetailedSpeed.DetailedSpeedDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults.EventsAndFaultsEventDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults.EventsAndFaultsFaultDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults.EventsAndFaultsOverspeeding;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults.EventsAndFaultsSummaryDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.EventsAndFaults.EventsAndFaultsTimeAdjustmentDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Overview.OverviewCommonDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Overview.OverviewCompanyLocksDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Overview.OverviewControlActivityDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.Overview.OverviewSummary;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.TechnicalData.TechnicalDataCalibrationDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.TechnicalData.TechnicalDataCommonDataProvider;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.TechnicalData.TechnicalDataSummaryDataProvider;
import de.garnetec.KeyExplorer.Model.TreeNodes.KeyExplorerTreeNode;
import de.garnetec.annex1b.certificate.Certificate;
import de.garnetec.annex1b.certificate.RSAPublicKeyCertificate;
import de.garnetec.annex1b.signature.CheckingResultMassmemory;
import de.garnetec.annex1b.signature.Signature;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collection;
import java.util.GregorianCalendar;
import java.util.Iterator;
import java.util.TimeZone;
import java.util.TreeSet;

import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JPanel;
import javax.swing.tree.MutableTreeNode;
import javax.swing.tree.TreePath;

/**
 * Implements the tree, signature and certificate callbacks for this download. The inherited
 * signature1 and signature2 byte arrays are the shared slot that panels read back through
 * getSignature, getCertificate1 and getCertificate2.
 */
public class Massmemory extends AbstractDownload implements TreeNodeRetrieverInterface, SignatureInterface, CertificateInterface {
	/**
	 * Object identifiers stored in KeyExplorerTreeNode; getNextTreeNodes and treeNodeSelected
	 * switch on them. Identifier 0 is not declared here, but treeNodeSelected maps it to the
	 * signature-check panel.
	 */
	public static final int ID_OVERVIEW=1;
	public static final int ID_ACTIVITY=2;
	public static final int ID_EVENTS_AND_FAULTS=3;
	public static final int ID_DETAILED_SPEED=4;
	public static final int ID_TECHNICAL_DATA=5;
	public static final int ID_COMMON_DATA=6;
	public static final int ID_COMPANY_LOCK=7;
	public static final int ID_CONTROL_ACTIVITY=8;
	public static final int ID_CERTIFICATES=9;
	public static final int ID_SIGNATURE=10;
	public static final int ID_ACTIVITY_GROUPS=11;
	public static final int ID_ACTIVITY_DATES=12;
	public static final int ID_ACTIVITY_DATES_ACTIVITIES=13;
	public static final int ID_ACTIVITY_DATES_ACTIVITIES_CARDNUMBER=14;
	public static final int ID_CARD_WITHDRAWAL=15;
	public static final int ID_PLACE_DATA=16;
	public static final int ID_SPECIFIC_CONDITIONS=17;
	public static final int ID_EVENTS=18;
	public static final int ID_FAULTS=19;
	public static final int ID_OVERSPEEDING=20;
	public static final int ID_TIME_ADJUSTMENT=21;
	public static final int ID_CALIBRATION_RECORD=22;
	public static final int ID_DETAILED_SPPED_BLOCK_DAY_GROUP=23;
	public static final int ID_DETAILED_SPPED_BLOCK_HOUR_GROUP=24;
	public static final int ID_DETAILED_SPPED_BLOCK_MINUTES=25;
	public static final int ID_DETAILED_SPPED_BLOCK=26;
	public static final int ID_ACTIVITY_CARDNUMBER_GROUPING = 27;
	
	/**
	 * States of the checkSignature loop. They run in the order 100, 101, 102, 103, then
	 * ID_TECHNICAL_DATA (5), which is reused as the last state before ID_END; the loop stops once
	 * the state is not below ID_END.
	 */
	public static final int ID_OVERVIEW_DATA=100;
	public static final int ID_ACTIVITY_DATA=101;
	public static final int ID_EVENTS_FAULTS_DATA=102;
	public static final int ID_DETAILED_SPEED_DATA=103;
	public static final int ID_END=104;
	
	/**
	 * Source of every block; every tree and panel method reads through it after calling parseData.
	 */
	DeviceMaster deviceMaster;
	JFrame parent;
	/**
	 * Ascending list that checkForAdditionalActivities scans to test whether a two-byte value read
	 * after a signed activity segment is one of these entries. The trailing Integer.MAX_VALUE ends
	 * the scan, because a two-byte unsigned value is always smaller.
	 */
	private static final int[] NEXT_SIDS =
	{
			30209, 30210, 30211, 30212, 30213, 30214, 30225, 30226, 30227, 30228, 30229, Integer.MAX_VALUE
	  };

	
	ProgressViewer progressViewer;
	/**
	 * Collects the per-block verification results written by checkActivities and storeCheckResult;
	 * treeNodeSelected hands it to SignatureCheckDataProvider for display.
	 */
	CheckingResultMassmemory checkingResultMassmemory = new CheckingResultMassmemory();
	
	
	/**
	 * Set at the end of the first parseData run, so parsing and signature checking happen at most
	 * once per instance.
	 */
	boolean allreadyParsed = false;
	
	/**
	 * Copies the interface name from the device, so that getActivityChangePanel can derive the
	 * download's file name from it.
	 */
	public Massmemory (DeviceMaster deviceMaster,String downloadkeyDrive, boolean archived) {
		super(downloadkeyDrive,archived);
		this.deviceMaster=deviceMaster;
		this.interfaceName = deviceMaster.getInterfaceName();
		parent=parent;
	}
	
	
	/**
	 * Copies a list of KeyExplorerTreeNode into an array and forces the same leaf flag on every
	 * node. Callers may override single flags afterwards, as getActivitiesChilds does for the
	 * first node. An element of any other type throws ClassCastException.
	 */
	protected KeyExplorerTreeNode[] buildTreeNodeArray(ArrayList treeNodes,boolean leaf) {
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[treeNodes.size()];
		for (int i=0;i<treeNodes.size();i++) {
			retVal[i] = (KeyExplorerTreeNode)treeNodes.get(i);
			retVal[i].setLeaf(leaf);
			
		}
		return retVal;
	}

	
	/**
	 * Verifies each activities block, and each further signed segment inside one block's data,
	 * against that segment's trailing 128-byte signature. It returns 1 when all checked segments
	 * pass, 2 on the first failure or on an ActivityOutOfRangeException, and 0 when there are no
	 * activity blocks. The overall result is also stored in checkingResultMassmemory as 1, 0 or -1
	 * respectively.
	 */
	private int checkActivities(Signature signature) {
		int checkOK = 1;
		
		byte[] data = new byte[0];
		byte[] signatureData = new byte[128];
		String checkingResultStr = "";
		
		try {
			if (deviceMaster.hasActivityBlocks()) {
				ActivitiesBlock[] activities = deviceMaster.getAllActivities();
				
				int offset = 0;
				// The outer loop stops at the first failing block, so later blocks get no per-day
				// message.
				for (int k=0;k<activities.length && checkOK == 1;k++) {
					
					int startPos=0;
					int end=0;
					// One block's data may hold several signed segments one after another; the
					// inner loop walks them until a computed end equals the data length exactly.
					int len = activities[k].getData().length;
					
					data = activities[k].getData();
					
					while ( end != len )
					{
						// A segment that starts with the bytes 0x76 0x02 has those two bytes
						// skipped, both when its end is computed and when the signed range is cut.
						if ( (activities[k].getData()[startPos] == (byte)0x76) &&
								(activities[k].getData()[(startPos+1)] == (byte)0x02 ))
						  offset = 2;
						else
						  offset = 0;
	
						// Example: with startPos 0, offset 0 and end 448, the signed data is bytes
						// 0..319 (448-0-0-128 = 320 bytes) and the signature is bytes 320..447.
						end = calcEndOfActivityBlock(activities[k].getData(), startPos+offset);
						
						data = new byte[end - startPos - offset - 128];
						System.arraycopy( activities[k].getData(),startPos+offset,data,0,end-startPos-offset-128);
						System.arraycopy( activities[k].getData(),end-128,signatureData,0,128);
		
						// Each segment's result is logged under its block's getTimeReal value, so
						// one block may produce several messages for the same key.
						checkOK = signature.checkSignature(data,signatureData) ? 1 : 2;
						
						if (checkOK == 1) {
							checkingResultStr="OK";
						}
						else if (checkOK == 2) {
							checkingResultStr="NOK";
						}
						else {
							checkingResultStr="UNKNOWN";
						}
						checkingResultMassmemory.setActivityCheckedMessage(activities[k].getTimeReal(), checkingResultStr);
						
						// After a segment that does not end the data, the start of the next
						// segment is looked up. A result of -1 means no candidate matched, so the
						// rest of the block stays unchecked and the inner loop exits.
						if ( (end != len)
								&& 
								(startPos = checkForAdditionalActivities(0+offset,end,activities[k].getData(),activities[k].getTimeReal())) == -1)
							break;
						
					}
				}
			}
			else {
				checkOK=0;
			}
		} catch (ActivityOutOfRangeException ex) {
			checkOK=2;
		}
		// Maps the internal codes for CheckingResultMassmemory: 1 becomes 1 (passed), 2 becomes 0
		// (failed) and 0 becomes -1 (nothing checked).
		int checkingResult=1;
		if (checkOK == 1) {
			checkingResult = 1;
		}
		else if (checkOK == 2) {
			checkingResult = 0;
		}
		else {
			checkingResult = -1;
		}
		checkingResultMassmemory.setActivityBlockCheckingResult(checkingResult);
		
		return checkOK;
	}
	
	/**
	 * Computes the exclusive end of one signed activity segment by walking its variable-length
	 * record lists. After skipping 7 bytes, each list has a count (two bytes, or one for place
	 * records) followed by that many fixed-width records, and 128 signature bytes come last.
	 * Example from startPos 0 with counts 2, 10, 1 and 0: 7 → 7+2*129+2 = 267 → 267+10*2+2 = 289 →
	 * 289+28+1 = 318 → 318+0*5+2 = 320 → 320+128 = 448.
	 */
	private int calcEndOfActivityBlock(byte[] data, int startPos) {
		int retVal=0;
		int pos = 0;
		
		pos = (startPos+7);
		// ** VuCardIWRecords **
		pos += Convert.convertUnsignedByteArrayToInt(data,pos,2) * 129 + 2;
	
		// ** ActivityChangeInfos **
		pos += Convert.convertUnsignedByteArrayToInt(data,pos,2) * 2 + 2;
	
		// ** PlaceRecords **
		pos += Convert.convertUnsignedByteArrayToInt(data,pos,1) * 28 + 1;
	
		// ** SpecificConditionRecords **
		pos += Convert.convertUnsignedByteArrayToInt(data,pos,2) * 5 + 2;
	
		// ** Signatur **
		pos += 128;

		return pos;
	}
	
	/**
	 * Finds where the next signed segment starts after the one ending at position; start is the
	 * segment origin inside the block's data. At least 142 bytes must remain past position,
	 * otherwise the result is -1. Position itself is accepted only when its first two bytes are
	 * listed in NEXT_SIDS, position equals newPosition, and its 4-byte time falls on the same day
	 * as timeReal. Otherwise newPosition is accepted when its 4-byte time falls on that day. Days
	 * are compared as seconds divided by 86400.
	 */
	private int checkForAdditionalActivities( int start, int position, byte[] data, long timeReal )
	{
      int    retVal     = -1;
      int    nextSid;
      boolean found      = false;
      
      if ( data.length >= position + 142)
		{
			long additionalTimeReal = Convert.convertUnsignedByteArrayToLong(data,position,4) / 86400L;
			long knownTimeReal = timeReal / 86400L;
			// nextSid is the first two of the same bytes whose first four give additionalTimeReal.
			nextSid = Convert.convertUnsignedByteArrayToInt(data,position,2);
         // Rounds up to the next multiple of 251 (0xfb) bytes counted from start. Example: start 0
         // and position 448 give 448 % 251 = 197, so 448 + 251 - 197 = 502 = 2*251. When position
         // - start is already a multiple, a full 251 is added.
         int newPosition = position + 0xfb - ((position-start) % 0xfb);
			// The scan advances while nextSid is not below the current entry, so found ends true
			// only if the last entry not above nextSid equals it. Example: nextSid 30212 stops at
			// 30213, with found set true on the previous step.
			for ( int i = 0; nextSid >= NEXT_SIDS[i]; i++ )
				found = ( nextSid == NEXT_SIDS[i] );
			
         if ( found )
         	if ( (position == newPosition) && (additionalTimeReal == knownTimeReal) )
            	retVal = position;
         	else
            	retVal = -1;
         else
			{
				// When the two bytes at position are not listed, the segment is taken to resume at
				// newPosition, and only if the time stored there falls on the same day.
				additionalTimeReal = Convert.convertUnsignedByteArrayToLong(data,newPosition,4) / 86400L;
        		retVal = (additionalTimeReal == knownTimeReal ) ? newPosition : -1;
			}
		}
	
      return retVal;
	}
	
	
	/**
	 * Verifies the certificate chain and then every block signature. dataIntegrityState ends as 1
	 * when everything passes and 2 after any failure. It ends as 0 when there is no overview block
	 * or the member state certificate is rejected; it also ends as 0 when there are no activity
	 * blocks and every other check passes. The member state certificate is checked first, its RSA
	 * key checks the Vu certificate, and that certificate's key verifies the blocks.
	 */
	private void checkSignature() {
		
		this.dataIntegrityState=1;
		if (deviceMaster.hasOverviewBlock()) {
			OverviewBlock overviewBlock = deviceMaster.getOverview();
			
			Certificate memberStateCertificate = new Certificate(overviewBlock.getMemberStateCertificate());
			boolean checkOK = memberStateCertificate.checkCertificate();
			if (checkOK) {
				
				RSAPublicKeyCertificate rSAPublicKeyCertificate = memberStateCertificate.getRSAPublicKeyCertificate();
				
				Certificate vuCertificate = new Certificate(overviewBlock.getVuCertificate());
				checkOK = vuCertificate.checkCertificate(rSAPublicKeyCertificate.getModulus(),rSAPublicKeyCertificate.getExponent());
				
				// This is replaced by a Signature using the Vu certificate's key only when that
				// certificate passes; otherwise this first instance is used for every block check
				// below.
				Signature signature = new Signature(new byte[128],new byte[8]);
				if (checkOK) {
					rSAPublicKeyCertificate = vuCertificate.getRSAPublicKeyCertificate();
					signature = new Signature(rSAPublicKeyCertificate.getModulus(),rSAPublicKeyCertificate.getExponent());
				}
				
				
				byte[] data = new byte[0];
				byte[] convData = new byte[0];
				byte[] signatureData = new byte[0];
				
				// Each case loads one block's bytes and signature and advances the state. The
				// shared check after the switch verifies them and reports them under oldState, the
				// state that loaded them.
				int state = ID_OVERVIEW_DATA;
				int oldState=0;
				boolean dataToCheckExists = false;
				while (state < ID_END) {
					oldState=state;
					switch (state) {
					case ID_OVERVIEW_DATA:
						dataToCheckExists=true;
						// Example: for an overview of 1000 bytes, data is 612 bytes, and overview
						// bytes 390..999 land at index 2. The shared check then drops the first 2
						// and last 128 bytes, so overview bytes 390..871 (482 bytes) are verified
						// against getSignature.
						data = new byte[overviewBlock.getData().length-194-194];
						signatureData = overviewBlock.getSignature();
						
						System.arraycopy( overviewBlock.getData(),390, data,2,data.length-2);
						state=ID_ACTIVITY_DATA;
						break;	
					case ID_ACTIVITY_DATA:
						// checkActivities stores its own results, so dataToCheckExists is cleared
						// to skip the shared check. checkOK here still holds the overview result
						// from the previous pass, so a failed overview forces state 2 even when
						// checkActivities returned 1 or 0.
						dataIntegrityState = checkActivities(signature);
						dataToCheckExists=false;
						if (!checkOK) {
							dataIntegrityState = 2;
						}
						state=ID_EVENTS_FAULTS_DATA;
						break;
					case ID_EVENTS_FAULTS_DATA:
						// Absent blocks leave dataToCheckExists false, so nothing is verified or
						// stored for them.
						if (deviceMaster.hasEventsAndFaults()) {
							dataToCheckExists=true;
							data = deviceMaster.getEventsAndFaults().getData();
							signatureData = deviceMaster.getEventsAndFaults().getSignature();
						}
						state=ID_DETAILED_SPEED_DATA;
						break;
					case ID_DETAILED_SPEED_DATA:
						if (deviceMaster.hasDetailedSpeed()) {
							dataToCheckExists=true;
							data = deviceMaster.getDetailedSpeed().getData();
							signatureData = deviceMaster.getDetailedSpeed().getSignature();
						}
						state=ID_TECHNICAL_DATA;
						break;
					case ID_TECHNICAL_DATA:
						if (deviceMaster.hasTechnicalData()) {
							dataToCheckExists=true;
							data = deviceMaster.getTechnicalData().getData();
							signatureData = deviceMaster.getTechnicalData().getSignature();
						}
						state=ID_END;
					default:
						break;
					}
					
					if (dataToCheckExists) {
						// Every block checked here has its first two bytes and its last 128 bytes
						// left out of the signed data; data shorter than 130 bytes gives a
						// negative array size and throws.
						convData = new byte[data.length-2-128];
						System.arraycopy(data,2,convData,0,convData.length);
						checkOK = signature.checkSignature(convData,signatureData);
						if (!checkOK) {
							dataIntegrityState=2;
						}
						
						storeCheckResult(oldState,checkingResultMassmemory, checkOK);
					}
					// Cleared on every pass, so a block missing in a later state is not checked
					// again with the previous block's bytes.
					dataToCheckExists=false;
				}
			}
			else {
				dataIntegrityState = 0;
			}
		}
		else {
			dataIntegrityState = 0;
		}
	}
	
	/**
	 * Builds the children of a day node: one node per kind of record that exists on that day
	 * (activities, card insertion or withdrawal, place records, specific conditions), optionally
	 * for one card. With card-number grouping, the card number comes from path component 6,
	 * converted by convertCardOwnerName.
	 */
	private MutableTreeNode[] getActivitiesChilds(
		      TreePath path, boolean cardNumberGrouping )
		   {
		      Object obj;
		      ArrayList<MutableTreeNode> treeNodes = new ArrayList<MutableTreeNode>();
		      long    timeDateReal    = 0L;
		      String  cardNumber	  = "";

		      if (cardNumberGrouping)
		      {
		    	  cardNumber = deviceMaster.convertCardOwnerName(((String)((KeyExplorerTreeNode)path.getPathComponent(6)).getUserObject()));
		      }
		      KeyExplorerTreeNode lastPathComponent = ((KeyExplorerTreeNode)path.getLastPathComponent());
		      obj = lastPathComponent.getUserObject();
		      // The day is converted from milliseconds to seconds. If the node holds no
		      // DateWrapper, 0 is used, and the withdrawal, place and specific-condition checks
		      // then report true without a lookup.
		      if ( obj instanceof DateWrapper )
		         timeDateReal = ((DateWrapper)obj).getCalendar().getTime().getTime()/1000;
      
		      if ( hasActivityAt(timeDateReal,cardNumber) )
		    	  treeNodes.add( new KeyExplorerTreeNode(ID_ACTIVITY_DATES_ACTIVITIES,
		    			  globalTranslation.getElementText("ACTIVITY"),this,!cardNumberGrouping));
		      if ( hasWithdrawalData(timeDateReal,cardNumber) )
		    	  treeNodes.add( new KeyExplorerTreeNode(ID_CARD_WITHDRAWAL,
		    			  globalTranslation.getElementText("WITHDRAWAL"),this,false));
		      if ( hasPlaceRecordData(timeDateReal,cardNumber) )
		    	  treeNodes.add( new KeyExplorerTreeNode(ID_PLACE_DATA,
		    			  globalTranslation.getElementText("PLACE_DATA"),this,false));
		      if ( hasSpecConditionData(timeDateReal,cardNumber) )
		    	  treeNodes.add( new KeyExplorerTreeNode(ID_SPECIFIC_CONDITIONS,
		    			  globalTranslation.getElementText("SPECIFIC_CONDITION"),this,false));
		      // Every node becomes a leaf except the first, which takes cardNumberGrouping as its
		      // leaf flag. When the activity node exists it is first, so without grouping it stays
		      // expandable into the card numbers of that day.
		      KeyExplorerTreeNode[] retVal = buildTreeNodeArray(treeNodes,true);
		      if ( retVal.length > 0 )
		         retVal[0].setLeaf(cardNumberGrouping);
      
		      return retVal;
		   }
	
	/**
	 * Returns sorted, de-duplicated card-number nodes. With grouping, every card number having
	 * activities becomes an expandable ID_ACTIVITY_CARDNUMBER_GROUPING node. Without grouping, the
	 * card numbers of the day above the expanded activity node become leaf
	 * ID_ACTIVITY_DATES_ACTIVITIES_CARDNUMBER nodes.
	 */
	private MutableTreeNode[] getActivityCardNumbers(
		      TreePath path, boolean cardNumberGrouping )
		   {
	   int treeId = ID_ACTIVITY_DATES_ACTIVITIES_CARDNUMBER;
		   
		      Collection col;
		      
		      if (cardNumberGrouping) {
		    	  col = deviceMaster.getAllCardnumbersForActivities();
		    	  treeId = ID_ACTIVITY_CARDNUMBER_GROUPING;
		      }
		      else {

			      // The day node sits directly above the expanded activity node, hence the path
			      // count minus 2.
			      Calendar activityDate = ((DateWrapper)((KeyExplorerTreeNode)path.getPathComponent(path.getPathCount()-2))
			         .getUserObject()).getCalendar();
			      col = deviceMaster.getCardnumbersForActivity(activityDate);
		    	  treeId = ID_ACTIVITY_DATES_ACTIVITIES_CARDNUMBER;
		      }
		      // The TreeSet removes duplicates produced by convertCardNumber and orders the labels
		      // alphabetically, so the array is re-sized to the set.
		      TreeSet<String> treeSet = new TreeSet<String>();
		      Iterator it = col.iterator();
		      KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[col.size()];
		      
		      String cardIdentifier = "";
		      while ( it.hasNext() )
		      {
		         cardIdentifier = deviceMaster.convertCardNumber((String)it.next(),true);
		         treeSet.add(cardIdentifier);
		      }
		   
		      retVal = new KeyExplorerTreeNode[treeSet.size()];
		      it = treeSet.iterator();
		      int i = 0;
		      while ( it.hasNext() )
		      {
		         retVal[i] = new KeyExplorerTreeNode(treeId,
		            (String)it.next(),this, cardNumberGrouping);
		         retVal[i].setLeaf(!cardNumberGrouping);
		         i++;
		      }
	   
		      return retVal;
		   }
	
	/**
	 * Builds the activity change provider. rangeType is set by treeNodeSelected: 0 for the
	 * activity root, 1 for a month group, 2 for a day or a day's activity node, and 3 for a
	 * card-number node.
	 */
	private AbstractDataProvider getActivityChangePanel(
		      TreePath path, boolean cardNumberGrouping, int rangeType )
		   {
		      DateWrapper        dateWrapper = getDateWrapper(path);
		      JPanelActivitiesActivityChangeInfo       dataPanel = new JPanelActivitiesActivityChangeInfo(
		         globalTranslation);
		      AbstractDataProvider               dataProvider;
		      String             cardNumber = "";
      
		      // With grouping, path component 6 supplies the card number when the path is deep
		      // enough; for rangeType 3 with a date on the path, the last node's label replaces
		      // it.
		      if ( cardNumberGrouping && (path.getPathCount() > 6) )
		         cardNumber = (String)((KeyExplorerTreeNode)path.getPathComponent(6)).getUserObject();
		      long               timeValue        = 0;
		      if ( dateWrapper != null ){
		         // timeValue stays in milliseconds, unlike the seconds used by the tree helpers.
		         timeValue = dateWrapper.getCalendar().getTime().getTime();
		         if ( rangeType == 3 )
		            cardNumber = (String)((KeyExplorerTreeNode)path.getLastPathComponent()).getUserObject();
		      }
	
		      
		      long downloadTime = 0;
		      // The download time is in milliseconds: the overview's current date time in seconds
		      // times 1000, or else the time stored for this file name with "000" appended. For
		      // example, "1234" becomes 1234000. A missing or non-numeric stored value makes
		      // parseLong throw NumberFormatException.
		      if (deviceMaster.hasOverviewBlock()) {
		    	  downloadTime = deviceMaster.getOverview().getCurrentDateTime()*1000L;
		      }
		      else {
		    	  String fileName = this.interfaceName.substring(this.interfaceName.lastIndexOf(File.separatorChar)+1);
		    	  String strDownloadTime = globalData.getAssignmentTime(fileName)+"000";
		    	  downloadTime = Long.parseLong(strDownloadTime);
		      }
		   
		      dataProvider = new ActivitiesActivityChangeInfoDataProvider(globalTranslation,deviceMaster,
		         dataPanel,timeValue,cardNumber,rangeType,downloadTime);
		   
		      return dataProvider;
		   }
	
	/**
	 * Lists the days inside a month node. The array is filled from its end, so nodes appear in
	 * reverse collection order. With grouping, only days for the card from path component 6 are
	 * requested.
	 */
	private MutableTreeNode[] getActivityDates( TreePath path, boolean cardNumberGrouping )
		   {
		      Calendar      activityMonth = ((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent())
		         .getUserObject()).getCalendar();
		      String        cardNumber = "";
      
		      if ( cardNumberGrouping )
		         cardNumber = deviceMaster.convertCardOwnerName((String)((
		            KeyExplorerTreeNode)path.getPathComponent(6)).getUserObject());

		      // "n/a" from convertCardOwnerName is turned into the empty string before the lookup.
		      if ( cardNumber.equals("n/a") )
		         cardNumber = "";
		   
		      Collection    col = deviceMaster.getActivityDatesByMonthGroup(activityMonth, cardNumber);
		      Iterator      it  = col.iterator();
		      KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[col.size()];
		   
		      int     i = col.size()-1;
		      while ( it.hasNext() )
		      {
		         // Each date is wrapped in a DateWrapper with format code 7 and the current
		         // locale; month groups below use code 1 and detailed speed hours use 4.
		         retVal[i] = new KeyExplorerTreeNode(ID_ACTIVITY_DATES,
		            new DateWrapper((Calendar)it.next(),7,globalTranslation.getActLocale()),this, true);
		         i--;
		      }
      
		      return retVal;
		   }
	
	/**
	 * Same pattern one level up: month groups for the whole download or for one card, again
	 * reversed by filling the array from its end.
	 */
	private MutableTreeNode[] getActivityMonthGroupNodes(TreePath path, boolean cardNumberGrouping)
	{
		String cardNumber="";
		
		if (cardNumberGrouping) {
			cardNumber = deviceMaster.convertCardOwnerName((String)((KeyExplorerTreeNode)path.getPathComponent(6)).getUserObject());
		}
		
		if (cardNumber.equals("n/a")) {
			cardNumber="";
		}

		Collection col = deviceMaster.getActivitiyMonthGroups(cardNumber);
		Iterator it = col.iterator();
		KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[col.size()];
		int i=col.size()-1;
		while (it.hasNext()) {
			retVal[i] = new KeyExplorerTreeNode(ID_ACTIVITY_GROUPS,
					new DateWrapper((Calendar)it.next(),1,globalTranslation.getActLocale()),this, true);
			i--;
		}
		return retVal;
	}
	
	/**
	 * Top-level children in a fixed order, each added only when the device reports that block;
	 * detailed speed also needs at least one speed block.
	 */
	protected MutableTreeNode[] getBaseNodes() {
		ArrayList<KeyExplorerTreeNode> retVal = new ArrayList<KeyExplorerTreeNode>();
		if (deviceMaster.hasOverviewBlock()) {
			retVal.add(new KeyExplorerTreeNode(ID_OVERVIEW,
					globalTranslation.getElementText("OVERVIEW"),this,true));
		}
		
		if (deviceMaster.hasActivityBlocks()) {
			retVal.add(new KeyExplorerTreeNode(ID_ACTIVITY,
					globalTranslation.getElementText("ACTIVITIES"),this,true));
		}
		
		if (deviceMaster.hasEventsAndFaults()) {
			retVal.add(new KeyExplorerTreeNode(ID_EVENTS_AND_FAULTS,
					globalTranslation.getElementText("EVENTS_AND_FAULTS"),this,true));
		}
        if ( deviceMaster.hasTechnicalData() )
        {
        	retVal.add( new KeyExplorerTreeNode(ID_TECHNICAL_DATA,
        			globalTranslation.getElementText("TECHNICAL_DATA"),this,true));
        }	
        if (this.hasDetailedSpeedData()) {
        	retVal.add(new KeyExplorerTreeNode(
        			ID_DETAILED_SPEED,globalTranslation.getElementText("DETAILED_SPEED"),this,true));
        }
		
        KeyExplorerTreeNode[] keyExplorerTreeNodes = new KeyExplorerTreeNode[retVal.size()];
        for (int i=0;i<retVal.size();i++) {
        	keyExplorerTreeNodes[i] = (KeyExplorerTreeNode) retVal.get(i);
        }
        return keyExplorerTreeNodes;
	}
	
	/**
	 * Shape shared with the place record and specific condition panels: the nearest date on the
	 * path in milliseconds (0 if none), plus an optional converted card number from path component
	 * 6.
	 */
	private AbstractDataProvider getCardWithdrawalPanel(
		      TreePath path, boolean cardNumberGrouping )
		   {
		      DateWrapper                dateWrapper = getDateWrapper(path);
		      JPanelActivitiesVuCardIWData            dataPanel = new JPanelActivitiesVuCardIWData(
		         globalTranslation);
		      AbstractDataProvider                 dataProvider;
		      String               cardNumber = "";
      
		      if ( cardNumberGrouping )
		         cardNumber = deviceMaster.convertCardOwnerName((String)
	            ((KeyExplorerTreeNode)path.getPathComponent(6)).getUserObject());
		         
		   
		      long               timeValue        = 0;
		      if ( dateWrapper != null )
		         timeValue = dateWrapper.getCalendar().getTime().getTime();
		   
		      dataProvider = new ActivitiesVuCardIWDataDataProvider(globalTranslation,deviceMaster,
		         dataPanel,timeValue,cardNumber);
		   
		      return dataProvider;
		   }
	


	/**
	 * Returns the arrays stored by treeNodeSelected for the certificates node: 1 is the member
	 * state certificate and 2 the Vu certificate.
	 */
	public byte[] getCertificate1() {
		return signature1;
	}
	
	public byte[] getCertificate2() {
		return signature2;
	}


	/**
	 * Chooses the common-data provider by the parent node's identifier, either overview or
	 * technical data. Any other parent, or an exception while building the panel, yields the plain
	 * BaseDataProvider created first.
	 */
	private AbstractDataProvider getCommonDataPanel(int prevObjectId) {
		AbstractDataProvider retVal=new BaseDataProvider(globalTranslation,deviceMaster);
		
		try {
			JPanel dataPanel;
			
			switch (prevObjectId) {
			case Massmemory.ID_OVERVIEW:
				dataPanel = new JPanelOverviewCommonData(globalTranslation);
				
				
				retVal = new OverviewCommonDataProvider(globalTranslation,deviceMaster,(JPanelOverviewCommonData)dataPanel);
				
				break;
				
			case Massmemory.ID_TECHNICAL_DATA:
				dataPanel = new JPanelTechnicalDataCommonData(globalTranslation);
				retVal = new TechnicalDataCommonDataProvider(globalTranslation,deviceMaster,(JPanelTechnicalDataCommonData)dataPanel);
				
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	

	/**
	 * Walks the path from the selected node toward the root and returns the first DateWrapper user
	 * object, or null when none exists; components that are not KeyExplorerTreeNode are skipped.
	 */
	protected DateWrapper getDateWrapper( TreePath path )
	   {
		DateWrapper       retVal = null;
	      Object            obj;
	      int    i      = path.getPathCount()-1;
	      boolean        found  = false;
      
	      while ( (i >= 0) && !found )
	      {
	         if ( path.getPathComponent(i) instanceof KeyExplorerTreeNode )
	         {
	            obj = ((KeyExplorerTreeNode)path.getPathComponent(i)).getUserObject();
	            if ( obj instanceof DateWrapper )
	            {
	               found = true;
	               retVal = (DateWrapper)obj;
	            }
	         }
	         i--;
	      }
      
	      return retVal;
	   }
	
	/**
	 * One node per day group of detailed speed data.
	 */
	private MutableTreeNode[] getDetailedSpeedDayGroups()
	   {
	      Collection    col = deviceMaster.getDetailedSpeed().getDayGroups();
	      Iterator      it  = col.iterator();
	      KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[col.size()];
	      Calendar      date;
	   
	      int     i = 0;
	      while ( it.hasNext() )
	      {
	    	  date = new GregorianCalendar();
	    	  // Each day is converted to seconds, passed through normalizeDate with a period of
	    	  // 86400, and turned back into milliseconds in a default-time-zone calendar.
	    	  date.setTimeInMillis(normalizeDate(((Calendar) it.next()).getTimeInMillis()/1000, 86400)*1000L);
	    	  
	          retVal[i] = new KeyExplorerTreeNode(ID_DETAILED_SPPED_BLOCK_DAY_GROUP,
	    			  new DateWrapper(date, 7,globalTranslation.getActLocale()),this, true);
	         i++;
	      }
      
	      return retVal;
	   }
	
	private MutableTreeNode[] getDetailedSpeedHours( TreePath path )
	   {
		
	      Calendar      detailedSpeedHour = ((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent())
	         .getUserObject()).getCalendar();
	   
		// Hour groups are queried by the selected day's start in seconds.
		Collection    col = deviceMaster.getDetailedSpeed().getHourGroups(detailedSpeedHour.getTimeInMillis()/1000);
	      Iterator      it  = col.iterator();
	      KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[col.size()];
	   
	      int     i = 0;
	      while ( it.hasNext() )
	      {
	         retVal[i] = new KeyExplorerTreeNode(ID_DETAILED_SPPED_BLOCK_HOUR_GROUP,
	            new DateWrapper((Calendar)it.next(),4,globalTranslation.getActLocale()),this, true);
	         i++;
	      }
      
	      return retVal;
	   }
	
	private MutableTreeNode[] getDetailedSpeedNodes(TreePath path)
	   {

	      Calendar      detailedSpeedStartHour = ((DateWrapper)((KeyExplorerTreeNode)path.getLastPathComponent()).getUserObject()).getCalendar();
	      
	      Calendar detailedSpeedEndHour = (Calendar)detailedSpeedStartHour.clone();
	      // The end is the same hour at minute 59, second 59, so a node for 14:00:00 asks for
	      // speed blocks up to 14:59:59, 3599 seconds later. The leftover milliseconds are dropped
	      // by the division by 1000.
	      detailedSpeedEndHour.set(detailedSpeedEndHour.get(Calendar.YEAR),detailedSpeedEndHour.get(Calendar.MONTH),
	    		  detailedSpeedEndHour.get(Calendar.DAY_OF_MONTH),detailedSpeedEndHour.get(Calendar.HOUR_OF_DAY),
	    		  59,59);
	      Collection    col = deviceMaster.getDetailedSpeed().getDetailedSpeedBlockByDate(detailedSpeedStartHour.getTimeInMillis()/1000, detailedSpeedEndHour.getTimeInMillis()/1000);
	      Iterator      it  = col.iterator();
	      KeyExplorerTreeNode[] retVal = new KeyExplorerTreeNode[col.size()];
	      
	      int     i = 0;
	      while ( it.hasNext() )
	      {
	    	  VuDetailedSpeedBlockIf vuDetailedSpeedBlock = (VuDetailedSpeedBlockIf)it.next();
	          
	          Calendar cal = new GregorianCalendar();
	          // Block begin dates are epoch seconds and are shown in UTC here, while the day
	          // groups above use the default time zone.
	          cal.setTimeZone(TimeZone.getTimeZone("UTC"));
	          cal.setTimeInMillis(vuDetailedSpeedBlock.getSpeedBlockBeginDate()*1000L);
	          
	    	  retVal[i] = new KeyExplorerTreeNode(ID_DETAILED_SPPED_BLOCK,
	            new DateWrapper(cal,4,globalTranslation.getActLocale()),this, false);
	    	  retVal[i].setLeaf(true);
	         i++;
	      }
      
	      return retVal;
	   }
	
	/**
	 * rangeType comes from treeNodeSelected: 3 for the whole detailed speed node, 2 for a day, 1
	 * for an hour and 0 for a single block. The provider also serves as the panel's speed graph
	 * model, and time 0 is passed when no date is on the path.
	 */
	private AbstractDataProvider getDetailedSpeedPanel(TreePath path, int rangeType)
	   {
	      AbstractDataProvider dataProvider = new BaseDataProvider(globalTranslation,deviceMaster);
	      DateWrapper        dateWrapper = getDateWrapper(path);
	      JPanelDetailedSpeedDetailedSpeed        dataPanel = new JPanelDetailedSpeedDetailedSpeed(globalTranslation,"TITLE_DETAILED_SPEED");
	      if ( dateWrapper != null )
	      {
	         long       timeValue = dateWrapper.getCalendar().getTime().getTime();
            
	         dataProvider = new DetailedSpeedDataProvider(globalTranslation,deviceMaster,
	            dataPanel,timeValue,rangeType);
	         dataPanel.setSpeedGraphModel((SpeedGraphModelIf)dataProvider);
	      }
	      else {
	         long       timeValue = 0;
	            
	         dataProvider = new DetailedSpeedDataProvider(globalTranslation,deviceMaster,
		            dataPanel,0L,rangeType);
		         dataPanel.setSpeedGraphModel((SpeedGraphModelIf)dataProvider);
	    	  
	      }
	      
	      return dataProvider;
	   }
	
	/**
	 * Leaf nodes for each events-and-faults record kind that has a non-zero time, in the order
	 * faults, events, overspeeding, time adjustment.
	 */
	private MutableTreeNode[] getEventFaultsNodes() {
		ArrayList treeNodes = new ArrayList();
		
		if (this.hasFaultsData()) {
			treeNodes.add(new KeyExplorerTreeNode(ID_FAULTS,
					globalTranslation.getElementText("FAULT_DATA"),this,false));
		}
		if (this.hasEventsData()) {
			treeNodes.add(new KeyExplorerTreeNode(ID_EVENTS,
					globalTranslation.getElementText("EVENT_DATA"),this,false));
		}
		if (this.hasOverspeedingData()) {
			treeNodes.add(new KeyExplorerTreeNode(ID_OVERSPEEDING,
					globalTranslation.getElementText("OVERSPEEDING_EVENTS"),this,false));
		}
		if (this.hasTimeAdjustmentData()) {
			treeNodes.add(new KeyExplorerTreeNode(ID_TIME_ADJUSTMENT,
					globalTranslation.getElementText("TIME_ADJUSTMENT"),this,false));
		}
		KeyExplorerTreeNode[] retVal = buildTreeNodeArray(treeNodes,true);
		return retVal;
	}
	
	public String getFolderImageUrl() {
		String retVal="";
		// Archived downloads get a different folder icon.
		if (this.isArchived()) {
			retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/truck_archived.jpg";
		}
		else {
			retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/truck.jpg";
		}
		return retVal;
	}
	
	
	@Override
	public String getGroupImage() {
		String retVal = "/de/garnetec/KeyExplorer/GUI/Ressources/Images/truckRoot.jpg";
		
		return retVal;
	}


	/**
	 * Label for the download: the name assigned to its file name in globalData. If none is stored,
	 * the data is parsed and "getVrn / getVin" from the overview is stored back with the
	 * overview's current date time, so later calls are answered from globalData.
	 */
	@Override
	public String getGroupName() {
		String retVal="UNKNOWN";
		
		String key = deviceMaster.getInterfaceName();
		key = key.substring( key.lastIndexOf(File.separatorChar)+1);
		retVal = globalData.getAssignmentName(key);
		if (retVal == null || retVal.length() <=0) {
			// parseData blocks for at least about two seconds the first time, so naming an unnamed
			// download is slow once.
			parseData(null);
			if (deviceMaster.hasOverviewBlock()) {
				retVal = deviceMaster.getOverview().getVrn(true) + " / " + deviceMaster.getOverview().getVin(true);

				globalData.setAssignmentData(key, retVal, Long.toString(deviceMaster.getOverview().getCurrentDateTime()), "6");
			}
			else {
				retVal = "UNKNOWN";
			}
		}

		return retVal;
	}
	
	/**
	 * Entry point for tree expansion: parses on first use, then dispatches on the expanded node's
	 * identifier. The activity root shows card numbers when grouping is on and month groups
	 * otherwise, and card-number group nodes then lead to their month groups. Leaf kinds get an
	 * empty array, and any unlisted identifier gets the base nodes.
	 */
	public MutableTreeNode[] getNextTreeNodes(TreePath path, boolean cardNumberGrouping,JDialog parent) {
		MutableTreeNode[] retVal;
		KeyExplorerTreeNode treeNode=(KeyExplorerTreeNode)path.getLastPathComponent();
		
		this.parseData(parent);
		switch (treeNode.getObjectIdentifier()) {
			case ID_OVERVIEW:{
				retVal = this.getOverviewNodes();
				break;
			}
			case ID_ACTIVITY:{
				if (cardNumberGrouping) {
					retVal = getActivityCardNumbers(path,cardNumberGrouping);
				}
				else {
					retVal = getActivityMonthGroupNodes(path,cardNumberGrouping);
				}
				break;
			}
			case ID_EVENTS_AND_FAULTS:{
				retVal = getEventFaultsNodes();
				break;
			}
			case ID_TECHNICAL_DATA:{
		        retVal = this.getTechnicalDataNodes();
		        break;
		    }
			case ID_DETAILED_SPEED:{
				retVal = getDetailedSpeedDayGroups();
				break;
			}
			case ID_ACTIVITY_GROUPS:{
				retVal = getActivityDates(path,cardNumberGrouping);
				break;
			}
			case ID_ACTIVITY_DATES:{
				retVal = getActivitiesChilds(path,cardNumberGrouping);
				break;
			}
			case ID_DETAILED_SPPED_BLOCK_DAY_GROUP :{
				retVal = getDetailedSpeedHours(path);
				break;
			}
			case ID_DETAILED_SPPED_BLOCK_HOUR_GROUP:{
				retVal = getDetailedSpeedNodes(path);
				break;
			}
			case ID_ACTIVITY_CARDNUMBER_GROUPING:{
				retVal = getActivityMonthGroupNodes(path,cardNumberGrouping);
				break;
			}
			case ID_ACTIVITY_DATES_ACTIVITIES:{
				retVal = getActivityCardNumbers(path,cardNumberGrouping);
				break;
			}
			case ID_ACTIVITY_DATES_ACTIVITIES_CARDNUMBER:
			case ID_DETAILED_SPPED_BLOCK:
			case ID_CALIBRATION_RECORD:{
				retVal = new KeyExplorerTreeNode[0];
				break;
			}
			default:{
				retVal = this.getBaseNodes();
				break;
			}
		}
		return retVal;
	}

	public String getOverallGroupingImage() {

		return getGroupImage();
	}
	
	
	public String getOverallGroupingNameFolder() {
		return globalTranslation.getElementText("MASSMEMORY_DOWNLOAD");
	}
	
	

	/**
	 * Common data is always listed; company locks and control activities are listed only when at
	 * least one record has a non-zero time.
	 */
	protected MutableTreeNode[] getOverviewNodes()
	   {
	      ArrayList treeNodes = new ArrayList();
      
	      treeNodes.add( new KeyExplorerTreeNode(ID_COMMON_DATA,
	         globalTranslation.getElementText("COMMON_DATA"),this, false));
	      if ( hasCompanyLocksData() )
	         treeNodes.add( new KeyExplorerTreeNode(ID_COMPANY_LOCK,
	            globalTranslation.getElementText("COMPANY_LOCKS"),this,false));

	      if ( hasControlData() )
	         treeNodes.add( new KeyExplorerTreeNode(ID_CONTROL_ACTIVITY,
	            globalTranslation.getElementText("CONTROL_ACTIVITIES"),this,false));

	      KeyExplorerTreeNode[] retVal = buildTreeNodeArray(treeNodes,true);
      
	      return retVal;
	   }
	
	private AbstractDataProvider getPlaceRecordPanel(
		      TreePath path, boolean cardNumberGrouping )
		   {
		      // Place records for the nearest date on the path, optionally limited to the card
		      // from path component 6.
		      DateWrapper                dateWrapper = getDateWrapper(path);
		      JPanelActivitiesPlaceRecords            dataPanel = new JPanelActivitiesPlaceRecords(
		         globalTranslation);
		      AbstractDataProvider                 dataProvider;
		      String               cardNumber = "";
      
		      if ( cardNumberGrouping )
		         cardNumber = deviceMaster.convertCardOwnerName((String)
		            ((KeyExplorerTreeNode)path.getPathComponent(6)).getUserObject());
		         
		   
		      long               timeValue        = 0;
		      if ( dateWrapper != null )
		         timeValue = dateWrapper.getCalendar().getTime().getTime();
		   
		      dataProvider = new ActivitiesPlaceRecordsDataProvider(globalTranslation,deviceMaster,
		         dataPanel,timeValue,cardNumber);
		   
		      return dataProvider;
		   }
	
	/**
	 * Returns whatever getSignaturePanel last stored in signature1; treeNodeSelected also
	 * overwrites it for the certificates node.
	 */
	public byte[] getSignature() {
		return signature1;
	}
	
	private AbstractDataProvider getSpecificConditionPanel(
		      TreePath path, boolean cardNumberGrouping )
		   {
		      // Specific condition records for the nearest date on the path, optionally limited to
		      // the card from path component 6.
		      DateWrapper                dateWrapper = getDateWrapper(path);
		      JPanelActivitesSpecificConditions         dataPanel = new JPanelActivitesSpecificConditions(
		         globalTranslation);
		      AbstractDataProvider                 dataProvider;
		      String               cardNumber = "";
      
		      if ( cardNumberGrouping )
		         cardNumber = deviceMaster.convertCardOwnerName((String)
		            ((KeyExplorerTreeNode)path.getPathComponent(6)).getUserObject());
		         
		   
		      long               timeValue        = 0;
		      if ( dateWrapper != null )
		         timeValue = dateWrapper.getCalendar().getTime().getTime();
		   
		      dataProvider = new ActivitiesSpecificConditionsDataProvider(globalTranslation,deviceMaster,
		         dataPanel,timeValue,cardNumber);
		   
		      return dataProvider;
		   }
	   
	/**
	 * A single calibration leaf when hasCalibrationData finds a record with a next calibration
	 * date; otherwise no children.
	 */
	private MutableTreeNode[] getTechnicalDataNodes()
	   {
	      KeyExplorerTreeNode[] retVal;
      
	      if ( hasCalibrationData() )
	      {
	         retVal = new KeyExplorerTreeNode[1];
	         retVal = new KeyExplorerTreeNode[1];
	         retVal[0] = new KeyExplorerTreeNode(ID_CALIBRATION_RECORD,
	            globalTranslation.getElementText("CALIBRATION"), this, false);
	         retVal[0].setLeaf(true);
	      }
	      else
	         retVal = new KeyExplorerTreeNode[0];
      
	      return retVal;
	   }
	
	/**
	 * True when the activities block for date holds any record. With a card number, at least one
	 * activity change must also happen while that card is inserted. Change times are minutes after
	 * the block's activity date, so a getTimeOfChange of 90 checks activity date + 5400 seconds.
	 * An ActivityOutOfRangeException from the lookup leaves the result false.
	 */
	public boolean hasActivityAt(long date, String cardNumber) {
		boolean retVal = false;
		
		try {
			ActivitiesBlock activity = deviceMaster.getActivitieFrom(date);
			// "n/a" counts as no card filter.
			if (cardNumber.equals("n/a")) {
				cardNumber="";
			}
			
			if (activity != null) {
				retVal = (activity.getNoOfActivityChanges() > 0
						  || activity.getNoOfPlaceRecords() > 0
						  || activity.getNoOfSpecificConitionRecords() > 0
						  || activity.getNoOfVuCardIWRecords() > 0) ? true : false;
			}
			
			if (retVal) {
			
				ActivityChangeInfoIf[] activityChangeInfos = activity.getActivityChangeInfos();
				// Without activity change entries, the record-count result stands unchanged, even
				// with a card filter.
				if (activityChangeInfos != null && activityChangeInfos.length > 0) {
					boolean found=false;
					int i=0;
					
					if (cardNumber.length() > 0) {
						for (;!found && i<activityChangeInfos.length;i++) {
							found = this.hasCardWithdrawal((activityChangeInfos[i].getTimeOfChange()*60)+activity.getActivityDate(),cardNumber);
						}
					}
					else {
						found=true;
					}
					retVal = found;
				}
				
			}

		} catch (ActivityOutOfRangeException ex) {
			ex.printStackTrace();
		}
		return retVal;
	}
	
	/**
	 * The same record-count test without card filtering.
	 */
	public boolean hasActivityAt(long date) {
		boolean retVal=false;
		try {
			ActivitiesBlock activity = deviceMaster.getActivitieFrom(date);
			if (activity != null) {
				retVal = (activity.getNoOfActivityChanges() > 0
						  || activity.getNoOfPlaceRecords() > 0
						  || activity.getNoOfSpecificConitionRecords() > 0
						  || activity.getNoOfVuCardIWRecords() > 0) ? true : false;
			}
		} catch (ActivityOutOfRangeException ex) {
			ex.printStackTrace();
		}
		return retVal;
	}
	

	/**
	 * True when at least one calibration record has a non-zero next calibration date; records
	 * whose dates are all zero count as empty.
	 */
	private boolean hasCalibrationData() {
		boolean retVal=false;
		if ( deviceMaster.hasTechnicalData() ) {
			CalibrationRecord[] calibrationRecords = deviceMaster.getTechnicalData().getCalibrationRecords();
			
			if ( calibrationRecords != null && calibrationRecords.length > 0 )
	         {
				boolean notFound = true;
				int i=0;
				for (;notFound && i<calibrationRecords.length; i++) {
					notFound = calibrationRecords[i].getNextCalibrationDate().longValue() == 0L;
				}
				retVal = !notFound;
	         }
			
		}
		return retVal;
	}
	
	/**
	 * Card-number grouping is offered only when at least one card number has activities.
	 */
	private boolean hasCardActivities() {
		return deviceMaster.getAllCardnumbersForActivities().size() > 0;
	}
	
   
   public boolean hasCardGroupedActivities()
   {
      return hasCardActivities();
   }
	
	/**
	 * True when some card insertion/withdrawal record of the day containing dateTimeReal spans
	 * that instant (insertion ≤ time ≤ withdrawal), and, if cardNumber is non-empty, carries that
	 * full card number. The day block is found by normalizing the time with a period of 86400
	 * seconds. Exceptions are logged, and the value held at that point is returned.
	 */
	private boolean hasCardWithdrawal(long dateTimeReal, String cardNumber) {
		boolean retVal=false;
		
		try {
			if (deviceMaster.hasActivityBlocks()) {
				VuCardIWRecordIf[] vuCardIWRecords = null;
				
				if (dateTimeReal > 0) {
					vuCardIWRecords = deviceMaster.getActivitieFrom(this.normalizeDate(dateTimeReal, 86400)).getVuCardIWRecords();
				}
				else {
					retVal = true;
				}
				System.out.println("dateTimeReal: "+dateTimeReal+"\t noOfvuCardIWRecords: "+vuCardIWRecords.length);
				
				if (vuCardIWRecords != null && vuCardIWRecords.length > 0) {
					boolean found = false;
					for (int i=0;!found && i<vuCardIWRecords.length;i++) {
						found = ((vuCardIWRecords[i].getCardInsertionDate() <= dateTimeReal) &&
								(vuCardIWRecords[i].getCardWithdrawalTime () >= dateTimeReal)
								);
						System.out.println(found+"\t"+vuCardIWRecords[i].getCardInsertionDate()+"\t"+vuCardIWRecords[i].getCardWithdrawalTime ()+"\t"+dateTimeReal+"\t"+cardNumber+"\t"+vuCardIWRecords[i].getFullCardNumber());
						// A time match with another card resets found to false, so the search goes
						// on with the next record.
						if (found && cardNumber != null && cardNumber.length() > 0) {
							found = vuCardIWRecords[i].getFullCardNumber().equals(cardNumber);
						}
					}
					retVal = found;
				}
			}
			
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	   
	/**
	 * True when any company lock has a non-zero lock-in time.
	 */
	private boolean hasCompanyLocksData() {
		boolean retVal = false;
		
		if (deviceMaster.hasOverviewBlock()) {
			CompanyLock[] companyLocks = deviceMaster.getOverview().getCompanyLocks();
			if (companyLocks != null && companyLocks.length > 0) {
				boolean notFound=true;
				int i=0;
				for (;notFound && i<companyLocks.length; i++) {
					notFound = companyLocks[i].getLockInTime() == 0;
				}
				retVal = !notFound;
			}
		}
		return retVal;
	}
	
	/**
	 * True when any control activity has a non-zero control time.
	 */
	private boolean hasControlData() {
		boolean retVal = false;
			
			if (deviceMaster.hasOverviewBlock()) {
				ControlActivity[] controlActivity = deviceMaster.getOverview().getControlActivities();
				
				if (controlActivity != null && controlActivity.length > 0) {
					boolean notFound=true;
					int i=0;
					for (;notFound && i<controlActivity.length;i++) {
						notFound = controlActivity[i].getControlTime() == 0; 
					}
					retVal = !notFound;
				}
			}
		return retVal;
	}
	
	/**
	 * True when any event record has a non-zero begin time.
	 */
	private boolean hasEventsData(){
		boolean retVal = false;
		if (deviceMaster.hasEventsAndFaults()) {
			VuEventRecord[] vuEventRecords = deviceMaster.getEventsAndFaults().getVuEventRecords();
			if (vuEventRecords != null && vuEventRecords.length > 0) {
				boolean notFound=true;
				int i=0;
				for (;notFound && i<vuEventRecords.length;i++) {
					notFound = vuEventRecords[i].getEventFaultBeginTime() == 0;
				}
				retVal = !notFound;
			}
			
		}
		return retVal;
	}
	
	/**
	 * True when any fault record has a non-zero begin time.
	 */
	private boolean hasFaultsData(){
		boolean retVal=false;
		if (deviceMaster.hasEventsAndFaults()) {
			VuFaultRecord[] vuFaultRecords = deviceMaster.getEventsAndFaults().getVuFaultRecords();
			if (vuFaultRecords != null && vuFaultRecords.length > 0) {
				boolean notFound=true;
				int i=0;
				for (;notFound && i<vuFaultRecords.length;i++) {
					notFound = vuFaultRecords[i].getEventFaultBeginTime() == 0;
				}
				retVal = !notFound;
			}
			
		}
		return retVal;
	}
	
	/**
	 * True when any overspeeding record has a non-zero begin time.
	 */
	private boolean hasOverspeedingData(){
		boolean retVal = false;
		
		if (deviceMaster.hasEventsAndFaults()) {
			VuOverSpeedingEventRecord[] vuOverSpeedingEventRecords = deviceMaster.getEventsAndFaults().getVuOverSpeedingEventRecords();
			if (vuOverSpeedingEventRecords != null && vuOverSpeedingEventRecords.length > 0) {
				boolean notFound=true;
				int i=0;
				for (;notFound && i<vuOverSpeedingEventRecords.length;i++) {
					notFound = vuOverSpeedingEventRecords[i].getEventBeginTime() == 0;
				}
				retVal = !notFound;
			}
		}
		return retVal;
	}
	
	/**
	 * True when the day has a place record with a non-zero entry time that matches the card, if
	 * one is given. Unlike the withdrawal checks, the date is passed to getActivitieFrom without
	 * normalizing, and a date of 0 or below yields true without a lookup.
	 */
	private boolean hasPlaceRecordData(long dateTimeReal, String cardNumber) {
		boolean retVal = false;
		try {
			if (deviceMaster.hasActivityBlocks()) {
				VuPlaceDailyWorkPeriodRecordIf[] vuPlaceDailyWorkPeriodRecords = null;
				
				if (dateTimeReal > 0) {
					vuPlaceDailyWorkPeriodRecords = deviceMaster.getActivitieFrom(dateTimeReal).getVuPlaceDailyWorkPeriodRecords();
				}
				else {
					retVal=true;
				}
				
				if (vuPlaceDailyWorkPeriodRecords != null && vuPlaceDailyWorkPeriodRecords.length > 0) {
					boolean notFound=true;
					int i=0;
					for (;notFound && i<vuPlaceDailyWorkPeriodRecords.length;i++) {
						notFound = vuPlaceDailyWorkPeriodRecords[i].getEntryTime() == 0
								   || (cardNumber.length()>0 && !cardNumber.equals(vuPlaceDailyWorkPeriodRecords[i].getFullCardNumber()));
					}
					
					retVal = !notFound;
				}
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}
	
	/**
	 * True when the day has any specific condition record. With a card, at least one record's
	 * entry time must fall inside an insertion of that card, as tested by hasCardWithdrawal. A
	 * date of 0 or below yields true without a lookup.
	 */
	private boolean hasSpecConditionData(long dateTimeReal, String cardNumber) {
		boolean retVal=false;
		
		try {
			if (deviceMaster.hasActivityBlocks()) {
				SpecificConditionRecordIf[] specificConditionRecords = null;
				
				if (dateTimeReal > 0) {
					specificConditionRecords = deviceMaster.getActivitieFrom(dateTimeReal).getSpecificConditionRecords();
				}
				else {
					retVal=true;
				}
				
				if (specificConditionRecords != null && specificConditionRecords.length > 0) {
					boolean found=false;
					int i=0;
					if (cardNumber.length() > 0) {
						for (;!found && i<specificConditionRecords.length;i++) {
							found = (specificConditionRecords[i].getEntryTime() >= 0
									  && hasCardWithdrawal(specificConditionRecords[i].getEntryTime(),cardNumber));
						}
					}
					else {
						found=true;
					}
					retVal = found;
				}
				
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}

	/**
	 * True when any time adjustment record has a non-zero new time value.
	 */
	private boolean hasTimeAdjustmentData() {
		boolean retVal=false;
		if (deviceMaster.hasEventsAndFaults()) {
			VuTimeAdjustmentRecord[] vuTimeAdjustmentRecords = deviceMaster.getEventsAndFaults().getVuTimeAdjustmentRecords();
			if (vuTimeAdjustmentRecords != null && vuTimeAdjustmentRecords.length > 0) {
				boolean notFound=true;
				int i=0;
				for (;notFound && i<vuTimeAdjustmentRecords.length;i++) {
					notFound = vuTimeAdjustmentRecords[i].getNewTimeValue() == 0;
				}
				retVal = !notFound;
			}
			
		}
		return retVal;
	}
	
	/**
	 * True when the day has any insertion/withdrawal record, or, with a card number, one carrying
	 * that full card number; a date of 0 or below yields true without a lookup.
	 */
	private boolean hasWithdrawalData(long dateTimeReal, String cardNumber) {
		boolean retVal=false;
		
		try {
			if (deviceMaster.hasActivityBlocks()) {
				VuCardIWRecordIf[] vuCardIWRecords = null;
				
				if (dateTimeReal > 0) {
					vuCardIWRecords = deviceMaster.getActivitieFrom(this.normalizeDate(dateTimeReal, 86400)).getVuCardIWRecords();
				}
				else {
					retVal = true;
				}
				
				if (vuCardIWRecords != null && vuCardIWRecords.length > 0) {
					boolean found = false;
					for (int i=0;!found && i<vuCardIWRecords.length;i++) {
						if (cardNumber != null && cardNumber.length() > 0) {
							found=vuCardIWRecords[i].getFullCardNumber().equals(cardNumber);
						}
						else {
							found=true;
						}
					}
					retVal = found;
				}
			}
			
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return retVal;
	}

	public boolean isAllreadyParsed() {
		return allreadyParsed;
	}
	
	/**
	 * Runs the device parse at most once per instance. If the device already reports parsed data
	 * on entry, nothing here runs, including checkSignature.
	 */
	protected void parseData(JDialog parent) {
		if (!deviceMaster.isDataParsed() && !allreadyParsed) {
			
			
			// run() is called directly on this thread; the loop then polls once a second until the
			// device reports parsed data or an exception.
			deviceMaster.run();
			int loops=0;
			while (!deviceMaster.isDataParsed() && deviceMaster.getException()==null) {
				loops++;
				try {
					Thread.sleep(1000);
				} catch (InterruptedException ex) {
				}
			}
			
			// Signatures are checked only after parsing ends; a parse exception then overrides the
			// result with state 2.
			checkSignature();
			if (deviceMaster.getException() != null) {
				System.err.println(deviceMaster.getException());
				deviceMaster.getException().printStackTrace();
				dataIntegrityState=2;
			}
			
			// Pads the call to at least about two seconds: with 0 polling loops it sleeps 2 s
			// more, with 1 loop 1 s more.
			if (loops<2) {
				try {
					Thread.sleep(1000*(2-loops));
				} catch (InterruptedException ex) {
				}
			}
			allreadyParsed=true;
		}
	}
	
	/**
	 * Turns the boolean into 1 or 0 and stores it under the block that state loaded; the activity
	 * state has no case, since checkActivities stores its own result.
	 */
	private void storeCheckResult(int state,CheckingResultMassmemory checkingResultMassmemory, boolean checkOK) {
		int checkingState = checkOK ? 1 : 0;
		
		switch (state) {
		case Massmemory.ID_OVERVIEW_DATA:
			checkingResultMassmemory.setOverviewBlockCheckingResult(checkingState);
			break;
		case Massmemory.ID_EVENTS_FAULTS_DATA:
			checkingResultMassmemory.setEventsAndFaultsBlockCheckingResult(checkingState);
			break;
		case Massmemory.ID_TECHNICAL_DATA:
			checkingResultMassmemory.setTechnicalBlockCheckingResult(checkingState);
			break;
		case Massmemory.ID_DETAILED_SPEED_DATA:
			checkingResultMassmemory.setDetailedSpeedBlockCheckingResult(checkingState);
			break;
		default:
			break;
		
		}
	}
	
	
	/**
	 * Entry point for selection: parses on first use and returns the provider for the selected
	 * node. It returns the plain BaseDataProvider when the identifier is not handled or the last
	 * component is not a KeyExplorerTreeNode. The path needs at least two components, since the
	 * parent is read without a check.
	 */
	public AbstractDataProvider treeNodeSelected(TreePath path, boolean cardNumberGrouping,JDialog parent) {
		AbstractDataProvider dataProvider = new BaseDataProvider(globalTranslation,deviceMaster);
		JPanel dataPanel=new JPanel();
		parseData(parent);
		
		if (path.getLastPathComponent() instanceof KeyExplorerTreeNode) {
			KeyExplorerTreeNode lastPathComponent = (KeyExplorerTreeNode)path.getLastPathComponent();
			KeyExplorerTreeNode prevLastPathComponent = ((KeyExplorerTreeNode)path.getPathComponent(path.getPathCount()-2));
			int lastObjectId = lastPathComponent.getObjectIdentifier();
			// The parent's identifier is used only by the common-data case, which serves both the
			// overview and technical data branches.
			int prevObjectId = prevLastPathComponent.getObjectIdentifier();
			Object obj = prevLastPathComponent.getUserObject();
			
			long timeValue = 0;
			if ( obj instanceof DateWrapper )
		        timeValue = ((DateWrapper)obj).getCalendar().getTime().getTime();
			
			switch (lastObjectId) {
			
			// Identifier 0 opens the signature-check panel with the collected results and a flag
			// telling whether parsing ended without an exception.
			case 0:
				dataPanel = new JPanelSignatureChecking(globalTranslation);
				
				
				dataProvider = new SignatureCheckDataProvider(globalTranslation,deviceMaster,
						(JPanelSignatureChecking)dataPanel,checkingResultMassmemory,deviceMaster.getException() == null);
				break;
				
			case ID_OVERVIEW:
				dataPanel = new JPanelOverviewSummary(globalTranslation);
				
				dataProvider = new OverviewSummary(globalTranslation,deviceMaster,
						(JPanelOverviewSummary)dataPanel);
				break;
			case ID_ACTIVITY:
				dataProvider = getActivityChangePanel(path, cardNumberGrouping, 0);
				break;
			case ID_EVENTS_AND_FAULTS:
				dataPanel = new JPanelEventsFaultsSummary(globalTranslation);
				
				dataProvider = new EventsAndFaultsSummaryDataProvider(globalTranslation,deviceMaster,
						(JPanelEventsFaultsSummary)dataPanel);
				break;
			case ID_DETAILED_SPEED:

				dataProvider = getDetailedSpeedPanel(path,3);
				
				break;
			case ID_TECHNICAL_DATA:
				dataPanel = new JPanelTechnicalDataSummary(globalTranslation);
				dataProvider = new TechnicalDataSummaryDataProvider(globalTranslation,deviceMaster,
						(JPanelTechnicalDataSummary)dataPanel);
				break;
			case ID_COMMON_DATA:
				dataProvider = this.getCommonDataPanel(prevObjectId);
				break;
			case ID_COMPANY_LOCK:
				dataPanel = new JPanelOverviewCompanyLocks(globalTranslation);
				dataProvider = new OverviewCompanyLocksDataProvider(globalTranslation,deviceMaster,
						(JPanelOverviewCompanyLocks)dataPanel);
				
				break;
			case ID_CONTROL_ACTIVITY:
				dataPanel = new JPanelOverviewControlActivity(globalTranslation);
				dataProvider = new OverviewControlActivityDataProvider(globalTranslation,deviceMaster,
						(JPanelOverviewControlActivity)dataPanel);
				break;
			case ID_CERTIFICATES:
				// Stores both certificates for getCertificate1 and getCertificate2; the returned
				// provider stays the BaseDataProvider.
				if (deviceMaster.hasOverviewBlock()) {
					OverviewBlock overview = deviceMaster.getOverview();
					signature1 = overview.getMemberStateCertificate();
					signature2 = overview.getVuCertificate();
					dataPanel = new JPanelOverviewCertificates(globalTranslation, this);
				}
				break;
			case ID_ACTIVITY_GROUPS:
				dataProvider = getActivityChangePanel(path,cardNumberGrouping,1);
				break;
			case ID_ACTIVITY_DATES:
				dataProvider = getActivityChangePanel(path,cardNumberGrouping,2);
				break;
			case ID_ACTIVITY_DATES_ACTIVITIES:
				dataProvider = getActivityChangePanel(path,cardNumberGrouping,2);
				break;
			case ID_ACTIVITY_CARDNUMBER_GROUPING:
			case ID_ACTIVITY_DATES_ACTIVITIES_CARDNUMBER:
				dataProvider = getActivityChangePanel(path,cardNumberGrouping,3);
				break;
			case ID_CARD_WITHDRAWAL:
				dataProvider = getCardWithdrawalPanel(path,cardNumberGrouping);
				break;
			case ID_PLACE_DATA:
				dataProvider = getPlaceRecordPanel(path,cardNumberGrouping);
				break;
			case ID_SPECIFIC_CONDITIONS:
				dataProvider = getSpecificConditionPanel(path,cardNumberGrouping);
				break;
			case ID_EVENTS:
				
				dataPanel = new JPanelEventsFaultsEventsFaultData(globalTranslation, "TITLE_EVENT_DATA");
				
				dataProvider = new EventsAndFaultsEventDataProvider(globalTranslation,deviceMaster,
						(JPanelEventsFaultsEventsFaultData)dataPanel);
				break;
			case ID_FAULTS:
				dataPanel = new JPanelEventsFaultsEventsFaultData(globalTranslation, "TITLE_FAULT_DATA");
				
				dataProvider = new EventsAndFaultsFaultDataProvider(globalTranslation,deviceMaster,
						(JPanelEventsFaultsEventsFaultData)dataPanel);
				break;
			case ID_OVERSPEEDING:
				dataPanel = new JPanelEventsFaultsOverspeeding(globalTranslation);
				
				dataProvider = new EventsAndFaultsOverspeeding(globalTranslation,deviceMaster,
						(JPanelEventsFaultsOverspeeding)dataPanel);
				break;
			case ID_TIME_ADJUSTMENT:
				dataPanel = new JPanelEventsAndFaultsTimeAdjustment(globalTranslation);
				dataProvider= new EventsAndFaultsTimeAdjustmentDataProvider(globalTranslation,deviceMaster,
						(JPanelEventsAndFaultsTimeAdjustment)dataPanel);
				break;
			case ID_CALIBRATION_RECORD:
				dataPanel = new JPanelTechnicalDataCalibration(globalTranslation);
				dataProvider = new TechnicalDataCalibrationDataProvider(globalTranslation,deviceMaster,
						(JPanelTechnicalDataCalibration)dataPanel);
				break;
			case ID_DETAILED_SPPED_BLOCK_DAY_GROUP:
				dataProvider = getDetailedSpeedPanel(path,2);
				
				break;
			case ID_DETAILED_SPPED_BLOCK_HOUR_GROUP:
				dataProvider = getDetailedSpeedPanel(path,1);
				
				break;
			case ID_DETAILED_SPPED_BLOCK:
				dataProvider = getDetailedSpeedPanel(path,0);
				
				break;
			default:
				break;
			}
			
 		}
		
		return dataProvider;
	}


	/**
	 * Stores in signature1 the signature of the block chosen by the parent identifier, or an empty
	 * array when the block is absent or an error occurs. It returns a JPanelSignature given this
	 * object, whose getSignature returns that array. For an activity day, the day node two levels
	 * up supplies the date in seconds.
	 */
	private JPanel getSignaturePanel(int prevObjectId,TreePath treePath) {
		signature1=new byte[0];
		
		try {
			switch (prevObjectId) {
			case Massmemory.ID_OVERVIEW:
				if (deviceMaster.hasOverviewBlock()) {
					signature1 = deviceMaster.getOverview().getSignature();
				}
				break;
			case Massmemory.ID_DETAILED_SPPED_BLOCK:
				if (deviceMaster.hasDetailedSpeed()) {
					signature1 = deviceMaster.getDetailedSpeed().getSignature();
				}
				break;
			case Massmemory.ID_TECHNICAL_DATA:
				if (deviceMaster.hasTechnicalData()) {
					signature1 = deviceMaster.getTechnicalData().getSignature();
				}
				break;
			case Massmemory.ID_EVENTS_AND_FAULTS:
				if (deviceMaster.hasEventsAndFaults()) {
					signature1 = deviceMaster.getEventsAndFaults().getSignature();
				}
				break;
			case Massmemory.ID_ACTIVITY_DATES:
				if (deviceMaster.hasActivityBlocks()) {
					Calendar activityDate = ((DateWrapper)((KeyExplorerTreeNode)treePath.getPathComponent(treePath.getPathCount()-2))
			         .getUserObject()).getCalendar();
			         ActivitiesBlock activitiesBlock = deviceMaster.getActivitieFrom(activityDate.getTime().getTime()/1000);
			         signature1 = activitiesBlock.getSignature();
				}
				break;
			default:
				break;
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
		return new JPanelSignature(globalTranslation,this);
	}

	public String getImageUrl(int id) {
		return "";
	}


	/**
	 * True only when the device has a detailed speed block holding at least one speed block.
	 */
	public boolean hasDetailedSpeedData() {
		boolean retVal = false;
		
		if (deviceMaster.hasDetailedSpeed()) {
			retVal = deviceMaster.getDetailedSpeed().getNumberOfSpeedBlocks() > 0;
		}
		
		return retVal;
		
	}
	
	/**
	 * Traffic-light image for dataIntegrityState: 0 yellow, 1 green, 2 red; any other value gives
	 * an empty string.
	 */
	public String getImageUrl() {
		String retVal = "";
		switch (this.dataIntegrityState) {
			case 0:
				retVal="/de/garnetec/KeyExplorer/GUI/Ressources/Images/trafficlight_yellow_big.png";
				break;
			case 1:
				retVal="/de/garnetec/KeyExplorer/GUI/Ressources/Images/trafficlight_green_big.png";
				break;
			case 2:
				retVal="/de/garnetec/KeyExplorer/GUI/Ressources/Images/trafficlight_red_big.png";
				break;
		}
		return retVal;
	}

	
}
