/*
 * Holds the settings of one scheduled database backup job as a value object whose fields follow
 * job schedule columns (freq_type, freq_interval, subday, relative interval, recurrence factor,
 * active start/end date and time). The backup modes none, once, hourly, daily, every x days,
 * weekly and monthly are encoded into the pair freq_type/freq_interval by the setBackupFreq*
 * methods and read back by the isBackupFreq* predicates. getValue and setValue translate between
 * that encoding and strings keyed by the ID_* parameter constants, converting the stored yyyyMMdd
 * and HHmmss integers to and from the default locale's short date and time formats. Weekly days
 * form a bit mask that builds up over several setValue calls, so ID_WEEKLY has to come before the
 * individual day ids to start from an empty mask. compareTo and clone work over the same field set
 * for change detection and copying.
 */
package de.Ixsavio.Database.MSDE.JobScheduler;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Interfaces.Xml2Vo.Xml2VoIf;
import de.Ixsavio.Tools.Interfaces.ValueGetterIF;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.xml.sax.Attributes;

/**
 * Valued Object für die Datenbank-Sicherung
 */
public class JobSchedulerVO extends CommonKipasVO implements Serializable,Comparable,ValueGetterIF,Xml2VoIf,Cloneable{

	/**
	 * Default for scheduleName and name, and the value getScheduleName returns when scheduleName
	 * is null or empty.
	 */
	public static final String SCHEDULED_NAME="SCHEDULED_KIPAS_DB_BACKUP";
	
	/**
	 * Parameter keys 0 to 20 for getValue and setValue; they select which setting is read or
	 * written and are never stored in a field.
	 */
	public static final int ID_NO_BACKUP=0;
	public static final int ID_ONCE=1;
	public static final int ID_DAILY=2;
	public static final int ID_ALL_X_DAYS=3;
	public static final int ID_WEEKLY=4;
	public static final int ID_MONTHLY=5;
	public static final int ID_ALL_X_DAYS_VALUE=6;
	public static final int ID_MONTHLY_VALUE=7;
	public static final int ID_WEEKLY_SUNDAY=8;
	public static final int ID_WEEKLY_MONDAY=9;
	public static final int ID_WEEKLY_TUESDAY=10;
	public static final int ID_WEEKLY_WEDNESDAY=11;
	public static final int ID_WEEKLY_THURSDAY=12;
	public static final int ID_WEEKLY_FRIDAY=13;
	public static final int ID_WEEKLY_SATURDAY=14;
	public static final int ID_START_DATE=15;
	public static final int ID_START_TIME=16;
	public static final int ID_ENABLE_BACKUP=17;
	public static final int ID_BACKUP_PATH=18;
	public static final int ID_SCHEDULED_BACKUP=19;
	public static final int ID_HOURLY=20;

	// Frequence Type
	public static final int ID_FREQ_TYPE_NONE=0x00000000;
	/**
	 * freq_type codes are single bits (1, 4, 8, 16, ...). NONE (0) combined with freq_interval 60
	 * is the marker this class uses for hourly backups.
	 */
	public static final int ID_FREQ_TYPE_ONCE=0x00000001;
	public static final int ID_FREQ_TYPE_DAILY=0x00000004;
	public static final int ID_FREQ_TYPE_WEEKLY=0x00000008;
	public static final int ID_FREQ_TYPE_MONTHLY=0x00000010;
	public static final int ID_FREQ_TYPE_MONTHLY_REL=0x00000020;
	public static final int ID_FREQ_TYPE_START_SQL_AGENT=0x00000040;
	public static final int ID_FREQ_TYPE_IDLE_TIME=0x00000080;

	
	// frequency interval
	public static final int ID_FREQ_INTERVAL_SUNDAY=0x00000001;
	/**
	 * Day bits ORed into freq_interval for weekly schedules; for example Monday|Friday = 2|32 =
	 * 34.
	 */
	public static final int ID_FREQ_INTERVAL_MONDAY=0x00000002;
	public static final int ID_FREQ_INTERVAL_TUESDAY=0x00000004;
	public static final int ID_FREQ_INTERVAL_WEDNESDAY=0x00000008;
	public static final int ID_FREQ_INTERVAL_THURSDAY=0x00000010;
	public static final int ID_FREQ_INTERVAL_FRIDAY=0x00000020;
	public static final int ID_FREQ_INTERVAL_SATURDAY=0x00000040;
	
	// subDayType
	public static final int ID_FREQ_INTERVAL_SUBDAY_TYPE_ACTUAL=0x00000001;
	/**
	 * Codes for freq_subday_type; none of the frequency setters in this class change that field.
	 */
	public static final int ID_FREQ_INTERVAL_SUBDAY_TYPE_MINUTES=0x00000004;
	public static final int ID_FREQ_INTERVAL_SUBDAY_TYPE_HOURS=0x00000008;
	
