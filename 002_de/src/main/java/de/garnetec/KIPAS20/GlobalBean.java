package de.garnetec.KIPAS20;

import de.Ixsavio.j2ee.Exceptions.naming.KipasNamingException;
import de.Ixsavio.j2ee.Tools.servicelocator.HomeFinderIF;
import de.Ixsavio.j2ee.Tools.servicelocator.ServiceLocator;

import java.util.Hashtable;

import javax.ejb.EJBHome;

/**
 *
 * <p>Title: ServerProject</p>
 */
public class GlobalBean {

    /**
     * Static and shared by every caller in the JVM, so changing the server affects all later
     * lookups.
     */
    public static Hashtable env = null;

    public static String serveraddress = "127.0.0.1";

    public static HomeFinderIF hf = null;

    private static final GlobalBean globalBean = new GlobalBean();

    /**
     * Instantiates a new global bean.
     */
    private GlobalBean() {}

    /**
     * Gets the single instance of GlobalBean.
     *
     * @return single instance of GlobalBean
     */
    public static final GlobalBean getInstance() {

        return globalBean;
    }

    /**
     * Sets the server.
     *
     * @param address the new server
     */
    public void setServer(String address) {

        // Rebuilds the naming environment for the new address and drops the cached locator. The
        // next getEJBHome then connects to the new server.
        this.serveraddress = address;
        initConnParameter();
        hf = null;
    }

    /**
     * Inits the conn parameter.
     */
    public void initConnParameter() {
        env = new Hashtable();
        env.put("java.naming.factory.initial",
                "org.jnp.interfaces.NamingContextFactory");
        env.put("java.naming.provider.url", "jnp://" + serveraddress + "/");
        env.put("java.naming.factory.url.pkgs", "org.jboss.naming:org.jnp.interfaces");
    }

    /**
     * Gets the eJB home.
     *
     * @param name the JNDI name of the home interface
     * @return the eJB home
     */
    public EJBHome getEJBHome(String name) throws KipasNamingException {

        // Lazy setup. Without an earlier setServer call, lookups use 127.0.0.1.
        if (env == null) {
            initConnParameter();
        }
        if (hf == null) {
            hf = ServiceLocator.getInstance(env);
        }
        try {
            return hf.getHome(name);

        } catch (Exception ex) {
            // Any lookup failure becomes this exception with fixed text, and the original cause is
            // not attached.
            throw new KipasNamingException("HomeInterface not found!");
        }

    }
}
