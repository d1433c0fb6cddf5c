/*
 * Loads, edits and saves one application configuration, held in a KonfigurationVO. It draws on
 * three sources: device property files under the installation path, the main config file, and
 * remote managers for test types and the database backup job. reloadConfig builds a fresh
 * actConfigVO in a fixed order (device lists, config-file values, up to three test types, backup
 * scheduler). It then clones the result into initialConfigVO, which storageNeeded compares
 * against. store rewrites the config file from the parameter tables in Global, persists test types
 * and the backup job through the managers, then reloads and reselects the previously active
 * devices. Most other public methods forward to actConfigVO or to the backup manager, turning
 * RemoteException into KipasException.
 */
package de.garnetec.KIPAS20.Dialog.Model;

import de.Ixsavio.CDWriter.CDWriterBackupNonGui;
import de.Ixsavio.Database.MSDE.JobScheduler.JobSchedulerVO;
import de.Ixsavio.Dialog.Model.AbstractModel;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.Devices.SerialDeviceIfSpec;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;
import de.garnetec.KIPAS20.ValuedObjects.KonfigurationVO;
import de.garnetec.KIPAS20.ValuedObjects.PruefungsArtVO;
import de.garnetec.KIPAS20.ValuedObjects.WerkstattVO;
import de.garnetec.KIPAS20.j2ee.Beans.Administration.DataBaseBackupMgr;
import de.garnetec.KIPAS20.j2ee.Beans.Administration.DataBaseBackupMgrHome;
import de.garnetec.KIPAS20.j2ee.Beans.PruefungArt.PruefungsArtenMgr;
import de.garnetec.KIPAS20.j2ee.Beans.PruefungArt.PruefungsArtenMgrHome;
import de.garnetec.KIPAS20.j2ee.Beans.Werkstatt.WerkstattMgr;
import de.garnetec.KIPAS20.j2ee.Beans.Werkstatt.WerkstattMgrHome;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.rmi.RemoteException;
import java.util.Collection;
import java.util.Iterator;
import java.util.Properties;
import java.util.logging.Logger;

public class KonfigurationsModel extends AbstractModel implements DataAccessIf{
    
    private static final String CLASSNAME     = KonfigurationsModel.class.getName();
    /**
     * Used only by getCDWriter, for entry and exit tracing.
     */
    private        Logger                     logger        = Logger.getLogger(CLASSNAME);
    Global global = Global.getInstance();
    /**
     * The configuration being edited. reloadConfig replaces it with a new object, so a reference
     * obtained earlier through getVo no longer reflects the model after a store or reload.
     */
    KonfigurationVO            actConfigVO               = null;
    /**
     * Snapshot cloned at the end of reloadConfig; storageNeeded compares against it to detect
     * edits.
     */
    KonfigurationVO            initialConfigVO           = null;
    /**
     * Handles created once by initMgr. Every remote call below goes through one of these three, so
     * initMgr must succeed before any of them is used.
     */
    PruefungsArtenMgr          pruefungsartenMgr         = null;
    WerkstattMgr               werkstattMgr              = null;
    DataBaseBackupMgr          databaseBackupMgr         = null;
    
    
    /**
     * Construction runs the full init, so creating the model already contacts the application
     * server and reads the property files; any failure propagates to the caller.
     */
    public KonfigurationsModel() throws UnsuportedParameterException,KipasException{
        init();
    }
    
    public void init() throws UnsuportedParameterException,KipasException{
        // Must run first because initPruefungsarten and initBackup, reached through reloadConfig,
        // call the managers.
        initMgr();
        reloadConfig();
    }
    
    public void reloadConfig() throws UnsuportedParameterException,KipasException{
        // A new VO is started so devices and test types from a previous load are not added a
        // second time through addTacho, addPruefgeraet or addPruefung.
        actConfigVO = new KonfigurationVO();
        // Device list files are read first; devices described in the main config file are then
        // added by setConfigPropertiesFromPropFile, which does no existence check.
        createUpdateKonfiguration();
        setConfigPropertiesFromPropFile();
        initPruefungsarten();
        initBackup();
        // The clone is taken last so the baseline contains everything loaded above, including the
        // backup scheduler.
        initialConfigVO = (KonfigurationVO) actConfigVO.clone();
    }
    
