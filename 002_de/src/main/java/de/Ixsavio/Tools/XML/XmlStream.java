package de.Ixsavio.Tools.XML;

import java.io.Serializable;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;

/**
 *	Klasse zum Aufbau eines XML-Streams.
 */

public class XmlStream implements ContentHandler,Serializable {

	/**
	 * Uses the platform's line separator, so the output differs between operating systems.
	 */
	String lineSeparator = System.getProperty("line.separator");

	boolean storeEmptyAttributes = true;
	StringBuffer stream = new StringBuffer();
	String dtdPath = "";
	String docType = "";
	int depth = 0;
	String coding = "UTF-8";
	Attributes docTypeAttribs = null;

	/** Konstruktor */
	public XmlStream() {
	}
	/** Stream initialisieren und neuen Stream anlegen. */
	public void init() {
		// Discards everything written so far. Without it, a new document is appended to the old
		// buffer.
		stream = new StringBuffer(10000);
	}
	/**
	 * Auch leere Attribute schreiben?
	 * Standard-Wert ist true.
	 */
	public void setStoreEmptyAttributes (boolean doit){
		storeEmptyAttributes = doit;
	}
	/** DTD setzen. */
	public void setDTDPath (String dTDPath, String docType,Attributes dTDAttributes) {
		dtdPath = dTDPath;
		this.docType = docType;
		docTypeAttribs = dTDAttributes;

	}
	public void characters(char[] ch,int start,int length) {
		}
	/** Stream Coding auf UTF-8 setzen. */
	public void setUTF8Coding() {
		coding = "UTF-8";
	}
	/** Stream Coding auf UTF-16 setzen. */
	public void setUTF16Coding(){
		coding = "UTF-16";
	}
	/** Start eines XML Streams.
	 * Erzeugt automatisch die Header-Startsequenzen.
	 */
	public void startDocument() {
		depth = 0;
		// No line separator follows the header, so the DOCTYPE or the root tag continues on the
		// same line.
		stream.append("<?xml version=\"1.0\" encoding=\""+coding+"\"?>");
		if (!dtdPath.equals("")) {
			stream.append("<!DOCTYPE "+docType+" SYSTEM \""+dtdPath+"\">"+lineSeparator);
		}
		// docType also names the root element opened here and closed in endDocument.
		if (!docType.equals("")) {
			stream.append("<"+docType);
			if (docTypeAttribs != null) {
				String tabString = "\t";
				for (int i=0;i < docTypeAttribs.getLength();i++) {
					stream.append(tabString+" "+docTypeAttribs.getQName(i)+"=");
					stream.append("\""+escapeAttribute(docTypeAttribs.getValue(i))+"\"");
				}
			}
			stream.append(">"+lineSeparator);
		}
	}
	/**
	 * Ende des XML Streams.
	 * Erzeugt alles für den Abschluß des Streams.
	 */
	public void endDocument() {
		// Nur schließen, wenn in startDocument ein Root-Tag geschrieben wurde
		if (!docType.equals(""))
			stream.append("</"+docType+">"+lineSeparator);
	}
	/** Beginn eines neuen Abschnittes. */
	public void startElement(String uri,String localename,String qname,Attributes attributes) {
		// Indentation is written twice, three spaces and then one tab per level. For example,
		// depth 2 gives six spaces and two tabs.
		String tabString = "";
		depth++;
		for (int j=0;j < depth;j++){
				stream.append("   ");
		}
		for (int j=0;j < depth;j++){
			tabString += "\t";
		}
		stream.append(tabString+"<"+qname+" ");
		if (attributes != null) {
			for (int i=0;i < attributes.getLength();i++) {
				// With storeEmptyAttributes false, null and empty values are left out.
				if (storeEmptyAttributes || (attributes.getValue(i) != null && attributes.getValue(i).length() > 0)) {
					stream.append(tabString+" "+attributes.getQName(i)+"=");
					stream.append("\""+escapeAttribute(attributes.getValue(i))+"\""+lineSeparator);
				}
			}
		}
		stream.append(">"+lineSeparator);
	}
	/**
	 * Opens an element and writes the value unescaped. setValueEnd must follow to bring depth
	 * back.
	 */
	public void setValueStart (String value,String qname) {
		String tabString = "";
		depth++;
		for (int j=0;j < depth;j++){
				stream.append("   ");
		}
		for (int j=0;j < depth;j++){
			tabString += "\t";
		}
		stream.append(tabString+"<"+qname+">");
		stream.append(value);
	}
	public void setValueEnd (String dummyValue, String qname) {
			depth--;
			// The closing tag follows the value directly, without indentation.
			stream.append("</"+qname+">"+lineSeparator);
	}

	
	/** Ende des Blockes. */
	public void endElement(String uri,String localename,String qname) {
		String tabString = "";
		// The closing indent is computed before depth drops and uses three spaces per level with
		// no tabs.
		for (int j=0;j < (depth);j++){
			tabString += "   ";
		}
		depth--;
		stream.append(tabString+"</"+qname+">"+lineSeparator);
	}
	/** Von Interface nicht benötigt. */
	public void endPrefixMapping(String prefix) {
	}
	/** Von Interface nicht benötigt. */
	public void ignorableWhitespace(char[] ch,int start,int length) {
	}
	/** Von Interface nicht benötigt. */
	public void processingInstruction(String target,String data) {
	}
	/** Von Interface nicht benötigt. */
	public void setDocumentLocator(Locator locator) {
	}
	/** Von Interface nicht benötigt. */
	public void skippedEntity(String name) {
	}
	public void startPrefixMapping(String prefix,String uri) {
	}
	/** XML-String zurückgeben */
	public String getXmlString() {
		return stream.toString();
	}
	public void setXmlValues (Attributes attributes) {
		// Each attribute becomes a child element named by its qName, with the value as its text.
		for (int i=0;i < attributes.getLength(); i++) {
			setValueStart (attributes.getValue(i),attributes.getQName(i));
			setValueEnd (attributes.getValue(i),attributes.getQName(i));
		}
	}
 
	// Maskiert Sonderzeichen in Attributwerten, damit das erzeugte XML wohlgeformt bleibt;
	// Zeichenreferenzen (&#nn;, von AttributesImplUtf eingesetzt) bleiben stehen
	private static String escapeAttribute(String value) {
		if (value == null)
			return null;
		// The lookahead keeps numeric references such as &#228; intact, while a bare & becomes
		// &amp;, for example a&b becomes a&amp;b.
		return value.replaceAll("&(?!#[0-9]+;)", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}
 }
