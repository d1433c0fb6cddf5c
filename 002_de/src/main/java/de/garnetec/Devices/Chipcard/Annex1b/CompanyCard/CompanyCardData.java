/*
 * Parses company-card data on top of the shared Annex 1B card base. setData stores the raw bytes
 * and clears dataParsed, and the parse hooks called by the base class fill the elementary-file
 * objects. Only the application identification and company activity hooks do any work here; the
 * others are empty. Company activity parsing takes its record count from the parsed application
 * identification, so it yields nothing unless that identification was parsed first.
 */
package de.garnetec.Devices.Chipcard.Annex1b.CompanyCard;

import de.garnetec.Devices.Chipcard.Annex1b.Common.Annex1bCommonCardData;
import de.garnetec.Devices.Chipcard.Annex1b.Common.CommonCard.ElementaryFile.EfApplicationIdentificationCommon;
import de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfApplicationIdentification;
import de.garnetec.Devices.Chipcard.Annex1b.Interface.CardDataInterface;
import de.garnetec.Devices.Chipcard.Exception.CommonChipcardException;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;

public class CompanyCardData extends Annex1bCommonCardData implements CardDataInterface {
  String fileName = "";
  EfApplicationIdentification efApplicationIdentification = null;

  public CompanyCardData() {
    super("");
  }

  public CompanyCardData(String fileName) {
    super(fileName);
  }

  @Override
  public void setData(byte[] data) throws CommonChipcardException {
    super.setData(data);
    // Clearing dataParsed after storing new bytes makes the next parseData call parse the new data
    // instead of keeping earlier results.
    dataParsed = false;
  }

  @Override
  protected void parseApplicationIdentification() throws ParsingException {
    if (dataEfApplicationIdentification != null) {
      // The object is obtained through getInstance rather than constructed, then parsed from
      // offset 0 of the raw file bytes.
      efApplicationIdentification = EfApplicationIdentification.getInstance();
      efApplicationIdentification.parseData(dataEfApplicationIdentification, 0);
    }
  }

  @Override
  protected void parseCardDownload() throws ParsingException {

  }

  @Override
  protected void parseIdentification() throws ParsingException {

  }

  @Override
  protected void parseCompanyActivity() throws ParsingException {
    if (dataEfCompanyActivityData != null && efApplicationIdentification != null) {
      // The record count from the application identification sizes the activity object. This is
      // the ElementaryFile package class, not the empty class of the same name in this package.
      efCompanyActivityData = new de.garnetec.Devices.Chipcard.Annex1b.CompanyCard.ElementaryFile.EfCompanyActivityData(efApplicationIdentification.getNoOfCompanyActivityRecords());
      efCompanyActivityData.parseData(dataEfCompanyActivityData, 0);
    }
  }

  @Override
  public EfApplicationIdentificationCommon getEfApplicationIdentification() throws ParsingException {
    // Returns null when the card has no such file; otherwise it runs the base parse first so the
    // field is filled.
    if (hasEfApplicationIdentification()) {
      this.parseData();
      return efApplicationIdentification;
    }
    return null;
  }

  @Override
  protected void parseSpecificConditins() {
  }

  @Override
  protected void parseEvents() throws ParsingException {
  }

  @Override
  protected void parseFaults() throws ParsingException {
  }

  @Override
  protected void parseDriverActivity() throws ParsingException {
  }

  @Override
  protected void parsePlaces() throws ParsingException {
  }

  @Override
  protected void parseVehicles() throws ParsingException {
  }

  @Override
  protected void parseCalibration() throws ParsingException {
  }

}
