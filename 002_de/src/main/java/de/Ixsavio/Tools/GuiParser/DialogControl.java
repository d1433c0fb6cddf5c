package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.GuiParser.CommandTypeClasses.CmdTypeCheckMandatory;
import de.Ixsavio.Tools.GuiParser.CommandTypeClasses.CmdTypeEnableDisable;
import de.Ixsavio.Tools.GuiParser.CommandTypeClasses.CmdTypeSetData;
import de.Ixsavio.Tools.GuiParser.CommandTypeClasses.MethodNotFoundException;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Color;
import java.util.logging.Logger;

/**
 * This class contains several commands that can be executed in a defined
 * context.
 */
public class DialogControl {

	private static final String className = DialogControl.class.getName();
	Logger LOGGER = Logger.getLogger(className);
	private CmdTypeEnableDisable cmdTypeEnableDisable = new CmdTypeEnableDisable();
	private CmdTypeSetData cmdTypeSetData = new CmdTypeSetData();
	private CmdTypeCheckMandatory cmdTypeCheckMandatory = new CmdTypeCheckMandatory();
	/**
	 * Only stored and handed back here; no command type receives this list.
	 */
	private ObjectListIf dialogInputFields;

	public DialogControl(TranslateTextIf translation) {
		LOGGER.entering(className, "DialogControl", translation);
		// Only the set-data command type receives a translation.
		this.cmdTypeSetData.setTranslation(translation);
		LOGGER.exiting(className, "DialogControl");
	}

	/**
	 * Sets the fields, the method methodname affects.
	 * 
	 * @param objectlistnew
	 *            List of elements.
	 * @param methodname
	 *            String. A method's name (UpperCase).
	 */
	public void setEnableDisableInputFields(ObjectListIf objectlistnew,
			String methodname) {
		LOGGER.entering(className, "setEnableDisableInputFields");
		try {
			// Names are upper-cased when registered and again when executed, so the case the
			// caller uses does not matter for matching. A rejected registration is only logged,
			// not passed on.
			cmdTypeEnableDisable.setInputFields(methodname.toUpperCase(),
					objectlistnew);
		} catch (UnsuportedParameterException ex) {
			LOGGER.throwing(className, "setEnableDisableInputFields", ex);
		}
		LOGGER.exiting(className, "setEnableDisableInputFields");
	}

	/**
	 * Sets the dependencies, the method methodname affects.
	 * 
	 * @param methodname
	 *            String. A method's name (UpperCase).
	 * @param dependentfields
	 *            List of elements.
	 * @param dependentinputfields
	 *            List of elements.
	 * @throws UnsuportedParameterException
	 *             @see UnsuportedParameterException
	 */
	public void setEnableDisableDependencies(String methodname,
			ObjectListIf dependentfields, ObjectListIf dependentinputfields)
			throws UnsuportedParameterException {
		LOGGER.entering(className, "setEnableDisableDependencies");
		// Unlike the input-field setters, a rejected dependency is passed on to the caller.
		this.cmdTypeEnableDisable.setDependencies(methodname.toUpperCase(),
				dependentfields, dependentinputfields);
		LOGGER.exiting(className, "setEnableDisableDependencies");
	}

	/**
	 * Sets the input fields of the dialog.
	 * 
	 * @param objectlist
	 *            List of Elements.
	 */
	public void setDialogInputFields(ObjectListIf objectlist) {
		LOGGER.entering(className, "setDialogInputFields", objectlist);
		this.dialogInputFields = objectlist;
		LOGGER.exiting(className, "setDialogInputFields");
	}

	/**
	 * Gets the previously set fields from a dialog.
	 * 
	 * @return List of elements.
	 */
	public ObjectListIf getDialogInputFields() {
		LOGGER.entering(className, "getDialogInputFields");
		LOGGER.exiting(className, "getDialogInputFields");
		return dialogInputFields;
	}

	/**
	 * Sets the fields, the method methodname affects.
	 * 
	 * @param objectlistnew
	 *            List of elements.
	 * @param methodname
	 *            String. A method's name (UpperCase).
	 */
	public void setSetDataInputFields(ObjectListIf objectlistnew,
			String methodname) {
		LOGGER.entering(className, "setSetDataInputFields", methodname);
		try {
			cmdTypeSetData.setInputFields(methodname.toUpperCase(),
					objectlistnew);
		} catch (UnsuportedParameterException ex) {
			LOGGER.throwing(className, "setSetDataInputFields", ex);
		}
		LOGGER.exiting(className, "setSetDataInputFields");
	}

	/**
	 * Sets the translation module.
	 * 
	 * @param translation
	 *            The translation module
	 */
	public void setTranslationModule(TranslateTextIf translation) {
		LOGGER.entering(className, "setTranslationModule");
		// Replaces the translation given to the constructor.
		this.cmdTypeSetData.setTranslation(translation);
		LOGGER.exiting(className, "setTranslationModule");
	}

	/**
	 * Sets the dependencies, the method methodname affects.
	 * 
	 * @param methodname
	 *            String. A method's name (UpperCase).
	 * @param dependentfields
	 *            List of elements.
	 * @param dependentinputfields
	 *            List of elements.
	 * @throws UnsuportedParameterException
	 *             @see UnsuportedParameterException
	 */
	public void setSetDataDependencies(String methodname,
			ObjectListIf dependentfields, ObjectListIf dependentinputfields)
			throws UnsuportedParameterException {
		LOGGER.entering(className, "setSetDataDependencies");
		cmdTypeSetData.setDependencies(methodname.toUpperCase(),
				dependentfields, dependentinputfields);
		LOGGER.exiting(className, "setSetDataDependencies");
	}

