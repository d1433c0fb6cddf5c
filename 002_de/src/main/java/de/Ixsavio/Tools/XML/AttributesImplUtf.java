package de.Ixsavio.Tools.XML;

import org.xml.sax.helpers.AttributesImpl;

public class AttributesImplUtf extends AttributesImpl {
		/** Characters for which non-XML (i.e. SGML) entity substitution is required. */
		private static final String escapedChars = "<>'\"&]";
		/** Non-escaped characters allowed in XML (i.e. special CR-LF-TAB). */
		private static final String okChars = "\r\n\t";

		/**	Determine if a character should be escaped. */
		protected static boolean needsEscape(char c) {
			// Anything but ASCII letters, digits and CR, LF or TAB counts, so spaces and non-ASCII
			// letters are escaped too.
			return
				(c < 'a' || c > 'z') &&
				(c < 'A' || c > 'Z') &&
				(c < '0' || c > '9') &&
				(okChars.indexOf(c) < 0);
		}

		/**	IsEmpty - private helper function to determines if a String
		 * 	is null or zero length. */
		private static final boolean isEmpty(String string) {
			if (string == null) return true;
			return string.length() == 0;
		}
		
		/**	IsAlmostEmpty - helper function to determine if a String
		 * 	is empty or
		 *  has only whitespace. */
		private static final boolean isAlmostEmpty(String string) {
			if (isEmpty(string)) return true;
			for (int i = 0; i < string.length(); i++) {
				// Every character up to a space counts as whitespace, control characters included.
				if (string.charAt(i) > ' ') return false;
			}
			return true;
		}

		/**	XmlEscape - returns a string in which the chars which require
		 * 	escaping have been escaped. If <code>s</code> is <code>null</code>,
		 * 	empty or only whitespace, an empty string is returned.
		 * 
		 * @param s The string to escape.
		 * @return The escaped string.
		 */
		public static String xmlEscape(String s)
		{
			// Whitespace-only values also become an empty string, not just null or empty ones.
			if (isAlmostEmpty(s)) 
				return "";
			boolean bNeedEscape = false; 
			for (int i = 0; i < s.length() && !bNeedEscape; i++){
				bNeedEscape = needsEscape(s.charAt(i));
			}
			
			// The same string object is returned when nothing needs escaping.
			if (!bNeedEscape)
				return s; // nothing to escape. Return unchanged.
			
			StringBuffer result = new StringBuffer(s.length() * 6 / 5); // Assume 20% longer string.
			for (int j = 0; j < s.length(); j++) {
				char c = s.charAt(j);
				// Other characters become numeric references, for example ä becomes &#228; and a
				// space becomes &#32;.
				String esc = sgmlEntity(c);
				if (esc == null) {
					result.append(c);
				} else {
					result.append(esc);
				}
			}
			return result.toString();
		}

		/**	Convert Character into &#nnn; SGML encodings
		 * 
		 *	@param c The character to get the entity string of.
		 *  @return the <code>&#nnnn;</code> string.
		 */
		private static String toSgmlEncoding(char c)
		{
			return (c == '\t' && c == '\n' && c == '\r') ? "?" : "&#"+(int)c+";";
		}

		/**	Returns the SGML/Xml entity for a character, or <code>null</code> if it stays unescaped.
		 * 
		 *	@param c The character to get the entity string of.
		 */
		private static String sgmlEntity(char c)
		{
			// letters, digits and CR-LF-TAB stay as they are
			return (c >= 'a' && c <= 'z') || (c >= 'A' && c <= 'Z') || (c >= '0' && c <= '9')
					|| c == '\n' || c == '\r' || c == '\t' ? null : toSgmlEncoding(c);
		}
		
		/**
		 * Every value passes through xmlEscape, so null and blank values are stored as empty
		 * strings.
		 */
		public void addAttribute(String uri,String localName,String qName,String type,String value) {
			String dummy = xmlEscape(value);
			super.addAttribute(uri,localName,qName,type,dummy);
		}
}
