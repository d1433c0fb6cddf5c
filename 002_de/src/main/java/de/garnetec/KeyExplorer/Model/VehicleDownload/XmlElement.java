/*
 * Mutable holder pairing an XML element name with its SAX attributes; the constructor sets both,
 * and either can later be replaced through the setters.
 */
package de.garnetec.KeyExplorer.Model.VehicleDownload;

import org.xml.sax.Attributes;

class XmlElement {

  String elementName = "";
  Attributes attr = null;

  public XmlElement( String elementname, Attributes attributes ) {
    elementName = elementname;
    attr = attributes;
  }

  public String getElementName() {
    return elementName;
  }

  public Attributes getAttributes() {
    return attr;
  }

  public void setElementName( String elementname ) {
    elementName = elementname;
  }

  public void setAttribute( Attributes attributes ) {
    attr = attributes;
  }

}
