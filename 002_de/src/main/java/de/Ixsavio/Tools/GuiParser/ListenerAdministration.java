package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Exceptions.ClassLoaderException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.Interfaces.ListenerControl;
import de.Ixsavio.Tools.Interfaces.ViewControl;
import de.Ixsavio.Tools.Interfaces.ViewListener;
import de.Ixsavio.Tools.ObjectList.ObjectList;

import java.awt.Component;
import java.lang.reflect.Method;

import javax.swing.JDialog;

/**
 * Administration of all the components and different classes for listening from
 * the correct action of programs it defines the ViewControl and the Main Dialog
 * 
 */
public class ListenerAdministration implements ListenerControl {
	
	/**
	 * Holds one ViewControl and a list of listener instances keyed by class name.
	 */
	ViewControl viewControl = null;
	/**
	 * Keyed by class name, so one listener instance is shared by every component that names that
	 * class.
	 */
	ObjectList allListeners = new ObjectList();

	/**
	 * Load class to get an instance of object to it
	 * 
	 * @param name
	 *            the full name of class as a string
	 * @return objectwie classloader found and generate.
	 * @throws ClassLoaderException
	 *             will be thrown when method is unsuccessfull
	 */
	private Object loadClass(String name) throws ClassLoaderException {

		// The class needs an accessible no-argument constructor. Any failure is reported as
		// ClassLoaderException.
		try {
			return Class.forName(name).newInstance();
		} catch (Exception e) {
			throw new ClassLoaderException("KLASSLOADER");
		}
	}

	/**
	 * create a new cintrolviewwith its name
	 * 
	 * @param name
	 * @throws ClassLoaderException
	 *             will be thrown when loading action is not successfully
	 */
	public ViewControl createViewControl(String name)
			throws ClassLoaderException {
		// The exception is caught here, so on failure this returns null and replaces any earlier
		// viewControl with null.
		try {
			viewControl = (ViewControl) loadClass(name);

		} catch (ClassLoaderException ex) {
			ex.printStackTrace();
			viewControl = null;
		}
		return viewControl;
	}

	/**
	 * sets defined viewcontnrol
	 * 
	 * @param viewcontrol
	 */
	public void setViewControl(ViewControl viewcontrol) {
		viewControl = viewcontrol;
	}

	/**
	 * get viewControl object
	 * 
	 * @return viewControl
	 */
	public ViewControl getViewControl() {
		return viewControl;
	}

	/**
	 * get Dialog from viewcontrol
	 * 
	 * @return dialoog
	 */
	public JDialog getDialog() {
		if (viewControl != null) {
			return viewControl.getDialog();
		} else {
			return null;
		}

	}

	/**
	 * set dialog to viewControl
	 * 
	 * @param dialog
	 */
	public void setDialog(JDialog dialog) {

		if (viewControl != null) {
			viewControl.setDialog(dialog);
		}
	}

	/**
	 * Sets the ObjectList with all components of the Dialog to each listener
	 * and to the ViewControlInstance, that it has the access on all components
	 * and their values
	 * 
	 * @param dialog
	 *            dialog object
	 * @param objectlist
	 *            list includes all components and their fixed names
	 * @param mandatoryfields
	 *            number of fields in an dialog check if they are filled
	 */
	public void setRegisterdComponentList(JDialog dialog,
			ObjectList objectlist, int mandatoryfields) {
		// Failures in the viewControl, including a null one, are ignored so that the listeners
		// still get the list.
		int i = 0;
		try {
			viewControl.setComponentList(dialog, objectlist, mandatoryfields);
		} catch (Exception ex) {
		}

			// Each listener has its own try block, so one failing entry, or an entry that is not a
			// ViewListener, does not stop the rest.
			for (i = 0; i < allListeners.getListSize(); i++) {
				try {
				((ViewListener) allListeners.getObjectAtPosition(i))
						.setComponentList(dialog, objectlist, mandatoryfields);
				((ViewListener) allListeners.getObjectAtPosition(i))
						.setViewControl(viewControl);
				} catch (Exception ex) {
				}

			}
	}

