/*
 * Exercises the KIPAS back-end models through SessionHandler: logins and rights, user accounts,
 * employees, the workshop, the configuration, backup and licence calls. start writes
 * config_<country>.prop, devices.prop and ctc.prop into a class-wide temporary folder; startKipas
 * then gives stubs.KipasServer a data file there and the admin password geheim, reloads it,
 * initialises Global on the folder and takes the SessionHandler. All tests share that one session
 * and data file, so the logged-in user, created accounts and the workshop carry over between
 * tests, whose order JUnit does not fix. workshop creates workshop D4711 only once and returns the
 * stored one afterwards.
 */
package de.garnetec.KIPAS20.KipasSessionAdministration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import de.Ixsavio.Database.MSDE.JobScheduler.JobSchedulerVO;
import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.Dialog.Model.BenutzerverwaltungModel;
import de.garnetec.KIPAS20.Dialog.Model.KonfigurationsModel;
import de.garnetec.KIPAS20.Dialog.Model.MitarbeiterDbNav;
import de.garnetec.KIPAS20.Dialog.Model.MitarbeiterModel;
import de.garnetec.KIPAS20.Dialog.Model.WerkstattModel;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.ValuedObjects.KonfigurationVO;
import de.garnetec.KIPAS20.ValuedObjects.MitarbeiterVO;
import de.garnetec.KIPAS20.ValuedObjects.PruefungsArtVO;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;
import de.garnetec.KIPAS20.ValuedObjects.WerkstattVO;

import java.io.File;
import java.nio.file.Files;
import java.sql.Timestamp;
import java.util.Locale;

import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import stubs.KipasServer;

/** The KIPAS models as SessionHandler joins them, against the server stand-in. */
public class KipasBackEndTest {

    /**
     * One folder for the whole class, deleted after the last test; the data file and property
     * files live in it.
     */
    @ClassRule
    public static TemporaryFolder dir = new TemporaryFolder();

    /**
     * Set by startKipas and used by every helper and test.
     */
    static SessionHandler session;
    /**
     * The user administration model taken from the session once in start.
     */
    static BenutzerverwaltungModel users;

    @BeforeClass
    public static void start() throws Exception {
        File inst = dir.getRoot();
        // The name uses the default locale's country, for example config_DE.prop on a German
        // locale; the workshop test reads the same name back. Both device lists point to the same
        // devices.prop.
        write(inst, "config_" + Locale.getDefault().getCountry() + ".prop", "common.app.instpath=\n"
                + "common.config.configfile=kipas.cfg\ncommon.device.pruefgeraet.list=devices.prop\n"
                + "common.device.tachoCR.list=devices.prop\ncommon.app.instCountry=DE\n");
        // ctc.prop names the device CTC, the name the configuration test chooses for both devices.
        write(inst, "devices.prop", "common.device0.conffile=ctc.prop\n");
        write(inst, "ctc.prop", "common.device.name=CTC\ncommon.device.description=CTC\n");
        users = startKipas(inst).getUserAdministrationModel();
    }

    /** the server stand-in on a new data file in the folder (admin password geheim), KIPAS on the folder */
    public static SessionHandler startKipas(File inst) throws Exception {
        // The data file path and admin password go in as system properties ahead of
        // KipasServer.neuLaden.
        System.setProperty("stubs.kipas.db", new File(inst, "kipas.db").getPath());
        System.setProperty("stubs.kipas.adminpassword", "geheim");
        KipasServer.neuLaden();
        Global global = Global.getInstance(inst.getPath());
        global.setApplicationBasePath(inst.getPath()); // if another test made Global first
        global.init();
        session = SessionHandler.getInstance();
        return session;
    }

    static void write(File folder, String name, String text) throws Exception {
        // Written as ISO-8859-1, the encoding of properties files.
        Files.write(new File(folder, name).toPath(), text.getBytes("ISO-8859-1"));
    }

    static void refused(String user, String password, String message) {
        // The empty third argument logs in without a card; fail runs only if the login succeeds,
        // and the refusal's message must equal the given key.
        try {
            session.login(user, password, "");
            fail("login of " + user + " with " + password);
        } catch (KipasException ex) {
            assertEquals(message, ex.getMessage());
        }
        // A refused login leaves no one logged in, so a test logs in again after each refused
        // call.
        assertFalse(session.isLoggedIn());
    }

    static UserAccountVO account(String name, String password) {
        UserAccountVO vo = new UserAccountVO(null, name, name + " Muster", "", "", true, false, false, false);
        vo.setPassword("salt" + name, password);
        return vo;
    }

