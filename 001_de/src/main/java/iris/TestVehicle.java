/*
 * Unit tests for VehicleDownload that build one vehicle per test from a VIN and a VRN, add
 * downloads through createDownload with dates written as day.month.year, and read the stored
 * entries back by index. The single-download tests check that the first download lands at index 0
 * and that its file name, content and parsed dates come back, with Calendar months counted from 0.
 * The multi-download tests expect entries to be listed in ascending start-date order, whether they
 * were added forward or in reverse. The split tests expect a download that overlaps an existing
 * one to be cut up: the shared span becomes one entry flagged by getMultipleDownload, and each
 * uncovered remainder becomes its own unflagged entry that ends the day before or starts the day
 * after that span. Each test stands alone, because setUp and tearDown do nothing and every test
 * creates its own VehicleDownload.
 */
package iris;

import de.garnetec.DownloadKey.Vehicle.VehicleDownload;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;

import junit.framework.Assert;
import junit.framework.TestCase;

/**
 * Tests für VehicleDownload
 */
public class TestVehicle extends TestCase {
	/**
	 * JUnit 3 style constructor that passes the test name on to TestCase, which uses it to pick
	 * the test method to run.
	 */
	public TestVehicle(String s) {
		super(s);
	}

	/**
	 * Nothing is prepared here, so no state is shared between tests and each test method must
	 * build its own VehicleDownload.
	 */
	protected void setUp() {
	}

	protected void tearDown() {
	}

	/**
	 * Adds one download to an empty vehicle and checks the index returned by createDownload; the
	 * later tests rely on that index to address the entry.
	 */
	public void testCreateDownload() {
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2002";
		String enddate = "10.11.2003";
		String downloadcontent = "content";
		// The dates use the dd.MM.yyyy form that the other tests also format back with
		// SimpleDateFormat; the empty string and true are passed unchanged in every test in this
		// class.
		int index =
			vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		// On an empty vehicle the first download is expected at index 0, so the returned index is
		// the entry's position in the list.
		Assert.assertEquals(index, 0);
	}

	/**
	 * Checks that the content string given to createDownload can be read back through the index
	 * that createDownload returned.
	 */
	public void testGetDownloadContent() {

		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2002";
		String enddate = "10.11.2003";
		String downloadcontent = "content";
		int index =
			vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		// Uses equals instead of identity, so the test only needs an equal string back, not the
		// same object.
		Assert.assertTrue(vehicle.getDownloadContent(index).equals(downloadcontent));

	}

	/**
	 * Checks that the end date string "10.11.2003" is parsed as day, month and year, not month
	 * first.
	 */
	public void testGetDownloadEnddate() {

		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2002";
		String enddate = "10.11.2003";
		String downloadcontent = "content";
		int index =
			vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		// Day 10 confirms that the first field is read as the day of the month.
		Assert.assertEquals(vehicle.getDownloadEnddate(index).get(Calendar.DATE), 10);
		// Calendar.MONTH counts from 0, so the 10 expected here is November, the 11 in
		// "10.11.2003".
		Assert.assertEquals(vehicle.getDownloadEnddate(index).get(Calendar.MONTH), 10);
		Assert.assertEquals(vehicle.getDownloadEnddate(index).get(Calendar.YEAR), 2003);
	}

	/**
	 * Checks that the file name passed to createDownload is returned unchanged for the entry's
	 * index.
	 */
	public void testGetDownloadFileName() {

		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2002";
		String enddate = "10.11.2003";
		String downloadcontent = "content";
		int index =
			vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		// Compares by equals, so any string with the same characters passes.
		Assert.assertTrue(vehicle.getDownloadFileName(index).equals(downloadfilename));
	}

	/**
	 * Checks that the start date string "01.01.2002" is stored as the first day of January 2002.
	 */
	public void testGetDownloadStartdate() {

		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2002";
		String enddate = "10.11.2003";
		String downloadcontent = "content";
		int index =
			vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		// Day 1 comes from the leading "01" of the string.
		Assert.assertEquals(vehicle.getDownloadStartdate(index).get(Calendar.DATE), 1);
		// Month 0 is January in Calendar's zero-based numbering, matching the middle "01".
		Assert.assertEquals(vehicle.getDownloadStartdate(index).get(Calendar.MONTH), 0);
		Assert.assertEquals(vehicle.getDownloadStartdate(index).get(Calendar.YEAR), 2002);
		
	}