	/**
	 * sets the number of all mandatoryfields to each Listener
	 * 
	 * @param mandatoryfields
	 */
	public void setMandatoryFields(int mandatoryfields, int filledfields) {
		int i = 0;
			for (i = 0; i < allListeners.getListSize(); i++) {
				try {
				((ViewListener) allListeners.getObjectAtPosition(i))
						.setMandatoryFields(mandatoryfields, filledfields);
				} catch (Exception ex) {
				}
			}
	}

	/**
	 * get listener by name or key
	 * 
	 * @param name
	 * @return Object (listener)
	 */
	public Object getListener(String name) {
		Object object = null;

		try {
			// An unknown name gives null.
			object = allListeners.getObjectByName(name);
		} catch (UnsuportedParameterException ex) {
			return null;
		}

		return object;
	}

	/**
	 * set Listener to objectlist with name/key
	 * 
	 * @param listener
	 *            (Object)
	 * @param name
	 */
	public void setListener(Object listener, String name) {
		try {
			// Adding failures are ignored, so the caller cannot tell whether the listener was
			// stored.
			allListeners.addObjectAtEnd(listener, name);
		} catch (UnsuportedParameterException ex) {
		}
	}

	/**
	 * all kind of listenern can be assigned to all components. The interfaces
	 * of the listener class will be checked and then the related adding method
	 * will be invoked.
	 * 
	 * @param comp
	 *            a component, which has an listener assigned
	 * @param listenerclassname
	 *            Name of class which is implementing one of LISTENER
	 * @param ifid
	 *            identification of the listener interface (0 to 6)
	 * @param command
	 *            action comman of the action event
	 */
	public void assignListenerToComponent(Component comp,
			String listenerclassname, int ifid, String command) {

		ClassLoader.getSystemClassLoader();
		Class[] implementedIf = null;
		Class listenerclassnameClass = null;
		String ifName = "";
		String searchedIfName = "";
		int index = -1;

		Method addlistenerMethod = null;
		String methodName = "";
		Object mylistenerclassname = null;

		Class[] parameter = new Class[1];
		Object[] obj = new Object[1];
		obj[0] = mylistenerclassname;

		// Parameter can not be null or empty
		if ((listenerclassname == null) || listenerclassname.equals("")) {
			return;
		}
		// assign the listenerobject to listener (instance of)

		try {
			// If the class is not found, it stays null. The newInstance call below then fails and
			// the method returns, unless an instance with this name is already stored.
			listenerclassnameClass = Class.forName(listenerclassname);
			// getInterfaces lists only the interfaces the class declares itself, not those of its
			// superclasses.
			implementedIf = listenerclassnameClass.getInterfaces();
		} catch (ClassNotFoundException ex) {
		}
		// If object is not in list then it will be instantiate and added to List
		try {
			// An existing instance is reused. Otherwise one is created and stored under the class
			// name before ifid is checked, so an unknown ifid still leaves the instance
			// registered.
			mylistenerclassname = allListeners
					.getObjectByName(listenerclassname);
		} catch (Exception ex) {
			try {
				mylistenerclassname = listenerclassnameClass.newInstance();
				allListeners.addObjectAtEnd(mylistenerclassname,
						listenerclassname);
			} catch (Exception ex1) {
				System.err.println("UNSUPORTEDPARAMETER: "
						+ listenerclassname);
				return;

			}

		}

		// ifid values 0 to 6 select the listener interface. Any other value returns without
		// attaching anything.
		switch (ifid) {
		case 0:
			searchedIfName = "ActionListener";
			break;
		case 1:
			searchedIfName = "FocusListener";
			break;
		case 2:
			searchedIfName = "ItemListener";
			break;
		case 3:
			searchedIfName = "CaretListener";
			break;
		case 4:
			searchedIfName = "ChangeListener";
			break;
		case 5:
			searchedIfName = "WindowListener";
			break;
		case 6:
			searchedIfName = "ViewListener";
			break;
		default:
			return;
		}

		int i = 0;
		// Matches by simple name, so interfaces with the same simple name in other packages also
		// match.
		while ((i < implementedIf.length) && (!searchedIfName.equals(ifName))) {

			// strip the package prefix from the interface name
			ifName = implementedIf[i].getName();
			index = ifName.lastIndexOf(".");
			obj[0] = mylistenerclassname;

			if (index != -1) {
				ifName = ifName.substring(index + 1);
			}
			i++;
		}

		try {
			if (i > implementedIf.length) {
				return;
			}

			switch (ifid) {
			case 0:
				//Einen addActionListener von der Component ermitteln

				parameter[0] = Class.forName("java.awt.event.ActionListener");
				methodName = "addActionListener";
				// Needs a public add method that takes exactly this interface type. A missing
				// method ends in the catch below, which prints the stack trace.
				addlistenerMethod = comp.getClass().getMethod(methodName,
						parameter);
				addlistenerMethod.invoke(comp, obj);

				// addActionCommand
				if (!command.trim().equals("")) {
					methodName = "setActionCommand";
					parameter[0] = Class.forName("java.lang.String");
					addlistenerMethod = comp.getClass().getMethod(methodName,
							parameter);
					obj[0] = command;
					addlistenerMethod.invoke(comp, obj);
				}
				break;
			case 1:
				parameter[0] = Class.forName("java.awt.event.FocusListener");

				methodName = "addFocusListener";
				addlistenerMethod = comp.getClass().getMethod(methodName,
						parameter);
				addlistenerMethod.invoke(comp, obj);
				break;
			case 2: {
				parameter[0] = Class.forName("java.awt.event.ItemListener");
				methodName = "addItemListener";
				//Einen add* von der Component ermitteln
				addlistenerMethod = comp.getClass().getMethod(methodName,
						parameter);
				addlistenerMethod.invoke(comp, obj);
			}
				break;
			case 3: {
				parameter[0] = Class.forName("javax.swing.event.CaretListener");
				methodName = "addCaretListener";
				//Einen add* von der Component ermitteln
				addlistenerMethod = comp.getClass().getMethod(methodName,
						parameter);
				addlistenerMethod.invoke(comp, obj);
			}
				break;
			case 4: {
				parameter[0] = Class.forName("javax.swing.event.ChangeListener");
					methodName = "addChangeListener";
	                addlistenerMethod = comp.getClass().getMethod(methodName,
						                parameter);
	                addlistenerMethod.invoke(comp, obj);
   			     }
							break;
			case 5: {
				parameter[0] = Class.forName("java.awt.event.WindowListener");
				methodName = "addWindowListener";
				//Einen add* von der Component ermitteln
				addlistenerMethod = comp.getClass().getMethod(methodName,
						parameter);
				addlistenerMethod.invoke(comp, obj);
			}
				break;
			case 6:
				// Assign the viewcontrol directly
				((ViewListener)mylistenerclassname).setViewControl(viewControl);
				break;
			default:
				return;
			}
		} catch (Exception ex) {
			ex.printStackTrace();
			return;
		}
	}

	/**
	 * This method updates the specified value to all listener
	 * 
	 * @param newval
	 *            int value which have to set by each listener
	 */
	public int updateMandatoryFieldsCount(int newval) {
		int i = 0;
		int result = 0;
		for (i = 0; i < allListeners.getListSize(); i++) {
			try{
			result=((ViewListener) allListeners
					.getObjectAtPosition(i)).updateMandatoryFieldsCount(newval);
			}catch(Exception ex){}
		}
		return result;
	}

	/**
	 * This method updates the diff value to all depending listener
	 * 
	 * @param diff
	 *            difference of mandatoryfields
	 * @param difffilledfields
	 *            diff of filledfields.
	 */
	public int diffMandatoryFieldsCount(int diff, int difffilledfields) {
		int i = 0;
		int result=0;
		System.out.println(this.toString());
		for (i = 0; i < allListeners.getListSize(); i++) {
			try{
			result=((ViewListener) allListeners
					.getObjectAtPosition(i)).diffMandatoryFieldsCount(diff,difffilledfields);
			}
			catch (Exception ex){
				
			}
		}
		return result;
	}
}