    public static WerkstattVO workshop() throws Exception {
        WerkstattModel model = session.getWorkshopModel();
        // Returns the stored workshop when D4711 exists, so every test can call this in any order
        // and all share one workshop.
        if (model.isExistingWorkshop("D4711")) {
            return (WerkstattVO) model.getVo("D4711");
        }
        WerkstattVO vo = new WerkstattVO();
        vo.setPlombennummer("D4711");
        vo.setName1("Garage");
        vo.setAdresse1("Hauptstr. 1");
        vo.setPlz("12345");
        vo.setOrt("Musterstadt");
        vo.setTelefonZentrale("0123");
        return (WerkstattVO) model.store(vo, false);
    }

    @Test
    public void loginChecksThePasswordAndGivesTheGroupsRights() throws Exception {
        // A wrong password and an unknown user give different message keys.
        refused("admin", "falsch", "ACCOUNT_MGR_ERR_WRONG_PASSWORD");
        refused("niemand", "geheim", "ACCOUNT_MGR_ERR_USER_NOT_FOUND");
        // Without a login right 0 is given and right 1 is not; after logoff it is the same again.
        assertTrue(session.hasRights(0));
        assertFalse(session.hasRights(1));

        session.login("admin", "geheim", "");
        assertTrue(session.isLoggedIn());
        assertTrue(session.isGroupMember(0));
        assertTrue(session.hasRights(2));
        assertTrue(session.hasRights(3)); // group 0 may use the next lower right
        // Right 4 stays closed to group 0.
        assertFalse(session.hasRights(4));
        session.logoff();
        assertFalse(session.hasRights(1));
    }

    @Test
    public void passwordsAreChangedByGroup0AndByTheUserHimself() throws Exception {
        session.login("admin", "geheim", "");
        // Created in group 1 by admin, whose password change on the new account makes its old
        // password fail.
        users.createUser(account("hans", "alt"), 1);
        session.changePassword("hans", "neu1");
        session.logoff();
        refused("hans", "alt", "ACCOUNT_MGR_ERR_WRONG_PASSWORD");

        session.login("hans", "neu1", "");
        // A group 1 user lacks right 2.
        assertFalse(session.hasRights(2));
        try {
            // A user outside group 0 may not change another account's password, only his own.
            session.changePassword("admin", "x");
            fail("hans changed admin's password");
        } catch (KipasException ex) {
            assertEquals("ACCOUNT_MGR_ERR_WRONG_USER", ex.getMessage());
        }
        session.changePassword("hans", "neu2");
        session.logoff();
        refused("hans", "neu1", "ACCOUNT_MGR_ERR_WRONG_PASSWORD");
        session.login("hans", "neu2", "");
        session.logoff();
    }

    @Test
    public void usersAreCreatedChangedBlockedAndDeleted() throws Exception {
        session.login("admin", "geheim", "");
        users.createUser(account("erika", "pw"), 1);
        // The new account is the second entry of the user list.
        NameWrapper[] names = users.getUsernames();
        assertEquals("erika", names[1].getName());
        assertEquals(2, users.getGroupNames().length);

        UserAccountVO vo = (UserAccountVO) users.getVo("erika");
        // getVo loads the account that getAssignedGroups, changeUser, blocking, unblocking and
        // deleting then act on; the group is the one given at creation.
        assertEquals(1, users.getAssignedGroups());
        vo.setFullname("Erika Mustermann");
        users.changeUser(vo);
        assertEquals("Erika Mustermann", ((UserAccountVO) users.getVo("erika")).getFullname());

        users.blockUserAccount();
        refused("erika", "pw", "ACCOUNT_MGR_ERR_ACCOUNT_LOCKED");
        // The refused login logged everyone off, so admin logs in and loads the account again
        // before unblocking and deleting it.
        session.login("admin", "geheim", "");
        users.getVo("erika");
        users.unBlockUserAccount();
        users.deleteUser();
        refused("erika", "pw", "ACCOUNT_MGR_ERR_USER_NOT_FOUND");
    }