	/**
	 * A single createDownload on a fresh vehicle must raise the count from 0 to 1; the returned
	 * index is not needed here.
	 */
	public void testGetNumberOfDownloads() {
		
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2002";
		String enddate = "10.11.2003";
		String downloadcontent = "content";
		vehicle.createDownload(
			downloadfilename,
			downlaoddate,
			startdate,
			enddate,
			downloadcontent,
			"",
			true);
		// One call with no overlap gives exactly one entry, so no split pieces are created for a
		// lone download.
		Assert.assertEquals(vehicle.getNumberOfDownloads(), 1);
	}

	/**
	 * Checks that getVin returns the VIN given to the constructor, with no download added first.
	 */
	public void testGetVin() {

		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String result = vehicle.getVin();
		Assert.assertTrue(result.equals(vin));
	}

	/**
	 * Checks that getVrn returns the VRN given to the constructor, the second constructor
	 * argument.
	 */
	public void testGetVrn() {
		
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String result = vehicle.getVrn();
		Assert.assertTrue(result.equals(vrn));
	}

	/**
	 * Adds four downloads that do not overlap and already come in ascending start-date order, so
	 * each one should keep its own index and dates unchanged.
	 */
	public void testCreateMultipleDownload() {
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2001";
		String enddate = "01.02.2001";
		String downloadcontent = "content";
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		// Reassigning the local strings between calls gives each download its own period while
		// file name, content and download date stay the same.
		startdate = "01.01.2002";
		enddate = "01.02.2002";
		vehicle.createDownload(
												downloadfilename,
												downlaoddate,
												startdate,
												enddate,
												downloadcontent,
												"",
												true);
		startdate = "01.03.2002";
		enddate = "01.04.2002";
		vehicle.createDownload(
												downloadfilename,
												downlaoddate,
												startdate,
												enddate,
												downloadcontent,
												"",
												true);
		startdate = "01.06.2002";
		enddate = "01.07.2002";
		vehicle.createDownload(
												downloadfilename,
												downlaoddate,
												startdate,
												enddate,
												downloadcontent,
												"",
												true);
		
		// Four non-overlapping periods give four entries, with nothing merged or split.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),4);
		Date date=new Date(vehicle.getDownloadEnddate(0).getTimeInMillis());
		Calendar cal=new GregorianCalendar();
		// Entry 0 is the first period added, 01.01.2001 to 01.02.2001; month 1 is February because
		// Calendar months start at 0.
		Assert.assertEquals(vehicle.getDownloadEnddate(0).get(Calendar.DATE),1);
		Assert.assertEquals(vehicle.getDownloadEnddate(0).get(Calendar.MONTH),1);
		Assert.assertEquals(vehicle.getDownloadEnddate(0).get(Calendar.YEAR),2001);
		Assert.assertEquals(vehicle.getDownloadStartdate(0).get(Calendar.DATE),1);
		Assert.assertEquals(vehicle.getDownloadStartdate(0).get(Calendar.MONTH),0);
		Assert.assertEquals(vehicle.getDownloadStartdate(0).get(Calendar.YEAR),2001);
		Assert.assertEquals(vehicle.getDownloadEnddate(1).get(Calendar.DATE),1);
		Assert.assertEquals(vehicle.getDownloadEnddate(1).get(Calendar.MONTH),1);
		Assert.assertEquals(vehicle.getDownloadEnddate(1).get(Calendar.YEAR),2002);
		Assert.assertEquals(vehicle.getDownloadStartdate(1).get(Calendar.DATE),1);
		Assert.assertEquals(vehicle.getDownloadStartdate(1).get(Calendar.MONTH),0);
		Assert.assertEquals(vehicle.getDownloadStartdate(1).get(Calendar.YEAR),2002);
		Assert.assertEquals(vehicle.getDownloadEnddate(2).get(Calendar.DATE),1);
		Assert.assertEquals(vehicle.getDownloadEnddate(2).get(Calendar.MONTH),3);
		Assert.assertEquals(vehicle.getDownloadEnddate(2).get(Calendar.YEAR),2002);
		Assert.assertEquals(vehicle.getDownloadStartdate(2).get(Calendar.DATE),1);
		Assert.assertEquals(vehicle.getDownloadStartdate(2).get(Calendar.MONTH),2);
		Assert.assertEquals(vehicle.getDownloadStartdate(2).get(Calendar.YEAR),2002);
		Assert.assertEquals(vehicle.getDownloadEnddate(3).get(Calendar.DATE),1);
		Assert.assertEquals(vehicle.getDownloadEnddate(3).get(Calendar.MONTH),6);
		Assert.assertEquals(vehicle.getDownloadEnddate(3).get(Calendar.YEAR),2002);
		Assert.assertEquals(vehicle.getDownloadStartdate(3).get(Calendar.DATE),1);
		Assert.assertEquals(vehicle.getDownloadStartdate(3).get(Calendar.MONTH),5);
		Assert.assertEquals(vehicle.getDownloadStartdate(3).get(Calendar.YEAR),2002);
	}

