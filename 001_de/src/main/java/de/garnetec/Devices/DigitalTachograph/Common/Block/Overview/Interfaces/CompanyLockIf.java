/*
 * Declares getters for one company lock record: the locking card's type, issuing state,
 * identification and index characters, the company card number, name and address with their
 * codepages, and the lock-in and lock-out times. parseData takes a byte array and start offset and
 * returns an int. getAttributes exports the record as SAX Attributes and takes a flag named
 * includeUnknownVuTime.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.Interfaces;

import de.garnetec.Devices.Chipcard.Exception.ParsingException;

import org.xml.sax.Attributes;

public interface CompanyLockIf
{
  public abstract int getCardType();

  public abstract int getCardIssuingState();

  public abstract String getCardDriverIdentification();

  public abstract char getCardReplacementIndex();

  public abstract char getCardRenewalIndex();

  public abstract String getCompanyCardNumber();

  public abstract String getCompanyName();

  public abstract int getCompanyNameCodepage();

  public abstract String getCompanyAddress();

  public abstract int getCompanyAddressCodepage();

  public abstract long getLockInTime();

  public abstract long getLockOutTime();

  public abstract String getCompanyCardIdentification();

  public abstract Attributes getAttributes(boolean includeUnknownVuTime);

  public abstract int parseData(byte[] rawData, int startpos) throws ParsingException;
}
