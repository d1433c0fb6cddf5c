package de.garnetec.smartcard.annex1b.exceptions;

/**
 *  exception for failing if wrong chipcard is being used.
 *
 */
public class WrongCardException extends Exception
{
    /**
     *  creates a new instance of WrongCardException
     */
    public WrongCardException() 
    {
        
    }
    
    /**
     *  creates a new instance of WrongCardException
     *
     * @param ex exception which caused WrongCardException
     */
    public WrongCardException(Exception ex) 
    {
        // Passes the cause to Exception so that getCause() and the printed stack trace include it.
        super(ex);
    }
}