	/**
	 * Adds four non-overlapping downloads in descending year order and expects them back in
	 * ascending start-date order, so an index reflects date order and not insertion order.
	 */
	public void testCreateMultipleDownload1() {
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2010";
		String enddate = "01.02.2010";
		String downloadcontent = "content";
		// Formats stored dates back with the same pattern used for the input strings, so the
		// expected values can be written as plain dd.MM.yyyy text.
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		startdate = "01.01.2009";
		enddate = "01.02.2009";
		vehicle.createDownload(
												downloadfilename,
												downlaoddate,
												startdate,
												enddate,
												downloadcontent,
												"",
												true);
		startdate = "01.03.2008";
		enddate = "01.04.2008";
		vehicle.createDownload(
												downloadfilename,
												downlaoddate,
												startdate,
												enddate,
												downloadcontent,
												"",
												true);
		// In this fourth download the start "01.07.2007" comes after the end "01.06.2007"; the
		// assertions below expect it stored as 01.06.2007 to 01.07.2007, with the earlier date as
		// start.
		startdate = "01.07.2007";
		enddate = "01.06.2007";
		vehicle.createDownload(
												downloadfilename,
												downlaoddate,
												startdate,
												enddate,
												downloadcontent,
												"",
												true);
		
		// Four separate years never overlap, so the count stays at four with no split entries.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),4);
		
		// Entry 0 is the 2007 download, added last but earliest by start date, with its two dates
		// in ascending order.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("01.06.2007"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("01.07.2007"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(1).getTime()).equals("01.03.2008"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(1).getTime()).equals("01.04.2008"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(2).getTime()).equals("01.01.2009"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(2).getTime()).equals("01.02.2009"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(3).getTime()).equals("01.01.2010"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(3).getTime()).equals("01.02.2010"));
	}

