package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.Ixsavio.Tools.ObjectList.ObjectListIf;

/**
 * Here are the Method declarations for the access to the
 * command.
 *
 * <P>Description:
 *  An Interface-Class which declares the implementation-methods
 *
 * <P>
 */
public interface CmdTypeAccessInterface
{
    /**
     * This method set the inputfield for the command Identified by the methodname
     *
     * @param methodname String with the name of the method.
     * @param objectlist ObjectListIf it contains the inputobjects for the method.
     *
     * @throws UnsuportedParameterException if the parameter is already set.
     */
    public abstract void setInputFields(String methodname, ObjectListIf objectlist) throws UnsuportedParameterException;

    /**
     * This method sets the Inputfields to that methodname depends.
     *
     * @param methodname String with the name of the method.
     * @param dependentfields ObjectListIf it contains all dependend input-objects for the method.
     * @param dependentinputfields ObjectListIf it contains all the dependend input-fields for the method.
     *
     * @throws UnsuportedParameterException if the parameter is already set.
     */
    public abstract void setDependencies(String methodname, ObjectListIf dependentfields, ObjectListIf dependentinputfields) throws UnsuportedParameterException;

    /**
     * This method executes the command. The command ist identified by the given methodname. <br>
     *
     * @param methodname String with a identifying name of the method.
     *
     * @return int with the value of the executed command.
     *
     * @throws MethodNotFoundException if the operation for th identification failed.
     * @throws UnsuportedParameterException
     */
    public abstract int executeCommand(String methodname) throws MethodNotFoundException, UnsuportedParameterException;

}
