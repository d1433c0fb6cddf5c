package de.Ixsavio.Tools.TextProcessing;

import java.awt.Font;
import java.awt.FontMetrics;

import javax.swing.JTextArea;

/**
 * Class LineWrapping provides convenience functionality to handle line wrapping.
 */
public class LineWrapping
{
	
	/**
	 * Break candidates: a line may end at any of these characters.
	 */
	private static final char[] sepChar = {' ', '.', ':', ',', ';', '-', '?', '!'};
	
	private static final String DEFAULT_FONT = "Arial";
	private static final int    DEFAULT_SIZE = 12;
	private static final int    DEFAULT_STYLE = Font.PLAIN;

	
	FontMetrics fontMetric;
	
	// Only used to obtain font metrics.
	JTextArea jTextArea = new JTextArea();
	
	
	//================================================================================
	/**
	 * Constructor: Inits the font.
	 */
	public LineWrapping()
	{
		setFont(DEFAULT_FONT, DEFAULT_STYLE, DEFAULT_SIZE);
	}// Constructor()


	//================================================================================
	/**
	 * Constructor: Inits the font.
	 */
	public LineWrapping(String fontName, int fontStyle, int fontSize)
	{
		setFont(fontName, fontStyle, fontSize);
		
	}// Constructor()


    //================================================================================
    /**
     * Sets the font according to the given font name, style and size.
     */
    public void setFont(String fontName, int fontStyle, int fontSize)
    {
    	fontMetric = jTextArea.getFontMetrics(new Font(fontName, fontStyle, fontSize));
    	
    }// setFont()


	//================================================================================
	/**
	 * Breaks the text into a set of lines, such that each line is no more wide than
	 * <code>width</code> pixels, ensuring whole words are kept together unless a 
	 * whole word is wider than <code>width</code> pixels. 
	 */
	public String[] breakIntoLines(String text, int width, int lines)
	{
		// Always returns exactly lines entries. Unused entries are empty strings, never null.
		String[] retVal = new String[lines];
		int line = 0; 

		for (int i = 0; i < lines; i++) {
			retVal[i] = "";
		}
		
		if (text == null || text.length() == 0) {
			return retVal;
		}

		// trim drops every character up to a space at both ends, newlines included.
		String workingString = text.trim();
		
		int completeWidth = 0, characterWidth = 0, pos = 0, startPos = 0;
		
		String dummy = "", maxString = "";
		int maxStringPos = 0;
		
		boolean hardLineBreak = false;
		
		// Look for the max. text array, that can be displayed in maximum width pixels. 
		boolean endOfLineReached = false;
		
		// startPos becomes -1 once the rest of the text fit on a line. Text that needs more than
		// lines rows is dropped.
		while ((startPos != -1) && (line < lines)) {
			
			endOfLineReached = false;
			maxString = null;
			
			// Beginning ' ' of the line should get separated.
			while(startPos < workingString.length() && workingString.charAt(startPos) == ' ') {
				startPos++;
				
				// If workingString consists of pure white space, then abandon.
				if (startPos >= workingString.length()) break;
			}

			
			for (; pos >= startPos && endOfLineReached == false; pos++) {

				int lineSeparation = workingString.indexOf("\n", pos);
				
				int sepIndex = workingString.length();
				int dummyIndex = -1, workingIndex = workingString.length();
				
				for (int i = 0; i < sepChar.length; i++) { 
					dummyIndex = workingString.indexOf(sepChar[i], pos);
					
					if (workingIndex > dummyIndex && dummyIndex != -1) {
						workingIndex = dummyIndex;
					}
				}
				
				// Nearest separator at or after pos, or -1 if there is none.
				sepIndex = (workingIndex == workingString.length()) ? -1 : workingIndex;
				
				// A newline ends the candidate only if it comes before the nearest separator.
				if (lineSeparation != -1 && (sepIndex == -1 || lineSeparation < sepIndex)) {
					hardLineBreak = true;
					pos = lineSeparation;
				}
				else {
					hardLineBreak = false;
					pos = sepIndex;
				}
				
				if (pos == -1) {
					dummy = workingString.substring(startPos);
				}
				else {
					// Separators other than blanks and line breaks stay with the preceding word.
					if (workingString.charAt(pos) != ' ' && workingString.charAt(pos) != '\n') {
						pos++;
					}
					dummy = workingString.substring(startPos, pos);
				}
								
				// A line must be strictly narrower than width. The first candidate that reaches it
				// ends the search, and the last one that fit is kept.
				if (fontMetric.stringWidth(dummy) >= width) {
					break;
				}
				else {
					maxString = dummy;
					maxStringPos = pos;
					// Steps past the newline so the next line starts after it.
					if (hardLineBreak) maxStringPos++;

					// Stop at a line break or at the end of the text.
					if (hardLineBreak || pos == -1) break;
				}
			}
			
			// Substring found. Add to retVal and start new search.
			if (maxString != null) {
				retVal[line++] = maxString;
				startPos = maxStringPos;
				continue;
			}
			
			// Nothing fits up to a separator: break by character width.
			completeWidth = 0;
			characterWidth = 0;
			
			for (pos = startPos; pos < workingString.length(); pos++) {
				
				characterWidth = fontMetric.charWidth(workingString.charAt(pos));
	
				if (completeWidth + characterWidth >= width) {
					break;
				}
				
				completeWidth += characterWidth;
			}
			
			retVal[line++] = workingString.substring(startPos, pos);
			
			startPos = pos;
		}
		
		
		return retVal;
		
	}//breakIntoLines()
	
}//class LineWrapping
