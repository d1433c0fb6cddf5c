package de.Ixsavio.j2ee.Tools.servicelocator;

import javax.ejb.EJBHome;
import javax.ejb.EJBLocalHome;

/**
 * Finds EJB home objects by JNDI name. The boolean overloads let the caller decide whether an
 * earlier found home may be returned instead of a new lookup.
 */
public interface HomeFinderIF
{
    /**
     *
     * Returns the remote home object for the EJB specified with parameter name.
     *
     *
     */
  public EJBHome getHome(String name) throws Exception;

    /**
     *
     * Returns the local home object for the EJB specified with parameter name.
     *
     *
     */
  public EJBLocalHome getLocalHome(String name) throws Exception;


    /**
     *
     * Returns the remote home object for the EJB specified with parameter name.
     *
     *
     */
    public EJBHome getHome(String name, boolean cached)throws Exception;



    /**
     *
     * Returns the local home object for the EJB specified with parameter name.
     *
     *
     */
    public EJBLocalHome getLocalHome(String name, boolean cached)throws Exception;
}