    private void initMgr() throws KipasException{
        try{
            // Each home is looked up by bean name through the inherited globalBean, cast, and
            // create() yields the session handle kept in the field.
            pruefungsartenMgr = ((PruefungsArtenMgrHome)globalBean.getEJBHome("PruefungsArtenMgrBean")).create();
            werkstattMgr           = ((WerkstattMgrHome)globalBean.getEJBHome("WerkstattMgrBean")).create();
            databaseBackupMgr      = ((DataBaseBackupMgrHome)globalBean.getEJBHome("DataBaseBackupMgr")).create();
        }catch (Exception ex){
            ex.printStackTrace();
            // Any failure, whether lookup, cast or create, is printed and rewrapped, so the
            // constructor fails with a KipasException.
            throw new KipasException("MgrInit failed!" + ex.getMessage());
        }
    }
    
    //************************************** Database Backup ************************************************
    private void initBackup() throws KipasException{
        JobSchedulerVO  jobSchedulerVO = null;
        
        // A KipasException from the remote call propagates, and the scheduler is then not attached
        // to actConfigVO.
        jobSchedulerVO = getJobSchedulerConfiguration();
        actConfigVO.setJobScheduler(jobSchedulerVO);
    }
    
    public JobSchedulerVO getJobSchedulerConfiguration() throws KipasException{
        try{
            // Only RemoteException is converted to the message key APP_SERVER_COMMON_ERROR; other
            // exceptions pass through unchanged.
            return databaseBackupMgr.getJobSchedulerKonfiguration();
        }catch(RemoteException ex){
            throw new KipasException("APP_SERVER_COMMON_ERROR");
        }
    }
    
    //************************************** Pruefungsart ************************************************
    /** Uebernimmt hoechstens drei Pruefungsarten in die Konfiguration. */
    private void initPruefungsarten() throws KipasException,EntityNotFoundException{
        PruefungsArtVO pruefungsArtVO = null;
        Collection col = null;
        
        try{
            // If the manager throws EntityNotFoundException it is swallowed below, and the
            // configuration keeps no test types; a RemoteException becomes a KipasException.
            col = pruefungsartenMgr.getAll();
            Iterator it = col.iterator();
            // Caps the count at three, and the collection's iteration order decides which are
            // kept: with 5 returned, size is 3 and only the first three are added; with 2, both
            // are added.
            int size = col.size() > 3 ? 3 : col.size();
            for (int i=0;i<size;i++){
                pruefungsArtVO = (PruefungsArtVO)it.next();
                actConfigVO.addPruefung(pruefungsArtVO);
            }
        }catch(EntityNotFoundException ex){
        }catch(RemoteException ex){
            throw new KipasException("UNSPECIFIED ERROR");
        }
    }
    
    //************************************** Properties ************************************************
    private void setConfigPropertiesFromPropFile() throws UnsuportedParameterException{
        
        File file = null;
        FileInputStream is = null;
        Properties props = new Properties();
        try{
            // The path is the installation path plus the file name from the property
            // common.config.configfile, which is the same file store overwrites.
            file = new File(global.getInstPath() + File.separator + global.getPropertyByName("common.config.configfile") );
            // If the file is missing or reading fails, props stays empty, and every value in the
            // default branch below is set from getProperty's null.
            if (file.exists()){
                is = new FileInputStream(file);
                props.load(is);
                is.close();
            }
        }catch(IOException ex){
        }//catch
        // parameterIdCfgFile and parameterStringCfgFile are read as parallel arrays: entry i pairs
        // an id with a key. Id 19 is read as a tacho device group, 20 as a test device group, -1
        // is a heading line that store writes and loading skips, and any other id is a plain value
        // key.
        for(int i = 0;i<global.parameterIdCfgFile.length;i++ ){
            switch(global.parameterIdCfgFile[i]){
                case 19:
                    loadDeviceConfig(props,global.parameterStringCfgFile[i],true);
                    break;
                case 20:
                    loadDeviceConfig(props,global.parameterStringCfgFile[i],false);
                    break;
                case (-1):
                    break;
                default:
                    // The value passed may be null when the key is absent from the file.
                    actConfigVO.setValue(global.parameterIdCfgFile[i],props.getProperty(global.parameterStringCfgFile[i]));
            }//swtich
        }//for
        return;
    }//metod
    
