package de.Ixsavio.Tools.Interfaces;

import de.Ixsavio.Exceptions.UnsuportedParameterException;

import java.text.ParseException;

public  interface ValueGetterIF  {

  /**
  *   Ermittelt den Wert des mit dem uebergebenen Index markierten Feldes.
  */
  public  String getValue (int index)
  throws UnsuportedParameterException;

  /**
   * May also fail with ParseException when the value cannot be parsed for the field.
   */
  public  void setValue (int index, String value)
  throws UnsuportedParameterException, ParseException;
  
  
              
               
  
}