	// freq_relative_interval
	public static final int ID_FREQ_RELATIVE_INTERVALL_FIRST=1;
	/**
	 * Codes for freq_relative_interval, each a separate bit from 1 to 16.
	 */
	public static final int ID_FREQ_RELATIVE_INTERVALL_SECOND=2;
	public static final int ID_FREQ_RELATIVE_INTERVALL_THIRD=4;
	public static final int ID_FREQ_RELATIVE_INTERVALL_FOURTH=8;
	public static final int ID_FREQ_RELATIVE_INTERVALL_LAST=16;

	
	/**
	 * Null until set; getJobId turns null into an empty string.
	 */
	public String jobId=null;
	public String jobName="KIPAS_DB_BACKUP";
	public String scheduleName=SCHEDULED_NAME;
	/**
	 * 1 means active; isEnabled tests for exactly 1, so any other value reads as disabled.
	 */
	public Integer enabled=new Integer(0);
	/**
	 * freq_type 0 with freq_interval 0 makes a new object read as "no backup" in isBackupFreqNone.
	 */
	public Integer freq_type=new Integer(0);
	public Integer freq_interval=new Integer (0);
	public Integer freq_subday_type=new Integer(0);
	public Integer freq_subday_interval=new Integer(0);
	public Integer freq_relative_interval=new Integer(0);
	public Integer freq_recurrence_factor=new Integer(1);
	/**
	 * Null until a start date is set, so getValue(ID_START_DATE) returns an empty string until
	 * then.
	 */
	public Integer active_start_date=null;
	/**
	 * yyyyMMdd integer for the end date.
	 */
	public Integer active_end_date=new Integer(99991231);
	/**
	 * HHmmss integer; 0 stands for midnight.
	 */
	public Integer active_start_time=new Integer(0);
	/**
	 * HHmmss integer for the end time.
	 */
	public Integer active_end_time=new Integer(235959);
	public Integer scheduleId=null;
	public String newScheduleName="";
	/**
	 * getName falls back to getScheduleName when this is null or empty.
	 */
	private String name=SCHEDULED_NAME;
	protected String newName="";
	private String backupPath="";
	