    /**
     * Reads numbered device blocks written by createDeviceString: with prefix P and index 3, the
     * keys are P3.devicename, P3.comport and so on. Only indexes 0 to 19 are scanned. An index
     * without a devicename is skipped rather than ending the scan, so gaps in the numbering are
     * allowed.
     */
    private void loadDeviceConfig(Properties props,String propstring,boolean tacho) throws UnsuportedParameterException{
        String devicename = "";
        boolean error = false;
        SerialDeviceIfSpec serialDevice = null;
        
        
        for (int i=0;i<20;i++){
            devicename = props.getProperty(propstring + i + ".devicename");
            try{
                
                // A block counts as present only by its devicename; the other fields may be null
                // and are passed to the constructor as they are.
                if (devicename != null){
                    serialDevice = new SerialDeviceIfSpec(devicename,
                    props.getProperty(propstring + i + ".description"),
                    props.getProperty(propstring + i + ".comport"),
                    props.getProperty(propstring + i + ".baudrate"),
                    props.getProperty(propstring + i + ".databits"),
                    props.getProperty(propstring + i + ".parity"),
                    props.getProperty(propstring + i + ".stoppbits"),
                    props.getProperty(propstring + i + ".flowcontrol"));
                    if (tacho){
                        actConfigVO.addTacho(serialDevice);
                    }else{
                        actConfigVO.addPruefgeraet(serialDevice);
                    }//if
                }//if
            }catch(UnsuportedParameterException ex){
                // The failure is only recorded, so the remaining indexes still load; a single
                // exception is raised after the loop.
                error = true;
            }//catch
        }
        if (error){
            throw new UnsuportedParameterException("ERROR_LOADING_DEVICE");
        }//if
    }
    
    //************************************** Devices ************************************************
    /**
     * Fuellt die Informationen zu den Devices auf.
     */
    private void createUpdateKonfiguration() throws UnsuportedParameterException{
        
        Properties props = new Properties();
        File file = null;
        FileInputStream is = null;
        // Guard for a missing VO; when called from reloadConfig, actConfigVO is already set.
        if (actConfigVO == null){
            actConfigVO = new KonfigurationVO();
        }// if
        
        ////////////////////////Pruefgeraete////////////////////////////////
        try{
            // The list file for test devices; its entries name further connection files, which
            // loadDevices reads.
            file = new File(global.getInstPath() + File.separator + global.getPropertyByName("common.device.pruefgeraet.list") );
            if (file.exists()){
                is = new FileInputStream(file);
                props.load(is);
                is.close();
                // UnsuportedParameterException is not caught here, so a bad test-device entry
                // aborts before the tacho list below is read.
                loadDevices(false,props);
            }//if
        }catch(IOException ex){}
        
        ////////////////////////tachoCR////////////////////////////////
        
        try{
            file = new File(global.getInstPath() + File.separator + global.getPropertyByName("common.device.tachoCR.list") );
            if (file.exists()){
                is = new FileInputStream(file);
                // The same Properties object is reused, so it is cleared to keep test-device keys
                // out of the tacho list.
                props.clear();
                props.load(is);
                is.close();
                loadDevices(true,props);
            }//if
        }catch(IOException ex){}
    }
    
