package de.Ixsavio.Tools.GuiElement;

/**
 * Exception class, which will be thrown, when a file already exists.
 */
public class FileAlreadyExistException extends Exception
{
   /**
    * Constructor with a more detailed message.
    *  
    * @param msg
    */
   public FileAlreadyExistException ( String msg )
   {
      // The message is passed on unchanged. Because the class extends Exception, it is checked and
      // must be declared by callers.
      super (msg);
   }

}
