/*
 * Supplies fixed text for a form: five address lines and a fax number, read as strings through
 * getValue with indexes 0 to 6. Index 5 is not stored but fetched from the GlobalLangSpecificText
 * singleton on each call. setValue does nothing, compareTo always returns 0 and getPKey returns
 * null, so these objects cannot be edited, ordered or keyed.
 */
package de.garnetec.KIPAS20.ValuedObjects;

import de.Ixsavio.Tools.Interfaces.ValueGetterIF;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;

import java.io.Serializable;

public class SiemensVdoTradingVO extends CommonKipasVO
  implements Serializable, Comparable, ValueGetterIF, Cloneable
{
  Global global = Global.getInstance();
  private GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText.getInstance();
  /**
   * The no-argument constructor keeps these defaults. The six-argument one replaces all six,
   * including with nulls, which getValue then returns unchanged.
   */
  private String adresse1 = "Muster Handel GmbH";
  private String adresse2 = "Abteilung Flotte";
  private String adresse3 = "AB12C3/XY";
  private String adresse4 = "Postfach 0000";
  private String adresse5 = "00000 Musterstadt";
  private String faxNr = "+49 - 0000 - 00 00 00";

  static final int ID_ADRESSE1 = 0;
  static final int ID_ADRESSE2 = 1;
  static final int ID_ADRESSE3 = 2;
  static final int ID_ADRESSE4 = 3;
  static final int ID_ADRESSE5 = 4;
  static final int ID_ACT_DATE = 5;
  static final int ID_FAX_NR = 6;

  public SiemensVdoTradingVO()
  {
  }

  public SiemensVdoTradingVO(String adresse1, String adresse2, String adresse3, String adresse4, String adresse5, String faxNr)
  {
    this.adresse1 = adresse1;
    this.adresse2 = adresse2;
    this.adresse3 = adresse3;
    this.adresse4 = adresse4;
    this.adresse5 = adresse5;
    this.faxNr = faxNr;
  }

  public Integer getPKey()
  {
    return null;
  }

  public String getValue(int valname) {
    String dummy = "";

    switch (valname) {
    case 0:
      dummy = this.adresse1;
      break;
    case 1:
      dummy = this.adresse2;
      break;
    case 2:
      dummy = this.adresse3;
      break;
    case 3:
      dummy = this.adresse4;
      break;
    case 4:
      dummy = this.adresse5;
      break;
    case 5:
      // Fetched again on each call, so this value is never cached in the object.
      dummy = this.globalLangSpecificText.getActDateString();
      break;
    case 6:
      dummy = this.faxNr;
    }

    return dummy;
  }

  public void setValue(int valname, String value)
  {
  }

  public int compareTo(Object object)
  {
    return 0;
  }
}