    /**
     * Expects keys common.device0.conffile, common.device1.conffile and so on, and loops up to
     * props.size(). With three keys numbered 0 to 2, all three are read; an unrelated key in the
     * file adds an index whose lookup returns a null filename, which is still passed to
     * readProperties.
     */
    private void loadDevices(boolean tacho,Properties props) throws UnsuportedParameterException{
        boolean error = false;
        String filename = "";
        Properties connProps = new Properties();
        File file = null;
        FileInputStream is = null;
        
        if (props == null){
            return;
        }
        for (int i=0;i<props.size();i++){
            try{
                filename = props.getProperty("common.device" + i +".conffile");
                connProps = readProperties(filename);
                try{
                    if (tacho){
                        // Devices are matched by name, with TACHO as the fallback when the
                        // connection file has no common.device.name. A name already present is not
                        // added again.
                        if (!actConfigVO.existsTacho(connProps.getProperty("common.device.name","TACHO"))){
                            setConnProps(true,connProps);
                        }//if
                    }else{
                        if (!actConfigVO.existsPruefgeraet(connProps.getProperty("common.device.name","PRUEFGERAET"))){
                            setConnProps(false,connProps);
                        }//if
                    }//if
                }catch(UnsuportedParameterException ex1){error = true;}
            }catch(KipasException ex){error = true;}
        }//for
        if (error){
            throw new UnsuportedParameterException("ERROR_LOADING_DEVICE_PARAM");
        }//if
    }
    
    /**
     * Resolves filename against the installation path. A nonexistent file yields empty Properties
     * rather than an error, so setConnProps then uses its defaults throughout; only an IOException
     * becomes a KipasException naming the file.
     */
    private Properties readProperties(String filename) throws KipasException{
        try{
            FileInputStream is = null;
            Properties connProps = new Properties();
            File file = new File(global.getInstPath() + File.separator + filename);
            if (file.exists()){
                is = new FileInputStream(file);
                connProps.clear();
                connProps.load(is);
                is.close();
            }//if
            return connProps;
        }catch(IOException ex){
            throw new KipasException("Could not read property file " + filename);
        }
    }
    
    /**
     * Builds a device from a connection file, falling back per key to defaults: port COM2 for
     * tacho and COM1 otherwise, 9600 baud, 8 data bits, parity NONE, 1 stop bit, flow control
     * NONE, an empty description file name and an empty device name. The port key is
     * common.device.if, and the stop-bit key is common.device.stoppbit.
     */
    private void setConnProps(boolean tacho,Properties connprops) throws UnsuportedParameterException{
        String name = "";
        String description = "";
        String comPort = "";
        if (tacho){
            description = "TACHO";
            comPort = "COM2";
        }else{
            description = "PRUEFGERAET";
            comPort = "COM1";
        }//if
        SerialDeviceIfSpec dummy = new SerialDeviceIfSpec(connprops.getProperty("common.device.name",name),
        connprops.getProperty("common.device.description",description),
        connprops.getProperty("common.device.if",comPort),
        connprops.getProperty("common.device.baudrate","9600"),
        connprops.getProperty("common.device.databits","8"),
        connprops.getProperty("common.device.parity","NONE"),
        connprops.getProperty("common.device.stoppbit","1"),
        connprops.getProperty("common.device.flowcontrol","NONE"),
        connprops.getProperty("common.device.descrfile",""));
        // The device is passed to addTacho or addPruefgeraet; both loadDevices and
        // resetTachoPruefgeraeteParameter reach this point.
        if (tacho){
            actConfigVO.addTacho(dummy);
        }else{
            actConfigVO.addPruefgeraet(dummy);
        }
    }
    
    /**
     * Wenn Aenderungen gemacht wurden, werden diese gespeichert.
     * Zurueckgegeben wird die aktuelle Konfiguration.
     * @param mulchecked Mandantory Fields gecheckt
     * @param commonKipasVO CommonKipasVO, welches abgespeichert werden soll.
     * @throws MissingMandatoryFieldsException
     * @throws KipasException
     */
    public  CommonKipasVO storeChecked(CommonKipasVO commonKipasVO,boolean mulchecked) throws MissingMandatoryFieldsException,KipasException{
        // When the edited VO still compares equal to initialConfigVO, nothing is written and the
        // current actConfigVO is returned as is; otherwise store is called with false.
        if (storageNeeded(commonKipasVO) ){
            actConfigVO = (KonfigurationVO)store(commonKipasVO,false);
        }
        return actConfigVO;
    }
    
    private void storeDatabaseBackup(KonfigurationVO configurationVO)throws KipasException{
        storeDatabaseBackup(configurationVO.getJobScheduler());
    }
    
