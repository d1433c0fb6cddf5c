package com.pridarel.j2printerworks;

/**
 * <p>
 * A flowable that ends the current page: the next flowable starts on a new page.
 * </p>
 */
public class PageEject extends J2Pageable{
  public PageEject(){
  }
}