    @Test
    public void employeesAreStoredFoundNavigatedAndDeleted() throws Exception {
        // The workshop must exist first so employees can be stored with its id.
        Integer werkstattId = workshop().getWerkstattId();
        session.login("admin", "geheim", "");
        MitarbeiterVO max = new MitarbeiterVO(null, "Muster", "Max", werkstattId);
        max.setGeburtsdatum(Timestamp.valueOf("1970-01-01 00:00:00"));
        max.setUsername("max");
        // getInstance is called with each employee before it is stored or deleted, the order this
        // test keeps throughout.
        MitarbeiterModel model = (MitarbeiterModel) MitarbeiterModel.getInstance(max);
        model.storeUserAccount(account("max", "pw"));
        Integer id = ((MitarbeiterVO) model.store(max, true)).getMitarbeiterid();
        MitarbeiterVO moritz = new MitarbeiterVO(null, "Muster", "Moritz", werkstattId);
        moritz.setGeburtsdatum(max.getGeburtsdatum());
        try {
            MitarbeiterModel.getInstance(moritz);
            // A second employee with the same surname and birth date is refused with
            // MULTIPLE_ENTITY.
            model.store(moritz, true);
            fail("two employees of one name");
        } catch (KipasException ex) {
            assertEquals("MULTIPLE_ENTITY", ex.getMessage());
        }
        moritz.setName("Beispiel");
        // Under a different surname the same record is stored.
        model.store(moritz, true);
        // The surname lookup now finds only the first employee.
        assertEquals(id, model.getMitarbeiterIdByMitarbeiterName("Muster"));

        MitarbeiterDbNav nav = session.getWorkshopModel().getMitarbeiterDbNav();
        // The navigator starts on the first employee, moves to the second and back.
        assertEquals("Max", ((MitarbeiterVO) nav.getFirst().getVo()).getVorname());
        assertEquals("Moritz", ((MitarbeiterVO) nav.getNext().getVo()).getVorname());
        assertEquals("Max", ((MitarbeiterVO) nav.getPrev().getVo()).getVorname());

        session.logoff();
        try {
            // A card number is given, but none is assigned to this account, so the login is
            // refused.
            session.login("max", "pw", "DF00000012345600"); // max has no card assigned
            fail("login of max with a card");
        } catch (KipasException ex) {
            assertEquals("CHIPCARD_NOT_ASSIGNED_TO_USER", ex.getMessage());
        }
        assertFalse(session.isLoggedIn());
        session.login("max", "pw", ""); // an employee's account, in group 1
        // The session maps the account to the employee stored above.
        assertEquals(id, session.getMitarbeiterId());
        // Logging in again as admin needs no logoff first.
        session.login("admin", "geheim", "");
        MitarbeiterModel.getInstance(max);
        model.deleteTechnician(id);
        // After the delete getVo still returns a VO, with a null id.
        assertNull(((MitarbeiterVO) model.getVo(id)).getMitarbeiterid());
        // Deleting the employee removes the account as well.
        refused("max", "pw", "ACCOUNT_MGR_ERR_USER_NOT_FOUND");
    }

    @Test
    public void storingAFormerEmployeeWithoutAccountLeavesTheAdminAccountOpen() throws Exception {
        Integer werkstattId = workshop().getWerkstattId();
        session.login("admin", "geheim", "");
        MitarbeiterVO paul = new MitarbeiterVO(null, "Ehemalig", "Paul", werkstattId);
        paul.setGeburtsdatum(Timestamp.valueOf("1960-01-01 00:00:00"));
        // The username has no account, and the employee has a leaving date.
        paul.setUsername("paul"); // no account of that name
        paul.setAusgeschieden(Timestamp.valueOf("2024-03-31 00:00:00"));
        MitarbeiterModel model = (MitarbeiterModel) MitarbeiterModel.getInstance(paul);
        Integer id = ((MitarbeiterVO) model.store(paul, true)).getMitarbeiterid();
        session.logoff();

        // Storing such an employee leaves the admin login working.
        session.login("admin", "geheim", ""); // the employee who left has no account to block
        assertTrue(session.isLoggedIn());
        MitarbeiterModel.getInstance(paul);
        // The employee is deleted so later tests do not see it.
        model.deleteTechnician(id);
        session.logoff();
    }

    @Test
    public void workshopIsStoredAndItsSealNumberWrittenToTheConfigFile() throws Exception {
        WerkstattVO vo = workshop();
        // The seal number is both held by Global and written into the config file.
        assertEquals("D4711", Global.getInstance().getPropertyByName("werkstatt.plombennummer"));
        String config = new String(Files.readAllBytes(new File(dir.getRoot(), "config_" + Locale.getDefault().getCountry() + ".prop").toPath()));
        assertTrue(config, config.contains("werkstatt.plombennummer=D4711"));

        File request = new File(dir.getRoot(), "request.req");
        session.getWorkshopModel().saveXmlRequest(request.getPath(), "REQ1", true, true);
        String xml = new String(Files.readAllBytes(request.toPath()), "UTF-8");
        // The address is escaped with XML character references: &#46; for the full stop and &#32;
        // for the space.
        assertTrue(xml, xml.contains("RequestID=\"REQ1\"") && xml.contains("\"D4711\"") && xml.contains("\"Musterstadt\"")
                && xml.contains("\"Hauptstr&#46;&#32;1\""));
        // a request file that cannot be written is reported, not given back as saved
        try {
            // A path in a folder that does not exist makes the save fail with
            // REQUEST_FILE_NOT_SAVED.
            session.getWorkshopModel().saveXmlRequest(new File(dir.getRoot(), "missing/request.req").getPath(), "REQ2", true, true);
            fail("request written into a missing folder");
        } catch (KipasException expected) {
            assertEquals("REQUEST_FILE_NOT_SAVED", expected.getMessage());
        }
    }