    /**
     * Writes the scheduler through the backup manager; a RemoteException becomes
     * APP_SERVER_COMMON_ERROR.
     */
    public void storeDatabaseBackup(JobSchedulerVO jobSchedulerVO) throws KipasException{
        
        try{
            String backupPath = "C:\\";
            // C:\ is used whenever the VO's backup path is null, empty or only whitespace.
            if (jobSchedulerVO.getBackupPath() != null && jobSchedulerVO.getBackupPath().trim().length() != 0){
                backupPath = jobSchedulerVO.getBackupPath();
            }
            databaseBackupMgr.storeBackupJob(jobSchedulerVO,backupPath) ;
        }catch(RemoteException ex){
            throw new KipasException("APP_SERVER_COMMON_ERROR");
        }
        
    }
    
    
    /**
     *
     * @param mulchecked boolean
     * @throws MissingMandatoryFieldsException
     * @return CommonKipasVO
     * @throws KipasException
     */
    public CommonKipasVO store(CommonKipasVO commonKipasVO,boolean mulchecked) throws MissingMandatoryFieldsException, KipasException{
        // Overwrites the whole config file, walking the parameter tables in order. Heading entries
        // (-1) are written after two blank lines, and device groups (19, 20) as numbered blocks.
        // Every other id is written as key = value, but only when the value is non-blank, so a
        // blank value is omitted and reads back as null on the next load.
        String dummy = "";
        KonfigurationVO newConfigVO = (KonfigurationVO)commonKipasVO;
        
        try{
            String configString = "";
            File file = new File(global.getInstPath() + File.separator + global.getPropertyByName("common.config.configfile") );
            FileOutputStream fileOutputStream = new FileOutputStream(file, false);
            PrintStream ps = new PrintStream(fileOutputStream);
            for (int i = 0;i<global.parameterIdCfgFile.length;i++){
                configString = global.parameterStringCfgFile[i];
                switch(global.parameterIdCfgFile[i]){
                    case (-1):
                        ps.println("");
                        ps.println("");
                        ps.println(configString);
                        break;
                    case 19:
                    case 20:
                        // Device blocks are taken from actConfigVO, which the device setters below
                        // edit directly, not from newConfigVO; the returned string is assigned but
                        // not printed.
                        configString = createDeviceString(ps,global.parameterStringCfgFile[i],global.parameterIdCfgFile[i]);
                        break;
                    default:
                        dummy = newConfigVO.getValue(global.parameterIdCfgFile[i]);
                        dummy = newConfigVO.extendStrBackslash(dummy);
                        if (dummy != null && !dummy.trim().equals("")){
                            configString += " = " + dummy;
                            ps.println(configString);
                        }//if
                }//swtich
            }//for
            ps.close();
            fileOutputStream.close();
            // The order is file, then test types, then backup job. A
            // MissingMandatoryFieldsException from storeDatabase leaves the file already written
            // and the backup job not stored.
            storeDatabase(newConfigVO);
            storeDatabaseBackup(newConfigVO);
            //Reload des Models
            String actTachoDescription = actConfigVO.getActTacho().getDescription();
            String actPruefDeviceDescription = actConfigVO.getActPruefgeraet().getDescription();
            reloadConfig();
            actConfigVO.setTachoDeviceByDescription(actTachoDescription);
            actConfigVO.setPruefDeviceByDescription(actPruefDeviceDescription);
        }catch(IOException ex){
            ex.printStackTrace();
            throw new KipasException("FILEIO_ERROR");
        }//catch
        // Returns the freshly reloaded VO, a different object from the argument.
        return actConfigVO;
    }//metod
    
