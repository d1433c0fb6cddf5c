/*
 * Stand-in for the KIPAS 2.0 server's session bean behind DataBaseBackupMgr (JNDI name
 * DataBaseBackupMgr), which ran the database's backup job. It keeps the job's configuration in the
 * stand-in's data file (stubs.KipasServer); startBackupJob copies the data file into the job's
 * backup folder at once, so the job is never left running, and its result (1 done, 0 failed) and
 * message come from that copy. Only the methods the client calls are here; the others answer
 * RemoteException.
 */
package stubs;

import de.Ixsavio.Database.MSDE.JobScheduler.JobSchedulerVO;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;

public class DataBaseBackupMgrBean {

    /** job name -> result of its last run */
    private static HashMap ergebnis = new HashMap();
    /** job name -> message of its last run */
    private static HashMap meldung = new HashMap();

    public JobSchedulerVO getJobSchedulerKonfiguration() {
        JobSchedulerVO job = KipasServer.getDaten().backupJob;
        return job != null ? job : new JobSchedulerVO();
    }

    public void storeBackupJob(JobSchedulerVO aJob, String sourceDB) {
        KipasServer.getDaten().backupJob = aJob;
        KipasServer.speichern();
    }

    public void startBackupJob(JobSchedulerVO aJob) {
        File datei = KipasServer.getDatei();
        try {
            if (aJob.getBackupPath() == null || aJob.getBackupPath().trim().length() == 0) {
                throw new java.io.FileNotFoundException("no backup folder");
            }
            File ziel = new File(aJob.getBackupPath(), datei.getName());
            Files.copy(datei.toPath(), ziel.toPath(), StandardCopyOption.REPLACE_EXISTING);
            ergebnis.put(aJob.getJobName(), Integer.valueOf(1));
            meldung.put(aJob.getJobName(), "Backup: " + ziel.getAbsolutePath());
        } catch (Exception ex) {
            ergebnis.put(aJob.getJobName(), Integer.valueOf(0));
            meldung.put(aJob.getJobName(), "Backup failed: " + ex);
        }
    }

    public void stopBackupJob(JobSchedulerVO aJob) {
    }

    public boolean checkForRunningBackupJob(String aGroupName) {
        return false;
    }

    public String getLastOutCommingMessage(String aKey) {
        String retVal = (String) meldung.get(aKey);
        return retVal != null ? retVal : "";
    }

    public int getExecutionResult(String aKey) {
        Integer retVal = (Integer) ergebnis.get(aKey);
        return retVal != null ? retVal.intValue() : 0;
    }
}
