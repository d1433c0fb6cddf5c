/*
 * Pairs an XML element name with its SAX Attributes; both are kept as the references passed in and
 * can be replaced later through the setters.
 */
package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel;

import org.xml.sax.Attributes;

/**
 * <p>Title: DownloadKey Configurator</p>
 * <p>Description: The DownloadKey Configurator for key configuration</p>
 */

class XmlElement {
    String elementName = "";
    Attributes attr = null;

    public XmlElement( String name, Attributes attr ) {
        this.elementName = name;
        this.attr = attr;
    }

    public String getElementName() {
        return elementName;
    }

    public Attributes getAttributes() {
        return attr;
    }

    public void setElementName( String name ) {
        elementName = name;
    }

    public void setAttribute( Attributes attr ) {
        this.attr = attr;
    }
}
