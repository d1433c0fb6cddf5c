package com.pridarel.j2printerworks;

import java.util.Vector;

/**
 * <p>
 * Prints a series of flowables (text, tables, panels, page ejects) one after
 * another on the pages of one document, under its header and over its footer.
 * </p>
 */
public class J2FlowPrinter extends J2Pageable{
  private Vector flowables = new Vector();

  public J2FlowPrinter(){
  }

  public void addFlowable(J2Pageable flowable){
    flowables.addElement(flowable);
  }

  public void clearFlowables(){
    flowables = new Vector();
  }

  Vector flowables(){
    return flowables;
  }
}