    /**
     * Two passes over slots 0 to 2. The first fills in missing workshop ids, copies art ids from
     * the current configuration and checks mandatory fields, so a missing field throws before
     * anything is sent. The second pass updates or creates each non-null test type.
     */
    private void storeDatabase(KonfigurationVO configvo)throws MissingMandatoryFieldsException, KipasException{
        
        Integer artId = null;
        PruefungsArtVO pruefungsArt = null;
        int i = 0;
        ////////////////////// set werkstattId
        Integer werkstattId = null;
        try{
            // The workshop is looked up by the property werkstatt.plombennummer. On any failure
            // the stack trace is printed and werkstattId stays null, which is then assigned below.
            WerkstattModel werkstattModel = (WerkstattModel)WerkstattModel.getInstance();
            WerkstattVO werkstattVO = (WerkstattVO)werkstattModel.getVo(global.getPropertyByName("werkstatt.plombennummer"));
            werkstattId = werkstattVO.getPKey();
        }catch(Exception ex1){
            ex1.printStackTrace();
        }
        try{
            /////////////check all
            for (i = 0;i<3;i++){
                pruefungsArt = configvo.getPruefungsArt(i);
                if (pruefungsArt != null){
                    // Only test types without a workshop id receive the art id of the same slot in
                    // actConfigVO, so a new entry placed in an existing slot updates that slot's
                    // record instead of creating one.
                    if(pruefungsArt.getWerkstattId() == null){
                        pruefungsArt.setWerkstattId(werkstattId);
                        if (actConfigVO.getPruefungsArt(i) != null){
                            pruefungsArt.setArtId(actConfigVO.getPruefungsArt(i).getArtId());
                        }//if
                    }
                    //CheckMandatoryfields
                    pruefungsArt.checkMandatoryFields();
                }//if
            }//for
            //////////////store
            for (i = 0;i<3;i++){
                pruefungsArt = configvo.getPruefungsArt(i);
                if (pruefungsArt != null){
                    artId = pruefungsArt.getArtId();
                    try{
                        // This repeat check cannot stop storing, because its exception is
                        // discarded; the first pass has already thrown for missing fields.
                        pruefungsArt.checkMandatoryFields();
                    }catch (MissingMandatoryFieldsException ex){
                    }//catch
                    // For example, art id 7 leads to update, while null or -1 leads to create.
                    if (artId != null && artId.intValue() != -1){
                        pruefungsartenMgr.update(pruefungsArt);
                    }//if
                    else{
                        pruefungsartenMgr.create(pruefungsArt);
                    }//else
                }//if
            }//for
        }catch(RemoteException ex){
            throw new KipasException("Unspecified Error");
        }//catch
    }
    
    /**
     * Group id 20 selects the test devices and any other id the tachos. One block is written per
     * non-null array element, numbered by array position. Gaps in the array therefore give gaps in
     * the numbering, which loadDeviceConfig accepts up to index 19. The description file is not
     * written.
     */
    private String createDeviceString(PrintStream ps , String propString, int devicegroupid ){
        String configString = "";
        SerialDeviceIfSpec[] serialdevice;
        if (devicegroupid == 20){
            serialdevice = actConfigVO.getPruefGeraet();
        }
        else{
            serialdevice = actConfigVO.getTacho();
        }
        for(int i = 0; i< serialdevice.length;i++){
            if (serialdevice[i] != null){
                ps.println("");
                ps.println("#Devicesection for: " + serialdevice[i].getDevicename());
                ps.println(propString + i + ".devicename = " + serialdevice[i].getDevicename());
                ps.println(propString + i + ".description = " + serialdevice[i].getDescription());
                ps.println(propString + i + ".comport = " + serialdevice[i].getComPort());
                ps.println(propString + i + ".baudrate = " + serialdevice[i].getBaudrate());
                ps.println(propString + i + ".databits = " + serialdevice[i].getDatabits());
                ps.println(propString + i + ".parity = " + serialdevice[i].getParity());
                ps.println(propString + i + ".stoppbits = " + serialdevice[i].getStoppbits());
                ps.println(propString + i + ".flowcontrol = " + serialdevice[i].getFlowcontrol());
            }//if
        }//for
        return configString;
    }
    
    public boolean isBackupTypeDifferent() {
        // Forwarded to actConfigVO; its comparison is not visible here.
        return actConfigVO.isBackupTypeDifferent();
    }
    
    /** Gibt die aktuelle Konfiguration zurueck
     * @param pkey wird nicht ausgewertet
     * @return Gibt das VO zurueck
     */
    public  CommonKipasVO getVo(Integer pkey){
        return actConfigVO;
    }
    
    /** Gibt die aktuelle Konfiguration zurueck
     * @param pkey wird nicht ausgewertet
     * @return Gibt das VO zurueck
     */
    public  CommonKipasVO getVo(String pkey){
        return actConfigVO;
    }
    
