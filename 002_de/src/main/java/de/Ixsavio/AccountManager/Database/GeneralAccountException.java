/*
 * Checked exception that can be built with no message or with a message text.
 */
package de.Ixsavio.AccountManager.Database;

public class GeneralAccountException extends Exception{
    public GeneralAccountException(){}
    public GeneralAccountException(String msg){
        super(msg);
    }
}
