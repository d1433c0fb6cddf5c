package com.pridarel.j2printerworks;

/**
 * Thrown when J2Printer cannot copy an object.
 */
public class CloneException extends RuntimeException{
  public CloneException(String message){
    super(message);
  }
}
