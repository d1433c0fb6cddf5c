/*
 * Remote EJB interface for scheduling and controlling database backup jobs described by
 * JobSchedulerVO. Jobs can be looked up either by default or by job and group name. The
 * JobSchedulerVO type that getJobSchedulerKonfiguration returns is also what the start, stop and
 * store calls take.
 */
package de.garnetec.KIPAS20.j2ee.Beans.Administration;

import de.Ixsavio.Database.MSDE.JobScheduler.JobSchedulerVO;
import de.Ixsavio.Exceptions.KipasException;

import java.rmi.RemoteException;

import javax.ejb.EJBObject;

public interface DataBaseBackupMgr extends EJBObject
{
    public JobSchedulerVO getJobSchedulerKonfiguration() throws RemoteException,
                                                                KipasException;

    public JobSchedulerVO getJobSchedulerKonfiguration(String aJobName,
                                                       String aGroupName) throws RemoteException,
                                                                                 KipasException;

    public boolean hasSchedulerConfiguration(String jobName,
                                             String groupName) throws RemoteException;

    /**
     * The no-argument forms of the lookup and the check declare KipasException, while the named
     * hasSchedulerConfiguration declares only RemoteException.
     */
    public boolean hasSchedulerConfiguration() throws RemoteException,
                                                      KipasException;

    public void createUpdateBackupJob(JobSchedulerVO aJob,
                                      String sourceDB) throws RemoteException;

    public void startBackupJob(JobSchedulerVO aJob) throws RemoteException;

    public void stopBackupJob(JobSchedulerVO aJob) throws RemoteException;

    public boolean checkForRunningBackupJob(String aGroupName) throws RemoteException;

    public void initialBackupCheck() throws RemoteException;

    public void performBackupAdministration() throws RemoteException;

    /**
     * Same parameters as createUpdateBackupJob, but this one also declares KipasException, which
     * callers must handle.
     */
    public void storeBackupJob(JobSchedulerVO aJob,
                               String sourceDB) throws KipasException,
                                                       RemoteException;

    /**
     * The message and result lookups are both keyed by a String key of the same kind.
     */
    public String getLastOutCommingMessage(String aKey) throws RemoteException;

    public int getExecutionResult(String aKey) throws RemoteException;}
