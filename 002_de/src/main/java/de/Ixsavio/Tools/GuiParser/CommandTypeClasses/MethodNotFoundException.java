package de.Ixsavio.Tools.GuiParser.CommandTypeClasses;

/**
 * Checked exception thrown by the command classes when a method name has neither independent
 * fields nor a non-empty dependency list. The message is "METHOD_NOT_FOUND " followed by the name.
 */
public class MethodNotFoundException extends Exception 
{

  /**
   * Default Constructor.
   */
  public MethodNotFoundException() {
    /* empty */
  }

  /**
   * Constructor for global exception throw.
   * @param cause The cause for the exception to be thrown.
   */
  public MethodNotFoundException(Throwable cause) {
      super(cause);
  }
  
  /**
   * Constructor which takes fault classification (String) as parameter.
   * @param message The fault classification.
   */
  public MethodNotFoundException(String message) {
      super(message);
  }
  
  /**
   * Constructor which takes fault classification (String) as parameter and
   * cause (Throwable) for thrown exception.
   * @param message The fault classification.
   * @param cause The cause for the exception to be thrown.
   */
  public MethodNotFoundException(String message, Throwable cause) {
      super(message, cause);
  }
  
  /**
   * Returns a new CheckInputFields instance.
   * @return The new instance
   */
  public Object clone()
  {
	return  new CheckInputFields();
  }
  
  /**
   * Implementation of the hashCode function
   * @return The integer representation of the current object.
   */
  public int hashCode()
  {
	return 0;
  }
	
  /**
   * Implementation of equals function.
   * @param obj The object which to compare with.
   * @return boolean True for any non-null object.
   */
  public boolean equals(Object obj)
  {
	boolean value = false;
	if (obj == null)
	{
	  value = false;
	}
	else  
	{
	  value = true;	
	}
	return value;
  }
  
  /**
   * Implementation of toString function.
   * @return String representing the current object.
   */
  public String toString()
  {
	String classNameVer = new String("MethodNotFoundException Ver. 1.0");
    // The result is the version line, a newline and a tab, then Throwable's own text: the class
    // name and, when present, the message.
    classNameVer = new StringBuffer().append(classNameVer).append(
    		"\n\t").append(super.toString()).toString();
    return classNameVer;
  }
}