	/**
	 * leerer Konstruktor für die Datenbank-Sicherungs-VO
	 */
	public JobSchedulerVO(){
	}
	/**
	 * Builds a fully specified schedule; scheduleId, newScheduleName, name and newName keep their
	 * field defaults.
	 */
	public JobSchedulerVO(
	        String jobId,
	        String jobName,
	        String scheduleName, 
	        Integer enabled,
	        Integer freq_type,
	        Integer freq_interval,
	        Integer freq_subday_type,
	        Integer freq_subday_interval,
	        Integer freq_relative_interval,
	        Integer freq_recurrence_factor,
	        Integer active_start_date,
	        Integer active_end_date,
	        Integer active_start_time,
	        Integer active_end_time,
	        String backupPath){
		if((scheduleName!=null)&&!(scheduleName.trim().equals(""))){
			this.scheduleName = scheduleName; 
		}else{
			this.scheduleName = "SCHEDULED_KIPAS_BACKUP"; 	
		}
		this.jobId=jobId;
		this.jobName=jobName;
		this.scheduleName=scheduleName;
		this.enabled=enabled;
		this.freq_type=freq_type;
		this.freq_interval=freq_interval;
		this.freq_subday_type=freq_subday_type;
		this.freq_subday_interval=freq_subday_interval;
		this.freq_relative_interval=freq_relative_interval;
		this.freq_recurrence_factor=freq_recurrence_factor;
		this.active_start_date=active_start_date;
		this.active_end_date=active_end_date;
		this.active_start_time=active_start_time;
		this.active_end_time=active_end_time;
		this.backupPath=backupPath;
	}
	/**
	 * Sets only job identity and name; all frequency fields keep their defaults, so the object
	 * reads as "no backup".
	 */
	public JobSchedulerVO(String jobId,String jobName,String name){
		this.jobId=jobId;
		this.jobName=jobName;
		this.name=name;
	}
	/**
	 * Identifies an existing schedule by its id; the frequency fields keep their defaults.
	 */
	public JobSchedulerVO(String jobId,String jobName,String scheduleName,Integer scheduleId){
		this.jobId=jobId;
		this.jobName=jobName;
		this.scheduleName=scheduleName;
		this.scheduleId=scheduleId;
	}
	/**
	 * Like the fifteen-argument constructor but also takes newName; scheduleId and newScheduleName
	 * keep their defaults.
	 */
	public JobSchedulerVO(
	        String jobId,
	        String jobName,
	        String scheduleName, 
	        Integer enabled,
	        Integer freq_type,
	        Integer freq_interval,
	        Integer freq_subday_type,
	        Integer freq_subday_interval,
	        Integer freq_relative_interval,
	        Integer freq_recurrence_factor,
	        Integer active_start_date,
	        Integer active_end_date,
	        Integer active_start_time,
	        Integer active_end_time,
	        String newName,
	        String backupPath){
		
		if((scheduleName!=null)&&!(scheduleName.trim().equals(""))){
			this.scheduleName = scheduleName; 
		}else{
			this.scheduleName = "SCHEDULED_KIPAS_BACKUP"; 	
		}

		this.jobId=jobId;
		this.jobName=jobName;
		this.scheduleName=scheduleName;
		this.enabled=enabled;
		this.freq_type=freq_type;
		this.freq_interval=freq_interval;
		this.freq_subday_type=freq_subday_type;
		this.freq_subday_interval=freq_subday_interval;
		this.freq_relative_interval=freq_relative_interval;
		this.freq_recurrence_factor=freq_recurrence_factor;
		this.active_start_date=active_start_date;
		this.active_end_date=active_end_date;
		this.active_start_time=active_start_time;
		this.active_end_time=active_end_time;
		this.scheduleId=scheduleId;
		this.newScheduleName=newScheduleName;
		this.newName=newName;
		this.backupPath=backupPath;
	}
	/**
	 * Takes a value for each of the nineteen instance fields; clone relies on it to copy an
	 * object.
	 */
	public JobSchedulerVO(
		String jobId,
		String jobName,
		String scheduleName, 
	    Integer enabled,
	    Integer freq_type,
	    Integer freq_interval,
	    Integer freq_subday_type,
	    Integer freq_subday_interval,
	    Integer freq_relative_interval,
	    Integer freq_recurrence_factor,
	    Integer active_start_date,
	    Integer active_end_date,
	    Integer active_start_time,
	    Integer active_end_time,
	    Integer scheduleId,
	    String newScheduleName,
	    String name,
	    String newName,
	    String backupPath
)
{
	if((scheduleName!=null)&&!(scheduleName.trim().equals(""))){
	    	this.scheduleName = scheduleName; 
	    }else{
	    	this.scheduleName = "SCHEDULED_KIPAS_BACKUP"; 	
	    }

	   	this.jobId=jobId;
		this.jobName=jobName;
		this.scheduleName=scheduleName;
		this.enabled=enabled;
		this.freq_type=freq_type;
		this.freq_interval=freq_interval;
		this.freq_subday_type=freq_subday_type;
		this.freq_subday_interval=freq_subday_interval;
		this.freq_relative_interval=freq_relative_interval;
		this.freq_recurrence_factor=freq_recurrence_factor;
		this.active_start_date=active_start_date;
		this.active_end_date=active_end_date;
		this.active_start_time=active_start_time;
		this.active_end_time=active_end_time;
		this.scheduleId=scheduleId;
		this.newScheduleName=newScheduleName;
		this.name=name;
		this.newName=newName;
		this.backupPath=backupPath;		
	}
	/**
	 * Here a null or blank scheduleName (for example "  ") is replaced by
	 * "SCHEDULED_KIPAS_BACKUP", which is a different text than SCHEDULED_NAME; name and newName
	 * keep their defaults.
	 */
	public JobSchedulerVO(
			String jobId,
			String jobName,
			String scheduleName, 
		    Integer scheduleId,
		    Integer enabled,
		    Integer freq_type,
		    Integer freq_interval,
		    Integer freq_subday_type,
		    Integer freq_subday_interval,
		    Integer freq_relative_interval,
		    Integer freq_recurrence_factor,
		    Integer active_start_date,
		    Integer active_end_date,
		    Integer active_start_time,
		    Integer active_end_time,
		    String newScheduleName,
		    String backupPath
	)
	{
		this.jobName=jobName;
		this.jobId=jobId;

		if((scheduleName!=null)&&!(scheduleName.trim().equals(""))){
		    	this.scheduleName = scheduleName; 
		    }else{
		    	this.scheduleName = "SCHEDULED_KIPAS_BACKUP"; 	
		    }

		this.enabled=enabled;
		this.freq_type=freq_type;
		this.freq_interval=freq_interval;
		this.freq_subday_type=freq_subday_type;
		this.freq_subday_interval=freq_subday_interval;
		this.freq_relative_interval=freq_relative_interval;
		this.freq_recurrence_factor=freq_recurrence_factor;
		this.active_start_date=active_start_date;
		this.active_end_date=active_end_date;
		this.active_start_time=active_start_time;
		this.active_end_time=active_end_time;
		this.scheduleId=scheduleId;
		this.newScheduleName=newScheduleName;
		this.backupPath=backupPath;		
	}
	/**
	 * Only freq_type changes; freq_interval keeps its previous value (for example 60 after
	 * hourly), which isBackupFreqOnce does not look at.
	 */
	public void setBackupFreqOnce(){
		freq_type = new Integer(ID_FREQ_TYPE_ONCE);

	}
	/**
	 * Hourly has no freq_type code of its own: it is type NONE with interval 60, and
	 * isBackupFreqHourly recognises exactly this pair.
	 */
	public void setBackupFreqHourly(){
		freq_type = new Integer(ID_FREQ_TYPE_NONE);
		freq_interval=new Integer(60);
	}
	public void setBackupFreqNone(){
		// Resetting the interval to 0 clears any hourly marker, so isBackupFreqNone returns true
		// afterwards.
		freq_type = new Integer(ID_FREQ_TYPE_NONE);
		freq_interval=new Integer(0);

	}
	/**
	 * No primary key is kept for this object; the result is always null.
	 */
	public Integer getPKey(){
		return null;
	}
	/**
	 * An interval of 1 reads as daily and anything above 1 as every x days; setBackupFreqDaily(3),
	 * for example, makes getBackupFreqAllXDays return 3.
	 */
	public void setBackupFreqDaily(int interval){
		freq_type = new Integer(ID_FREQ_TYPE_DAILY);
		freq_interval=new Integer(interval);

	}
	/**
	 * ORs the new day bit into the current freq_interval, so repeated calls add up: a current
	 * value of 2 (Monday) with interval 32 (Friday) gives 34. A leftover non-weekly interval would
	 * be merged the same way, which is why setValue zeroes it for ID_WEEKLY.
	 */
	public void setBackupFreqWeekly(int interval){

		int tempFreqInterval=0; 
		if(freq_interval!=null){
			tempFreqInterval=freq_interval.intValue(); 
		}
		freq_type = new Integer(ID_FREQ_TYPE_WEEKLY);
		freq_interval= new Integer(interval|tempFreqInterval);

	}
	/**
	 * The day of month goes into freq_interval; isBackupFreqMonthly requires it to be above 0.
	 */
	public void setBackupFreqMonthly(int dayOfMonth){
		freq_type = new Integer(ID_FREQ_TYPE_MONTHLY);
		freq_interval=new Integer(dayOfMonth);
	}
	/**
	 * Overwrites only the interval and leaves freq_type as it is, so the meaning of the value
	 * depends on the mode set before.
	 */
	private void setBackupFrequence(Integer frequence){
		freq_interval=new Integer(frequence.intValue());

	}
	public void setBackupStartdate(Date startdate){
		// The date is stored as an integer of the form yyyyMMdd.
		DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		active_start_date= new Integer(sdf.format(startdate));

	}
	public void setBackupEnddate(Date enddate){
		DateFormat sdf = new SimpleDateFormat("yyyyMMdd");
		active_end_date= new Integer(sdf.format( enddate));

	}
	
