/*
 * Stand-in for the KIPAS 2.0 application server (JBoss with the KIPAS session beans over their
 * database), in-process. It serves the five JNDI names the client models look up (through the
 * stand-in org.jnp.interfaces.NamingContextFactory): each home's create() hands out the remote
 * interface, whose calls go to a bean class that has only the methods the client calls; every
 * other method answers RemoteException. Arguments and results are copied as the remote call
 * would. All data is kept in ONE file named by -Dstubs.kipas.db (default kipas.db in the current
 * folder), created on first start with the administrators' group 0 and the user "admin", whose
 * first password is -Dstubs.kipas.adminpassword (empty without it).
 */
package stubs;

import de.Ixsavio.AccountManager.AccountMgrBean;
import de.Ixsavio.Database.MSDE.JobScheduler.JobSchedulerVO;
import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KIPAS20.ValuedObjects.UserAccountVO;
import de.garnetec.KIPAS20.j2ee.Beans.AccountManager.AccountMgr;
import de.garnetec.KIPAS20.j2ee.Beans.AccountManager.AccountMgrHome;
import de.garnetec.KIPAS20.j2ee.Beans.Administration.DataBaseBackupMgr;
import de.garnetec.KIPAS20.j2ee.Beans.Administration.DataBaseBackupMgrHome;
import de.garnetec.KIPAS20.j2ee.Beans.PruefungArt.PruefungsArtenMgr;
import de.garnetec.KIPAS20.j2ee.Beans.PruefungArt.PruefungsArtenMgrHome;
import de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen.WerkstattMitarbeiterdatenAendern;
import de.garnetec.KIPAS20.j2ee.Beans.UseCases.WerkstattPersonaldatenErfassen.WerkstattMitarbeiterdatenAendernHome;
import de.garnetec.KIPAS20.j2ee.Beans.Werkstatt.WerkstattMgr;
import de.garnetec.KIPAS20.j2ee.Beans.Werkstatt.WerkstattMgrHome;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.InvocationHandler;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Proxy;
import java.rmi.RemoteException;
import java.util.HashMap;
import java.util.LinkedList;

import javax.ejb.EJBHome;
import javax.ejb.EJBMetaData;

public class KipasServer implements InvocationHandler {

    /**
     * The database: one object, written to the data file after every change.
     */
    public static class Daten implements Serializable {
        /** user name -> account (salt and password hash in the VO) */
        public HashMap konten = new HashMap();
        /** group id -> group name (a text key) */
        public HashMap gruppen = new HashMap();
        /** group id -> rights */
        public HashMap rechte = new HashMap();
        public LinkedList werkstaetten = new LinkedList();
        public LinkedList mitarbeiter = new LinkedList();
        public LinkedList pruefungsarten = new LinkedList();
        public JobSchedulerVO backupJob = null;
        public int naechsteId = 1;
    }

    /**
     * One user account.
     */
    public static class Konto implements Serializable {
        public UserAccountVO vo;
        /** the password's salt and hash (Login.generateHash) */
        public String salt;
        public String hash;
        public int[] gruppen;
        public long erstellt = System.currentTimeMillis();
    }

    private static Daten daten = null;

    private final Class home;
    private final Class remote;
    private final Object bean;

    private KipasServer(Class home, Class remote, Object bean) {
        this.home = home;
        this.remote = remote;
        this.bean = bean;
    }

    public static File getDatei() {
        return new File(System.getProperty("stubs.kipas.db", "kipas.db"));
    }