    @Test
    public void inspectionTypesAreStoredWithTheConfiguration() throws Exception {
        workshop();
        KonfigurationsModel model = new KonfigurationsModel();
        KonfigurationVO vo = (KonfigurationVO) model.getVo();
        // The inspection type and the device names from ctc.prop are stored together; a new model
        // reads the type back.
        vo.addPruefung(new PruefungsArtVO(null, null, "Paragraph 57b", Boolean.TRUE));
        model.setTachoDevice("CTC");
        model.setPruefgerat("CTC");
        model.store(vo, false);
        assertEquals("Paragraph 57b", ((KonfigurationVO) new KonfigurationsModel().getVo()).getPruefungsArt(0).getPruefungsName());
    }

    @Test
    public void backupCopiesTheDataFile() throws Exception {
        // newFolder throws if the folder exists; only this test makes backup in the class folder.
        File folder = dir.newFolder("backup");
        KonfigurationsModel model = new KonfigurationsModel();
        ((KonfigurationVO) model.getVo()).getJobScheduler().setBackupPath(folder.getPath());
        // The backup settings are stored before the job starts.
        model.storeDatabaseBackup(((KonfigurationVO) model.getVo()).getJobScheduler());
        model.startBackupJob();
        // Once startBackupJob returns the copy is there and the job no longer runs, with execution
        // result 1.
        assertTrue(new File(folder, "kipas.db").isFile());
        assertFalse(model.isBackupJobRunning());
        assertEquals(1, model.getExecutionResult());
        // A new model reads the stored backup path back.
        assertEquals(folder.getPath(), new KonfigurationsModel().getJobSchedulerConfiguration().getBackupPath());
    }

    @Test
    public void backupEnabledCanBeDisabledAgain() throws Exception {
        // A JobSchedulerVO on its own, with no session or data file.
        JobSchedulerVO job = new JobSchedulerVO();
        job.setValue(JobSchedulerVO.ID_ENABLE_BACKUP, "true");
        assertEquals("true", job.getValue(JobSchedulerVO.ID_ENABLE_BACKUP));
        job.setValue(JobSchedulerVO.ID_ENABLE_BACKUP, "false");
        assertEquals("false", job.getValue(JobSchedulerVO.ID_ENABLE_BACKUP));

        // an hourly backup is scheduled, and choosing no backup afterwards ends it
        job.setValue(JobSchedulerVO.ID_HOURLY, "true");
        // Choosing hourly backup clears NO_BACKUP and sets SCHEDULED_BACKUP; setting NO_BACKUP
        // again clears HOURLY.
        assertEquals("false", job.getValue(JobSchedulerVO.ID_NO_BACKUP));
        assertEquals("true", job.getValue(JobSchedulerVO.ID_SCHEDULED_BACKUP));
        job.setValue(JobSchedulerVO.ID_NO_BACKUP, "true");
        assertEquals("false", job.getValue(JobSchedulerVO.ID_HOURLY));
    }

    @Test
    public void everyLicenceCallIsRefused() throws Exception {
        WerkstattModel model = session.getWorkshopModel();
        assertFalse(model.hasLicense(1));
        assertFalse(model.hasSubLicense(1, 1));
        // Three calls in turn, each of which must throw LICENSE_SERVER_NOT_AVAILABLE; fail throws
        // an AssertionError, which the catch does not take, so a granted call fails the test.
        for (int call = 0; call < 3; call++) {
            try {
                if (call == 0) {
                    model.requestLicense(1, 1);
                } else if (call == 1) {
                    model.releaseLicense(1, 1, 1);
                } else {
                    model.setLicenseData(new byte[64], 1);
                }
                fail("licence call " + call + " granted");
            } catch (KipasException ex) {
                assertEquals("LICENSE_SERVER_NOT_AVAILABLE", ex.getMessage());
            }
        }
        // The licence card configuration reports master card number 0.
        assertEquals(0, model.getLicenseCardConfigVO().getMasterCardNumber()); // the empty configuration
    }
}