	/**
	 * Setzt BackupPath
	 * 
	 * @param backupPath
	 */
	public void setBackupPath(String backupPath){
		this.backupPath=backupPath; 
	}
	
	public void setBackupStartTime(Date starttime){
		// The time is stored as an integer of the form HHmmss, so 14:30:00 becomes 143000.
		DateFormat sdf = new SimpleDateFormat("HHmmss");
		active_start_time= new Integer(sdf.format(starttime));

	}
	public void setBackupEndTime(Date endtime){
		DateFormat sdf = new SimpleDateFormat("HHmmss");
		active_end_time= new Integer( sdf.format(endtime));

	}
	/**
	 * Liefert den Sicherungszeitpunkt "None" zurueck => Keine Sicherung
	 * @return boolean True wenn es eingestellt ist 
	 */
	public boolean isBackupFreqNone(){
		// Null freq_type gives false; type NONE counts as "no backup" only when it is not the
		// hourly marker (interval 60).
		boolean retVal=false; 
		if(freq_type!=null){
			retVal=(freq_type.intValue()==ID_FREQ_TYPE_NONE) && !isBackupFreqHourly(); 
		}
		return retVal;
	}
	/**
	 * Liefert den Sicherungszeitpunkt "Einmalig" zurueck => Einmalig
	 * @return boolean True wenn es eingestellt ist 
	 */
	public boolean isBackupFreqOnce(){
		boolean retVal=false; 
		if(freq_type!=null){
			retVal=(freq_type.intValue()==ID_FREQ_TYPE_ONCE); 
		}
		return retVal;
	}
	/**
	 * Liefert den Sicherungszeitpunkt "Jede Stunde" zurueck.
	 * 
	 * @return boolean True wenn es eingestellt ist
	 */
	public boolean isBackupFreqHourly()
	{
		// Only the exact pair type NONE and interval 60 counts as hourly; type NONE with interval
		// 59 reads as "no backup" instead.
		boolean retVal = false;
	
		if ((freq_type != null) && (freq_interval != null))
		{
			retVal = ((freq_type.intValue() == ID_FREQ_TYPE_NONE) && (freq_interval.intValue() == 60));
		}
	
		return retVal;
	}
	
	/**
	 * Liefert den Sicherungszeitpunkt "taeglich einmal" zurueck.
	 * 
	 * @return boolean True wenn es eingestellt ist
	 */
	public boolean isBackupFreqDaily() {
		boolean retVal = false;

		if ((freq_type != null) && (freq_interval != null)) {
			// Daily means type DAILY with an interval of exactly 1; larger intervals are reported
			// by isBackupFreqAllXDays.
			retVal = ((freq_type.intValue() == ID_FREQ_TYPE_DAILY) && (freq_interval.intValue() == 1));
		}

		return retVal;
	}
	
	/**
	 * Liefert den Sicherungszeitpunkt "jeden x-ten Tag" zurueck.
	 * 
	 * @return boolean True wenn es eingestellt ist
	 */
	public boolean isBackupFreqAllXDays() {
		boolean retVal = false;

		if ((freq_type != null) && (freq_interval != null)) {
			retVal = ((freq_type.intValue() == ID_FREQ_TYPE_DAILY) && (freq_interval.intValue() >1));
		}

		return retVal;
	}
	
	/**
	 * Liefert den Sicherungszeitpunkt "Geplant" zurueck.
	 * 
	 * @return boolean True wenn es geplant ist
	 */
	public boolean isBackupScheduled() {
		// Anything that is neither "none" nor "once" counts as scheduled: hourly, daily, every x
		// days, weekly, monthly and other freq_type values. A null freq_type makes both checks
		// false, so it also counts as scheduled.
		return !(isBackupFreqNone() || isBackupFreqOnce()) ;
	}
	
	/**
	 * Liefert den Sicherungszeitpunkt "woechentlich" zurueck.
	 * 
	 * @return boolean True wenn es eingestellt ist
	 */
	public boolean isBackupFreqWeekly() {
		boolean retVal = false;

		if ((freq_type != null) && (freq_interval != null)) {
			// At least one day bit is required, so after setValue(ID_WEEKLY) alone (interval 0)
			// this stays false until a day is added.
			retVal = ((freq_type.intValue() == ID_FREQ_TYPE_WEEKLY) && (freq_interval.intValue() >0));
		}

		return retVal;
	}
	
	/**
	 * Liefert den Sicherungszeitpunkt "woechentlich" zurueck f\u00fcr einen bestimmten
	 * Tag.
	 * 
	 * @param dayofweek dieser Tag soll gesichert werden
	 * @return boolean
	 */
	public boolean isBackupFreqWeeklyDay(int dayofweek) {
		boolean retVal = false;

		if (isBackupFreqWeekly()) {
			// Mask test: with interval 34, Friday (32) gives 34&32 = 32, so true; Tuesday (4)
			// gives 0, so false.
			retVal = ((freq_interval.intValue() & dayofweek) != 0);
		}

		return retVal;
	}
	