    public  CommonKipasVO getVo(){
        return actConfigVO;
    }
    
    public boolean storageNeeded(CommonKipasVO commonKipasVO){
        // Any non-zero compareTo result against the snapshot from reloadConfig counts as a change.
        if (((KonfigurationVO)commonKipasVO).compareTo(initialConfigVO) != 0){
            return true;
        }
        return false;
    }
    
    public Integer getPKey() {
        return actConfigVO.getPKey();
    }
    
    public void setCommonKipasVO(CommonKipasVO commonkipasvo){
        // Only casts the argument, so a VO of another type throws ClassCastException; the model's
        // state is not changed.
        KonfigurationVO tempConfigVO = (KonfigurationVO)commonkipasvo;
    }
    
    public Object[] getDeviceNameList(){
        // The device and tacho accessors return actConfigVO's own results, so they reflect any
        // unsaved edits.
        return actConfigVO.getDeviceNameList();
    }
    public Object[] getTachoNameList(){
        return actConfigVO.getTachoNameList();
    }
    
    public Object[] getDevices(){
        return actConfigVO.getPruefGeraet();
    }
    
    public Object[] getTacho(){
        return actConfigVO.getTacho();
    }
    
    public void setTachoDevice(String devicedesciption)  throws KipasException{
        // These setters change actConfigVO directly; the edits are persisted only by a later
        // store.
        actConfigVO.setTachoDeviceByDescription(devicedesciption);
    }
    
    public void setPruefgerat(String devicedescription) throws KipasException{
        actConfigVO.setPruefDeviceByDescription(devicedescription);
    }
    
    public String getactDevicename(boolean usetacho) throws KipasException{
        return actConfigVO.getactDevicename(usetacho);
    }
    
    public String getactDescription(boolean usetacho) throws KipasException{
        return actConfigVO.getactDescription(usetacho);
    }
    
    public String getactComPort(boolean usetacho) throws KipasException{
        return actConfigVO.getactComPort(usetacho);
    }
    
    public String getactBaudrate(boolean usetacho) throws KipasException{
        return actConfigVO.getactBaudrate(usetacho);
    }
    
    public String getactDatabits(boolean usetacho) throws KipasException{
        return actConfigVO.getactDatabits(usetacho);
    }
    
    public String getactParity(boolean usetacho) throws KipasException{
        return actConfigVO.getactParity(usetacho);
    }
    
    public String getactStoppbits(boolean usetacho) throws KipasException{
        return actConfigVO.getactStoppbits(usetacho);
    }
    
    public String getactFlowcontrol(boolean usetacho) throws KipasException{
        return actConfigVO.getactFlowcontrol(usetacho);
    }
    
    public void setActDevicename(boolean usetacho,String value) throws KipasException{
        actConfigVO.setActDevicename(usetacho,value);
    }
    
    public void setActDescription (boolean usetacho,String value) throws KipasException{
        actConfigVO.setActDescription(usetacho,value);
    }
    
    public void setActComPort (boolean usetacho,String value) throws KipasException{
        actConfigVO.setActComPort(usetacho,value);
    }
    
    public void setActBaudrate (boolean usetacho,String value) throws KipasException{
        actConfigVO.setActBaudrate(usetacho,value);
    }
    
    public void setActDatabits(boolean usetacho,String value) throws KipasException{
        actConfigVO.setActDatabits(usetacho,value);
    }
    
    public void setActParity(boolean usetacho,String value) throws KipasException{
        actConfigVO.setActParity(usetacho,value);
    }
    
    public void setActStoppbits(boolean usetacho,String value) throws KipasException{
        actConfigVO.setActStoppbits(usetacho,value);
    }
    
    public void setActFlowcontrol(boolean usetacho,String value) throws KipasException{
        actConfigVO.setActFlowcontrol (usetacho,value);
    }
    
    /**
     * Reads the active device's description file, through getactDescrFile, and passes the
     * resulting connection values to setConnProps, where defaults fill any keys the file lacks.
     */
    public void resetTachoPruefgeraeteParameter(String devicedescription,boolean usetacho) throws KipasException{
        String filename = "";
        Properties props = null;
        filename = actConfigVO.getactDescrFile(usetacho);
        props = readProperties(filename);
        setConnProps(usetacho,props);
        
    }
    
