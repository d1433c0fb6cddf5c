package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.GuiParser.InputField;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * This is a abstract class that for interface-classes and controller only.
 * It is not intended to use this instance directly.
 *
 * <P>Description:
 *  This is an abstract class of the KIPAS GUI that uses interface-and controller classes.
 *
 * <P>
 */
public abstract class AbstractCmdTypeCommand implements CmdTypeAccessInterface
{

	/**
	 * Exception-Message if the key for a Object  already exists
	 */
	private static final String EXC_MULTIPLE_DATA = "OBJECT_FOR_METHODNAME_ALREADY_EXISTS";

	/**
	 * Contains the name-key for the objectlist
	 */
	private HashMap inputFields = null;
	/**
	 * Maps a methodname to an ArrayList of Dependencies entries; each setDependencies call for the
	 * same methodname appends one entry.
	 */
	private HashMap dependencies = null;

    /**
     * ObjectlistInterface
     */
     private ObjectListIf registeredObjects = null;

    /**
     * Constructor
     */
    public AbstractCmdTypeCommand()
    {
	 	// Both maps are created here, so the setters and getters never see a null map.
	 	this.inputFields   =  new HashMap();
	 	this.dependencies  =  new HashMap();
    }

    /**
     * This method sets the Objects that are registered with there SYMTABID's.
	 *
	 * @param objeclist ObjectListIf - with the registered Objects.
     */
     public void setRegisteredObjects(ObjectListIf objeclist){
     	this.registeredObjects = objeclist;
     }

	/**
	 * Use this method to assert dependent fiels
	 * @param dependentfields ObjectListIf- With dependen fields
	 * @return boolean true->assertion ok otherwise false
	 *
	 * @throws UnsuportedParameterException
	 */
	protected boolean checkdependentFields(ObjectListIf dependentfields)
					throws UnsuportedParameterException  {
		StringBuffer 			excClassCast  = new StringBuffer("ClassCastException");
		InputField 				dummy = null;
		AssertInputFields 		assertInputField = new AssertInputFields();
		boolean 				assertion = true;
		Object 					obj=null;

		try {
			// Every field is checked even after one fails, because the results are ANDed together.
			// An empty list leaves the result true.
			for(int i = 0 ; i < dependentfields.getListSize(); ++i){
				dummy= (InputField)dependentfields.getObjectAtPosition(i);
				// The live object is looked up by the field's name, so setRegisteredObjects must
				// be called before this method.
				obj = this.registeredObjects.getObjectByName(dummy.getName());
			 	assertion &= assertInputField.checkAssertion(dummy,obj);
			}
			// we have no dependen fields we return tru (ok)
		}catch(ClassCastException ex){
			excClassCast = excClassCast.append(dummy.getName());
			System.out.println(excClassCast.toString());
		}
		return assertion;
	}

    /**
     * This method retrieves all registred objects.
	 * @return ObjectListIf - with the registered Objects.
     */
     public ObjectListIf getRegisteredObjects(){
     	return this.registeredObjects;
     }

	/**
	 * This method set the InputFields for the command.
	 *
	 * @param methodname String with the methodname.
	 * @param objectlist ObjectListIf it contains the input-fields for the command.
	 * @throws UnsuportedParameterException if the parameter is allredy set.
	 */
	public void setInputFields(String methodname, ObjectListIf objectlist)
								throws UnsuportedParameterException{
		Object obj=null;
	 	// put replaces any earlier list and returns it, so a second call for the same methodname
	 	// throws, with the new list already stored.
	 	obj = this.inputFields.put(methodname,objectlist);
		if(obj!=null){
			throw new UnsuportedParameterException(this.EXC_MULTIPLE_DATA);
		}
	}
	/**
	 * This method set the InputFields to that methodname depends.
	 * Those dependendfields are addeded to the arraylist of the methodname.
	 *
	 * @param methodname String with the methodname.
	 * @param dependentfields ObjectListIf it contains the dependent-fields for the command.
	 * @param dependentinputfields ObjectListIf it contains the dependent input-fields for the command.
	 *
	 * @throws UnsuportedParameterException if the parameter is allredy set.
	 */
	public void setDependencies(String methodname,
	 							ObjectListIf dependentfields,
	 							ObjectListIf dependentinputfields)
								throws UnsuportedParameterException {

		Object obj=null;
		boolean result = true;

		// The first call for a methodname creates its list. Later calls append, so entries keep
		// call order.
		ArrayList arrayList = (ArrayList)this.dependencies.get(methodname);
		if( arrayList == null){
			arrayList = new ArrayList();
			result = arrayList.add(new Dependencies(dependentfields,dependentinputfields));
			obj = this.dependencies.put(methodname,arrayList);
			if((obj!=null)||(!result)){
				throw new UnsuportedParameterException(this.EXC_MULTIPLE_DATA);
			}
		}else{
			result = arrayList.add(new Dependencies(dependentfields,dependentinputfields));
			if (!result){
				throw new UnsuportedParameterException(this.EXC_MULTIPLE_DATA);
			}
		}
	}

	/**
	 * Retrieves all inputfields for the method
	 *
	 * @param methodname String with the methodname.
	 *
	 * @return ObjectListIf it contains the input-fields for the command.
	 *
	 */
	public ObjectListIf getInputFields(String methodname){
		return (ObjectListIf)this.inputFields.get(methodname);
	}

	/**
	 * Retrieves all dependedfields for the method
	 *
	 * @param methodname String with the methodname.
	 *
	 * @return ArrayList with the dependend fields.
	 */
	public ArrayList getDependencies(String methodname){
		// Returns null for a methodname that was never given dependencies.
		return (ArrayList)this.dependencies.get(methodname);
	}
    //###############################################
	// Object methods
	//###############################################
	/**
	 Compares to objects on equality returns true /false

	 @param obj Object to compare.
	 @return boolean true if the object is not null.
	 */
    public boolean equals(Object obj){
    	// Any non-null object counts as equal, whatever its type.
    	boolean result =true;
    	if (obj==null) {
	     	result = false;
	    }
    	return result;
    }
    
    /**
     Clones the Object in a new Object. (Defaultconstructor)
     @return Object new created object which is a clone of this Object.
     */
    public abstract Object clone();
    /**
      Returns a hashvalue for the object.
     @return int with the hashcode.
     */
    public int hashCode() {
    	// A constant hash keeps hashCode consistent with equals, which treats all non-null objects
    	// alike.
    	return (int)0;
    }

    /**
      Returns a String with name and version of the class.

      @return String class information contains name and version.
    */
    public String toString(){
    	String classNameVer ="AbstractCmdTypeCommand Ver. 1.0";
    	return classNameVer;
    }
}