	/**
	 * Liefert den Sicherungszeitpunkt "monatlich" zurueck.
	 * 
	 * @return boolean True wenn es eingestellt ist
	 */
	public boolean isBackupFreqMonthly() {
		boolean retVal = false;

		if ((freq_type != null) && (freq_interval != null)) {
			retVal = ((freq_type.intValue() == ID_FREQ_TYPE_MONTHLY) && (freq_interval.intValue() > 0));
		}

		return retVal;
	}
	
	/**
	 * Liefert den "jeden x-ten Tag" Wert zurueck.
	 * 
	 * @return Integer Wert der alle x-ten Tage
	 */
	public Integer getBackupFreqAllXDays() {
		// Null unless the current mode matches; the same pattern is used by the weekly and monthly
		// getters below.
		Integer retVal = null;

		if (isBackupFreqAllXDays()) {
			retVal = freq_interval;
		}

		return retVal;
	}
	
	/**
	 * Liefert den "Woechentich" Wert zurueck.
	 * 
	 * @return Integer Wert woechentlich(Bits fuer die Tage)
	 */
	public Integer getBackupFreqWeekly() {
		Integer retVal = null;

		if (isBackupFreqWeekly()) {
			retVal = freq_interval;
		}

		return retVal;
	}

	/**
	 * Liefert den "monatlich" Wert zurueck.
	 * 
	 * @return Integer Wert monatlich
	 */
	public Integer getBackupFreqMonthly() {
		Integer retVal = null;

		if (isBackupFreqMonthly()) {
			retVal = freq_interval;
		}

		return retVal;
	}

	/**
	 * Liefert den "jeden x-ten Tag" Wert zurueck.
	 * 
	 * @return String Wert der alle x-ten Tage
	 */
	private String getBackupFreqAllXDaysStr() {
		// The *Str variants return an empty string instead of null, which lets getValue pass the
		// result straight through.
		String retVal = "";

		if (isBackupFreqAllXDays()) {
			retVal = freq_interval.toString();
		}

		return retVal.trim();
	}
	
	private String getBackupFreqWeeklyStr() {
		String retVal = "";

		if (isBackupFreqWeekly()) {
			retVal = freq_interval.toString();
		}

		return retVal.trim();
	}
	
	private String getBackupFreqMonthlyStr() {
		String retVal = "";

		if (isBackupFreqMonthly()) {
			retVal = freq_interval.toString();
		}

		return retVal.trim();
	}


	
	
	
	/**
	 * Liefert BackupPath
	 * 
	 * @return
	 */
	public String getBackupPath(){
		// Null becomes an empty string, and the result is always trimmed.
		String retVal="";
		if(backupPath!=null){
			retVal=backupPath; 
		}
		return retVal.trim(); 
	}
	/**
	 * Liefert JobId
	 * 
	 * @return
	 */
	public String getJobId(){
		String retVal="";
		if(jobId!=null){
			retVal=jobId; 
		}
		return retVal.trim(); 
	}
	/**
	 * Liefert JobName
	 * 
	 * @return
	 */
	public String getJobName(){
		String retVal="";
		if(jobName!=null){
			retVal=jobName; 
		}
		return retVal.trim(); 
	}
	
	/**
	 * Liefert SheduleName
	 * 
	 * @return
	 */
	public String getScheduleName(){
		// Only null or empty values fall back to SCHEDULED_NAME; a whitespace-only name is kept
		// and trims to an empty string.
		String retVal=scheduleName; 		
		if(scheduleName==null||scheduleName.length()==0){			
		    retVal=SCHEDULED_NAME;	
		}
		
		return retVal.trim(); 
	}	
	
	/**
	 * Liefert NewScheduleName
	 * 
	 * @return
	 */
	public String getNewScheduleName(){
		String retVal="";
		if(newScheduleName!=null){
			retVal=newScheduleName; 
		}
		return retVal.trim(); 
	}
	
	/**
	 * Liefert ScheduleId
	 * 
	 * @return
	 */
	public Integer getScheduleId(){		
		return scheduleId; 
	}
	
	/**
	 * Liefert ob Sicherung aktiviert ist
	 * 
	 * @return
	 */
	public Integer getEnabled(){
		return enabled;
	}
	
	/**
	 * Liefert ob Sicherung aktiviert ist
	 * 
	 * @return
	 */
	public boolean isEnabled(){
		// Null or any value other than 1 reads as disabled.
		return ((enabled!=null)&&(enabled.intValue()==1));
	}
	
	
	/**
	 * Aktiviert/Deaktiviert die Datenbanksicherung
	 * @param enable Ob die Sicherung aktiviert werden soll.
	 */
	public void enableBackup(boolean enable){
		if(enable){
			enabled=new Integer(1); 
		}else{
			enabled=new Integer(0); 
		}		
	}
	
	/**
	 * Liefert freq_type
	 * 
	 * @return
	 */
	public Integer getFreqType(){
		return freq_type;
	}
	
	/**
	 * Liefert freq_interval
	 * 
	 * @return
	 */
	public Integer getFreqInterval(){
		return freq_interval;
	}
	
	/**
	 * Liefert freq_subday_type
	 * 
	 * @return
	 */
	public Integer getFreqSubdayType(){
		return freq_subday_type;
	}	
	
	/**
	 * Liefert freq_subday_interval
	 * 
	 * @return
	 */
	public Integer getFreqSubdayInterval(){
		return freq_subday_interval;
	}
	
	/**
	 * Liefert freq_relative_interval
	 * 
	 * @return
	 */
	public Integer getFreqRelativeInterval(){
		return freq_relative_interval;
	}
	
