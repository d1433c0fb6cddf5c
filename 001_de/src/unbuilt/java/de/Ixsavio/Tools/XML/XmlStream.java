/*
 * Turns SAX content events into an indented XML text string. setDTDPath sets an optional DOCTYPE
 * and root tag before startDocument, which resets the buffer and writes the header and root
 * opening tag. startElement and endElement append tags indented by nesting depth, endDocument
 * closes the root, and getXmlString returns the result. Character data and the other events are
 * dropped.
 */
package de.Ixsavio.Tools.XML;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

public class XmlStream implements ContentHandler, Serializable 
{
	String lineSeparator = System.getProperty("line.separator");
	String stream = "";
	String dtdPath = "";
	String docType = "";
	/**
	 * startElement raises the nesting level before indenting and endElement lowers it afterwards,
	 * so matching tags get the same indent.
	 */
	int depth = 0;
	Attributes docTypeAttribs = null;
	
	
	public XmlStream()
	{
	}
	
	/**
	 * Clears only the buffer; depth and the DOCTYPE settings stay.
	 */
	public void init()
	{
		stream = "";
	}
	/**
	 * Setzt den DTD Pfad und den DocTyp Namen
	 * @param dt Pfad zur DTD
	 * @param docTypeName Name des Root-Tags
	 * @param attribs Attribute des Root-Tags
	 */
	public void setDTDPath(String dt,String docTypeName,Attributes attribs)
	{
		dtdPath = dt;
		docType = docTypeName;
		docTypeAttribs=attribs;
	}
	
	/**
	 * Text content is discarded, so elements carry no body text.
	 */
	public void characters(char[] ch, int start, int length) 
	{
	}

	public void endDocument() 
	{
		// Nur schließen, wenn in startDocument ein Root-Tag geschrieben wurde
		if(!docType.equals(""))
			stream += "</"+docType+">" + lineSeparator;
	}

	public void endElement(String uri, String localName, String qName) 
	{
		String tab = "";
			// The indent is built before the decrement, so a closing tag at depth 2 gets two tabs,
			// like its opening tag.
			for(int i=0;i<depth;i++)
				tab=tab+"\t";
				depth--;
		
			stream += tab + "</" + qName + ">" + lineSeparator;
	}

	public void endPrefixMapping(String prefix) 
	{
	}

	public void ignorableWhitespace(char[] ch, int start, int length) 
	{
	}

	public void processingInstruction(String target, String data) 
	{
	}

	public void setDocumentLocator(Locator locator) 
	{
	}

	public void skippedEntity(String name) 
	{
	}

	public void startDocument() 
	{
		depth=0;
		// No line separator follows the header, so the DOCTYPE or root tag goes on the same line.
		stream = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>";
		if(!dtdPath.equals(""))
			stream += "<!DOCTYPE "+docType+" SYSTEM \"" + dtdPath + "\">" + lineSeparator;
			// ROOTTAG hinzufügen!
		if(!docType.equals(""))
			{
				stream += "<"+docType;
				if(docTypeAttribs!= null)
				{
					String tab = "\t";
					for(int i=0;i<docTypeAttribs.getLength();i++)
						{
							stream += tab + " " + docTypeAttribs.getQName(i) + "=";
							stream += "\"" + escapeAttribute(docTypeAttribs.getValue(i)) + "\"";
						}
						
				}
				stream += ">" + lineSeparator;
			}
	}

	public void startElement(String uri, String localName, String qName, Attributes attributes) 
		{
		String tab = "";
		depth++;
		for(int i=0;i<depth;i++)
			tab=tab+"\t";
		
			// A space always follows the name, so an element without attributes is written as
			// <name >.
			stream += tab + "<" + qName + " ";
			if(attributes!=null)
			{
				for(int i=0;i<attributes.getLength();i++)
				{
					// Each attribute gets the tag's indent before it; at depth 1, item with id=3
					// gives tab, <item , tab, id="3", >.
					stream += tab + " " + attributes.getQName(i) + "=";
					stream += "\"" + escapeAttribute(attributes.getValue(i)) + "\"";
				}
			}
			
			stream += ">" + lineSeparator;
		}

	public void startPrefixMapping(String prefix, String uri) 
	{
	}
	
	public String getXmlString()
	{
		return stream;
	}
	
	// Maskiert Sonderzeichen in Attributwerten, damit das erzeugte XML wohlgeformt bleibt
	private static String escapeAttribute(String value)
	{
		if(value == null)
			return null;
		// Ampersands are replaced first so the & in the entities added next is not escaped again;
		// a<b becomes a&lt;b.
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
	
}
