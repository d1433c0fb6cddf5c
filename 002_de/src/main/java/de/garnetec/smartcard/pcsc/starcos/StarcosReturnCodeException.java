package de.garnetec.smartcard.pcsc.starcos;

/**
 *  has been thrown, if an exception in the STARCOS Interface occured.
 */
public class StarcosReturnCodeException extends Exception
{
   /**
    * Holds the raw library return code. It is package-private with no accessor, so only classes in
    * this package can read it.
    */
   int exceptionCode = 0;
   
   
   /**
    *  creates a new instance of StarcosReturnCodeException with an exception code and message.
    *
    * @param exceptionCode exception code.
    * @param message displayed message.
    */
   public StarcosReturnCodeException ( int exceptionCode, String message )
   {
      super( message );
      this.exceptionCode = exceptionCode;
   }
   
   
}