	/**
	 * Liefert freq_recurrence_factor
	 * 
	 * @return
	 */
	public Integer getFreqRecurrenceFactor(){
		return freq_recurrence_factor;
	}
	
	/**
	 * Liefert Startdatum
	 * 
	 * @return
	 */
	public Integer getActiveStartDate(){
		return active_start_date;
	}
	
	/**
	 * Liefert Enddatum
	 * 
	 * @return
	 */
	public Integer getActiveEndDate(){
		return active_end_date;
	}
	
	/**
	 * Liefert Starttime
	 * 
	 * @return
	 */
	public Integer getActiveStartTime(){
		return active_start_time;
	}
	
	/**
	 * Liefert Endtime
	 * 
	 * @return
	 */
	public Integer getActiveEndTime(){
		return active_end_time;
	}
	
	
	/**
	 * Liefert eine Auswahl an Parameter.
	 * Falls kein Datum vorhanden ist, wird leer zurueckgeliefert.
	 * Nicht unterstuetzte Parameter liefern ebenfalls leer zurueck.
	 * 
	 * @param valname Der zurueckzuliefernde Parameter
	 * @return String Die Daten in Stringform
	 */
	public String getValue(int valname) throws UnsuportedParameterException{
		// Unknown ids throw UnsuportedParameterException inside the try block, where it is caught,
		// so the caller gets an empty string; a ParseException on a stored date or time gives an
		// empty string as well. Flags come back as "true"/"false".
		String retVal="";
		
		DateFormat sdfDate = SimpleDateFormat.getDateInstance(DateFormat.SHORT,Locale.getDefault()); 
		DateFormat sdfTime = SimpleDateFormat.getTimeInstance(DateFormat.SHORT,Locale.getDefault());
		// These two formatters read the stored integers, while the two locale formatters above
		// produce the displayed text; all four are created anew on each call.
		DateFormat sdfDatabaseDateFormat=new SimpleDateFormat("yyyyMMdd"); 
		DateFormat sdfDatabaseTimeFormat=new SimpleDateFormat("HHmmss"); 
		try{
			switch(valname){
				case ID_NO_BACKUP: //No_Backup
	
					retVal=Boolean.toString(isBackupFreqNone()); 
	
					break;
				case ID_ONCE: //Once
	
					retVal=Boolean.toString(isBackupFreqOnce()); 
	
					break;
				case ID_DAILY:
					retVal=Boolean.toString(isBackupFreqDaily()); 
	
					break;
				case ID_ALL_X_DAYS:	
					retVal=Boolean.toString(isBackupFreqAllXDays()); 
	
					break;
				case ID_WEEKLY:	
					
					retVal=Boolean.toString(isBackupFreqWeekly()); 
					
					break;
				case ID_MONTHLY:	
						
					retVal=Boolean.toString(isBackupFreqMonthly()); 
						
					break;
				case ID_ALL_X_DAYS_VALUE:
					retVal=getBackupFreqAllXDaysStr();
					
					break;
				case ID_MONTHLY_VALUE:
					retVal=getBackupFreqMonthlyStr();
					
					break;
				case ID_WEEKLY_SUNDAY:
					retVal=Boolean.toString(isBackupFreqWeeklyDay(ID_FREQ_INTERVAL_SUNDAY)); 
					
					break;
				case ID_WEEKLY_MONDAY:	
					retVal=Boolean.toString(isBackupFreqWeeklyDay(ID_FREQ_INTERVAL_MONDAY)); 
					
					break;
				case ID_WEEKLY_TUESDAY:	
					retVal=Boolean.toString(isBackupFreqWeeklyDay(ID_FREQ_INTERVAL_TUESDAY)); 
					
					break;
				case ID_WEEKLY_WEDNESDAY:
					retVal=Boolean.toString(isBackupFreqWeeklyDay(ID_FREQ_INTERVAL_WEDNESDAY)); 
					
					break;
				case ID_WEEKLY_THURSDAY:
					retVal=Boolean.toString(isBackupFreqWeeklyDay(ID_FREQ_INTERVAL_THURSDAY)); 
					
					break;
				case ID_WEEKLY_FRIDAY:
					retVal=Boolean.toString(isBackupFreqWeeklyDay(ID_FREQ_INTERVAL_FRIDAY)); 
					
					break;
				case ID_WEEKLY_SATURDAY:
					retVal=Boolean.toString(isBackupFreqWeeklyDay(ID_FREQ_INTERVAL_SATURDAY)); 
					break;
				case ID_START_DATE:
					if(active_start_date!=null){
						// The stored yyyyMMdd integer is parsed and then shown in the locale's
						// short date form.
						Date date= sdfDatabaseDateFormat.parse(active_start_date.toString()); 
						retVal=sdfDate.format(date); 
					}
					break;
				
				case ID_START_TIME:
					if(active_start_time!=null){ 
						// The stored HHmmss value, for example 143000, is parsed and shown in the
						// locale's short time form, which is 14:30 in a German locale.
						Date date= sdfDatabaseTimeFormat.parse(active_start_time.toString()); 
						retVal=sdfTime.format(date);
					}
					break;
				case ID_ENABLE_BACKUP:
					retVal=Boolean.toString(isEnabled());
					break;
				case ID_BACKUP_PATH:
					retVal=getBackupPath(); 
					break; 
				case ID_SCHEDULED_BACKUP:
					retVal=Boolean.toString(isBackupScheduled());
					break;
				case ID_HOURLY:
					retVal=Boolean.toString(isBackupFreqHourly());
					break;
				default:
					throw new UnsuportedParameterException("");
			}
		}catch(UnsuportedParameterException ex){
			
		}catch(ParseException ex){
			
		}
		
		return retVal.trim(); 
	}