	/**
	 * Partial overlap with the new period starting inside the old one: 01.01 to 01.04 and then
	 * 01.03 to 01.06.2002 share 01.03 to 01.04, so three entries are expected.
	 */
	public void testSplit1(){
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2002";
		String enddate = "01.04.2002";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		// This second period starts before the first one ends, which triggers the split.
		startdate = "01.03.2002";
		enddate = "01.06.2002";
		vehicle.createDownload(
											downloadfilename,
											downlaoddate,
											startdate,
											enddate,
											downloadcontent,
											"",
											true);
		
		
		// The two inputs become three entries: the part only in the first, the shared part and the
		// part only in the second.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),3);
		
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("01.01.2002"));
		// The first remainder ends the day before the shared span starts; 2002 is not a leap year,
		// so the day before 01.03.2002 is 28.02.2002.
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("28.02.2002"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(1).getTime()).equals("01.03.2002"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(1).getTime()).equals("01.04.2002"));
		// The last remainder starts the day after the shared span ends, 01.04 plus one day giving
		// 02.04.2002.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(2).getTime()).equals("02.04.2002"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(2).getTime()).equals("01.06.2002"));
		// Only the shared span is flagged; both remainders report false from getMultipleDownload.
		Assert.assertTrue(!vehicle.getMultipleDownload(0));
		Assert.assertTrue(vehicle.getMultipleDownload(1));
		Assert.assertTrue(!vehicle.getMultipleDownload(2));
	
	}
	/**
	 * Containment: the second period 01.01 to 20.08.2004 fully covers the first, 03.02 to
	 * 06.06.2004, so the inner period is the shared span with a remainder on each side.
	 */
	public void testSplit2(){
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "03.02.2004";
		String enddate = "06.06.2004";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		// This new period starts earlier and ends later than the existing one.
		startdate = "01.01.2004";
		enddate = "20.08.2004";
		vehicle.createDownload(
												 downloadfilename,
												 downlaoddate,
												 startdate,
												 enddate,
												 downloadcontent,
   												"",
												 true);
		
		
		// Three entries: the leading remainder, the whole first period as the shared span and the
		// trailing remainder.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),3);
		
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("01.01.2004"));
		// The leading remainder ends on 02.02.2004, one day before the shared span begins on
		// 03.02.2004.
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("02.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(1).getTime()).equals("03.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(1).getTime()).equals("06.06.2004"));
		// The trailing remainder starts on 07.06.2004, one day after the shared span's end of
		// 06.06.2004, and keeps the outer end date 20.08.2004.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(2).getTime()).equals("07.06.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(2).getTime()).equals("20.08.2004"));
		Assert.assertTrue(!vehicle.getMultipleDownload(0));
		Assert.assertTrue(vehicle.getMultipleDownload(1));
		Assert.assertTrue(!vehicle.getMultipleDownload(2));
	
	}
	/**
	 * Partial overlap with the new period starting earlier: 01.01 to 20.05.2004 against 03.02 to
	 * 06.06.2004 share 03.02 to 20.05.2004.
	 */
	public void testSplit3(){
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "03.02.2004";
		String enddate = "06.06.2004";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		startdate = "01.01.2004";
		enddate = "20.05.2004";
		vehicle.createDownload(
												 downloadfilename,
												 downlaoddate,
												 startdate,
												 enddate,
												 downloadcontent,
												 "",
												 true);
		
		
		// Again three entries, but here the trailing remainder comes from the first download, not
		// the second.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),3);
		
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("01.01.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("02.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(1).getTime()).equals("03.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(1).getTime()).equals("20.05.2004"));
		// The trailing remainder runs from 21.05.2004, the day after the new end date, up to the
		// old end 06.06.2004.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(2).getTime()).equals("21.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(2).getTime()).equals("06.06.2004"));
		Assert.assertTrue(!vehicle.getMultipleDownload(0));
		Assert.assertTrue(vehicle.getMultipleDownload(1));
		Assert.assertTrue(!vehicle.getMultipleDownload(2));
		
	}
	/**
	 * Same start date, different ends: 03.02 to 06.06 and 03.02 to 20.05.2004 share everything up
	 * to 20.05.2004.
	 */
	public void testSplit4(){
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "03.02.2004";
		String enddate = "06.06.2004";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		startdate = "03.02.2004";
		enddate = "20.05.2004";
		vehicle.createDownload(
												 downloadfilename,
												 downlaoddate,
												 startdate,
												 enddate,
												 downloadcontent,
												 "",
												 true);
		
		
		// Only two entries, because with equal start dates there is no leading remainder to
		// create.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),2);
		
		// The shared span now sits at index 0, since it starts on the earliest date.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("03.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("20.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(1).getTime()).equals("21.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(1).getTime()).equals("06.06.2004"));
		Assert.assertTrue(vehicle.getMultipleDownload(0));
		Assert.assertTrue(!vehicle.getMultipleDownload(1));
		
		
	}
	/**
	 * Same end date, different starts: 08.02 to 06.06 and 03.02 to 06.06.2004 share 08.02 to
	 * 06.06.2004.
	 */
	public void testSplit5(){
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "08.02.2004";
		String enddate = "06.06.2004";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		startdate = "03.02.2004";
		enddate = "06.06.2004";
		vehicle.createDownload(
												 downloadfilename,
												 downlaoddate,
												 startdate,
												 enddate,
												 downloadcontent,
												 "",
												 true);
		
		
		// Two entries, because with equal end dates there is no trailing remainder.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),2);
		
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("03.02.2004"));
		// The leading remainder ends on 07.02.2004, the day before the shared span starts on
		// 08.02.2004.
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("07.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(1).getTime()).equals("08.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(1).getTime()).equals("06.06.2004"));
		Assert.assertTrue(!vehicle.getMultipleDownload(0));
		Assert.assertTrue(vehicle.getMultipleDownload(1));
		
		
	}
	
	/**
	 * Adding a period identical to an existing one should leave one entry that is flagged, with no
	 * remainders.
	 */
	public void testSplit6(){
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "08.02.2004";
		String enddate = "06.06.2004";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		startdate = "08.02.2004";
		enddate = "06.06.2004";
		vehicle.createDownload(
												 downloadfilename,
												 downlaoddate,
												 startdate,
												 enddate,
												 downloadcontent,
												 "",
												 true);
		
		
		// The count stays at 1, so the duplicate is merged into the existing entry and not stored
		// twice.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),1);
		
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("08.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("06.06.2004"));
		Assert.assertTrue(vehicle.getMultipleDownload(0));
		
		
	}
	
	/**
	 * The inner period starts one day after and ends one day before the outer one, so each
	 * remainder is a single day.
	 */
	public void testSplit7(){
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "03.02.2004";
		String enddate = "06.06.2004";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		vehicle.createDownload(
				downloadfilename,
				downlaoddate,
				startdate,
				enddate,
				downloadcontent,
				"",
				true);
		startdate = "04.02.2004";
		enddate = "05.06.2004";
		vehicle.createDownload(
												 downloadfilename,
												 downlaoddate,
												 startdate,
												 enddate,
												 downloadcontent,
												 "",
												 true);
		
		
		// Three entries even though the remainders are only one day long.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),3);
		
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("03.02.2004"));
		// Start and end are the same day here; a one-day entry is kept rather than dropped.
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("03.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(1).getTime()).equals("04.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(1).getTime()).equals("05.06.2004"));
		// The trailing one-day remainder is 06.06.2004, the day after the shared span ends on
		// 05.06.2004.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(2).getTime()).equals("06.06.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(2).getTime()).equals("06.06.2004"));
		Assert.assertTrue(!vehicle.getMultipleDownload(0));
		Assert.assertTrue(vehicle.getMultipleDownload(1));
		Assert.assertTrue(!vehicle.getMultipleDownload(2));
		
		
	}
	
	/**
	 * Four non-overlapping downloads in 2000 come first, then the overlap from testSplit3 is added
	 * in 2004, so the split must leave the earlier entries untouched.
	 */
	public void testSplit8() {
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2000";
		String enddate = "01.02.2000";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		
		vehicle.createDownload(
										downloadfilename,
										downlaoddate,
										startdate,
										enddate,
										downloadcontent,
										"",
										true);
		startdate = "01.03.2000";
		enddate = "01.04.2000";
		vehicle.createDownload(
										downloadfilename,
										downlaoddate,
										startdate,
										enddate,
										downloadcontent,
										"",
										true);
		startdate = "01.05.2000";
		enddate = "01.06.2000";
		vehicle.createDownload(
										downloadfilename,
										downlaoddate,
										startdate,
										enddate,
										downloadcontent,
										"",
										true);
		startdate = "01.07.2000";
		enddate = "01.08.2000";
		vehicle.createDownload(
										downloadfilename,
										downlaoddate,
										startdate,
										enddate,
										downloadcontent,
										"",
										true);
		
		// This pair overlaps only each other, not any of the 2000 entries.
		startdate = "03.02.2004";
		enddate = "06.06.2004";
		vehicle.createDownload(
														 downloadfilename,
														 downlaoddate,
														 startdate,
														 enddate,
														 downloadcontent,
														 "",
														 true);		
		startdate = "01.01.2004";
		enddate = "20.05.2004";
		vehicle.createDownload(
																	downloadfilename,
																	downlaoddate,
																	startdate,
																	enddate,
																	downloadcontent,
																	"",
																	true);
				
				
		// Four untouched entries plus three pieces from the split give seven.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),7);
				
		// The split pieces start at index 4, after the four 2000 entries that sort before them by
		// start date.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(4).getTime()).equals("01.01.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(4).getTime()).equals("02.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(5).getTime()).equals("03.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(5).getTime()).equals("20.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(6).getTime()).equals("21.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(6).getTime()).equals("06.06.2004"));
		Assert.assertTrue(!vehicle.getMultipleDownload(4));
		Assert.assertTrue(vehicle.getMultipleDownload(5));
		Assert.assertTrue(!vehicle.getMultipleDownload(6));
		
		
	}
	
	/**
	 * Four downloads in 2005 are followed by the same-start overlap from testSplit4 in 2004, which
	 * sorts before them.
	 */
	public void testSplit9() {
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2005";
		String startdate = "01.01.2005";
		String enddate = "01.02.2005";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		
		vehicle.createDownload(
								downloadfilename,
								downlaoddate,
								startdate,
								enddate,
								downloadcontent,
								"",
								true);
		startdate = "01.03.2005";
		enddate = "01.04.2005";
		vehicle.createDownload(
								downloadfilename,
								downlaoddate,
								startdate,
								enddate,
								downloadcontent,
								"",
								true);
		startdate = "01.05.2005";
		enddate = "01.06.2005";
		vehicle.createDownload(
								downloadfilename,
								downlaoddate,
								startdate,
								enddate,
								downloadcontent,
								"",
								true);
		startdate = "01.07.2005";
		enddate = "01.08.2005";
		vehicle.createDownload(
								downloadfilename,
								downlaoddate,
								startdate,
								enddate,
								downloadcontent,
								"",
								true);
		
		// The download date stays 01.01.2005 while these periods lie in 2004, so the expected
		// order depends on the period start dates.
		startdate = "03.02.2004";
		enddate = "06.06.2004";
		vehicle.createDownload(
										 downloadfilename,
										 downlaoddate,
										 startdate,
										 enddate,
										 downloadcontent,
										 "",
										 true);		
		startdate = "03.02.2004";
		enddate = "20.05.2004";
		vehicle.createDownload(
													downloadfilename,
													downlaoddate,
													startdate,
													enddate,
													downloadcontent,
													"",
													true);
						
						
		// Four 2005 entries plus the two pieces of a same-start split give six.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),6);
						
		// The 2004 pieces take indexes 0 and 1, ahead of the later 2005 entries.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(0).getTime()).equals("03.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(0).getTime()).equals("20.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(1).getTime()).equals("21.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(1).getTime()).equals("06.06.2004"));
		Assert.assertTrue(vehicle.getMultipleDownload(0));
		Assert.assertTrue(!vehicle.getMultipleDownload(1));
	}
	
	/**
	 * Two downloads in 2000 and two in 2005 surround the 2004 overlap from testSplit3, so the
	 * split pieces must be placed between existing entries.
	 */
	public void testSplit10() {
		String vin = "VIN";
		String vrn = "VRN";
		VehicleDownload vehicle = null;
		vehicle = new VehicleDownload(vin, vrn);
		String downloadfilename = "filename";
		String downlaoddate = "01.01.2002";
		String startdate = "01.01.2000";
		String enddate = "01.02.2000";
		String downloadcontent = "content";
		SimpleDateFormat df=new SimpleDateFormat("dd.MM.yyyy");
		
		vehicle.createDownload(
								downloadfilename,
								downlaoddate,
								startdate,
								enddate,
								downloadcontent,
								"",
								true);
		startdate = "01.03.2000";
		enddate = "01.04.2000";
		vehicle.createDownload(
								downloadfilename,
								downlaoddate,
								startdate,
								enddate,
								downloadcontent,
								"",
								true);

		startdate = "01.05.2005";
		enddate = "01.06.2005";
		vehicle.createDownload(
								downloadfilename,
								downlaoddate,
								startdate,
								enddate,
								downloadcontent,
								"",
								true);
		startdate = "01.07.2005";
		enddate = "01.08.2005";
		vehicle.createDownload(
								downloadfilename,
								downlaoddate,
								startdate,
								enddate,
								downloadcontent,
								"",
								true);
		
		startdate = "03.02.2004";
		enddate = "06.06.2004";
		vehicle.createDownload(
										 downloadfilename,
										 downlaoddate,
										 startdate,
										 enddate,
										 downloadcontent,
										 "",
										 true);		
		startdate = "01.01.2004";
		enddate = "20.05.2004";
		vehicle.createDownload(
													downloadfilename,
													downlaoddate,
													startdate,
													enddate,
													downloadcontent,
													"",
													true);
						
						
		// Four untouched entries plus three split pieces give seven.
		Assert.assertEquals(vehicle.getNumberOfDownloads(),7);
						
		// The pieces occupy indexes 2 to 4, after the two 2000 entries and before the two 2005
		// entries.
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(2).getTime()).equals("01.01.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(2).getTime()).equals("02.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(3).getTime()).equals("03.02.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(3).getTime()).equals("20.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadStartdate(4).getTime()).equals("21.05.2004"));
		Assert.assertTrue(df.format(vehicle.getDownloadEnddate(4).getTime()).equals("06.06.2004"));
		Assert.assertTrue(!vehicle.getMultipleDownload(2));
		Assert.assertTrue(vehicle.getMultipleDownload(3));
		Assert.assertTrue(!vehicle.getMultipleDownload(4));
	}
}