	/**
	 * Sets the fields, the method methodname affects.
	 * 
	 * @param objectlistnew
	 *            List of elements.
	 * @param methodname
	 *            String. A method's name (UpperCase).
	 */
	public void setCheckDataInputFields(ObjectListIf objectlistnew,
			String methodname) {
		LOGGER.entering(className, "setCheckDataInputFields");
		try {
			cmdTypeCheckMandatory.setInputFields(methodname.toUpperCase(),
					objectlistnew);
		} catch (UnsuportedParameterException ex) {
			LOGGER.throwing(className, "setCheckDataInputFields", ex);
		}
		LOGGER.exiting(className, "setCheckDataInputFields");
	}

	/**
	 * Sets the dependencies, the method methodname affects.
	 * 
	 * @param methodname
	 *            String. A method's name (UpperCase).
	 * @param dependentfields
	 *            List of elements.
	 * @param dependentinputfields
	 *            List of elements.
	 * @throws UnsuportedParameterException
	 *             @see UnsuportedParameterException
	 */
	public void setCheckDataDependencies(String methodname,
			ObjectListIf dependentfields, ObjectListIf dependentinputfields)
			throws UnsuportedParameterException {
		LOGGER.entering(className, "setCheckDataDependencies");
		cmdTypeCheckMandatory.setDependencies(methodname.toUpperCase(),
				dependentfields, dependentinputfields);
		LOGGER.exiting(className, "setCheckDataDependencies");
	}

	/**
	 * Runs the method on all three command types in the fixed order set-data, enable/disable,
	 * check-mandatory, and returns the sum of their results. A command type that does not know the
	 * method is skipped. Only when all three report it missing is MethodNotFoundException thrown.
	 * An UnsuportedParameterException from any of them propagates at once and skips the types
	 * still to run.
	 */
	public int executeCommand(String methodname)
			throws UnsuportedParameterException, MethodNotFoundException {
		LOGGER.entering(className, "executeCommand", methodname);
		// Starts at zero, so a method known to only one command type returns that type's result
		// alone.
		int result = 0;
		int methodNotFound = 0;
		LOGGER.fine("Executing method " + methodname + "...");
		try {
			result = result + processSetData(methodname.toUpperCase());
		} catch (MethodNotFoundException ex) {
			LOGGER.throwing(className, "executeCommand", ex);
			methodNotFound++;
		}
		try {
			result = result + processEnableDisable(methodname.toUpperCase());
		} catch (MethodNotFoundException ex) {
			LOGGER.throwing(className, "executeCommand", ex);
			methodNotFound++;
		}
		try {
			result = result + processCheckData(methodname.toUpperCase());
		} catch (MethodNotFoundException ex) {
			LOGGER.throwing(className, "executeCommand", ex);
			methodNotFound++;
		}

		// Each command type adds at most one miss, so a match in any single type is enough to
		// succeed.
		if (methodNotFound == 3) {
			throw new MethodNotFoundException("METHOD_NOT_FOUND" + methodname);
		}
		LOGGER.exiting(className, "executeCommand");
		return result;
	}

	private int processSetData(String methodname)
			throws UnsuportedParameterException, MethodNotFoundException {
		LOGGER.entering(className, "processSetData", methodname);
		LOGGER.exiting(className, "processSetData");
		// The name is upper-cased once more here, so these helpers also match names given in any
		// case.
		return cmdTypeSetData.executeCommand(methodname.toUpperCase());
	}

	private int processCheckData(String methodname)
			throws UnsuportedParameterException, MethodNotFoundException {
		LOGGER.entering(className, "processCheckData", methodname);
		LOGGER.exiting(className, "processCheckData");
		return cmdTypeCheckMandatory.executeCommand(methodname.toUpperCase());
	}

	private int processEnableDisable(String methodname)
			throws UnsuportedParameterException, MethodNotFoundException {
		LOGGER.entering(className, "processEnableDisable", methodname);
		LOGGER.exiting(className, "processEnableDisable");
		return cmdTypeEnableDisable.executeCommand(methodname.toUpperCase());
	}

	/**
	 * Background colours are used only by the enable/disable command type.
	 */
	public void setDefBgColor(Color bgcolor) {
		LOGGER.entering(className, "setDefBgColor", bgcolor);
		LOGGER.exiting(className, "setDefBgColor");
		this.cmdTypeEnableDisable.setDefBgColor(bgcolor);
	}

	public void setMandBgColor(Color bgcolor) {
		LOGGER.entering(className, "setMandBgColor", bgcolor);
		LOGGER.exiting(className, "setMandBgColor");
		this.cmdTypeEnableDisable.setMandBgColor(bgcolor);
	}

	public void setFieldBgColor(Color bgcolor) {
		LOGGER.entering(className, "setFieldBgColor", bgcolor);
		LOGGER.exiting(className, "setFieldBgColor");
		this.cmdTypeEnableDisable.setFieldBgColor(bgcolor);
	}

	/**
	 * All three command types share the same list of registered objects.
	 */
	public void setRegisteredObjects(ObjectListIf objeclist) {
		LOGGER.entering(className, "setRegisteredObjects", objeclist);
		this.cmdTypeEnableDisable.setRegisteredObjects(objeclist);
		this.cmdTypeSetData.setRegisteredObjects(objeclist);
		this.cmdTypeCheckMandatory.setRegisteredObjects(objeclist);
		LOGGER.exiting(className, "setRegisteredObjects");
	}
}
