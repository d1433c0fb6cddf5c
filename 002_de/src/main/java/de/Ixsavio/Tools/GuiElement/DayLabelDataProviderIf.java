package de.Ixsavio.Tools.GuiElement;

import java.util.GregorianCalendar;

public interface DayLabelDataProviderIf extends Comparable {

  public static final int ID_NO_DOWNLOAD             = 0;
  public static final int ID_SINGLE_DOWNLOAD         = 1;
  public static final int ID_MULTIPLE_DOWNLOAD       = 2;
  public static final int ID_SINGLE_DOWNLOAD_DELETED = 3;
  public static final int ID_MULTIPLE_DOWNLOAD_DELETED = 4;


  public String getTooltip(int downloadId);

  public String getDownloadFileName(int downloadId);

  public String getIdentificationint(int downloadId);

  public GregorianCalendar getStartDate();

  public GregorianCalendar getEndDate();

  public boolean isFileExisting(int downloadId);

  // returns true, if the labels should display the SVA specific colors and icons for this download
  public boolean isSvaSpecific(int downloadId);

}