    /**
     * The data, read from the data file; the first start creates it.
     */
    public static synchronized Daten getDaten() {
        if (daten == null) {
            File file = getDatei();
            if (file.exists()) {
                try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
                    daten = (Daten) in.readObject();
                } catch (Exception ex) {
                    throw new IllegalStateException("cannot read " + file + ": " + ex, ex);
                }
            } else {
                daten = new Daten();
                daten.gruppen.put(Integer.valueOf(0), "GROUP_ADMINISTRATOR");
                daten.rechte.put(Integer.valueOf(0), new int[] {0, 1, 2});
                daten.gruppen.put(Integer.valueOf(1), "GROUP_USER");
                daten.rechte.put(Integer.valueOf(1), new int[] {0, 1});
                Konto admin = new Konto();
                admin.vo = new UserAccountVO(Integer.valueOf(0), "admin", "Administrator", "", "", true, false, false, false);
                admin.vo.setPassword(Long.toHexString(System.nanoTime()), System.getProperty("stubs.kipas.adminpassword", ""));
                admin.salt = admin.vo.getSalt();
                admin.hash = admin.vo.getPassword();
                admin.gruppen = new int[] {0};
                daten.konten.put("admin", admin);
                speichern();
            }
        }
        return daten;
    }

    /**
     * Writes the data file.
     */
    public static synchronized void speichern() {
        try (ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(getDatei()))) {
            out.writeObject(daten);
        } catch (Exception ex) {
            throw new IllegalStateException("cannot write " + getDatei() + ": " + ex, ex);
        }
    }

    /**
     * Forgets the data read, so that the next call reads the data file again.
     */
    public static synchronized void neuLaden() {
        daten = null;
    }

    public static synchronized Integer neueId() {
        return Integer.valueOf(getDaten().naechsteId++);
    }

    /**
     * The home bound under a JNDI name, or null.
     */
    public static EJBHome lookup(String name) {
        if (name.equals("AccountMgrBean")) {
            return home(AccountMgrHome.class, AccountMgr.class, AccountMgrBean.class);
        } else if (name.equals("WerkstattMitarbeiterdatenAendernBean")) {
            return home(WerkstattMitarbeiterdatenAendernHome.class, WerkstattMitarbeiterdatenAendern.class,
                    WerkstattMitarbeiterdatenAendernBean.class);
        } else if (name.equals("PruefungsArtenMgrBean")) {
            return home(PruefungsArtenMgrHome.class, PruefungsArtenMgr.class, PruefungsArtenMgrBean.class);
        } else if (name.equals("WerkstattMgrBean")) {
            return home(WerkstattMgrHome.class, WerkstattMgr.class, Object.class);
        } else if (name.equals("DataBaseBackupMgr")) {
            return home(DataBaseBackupMgrHome.class, DataBaseBackupMgr.class, DataBaseBackupMgrBean.class);
        }
        return null;
    }

    private static EJBHome home(Class home, Class remote, Class bean) {
        return (EJBHome) Proxy.newProxyInstance(KipasServer.class.getClassLoader(), new Class[] {home},
                new KipasServer(home, remote, bean));
    }

    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        String name = method.getName();
        if (method.getDeclaringClass() == Object.class) {
            return method.invoke(this, args);
        }
        if (bean instanceof Class) {
            // the home
            if (name.equals("create")) {
                Object instance = ((Class) bean).getDeclaredConstructor().newInstance();
                return Proxy.newProxyInstance(KipasServer.class.getClassLoader(), new Class[] {remote},
                        new KipasServer(home, remote, instance));
            } else if (name.equals("getEJBMetaData")) {
                return metaData((EJBHome) proxy);
            }
            // getHomeHandle and both remove methods of the home answer RemoteException here; a
            // real EJBHome hands out a HomeHandle from getHomeHandle.
            throw new RemoteException(name + " is not served by the stand-in");
        }
        Method impl;
        try {
            impl = bean.getClass().getMethod(name, method.getParameterTypes());
        } catch (NoSuchMethodException ex) {
            // The EJBObject methods (getEJBHome, getHandle, getPrimaryKey, isIdentical, remove)
            // also end here, because no bean class has them. A real remote object gives its home,
            // a handle or an identity test instead of RemoteException.
            throw new RemoteException(remote.getName() + "." + name + " is not served by the stand-in");
        }
        try {
            synchronized (KipasServer.class) {
                return kopie(impl.invoke(bean, (Object[]) kopie(args)));
            }
        } catch (InvocationTargetException ex) {
            if (ex.getCause() instanceof RuntimeException) {
                // as the container does
                throw new RemoteException(ex.getCause().toString(), ex.getCause());
            }
            throw ex.getCause();
        }
    }

    private EJBMetaData metaData(final EJBHome proxy) {
        return new EJBMetaData() {
            public EJBHome getEJBHome() {
                return proxy;
            }

            public Class getHomeInterfaceClass() {
                return home;
            }

            public Class getRemoteInterfaceClass() {
                return remote;
            }

            public Class getPrimaryKeyClass() {
                return null;
            }

            public boolean isSession() {
                return true;
            }

            public boolean isStatelessSession() {
                return true;
            }
        };
    }

    /**
     * Copies a value as a remote call passes it (by serialization).
     */
    private static Object kopie(Object o) throws RemoteException {
        if (o == null) {
            return null;
        }
        try {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bos);
            out.writeObject(o);
            out.close();
            return new ObjectInputStream(new ByteArrayInputStream(bos.toByteArray())).readObject();
        } catch (Exception ex) {
            throw new RemoteException("cannot pass " + o.getClass().getName(), ex);
        }
    }
}
