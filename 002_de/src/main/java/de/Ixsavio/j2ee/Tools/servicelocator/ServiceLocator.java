/*
 * Keeps a single locator that builds a JNDI InitialContext from a caller-supplied property table
 * and uses it to look up remote and local EJB home objects by name. Results are kept in two
 * per-name maps that init empties. getInstance must run first, because it is the only way to build
 * the object and the context.
 */
package de.Ixsavio.j2ee.Tools.servicelocator;

import de.Ixsavio.j2ee.Exceptions.naming.KipasNamingException;

import java.util.HashMap;
import java.util.Hashtable;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;
import javax.ejb.EJBMetaData;
import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.rmi.PortableRemoteObject;

public class ServiceLocator implements HomeFinderIF {
	private static ServiceLocator instance = null;
	private Context context = null;
	private Hashtable properties = null;
	private HashMap homeCache = null;
	private HashMap localHomeCache = null;

	private ServiceLocator() {
	}

	/**
	 * Any failure from init is rethrown as a fresh exception with id 1001, so the original cause
	 * is not attached.
	 */
	private ServiceLocator(Hashtable properties) throws KipasNamingException {
		this.properties = properties;
		try {
			init();
		} catch (KipasNamingException ex) {
			throw new KipasNamingException(1001);
		}
	}

	/**
	 * Empties both caches, then builds a new context from the stored properties. A null table, or
	 * a NamingException from InitialContext after its stack trace is printed, both end in id 1001.
	 */
	public synchronized void init() throws KipasNamingException {
		if (properties == null)
			throw new KipasNamingException(1001);

		homeCache = new HashMap();
		localHomeCache = new HashMap();

		try {
			context = new InitialContext(properties);
		} catch (NamingException ex) {
			ex.printStackTrace();
			throw new KipasNamingException(1001);
		}

	}

	public EJBHome getHome(String name) throws Exception {
		return getHome(name, true);
	}

	/**
	 * With cached true, a stored EJBHome for the name returns without a lookup. Otherwise the JNDI
	 * object is narrowed to the home interface class given by its own metadata. The result is
	 * stored only when that metadata reports a session bean, so cached false skips the read but
	 * can still replace the stored entry.
	 */
	public synchronized EJBHome getHome(String name, boolean cached) throws Exception {
		Object found = null;
		EJBMetaData metaData = null;
		EJBHome home = null;
		if(cached){
			found = homeCache.get(name);
			if (found != null && found instanceof EJBHome) {
				return (EJBHome) found;
			}
		}
		found = context.lookup(name);
		metaData = ((EJBHome) found).getEJBMetaData();
		home = (EJBHome) PortableRemoteObject.narrow(found, metaData
				.getHomeInterfaceClass());
		if (metaData.isSession() || metaData.isStatelessSession()) {
			homeCache.put(name, home);
		}
		return home;
	}

	public EJBLocalHome getLocalHome(String name) throws Exception {
		return getLocalHome(name, true);
	}

	/**
	 * Local homes are cast directly without narrowing, and every looked-up result is stored, so a
	 * call with cached false refreshes the entry.
	 */
	public synchronized EJBLocalHome getLocalHome(String name, boolean cached) throws Exception {
		Object found = null;
		EJBLocalHome local = null;
		if(cached){
			found = localHomeCache.get(name);
			if (found != null && found instanceof EJBLocalHome) {
				return (EJBLocalHome) found;
			}
		}
		local = (EJBLocalHome) context.lookup(name);
		localHomeCache.put(name, local);
		return local;
	}

	/**
	 * Only the first call builds the locator from the given table. Later calls keep the stored
	 * table and just re-run init, which empties both caches. A null argument fails with id 1001
	 * even when an instance already exists.
	 */
	public static synchronized ServiceLocator getInstance(Hashtable properties)
			throws KipasNamingException {

		if (properties == null)
			throw new KipasNamingException(1001);
		
		if (instance == null)
			instance = new ServiceLocator(properties);
		else
			instance.init();

		return instance;

	}
}