	/**
	 * Setzt einen oder mehrere Werte in diesem VO.
	 * Parse-Fehler werden auf System.err ausgegeben.
	 * 
	 * @param valname Der zu setzende Parameter
	 * @param value Der Wert des Parameter
	 */
	public void setValue(int valname,String value) throws ParseException,UnsuportedParameterException{
		// Boolean.valueOf gives true only for "true" in any letter case and false for null, so a
		// frequency flag set to "false" leaves the schedule unchanged; switching modes takes
		// another mode set to "true".
		boolean tempBoolean=Boolean.valueOf(value).booleanValue();

		DateFormat sdfDate = SimpleDateFormat.getDateInstance(DateFormat.SHORT,Locale.getDefault()); 
		DateFormat sdfTime = SimpleDateFormat.getTimeInstance(DateFormat.SHORT,Locale.getDefault());

		try {
			switch(valname){	
				case ID_NO_BACKUP: //No_Backup	
					if((value!=null)&&tempBoolean){
						setBackupFreqNone();
					}
					break;
				case ID_ONCE: //Once	
					if((value!=null)&&tempBoolean){
						setBackupFreqOnce(); 
					}
					break;
				case ID_HOURLY: //Hourly
					if((value!=null)&&tempBoolean){
						setBackupFreqHourly(); 
					}
					break;
				case ID_DAILY:
				// Every x days starts as daily with interval 1; the actual x comes from a later
				// ID_ALL_X_DAYS_VALUE call. For example ALL_X_DAYS "true" followed by
				// ALL_X_DAYS_VALUE "3" yields type 4 with interval 3.
				case ID_ALL_X_DAYS:	
					if((value!=null)&&tempBoolean){
						setBackupFreqDaily(1); 
					}
					break;
				case ID_WEEKLY:	
					if((value!=null)&&tempBoolean){
						// Zeroing the interval after switching to weekly gives the day ids that
						// follow an empty mask to OR into.
						setBackupFreqWeekly(0); 
						freq_interval=new Integer(0);
					}
					break;
				case ID_MONTHLY:	
					if((value!=null)&&tempBoolean){
						// Day 1 is only a starting value; a following ID_MONTHLY_VALUE replaces
						// it.
						setBackupFreqMonthly(1);		
					}
				break;
			case ID_ALL_X_DAYS_VALUE:
			case ID_MONTHLY_VALUE:
				if(value!=null){
					// Writes the interval whatever the current mode is. Text that is not a number
					// raises NumberFormatException, which is caught below and printed.
					setBackupFrequence(new Integer(value)); 
				}
				break;
			case ID_WEEKLY_SUNDAY:
				// Day ids only add bits; "false" does not remove a day, so the mask is reset
				// through ID_WEEKLY.
				if((value!=null)&&tempBoolean){
					setBackupFreqWeekly(ID_FREQ_INTERVAL_SUNDAY); 
				}
				break;
			case ID_WEEKLY_MONDAY:
				if((value!=null)&&tempBoolean){
					setBackupFreqWeekly(ID_FREQ_INTERVAL_MONDAY); 
				}
				break;
			case ID_WEEKLY_TUESDAY:	
				if((value!=null)&&tempBoolean){
					setBackupFreqWeekly(ID_FREQ_INTERVAL_TUESDAY); 
				}
				break;
			case ID_WEEKLY_WEDNESDAY:
				if((value!=null)&&tempBoolean){
					setBackupFreqWeekly(ID_FREQ_INTERVAL_WEDNESDAY); 
				}
				break;
			case ID_WEEKLY_THURSDAY:
				if((value!=null)&&tempBoolean){
					setBackupFreqWeekly(ID_FREQ_INTERVAL_THURSDAY); 
				}
				break;
			case ID_WEEKLY_FRIDAY:
				if((value!=null)&&tempBoolean){
					setBackupFreqWeekly(ID_FREQ_INTERVAL_FRIDAY); 
				}
				break;
			case ID_WEEKLY_SATURDAY:
				if((value!=null)&&tempBoolean){
					setBackupFreqWeekly(ID_FREQ_INTERVAL_SATURDAY); 
				}
				break;
			case ID_START_DATE:
				if((value!=null)&&(value.length()>0)){
					// Parses with the same locale short date format that getValue uses for output,
					// so the two are inverses.
					setBackupStartdate(sdfDate.parse(value)); 
				}
				break;
			case ID_START_TIME:
				if((value!=null)&&(value.length()>0)){
					setBackupStartTime(sdfTime.parse(value)); 
				}
				break;
			case ID_ENABLE_BACKUP:
				if(value!=null){
					enableBackup(tempBoolean); 
				}
				break;
			case ID_BACKUP_PATH:
				// Stored even when value is null; getBackupPath later turns null into an empty
				// string.
				setBackupPath(value); 
			
				break; 
			}
		}catch(ParseException ex){
			// Parse errors are reported on System.err with their offset; callers get no exception
			// from the parsing.
			System.err.println("PARSE_ERROR"+ex.getErrorOffset());
		}catch(NumberFormatException ex){
			System.err.println("PARSE_ERROR");
		}
	

	}
	/**
	 * No-op; attributes are neither read into nor taken from this object.
	 */
	public void setAttributes(Attributes attributes) {

	}
	public Attributes getAttributes() {
		return null;
	}
	