    public CommonKipasVO store()throws KipasException,MissingMandatoryFieldsException{
        // Saves unconditionally, unlike storeChecked, which first compares with the snapshot.
        return store(actConfigVO,false);
    }
    
    public SerialDeviceIfSpec getActPruefgeraet(){
        return actConfigVO.getActPruefgeraet();
    }
    
    public int getActPruefgeraeteId(){
        return actConfigVO.getActPruefgeraeteId();
    }
    
    public int getActTachoId(){
        return actConfigVO.getActTachoId();
    }
    
    public void startBackupJob() throws KipasException{
        try{
            // Uses the scheduler VO held in actConfigVO, including unsaved edits to it.
            databaseBackupMgr.startBackupJob(actConfigVO.getJobScheduler());
        }catch(RemoteException ex){
            throw new KipasException("APP_SERVER_COMMON_ERROR");
        }
    }
    
    public void stopBackupJob() throws KipasException{
        try{
            databaseBackupMgr.stopBackupJob(actConfigVO.getJobScheduler());
        }catch(RemoteException ex){
            throw new KipasException("APP_SERVER_COMMON_ERROR");
        }
    }
    
    public boolean isBackupJobRunning() throws KipasException{
        
        try{
            // Any exception, not only RemoteException, becomes APP_SERVER_COMMON_ERROR.
            return databaseBackupMgr.checkForRunningBackupJob(actConfigVO.getJobScheduler().getJobName());
        }catch(Exception ex){
            throw new KipasException("APP_SERVER_COMMON_ERROR");
        }
    }
    
    public int getExecutionResult(){
        // Stays 0 when the remote call fails, so a failure cannot be told apart from a returned 0.
        int retVal = 0;
        
        try{
            retVal = databaseBackupMgr.getExecutionResult(actConfigVO.getJobScheduler().getJobName());
        }catch(RemoteException ex){
        }
        return retVal;
    }
    
    public String getLastOutCommingMessage(){
        try{
            // A remote failure yields an empty string instead of an exception.
            return databaseBackupMgr.getLastOutCommingMessage(actConfigVO.getJobScheduler().getJobName());
        }catch(RemoteException ex){
            return "";
        }
    }
    
    public boolean harbackupJobOnClose(){
        // Reads the backup-on-close flag from the current configuration.
        return actConfigVO.getBackupOnClose();
    }
    
    /**
     * @return die gefundenen CD-Brenner, fortlaufend nummeriert
     */
    public NameWrapper[] getCDWriter() {
        // Asks CDWriterBackupNonGui to fill a 10-slot array with drive names; a return value of 0
        // is treated as success. Non-blank names are counted, then wrapped with consecutive
        // numbers. Names null, "D:", " ", "E:" give two wrappers, D: with 0 and E: with 1. Any
        // other return value yields an empty array.
        logger.entering(CLASSNAME,"getCDWriter");
        NameWrapper[] cdWriters = new NameWrapper[0];
        // Ten slots limit how many drive names this method can see.
        String[] driveNames = new String[10];
        CDWriterBackupNonGui cdWriter = new CDWriterBackupNonGui();
        if (cdWriter.GetDriveList(driveNames) == 0) {
            int driveCount = 0;
            for (int i=0;i < driveNames.length; i++){
                if (driveNames[i] != null) {
                    if (driveNames[i].trim().length() > 0){
                        driveCount ++;
                    }
                }
            }
            // Two passes are needed because the result array must be sized to the count before it
            // is filled; the counter is reset to 0 for numbering.
            cdWriters = new NameWrapper[driveCount];
            driveCount = 0;
            for (int i= 0; i < driveNames.length; i++){
                if (driveNames[i] != null) {
                    if (driveNames[i].trim().length() > 0){
                        cdWriters[driveCount] = new NameWrapper(driveNames[i],new Integer(driveCount));
                        driveCount ++;
                    }
                }
            }
        }
        logger.exiting(CLASSNAME,"getCDWriter",cdWriters);
        return cdWriters;
    }
    
}
