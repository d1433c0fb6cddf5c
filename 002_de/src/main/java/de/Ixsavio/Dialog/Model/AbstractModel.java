/*
 * Abstract base for models that implement DataAccessIf. It gives each subclass a GlobalBean
 * reference and final helpers that test whether a field value is present. Both static getInstance
 * factories return null at this level.
 */
package de.Ixsavio.Dialog.Model;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.NotImplemented;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.garnetec.KIPAS20.GlobalBean;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;

import java.sql.Timestamp;

public abstract class AbstractModel
  implements DataAccessIf {
  protected GlobalBean globalBean = GlobalBean.getInstance();



    public static DataAccessIf getInstance() throws KipasException {
      return null;
    }

    public static DataAccessIf getInstance(CommonKipasVO commonkipasvo) throws KipasException, NotImplemented {
      return null;
  }

 /**
  * Null counts as unfilled. With checkLowerZero, negative values are also unfilled, so 0 passes
  * and -1 fails.
  */
 final protected boolean isFilled(Integer val, boolean checkLowerZero) {
  boolean retVal = val != null;
  if(checkLowerZero && retVal) retVal = retVal && val.intValue() >=0;
  return retVal;
 }
 /**
  * The sign test goes through floatValue, so a large long is rounded to float first. Rounding
  * keeps the sign, so the result does not change.
  */
 final protected boolean isFilled(Long val, boolean checkLowerZero) {
  boolean retVal = val != null;
  if(checkLowerZero && retVal) retVal = retVal && val.floatValue() >=0;
  return retVal;
 }
 final protected boolean isFilled(Float val, boolean checkLowerZero) {
  boolean retVal = val != null;
  if(checkLowerZero && retVal) retVal = retVal && val.floatValue() >=0;
  return retVal;
 }
 /**
  * The length is taken after trim, so a whitespace-only string counts as unfilled. For example, "
  * " gives false and " a " gives true.
  */
 final protected boolean isFilled(String val) {
  boolean retVal = val != null;
  if(retVal) retVal = retVal && val.trim().length()>0;
  return retVal;
 }
 /**
  * Only null is rejected here; no time value counts as unfilled.
  */
 final protected boolean isFilled(Timestamp val) {
  boolean retVal = val != null;
  return retVal;
 }
 final protected boolean isFilled(Boolean val) {
  boolean retVal = val != null;
  return retVal;
 }


 /**
  * An empty array counts as unfilled, just like null.
  */
 final protected boolean isFilled(byte[] val) {
  boolean retVal = val != null && val.length>0;
  return retVal;
 }


}
