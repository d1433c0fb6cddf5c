/*
 * Contract for passing SAX attribute sets into and out of an object.
 */
package de.Ixsavio.Interfaces.Xml2Vo;

import de.Ixsavio.Exceptions.KipasException;

public interface Xml2VoIf
{
    public void setAttributes(org.xml.sax.Attributes attributes);
    public org.xml.sax.Attributes getAttributes() throws KipasException;
}
