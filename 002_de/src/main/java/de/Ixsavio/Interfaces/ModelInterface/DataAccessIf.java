/*
 * Model contract for reading and saving a CommonKipasVO, looked up by Integer primary key or by
 * String key. setCommonKipasVO sets the value object and getVo reads it. The store variants either
 * take a value object and a force flag or take no arguments, and they may report missing mandatory
 * fields. storageNeeded tests whether a given value object needs saving.
 */
package de.Ixsavio.Interfaces.ModelInterface;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.j2ee.EntityException.EntityNotFoundException;
import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;

/**
 * <p>Überschrift:DataAccessIf</p>
 * <p>Beschreibung: Dies ist das Modelinterface </p>
 */

public interface DataAccessIf {
    public CommonKipasVO storeChecked(CommonKipasVO vo, boolean force) throws
        KipasException, MissingMandatoryFieldsException;
    public CommonKipasVO store(CommonKipasVO vo, boolean force) throws
        MissingMandatoryFieldsException, KipasException;
    public CommonKipasVO store() throws
        MissingMandatoryFieldsException, KipasException;
    public CommonKipasVO getVo(Integer pkey) throws EntityNotFoundException,KipasException;
    public CommonKipasVO getVo(String key) throws EntityNotFoundException,KipasException;
    public CommonKipasVO getVo();
    public boolean storageNeeded(CommonKipasVO kvo);
    public Integer getPKey();
    public void setCommonKipasVO(CommonKipasVO vo) throws KipasException;
}
