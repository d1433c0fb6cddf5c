/*
 * Stand-in for the KIPAS 2.0 server's session bean behind PruefungsArtenMgr (JNDI name
 * PruefungsArtenMgrBean): the inspection types, in the stand-in's data file (stubs.KipasServer).
 * Only the methods the client calls are here; the others answer RemoteException.
 */
package stubs;

import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.garnetec.KIPAS20.ValuedObjects.PruefungsArtVO;

import java.util.Collection;
import java.util.LinkedList;

public class PruefungsArtenMgrBean {

    public Collection getAll() {
        return new LinkedList(KipasServer.getDaten().pruefungsarten);
    }

    public Integer create(PruefungsArtVO aPruefungsArt) {
        aPruefungsArt.setArtId(KipasServer.neueId());
        KipasServer.getDaten().pruefungsarten.add(aPruefungsArt);
        KipasServer.speichern();
        return aPruefungsArt.getArtId();
    }

    public Integer update(PruefungsArtVO aPruefungsArt) throws EntityNotFoundException {
        LinkedList pruefungsarten = KipasServer.getDaten().pruefungsarten;
        for (int i = 0; i < pruefungsarten.size(); i++) {
            if (((PruefungsArtVO) pruefungsarten.get(i)).getArtId().equals(aPruefungsArt.getArtId())) {
                pruefungsarten.set(i, aPruefungsArt);
                KipasServer.speichern();
                return aPruefungsArt.getArtId();
            }
        }
        throw new EntityNotFoundException("PruefungsArt " + aPruefungsArt.getArtId() + " not found");
    }
}
