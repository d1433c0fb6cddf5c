/*
 * Declares getters for one control activity record: the controlling card's type, issuing state,
 * identification and index characters, the control time and type, and the download period's begin
 * and end times, plus an SAX Attributes export.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.Interfaces;

import org.xml.sax.Attributes;

public interface ControlActivityIf
{
  public abstract Attributes getAttributes(boolean includeUnknownVuTime);

  public abstract String getCardDriverIdentification();

  public abstract int getCardIssuingState();

  public abstract char getCardRenewalIndex();

  public abstract char getCardReplacementIndex();

  public abstract int getCardType();

  public abstract long getControlTime();

  public abstract int getControlType();

  public abstract long getDownloadPeriodBeginTime();

  public abstract long getDownloadPeriodEndTime();
}
