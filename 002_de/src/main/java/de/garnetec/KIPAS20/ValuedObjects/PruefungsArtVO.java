/*
 * Holds one check type: an id, a workshop id, a name and text, an interval split into Byte years,
 * months and days, and an enabled flag. Values arrive all at once through the constructors or
 * update (both go through setData), one at a time through the setters, or as strings through
 * setValue keyed by the ID_ indexes. The typed getters turn nulls into 0, "" or false, while
 * getValue turns them into "". compareTo only tests equality field by field, and
 * checkMandatoryFields requires a name and a workshop id.
 */
package de.garnetec.KIPAS20.ValuedObjects;

import de.Ixsavio.Exceptions.j2ee.MissingMandatoryFieldsException;
import de.Ixsavio.Tools.Interfaces.ValueGetterIF;

import java.io.Serializable;

public class PruefungsArtVO extends CommonKipasVO
  implements Serializable, Comparable, ValueGetterIF, Cloneable
{
  /**
   * Ids, intervals and the flag start as null and the strings as ""; the typed getters hide these
   * nulls from callers.
   */
  Integer artId = null;
  String pruefungsName = "";
  String pruefungsText = "";
  Byte intervallJahr = null;
  Byte intervallMonat = null;
  Byte intervallTag = null;
  Boolean enabled = null;
  Integer werkstattId = null;

  /**
   * Indexes for getValue and setValue, which switch on the literals 0 to 7, so a change here needs
   * the matching case changed by hand.
   */
  static final int ID_ARTID = 0;
  static final int ID_NAME = 1;
  static final int ID_INTERVALL_JAHR = 2;
  static final int ID_INTERVALL_MONAT = 3;
  static final int ID_INTERVALL_TAG = 4;
  static final int ID_ENABLED = 5;
  static final int ID_TEXT = 6;
  static final int ID_WERKSTATTID = 7;

  public PruefungsArtVO()
  {
  }

  /**
   * Leaves the three intervals and the text null, so their getters return 0 and "".
   */
  public PruefungsArtVO(Integer artid, Integer werkstattid, String pruefungsname, Boolean aktiviert)
  {
    setData(artid, werkstattid, pruefungsname, null, null, null, aktiviert, null);
  }

  public PruefungsArtVO(Integer artid, Integer werkstattid, String pruefungsname, Byte intervalljahr, Byte intervallmonat, Byte intervalltag, Boolean aktiviert, String text)
  {
    setData(artid, werkstattid, pruefungsname, intervalljahr, intervallmonat, intervalltag, aktiviert, text);
  }

  /**
   * Overwrites every field, nulls included, and returns this so calls can be chained.
   */
  public PruefungsArtVO update(Integer artid, Integer werkstattid, String pruefungsname, Byte intervalljahr, Byte intervallmonat, Byte intervalltag, Boolean aktiviert, String text)
  {
    setData(artid, werkstattid, pruefungsname, intervalljahr, intervallmonat, intervalltag, aktiviert, text);
    return this;
  }

  private void setData(Integer artid, Integer werkstattid, String pruefungsname, Byte intervalljahr, Byte intervallmonat, Byte intervalltag, Boolean aktiviert, String text)
  {
    this.artId = artid;
    this.werkstattId = werkstattid;
    this.pruefungsName = pruefungsname;
    this.intervallJahr = intervalljahr;
    this.intervallMonat = intervallmonat;
    this.intervallTag = intervalltag;
    this.enabled = aktiviert;
    this.pruefungsText = text;
  }

  public Integer getArtId()
  {
    return this.artId;
  }

  public Integer getWerkstattId()
  {
    return this.werkstattId;
  }

  public Byte getIntervallJahr()
  {
    // An unset interval reads as 0 here but as "" through getValue, so this getter cannot tell
    // unset from zero.
    if (this.intervallJahr == null) {
      return new Byte((byte)0);
    }
    return this.intervallJahr;
  }

  public Byte getIntervallMonat()
  {
    if (this.intervallMonat == null) {
      return new Byte((byte)0);
    }
    return this.intervallMonat;
  }

  public Byte getIntervallTag()
  {
    if (this.intervallTag == null) {
      return new Byte((byte)0);
    }
    return this.intervallTag;
  }

  public String getPruefungsName() {
    if (this.pruefungsName == null) {
      return "";
    }
    return this.pruefungsName;
  }

  public String getPruefungsText() {
    if (this.pruefungsText == null) {
      return "";
    }
    return this.pruefungsText;
  }

  public void setPruefungsText(String pruefungsText)
  {
    this.pruefungsText = pruefungsText;
  }

  public void setArtId(Integer artId) {
    this.artId = artId;
  }

  public void setWerkstattId(Integer werkstattid) {
    this.werkstattId = werkstattid;
  }

  public void setIntervallJahr(Byte intervallJahr) {
    this.intervallJahr = intervallJahr;
  }

  public void setIntervallMonat(Byte intervallMonat) {
    this.intervallMonat = intervallMonat;
  }

  public void setIntervallTag(Byte intervallTag) {
    this.intervallTag = intervallTag;
  }

  public void setPruefungsName(String pruefungsName) {
    this.pruefungsName = pruefungsName;
  }

  public Integer getPKey()
  {
    return this.artId;
  }

  public Boolean isEnabled() {
    if (this.enabled == null) {
      return new Boolean(false);
    }
    return this.enabled;
  }

  public void setEnabled(Boolean enabled) {
    this.enabled = enabled;
  }

  /**
   * Null numeric and boolean fields, and any index outside 0 to 7, give "". Cases 1 and 6 return
   * the field itself, which is null after a setter or update was passed null.
   */
  public String getValue(int valname)
  {
    String dummy = "";

    switch (valname) {
    case 0:
      if (this.artId != null) {
        dummy = this.artId.toString();
      }
      break;
    case 1:
      dummy = this.pruefungsName;
      break;
    case 2:
      if (this.intervallJahr != null) {
        dummy = this.intervallJahr.toString();
      }
      break;
    case 3:
      if (this.intervallMonat != null) {
        dummy = this.intervallMonat.toString();
      }
      break;
    case 4:
      if (this.intervallTag != null) {
        dummy = this.intervallTag.toString();
      }
      break;
    case 5:
      if (this.enabled != null) {
        dummy = this.enabled.toString();
      }
      break;
    case 6:
      dummy = this.pruefungsText;

      break;
    case 7:
      if (this.werkstattId != null) {
        dummy = this.werkstattId.toString();
      }

      break;
    }

    return dummy;
  }

  public void setValue(int valname, String value)
  {
    // A null or blank value changes nothing, so setValue cannot clear a field.
    if ((value == null) || (value.trim().equals(""))) {
      return;
    }
    // A failed parse leaves the old value, for example "200" for a Byte (range -128 to 127). Case
    // 5 stores false for any text other than "true", ignoring case.
    try
    {
      switch (valname) {
      case 0:
        this.artId = new Integer(value);
        break;
      case 1:
        this.pruefungsName = value;
        break;
      case 2:
        this.intervallJahr = new Byte(value);
        break;
      case 3:
        this.intervallMonat = new Byte(value);
        break;
      case 4:
        this.intervallTag = new Byte(value);
        break;
      case 5:
        this.enabled = new Boolean(value);
        break;
      case 6:
        this.pruefungsText = value;
        break;
      case 7:
        this.werkstattId = new Integer(value);
      }
    }
    catch (NumberFormatException ex)
    {
    }
  }

  public Object clone()
  {
    // The copy starts from the no-argument constructor, so a source whose enabled is null or false
    // gives a copy with null ids and intervals and empty strings.
    PruefungsArtVO pruefungsartVO = new PruefungsArtVO();

    // only enabled entries get their values copied
    if (isEnabled().booleanValue()) {
      if (this.artId != null) {
        pruefungsartVO.artId = new Integer(this.artId.intValue());
      }
      pruefungsartVO.pruefungsName = new String(this.pruefungsName);
      pruefungsartVO.pruefungsText = (this.pruefungsText == null) ? null : new String(this.pruefungsText);

      if (this.intervallJahr != null) {
        pruefungsartVO.intervallJahr = new Byte(this.intervallJahr.byteValue());
      }
      if (this.intervallMonat != null) {
        pruefungsartVO.intervallMonat = new Byte(this.intervallMonat.byteValue());
      }
      if (this.intervallTag != null) {
        pruefungsartVO.intervallTag = new Byte(this.intervallTag.byteValue());
      }
      if (this.enabled != null) {
        pruefungsartVO.enabled = new Boolean(this.enabled.booleanValue());
      }
      if (this.werkstattId != null) {
        pruefungsartVO.werkstattId = new Integer(this.werkstattId.intValue());
      }
    }

    return pruefungsartVO;
  }

  // returns 0 if all fields are equal, otherwise 1
  public int compareTo(Object obj)
  {
    // null fails instanceof as well, so it also gets -1.
    if (!(obj instanceof PruefungsArtVO)) {
      return -1;
    }

    try
    {
      PruefungsArtVO pruefungsArtVO = (PruefungsArtVO)obj;

      // Two nulls count as equal. A non-null field of this object is compared with the other's
      // getter, which maps null to 0 or "", so intervallJahr 0 against null counts as equal. A
      // null here against a non-null value there throws a NullPointerException, which is caught
      // below and gives 1.
      if (((this.artId == null) && (pruefungsArtVO.getArtId() == null)) || (this.artId.equals(pruefungsArtVO.getArtId())))
      {
        if (((this.werkstattId == null) && (pruefungsArtVO.getWerkstattId() == null)) || (this.werkstattId.equals(pruefungsArtVO.getWerkstattId())))
        {
          if (((this.pruefungsName == null) && (pruefungsArtVO.pruefungsName == null)) || (this.pruefungsName.equals(pruefungsArtVO.getPruefungsName())))
          {
            if (((this.pruefungsText == null) && (pruefungsArtVO.pruefungsText == null)) || (this.pruefungsText.equals(pruefungsArtVO.getPruefungsText())))
            {
              if (((this.intervallJahr == null) && (pruefungsArtVO.intervallJahr == null)) || (this.intervallJahr.equals(pruefungsArtVO.getIntervallJahr())))
              {
                if (((this.intervallMonat == null) && (pruefungsArtVO.intervallMonat == null)) || (this.intervallMonat.equals(pruefungsArtVO.getIntervallMonat())))
                {
                  if (((this.intervallTag == null) && (pruefungsArtVO.intervallTag == null)) || (this.intervallTag.equals(pruefungsArtVO.getIntervallTag())))
                  {
                    if ((((this.enabled == null) && (pruefungsArtVO.enabled == null)) || (this.enabled.equals(pruefungsArtVO.isEnabled()))))
                    {
                      return 0;
                    }
                  }
                }
              }
            }
          }
        }
      }

      return 1;
    }
    catch (Exception ex)
    {
    }return 1;
  }

  /**
   * Only null is rejected, so the default empty name passes.
   */
  public void checkMandatoryFields() throws MissingMandatoryFieldsException
  {
    if ((this.pruefungsName == null) || (this.werkstattId == null))
      throw new MissingMandatoryFieldsException("Missing mandatory fields!!!");
  }
}
