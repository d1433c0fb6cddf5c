/*
 * Stand-in for JBoss's naming client (org.jnp.interfaces.NamingContextFactory, jnp://<server>/).
 * The served JBoss naming context dials its provider address; this one dials nothing: its lookups
 * are answered in the same VM by the server stand-in stubs.KipasServer.
 */
package org.jnp.interfaces;

import java.util.Hashtable;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NameNotFoundException;
import javax.naming.NamingException;
import javax.naming.spi.InitialContextFactory;

import stubs.KipasServer;

public class NamingContextFactory implements InitialContextFactory {

    public Context getInitialContext(Hashtable environment) throws NamingException {
        return new InitialContext(true) {
            public Object lookup(String name) throws NamingException {
                Object found = KipasServer.lookup(name);
                if (found == null) {
                    throw new NameNotFoundException(name + " not bound");
                }
                return found;
            }
        };
    }
}
