package de.garnetec.KIPAS20.Dialog.Model;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.KipasNoMoredataFound;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Interfaces.DbNavInterface.DbNavIf;
import de.Ixsavio.Interfaces.ModelInterface.DataAccessIf;
import de.garnetec.KIPAS20.GlobalBean;
import de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO;

import java.util.Collection;
import java.util.Iterator;
import java.util.LinkedList;

/**
* Base class for classes which implements DbNavInterface solving some common
* tasks generalizing the respective task at data navigation.
*/
public abstract class DbNavBase  implements  DbNavIf
{
  protected GlobalBean globalBean = GlobalBean.getInstance();

  public DataAccessIf     dataAccessIf = null;
  
   /**
  * Search method IDs used to repeat the last search at reload.
  */
  final protected static int ID_SEARCH_DEF = 0;
  final protected static int ID_SEARCH_PKEY = 1;
  final protected static int ID_SEARCH_STRING = 2;
  final protected static int ID_SEARCH_INTEGER = 3;
  
  /**
  *    Collection of all searched <code>ValuedObjects</code>.
  */
  public LinkedList       searchResult = new LinkedList();
  
  /**
  *    Search method becomes one of the IDs defined at the beginningof the class for
  *    later reload aktion.
  */
  protected int             searchMethod = -1;
  
  /**
  *    search string value to be used later on at reload if searchmethod
  *    was <code>ID_SEARCH_STRING</code>. See searchByString method.
  */
  protected String          searchString = "";
  
  /**
  *    pkey value to be used later on at reload if searchmethod
  *    was <code>ID_SEARCH_PKEY</code> or <code>ID_SEARCH_INTEGER</code>.
  *    See appropriate methods.
  */
  protected Integer         searchKey = null;
  
  /**
  *    actual element. The reference to this element will be set with get-methods
  *    to avoid round trips to EJB Server.
  *    <code>actElement</code> is set at creation and by <code>init</code> to <code>null</code>.
  */
  public CommonKipasVO       actElement = null;
  
  /**
  *    act index  defining according <code>actElement<code> a position
  *    in <code>searchResult</code> collection.
  */
  protected int             actIndex = -1;
  
  /**
  *    index referring to the remote result; -1 if search result and remote
  *    result are not continuous.
  */
  protected int             actIndexRemote = -1;
  
  /**
  *    defines to be max element in the found search
  */
  protected int             maxElement = -1;
  
  /**
   * Resets only the navigation state; searchMethod, searchString and searchKey stay as they are so
   * reload() can repeat the last search.
   */
  public void init()
  {
    /*
    * init sets actual element to null state
    * init clears the actual search result
    * init sets actual index to -1
    */
    actElement  = null;
    searchResult.clear();
    actIndex = -1;
    maxElement = -1;
  }
  
  public void reload() throws UnsuportedParameterException, KipasException
  {
    // init() runs first, so after reload actElement is null and actIndex is -1 until a get-method
    // positions the cursor again.
    init();
    switch (searchMethod)
    {
      case ID_SEARCH_PKEY :
      {
        searchByPkey(searchKey);
        break;
      }
      case ID_SEARCH_STRING :
      {
        searchByString(searchString);
        break;
      }
      case ID_SEARCH_INTEGER :
      {
        searchByIntegerVal(searchKey);
        break;
      }
      // Any value other than 1, 2 or 3, including the initial -1, falls through to the default
      // search().
      default :
      case ID_SEARCH_DEF :
      {
        search();
        break;
      }
    }
  }
  
  /**
  *    Get size of the actual <code>searchResult</code> collection.
  *    @return actual size or -1 if actual collectin state is null.
  */
  public int getSize()
  {
    if (searchResult == null) return -1;
    else                      return searchResult.size();
  }
  
  public boolean hasPrev()
  {
    // After init() actIndex is -1, so this is false until the cursor has moved past the first
    // entry.
    if(actIndex > 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  public boolean hasNext()
  {
    // Also false at actIndex -1 even when results exist; with 3 entries it is true only at index 0
    // and 1.
    if(actIndex < (searchResult.size() - 1 ) && actIndex >= 0)
    {
      return true;
    }
    else
    {
      return false;
    }
  }
  
  /**
  *   Replaces <code>searchResult</code> with the elements of the given collection.
  **/
  protected void buildSearchResult(Collection col) throws KipasException
  {
    // col.iterator() is called before clear(), so a null collection leaves the previous result in
    // place; the same list object is refilled and the cursor is not reset.
    Iterator it;
    it = col.iterator();
    
    searchResult.clear();
    while (it.hasNext())
    {
      searchResult.add(it.next());
    }
  }

  /**
   * Linear scan and the first matching key wins; when no entry matches, the cursor and actElement
   * are left unchanged and KipasNoMoredataFound is thrown.
   */
  public DataAccessIf setPkey(Integer pkey) throws KipasException, UnsuportedParameterException
  {
    int i = 0;
    while ((i < searchResult.size()) && (!( ( (CommonKipasVO)searchResult.get(i)).getPKey().equals(pkey))))
    {
      i++;
    }
    if(i < searchResult.size() )
    {
      actElement = (CommonKipasVO)searchResult.get(i);
      dataAccessIf.setCommonKipasVO(actElement);
      actIndex = i;
      return dataAccessIf;

    }
    else
    {
      throw new KipasNoMoredataFound("No more data!");
    }
  }

  /**
   * Replaces the entry with the same key, both in searchResult and as actElement if it is the
   * current one; only the first match is replaced.
   */
  public void update(de.garnetec.KIPAS20.ValuedObjects.CommonKipasVO commonkipasvo) throws de.Ixsavio.Exceptions.KipasException 
  {
    boolean found = false;
    int     i = 0;
    CommonKipasVO   dummy = null;
    if(actElement != null && actElement.getPKey().compareTo(commonkipasvo.getPKey()) == 0)
    {
        actElement = commonkipasvo;
    }

    while(i < searchResult.size() && found==false)
    {
      dummy = (CommonKipasVO)searchResult.get(i);
      if(dummy.getPKey().intValue() == commonkipasvo.getPKey().intValue())
      {
        found = true;
        // Remove and add at the same index keep the list order, so actIndex still points at the
        // same employee.
        searchResult.remove(i);
        searchResult.add(i,(CommonKipasVO)commonkipasvo);
      }
      i++;
    }
    if(!found)
    {
      throw new KipasException("Element not found!");
    }
    dataAccessIf.setCommonKipasVO((CommonKipasVO)commonkipasvo);
    
  }

}