	/**
	 * Works as an equality test, not an ordering: 0 when all listed fields match under the
	 * inherited compare, 1 when any differs, -1 for objects of other types. Differences only in
	 * freq_subday_type, name, newName or backupPath still yield 0.
	 */
	public int compareTo(Object object) {
		if(!(object instanceof JobSchedulerVO)){
			return -1; 
		}
		
		JobSchedulerVO databaseBackupVO= (JobSchedulerVO)object; 
		

		
		
		if(!(compare(this.jobId,databaseBackupVO.jobId)&&
			compare(this.enabled,databaseBackupVO.enabled)&&
			compare(this.freq_type,databaseBackupVO.freq_type)&&
			compare(this.freq_interval,databaseBackupVO.freq_interval)&&
			compare(this.freq_subday_interval,databaseBackupVO.freq_subday_interval)&&
			compare(this.freq_relative_interval,databaseBackupVO.freq_relative_interval)&&
			compare(this.freq_recurrence_factor,databaseBackupVO.freq_recurrence_factor)&&
			compare(this.active_start_date,databaseBackupVO.active_start_date)&&
			compare(this.active_end_date,databaseBackupVO.active_end_date)&&
			compare(this.active_start_time,databaseBackupVO.active_start_time)&&
			compare(this.active_end_time,databaseBackupVO.active_end_time)&&
			compare(this.scheduleId,databaseBackupVO.scheduleId)&&
			compare(this.newScheduleName,databaseBackupVO.newScheduleName)&&
			compare(this.jobName,databaseBackupVO.jobName)&&
			compare(this.scheduleName,databaseBackupVO.scheduleName))){
			return 1; 
		}
		
		return 0; 
	}
	
	/**
	 * Passes each field to the nineteen-argument constructor, so the copy holds the same Integer
	 * and String values.
	 */
	public Object clone(){
		return new JobSchedulerVO( jobId,
		        jobName,
		        scheduleName, 
		        enabled,
		        freq_type,
		        freq_interval,
		        freq_subday_type,
		        freq_subday_interval,
		        freq_relative_interval,
		        freq_recurrence_factor,
		        active_start_date,
		        active_end_date,
		        active_start_time,
		        active_end_time,
		        scheduleId,
		        newScheduleName,
		        name,
		        newName,
		        backupPath); 
	}

	/**
	 * @param integer
	 */
	public void setActive_end_date(Integer integer) {
		
		// Null or anything up to 19900101 becomes 19900101, so 0 becomes 19900101 while 19900102
		// is kept; the start-date setter below uses the same rule.
		if((integer!=null)&& (integer.intValue()>19900101) ){
			active_end_date = integer;
		}else{
			active_end_date= new Integer(19900101);
		}
	}

	/**
	 * @param integer
	 */
	public void setActive_end_time(Integer integer) {
		active_end_time = integer;
	}

	/**
	 * @param integer
	 */
	public void setActive_start_date(Integer integer) {
		
		if((integer!=null)&&(integer.intValue()>19900101)){ 
			active_start_date = integer;
		}else{
			active_start_date = new Integer(19900101);
		}
	}

	/**
	 * @param integer
	 */
	public void setActive_start_time(Integer integer) {
		active_start_time = integer;
	}

	/**
	 * @param integer
	 */
	public void setEnabled(Integer integer) {
		enabled = integer;
	}

	/**
	 * @param integer
	 */
	public void setFreq_interval(Integer integer) {
		freq_interval = integer;
	}

	/**
	 * @param integer
	 */
	public void setFreq_recurrence_factor(Integer integer) {
		freq_recurrence_factor = integer;
	}

	/**
	 * @param integer
	 */
	public void setFreq_relative_interval(Integer integer) {
		freq_relative_interval = integer;
	}

	/**
	 * @param integer
	 */
	public void setFreq_subday_interval(Integer integer) {
		freq_subday_interval = integer;
	}

	/**
	 * @param integer
	 */
	public void setFreq_subday_type(Integer integer) {
		freq_subday_type = integer;
	}

	/**
	 * @param integer
	 */
	public void setFreq_type(Integer integer) {
		freq_type = integer;
	}

	/**
	 * @param string
	 */
	public void setJobId(String string) {
		jobId = string;
	}

	/**
	 * @param string
	 */
	public void setJobName(String string) {
		jobName = string;
	}

	/**
	 * @param string
	 */
	public void setNewScheduleName(String string) {
		newScheduleName = string;
	}

	/**
	 * @param integer
	 */
	public void setScheduleId(Integer integer) {
		scheduleId = integer;
	}

	/**
	 * @param string
	 */
	public void setScheduleName(String string) {
		
		// Stored as given; getScheduleName applies the fallback when the value is read.
		scheduleName = string;
	}

	/**
	 * @return name, oder der ScheduleName falls kein Name gesetzt ist
	 */
	public String getName() {
		
		// Null or empty name falls back to the trimmed schedule name.
		if((name==null)||(name.length()==0)){
			return getScheduleName().trim(); 
		}
		
		return name.trim();
	}
	
	/**
	 * @return newName
	 */
	public String getNewName() {
		// Null becomes an empty string, and the result is trimmed.
		String retVal="";
		if(newName!=null){
			retVal=newName; 
		}
		return retVal.trim(); 
	}

	/**
	 * @param name
	 */
	public void setName(String name) {
		this.name = name;
	}
	
	/**
	 * @param newName
	 */
	public void setNewName(String newName) {
		this.newName = newName;
	}
	
	
	
}
