/*
 * FileReader that rewrites characters as they are read, replacing NUL with a space and
 * upper-casing letters in the way each read method allows.
 */
package de.Ixsavio.Tools.XML;

import java.io.File;
import java.io.FileDescriptor;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;

/**
 * Reader für XML um noch im Stream Zeichen umzubauen.
 */
public class OwnReader extends FileReader {
	public OwnReader(String fileName) throws FileNotFoundException{
		super (fileName);
	}	
	public OwnReader(File file) throws FileNotFoundException {
		super (file);
	}
	public OwnReader(FileDescriptor fd) {
		super(fd);
	}
	/**
	 * Upper-cases every letter, with no tag tracking and no NUL replacement.
	 */
	public int read() throws IOException {
		int i = super.read();
		if (i == -1) {
			return i;
		}
		return convertToChar((char)i);
	}
	/**
	 * Tag state persists across calls: '<' turns conversion on, '>' turns it off, and '?' or '!'
	 * inside a tag turns it off, so "<a x='b'>hi</a>" reads as "<A X='B'>hi</A>" while <? and <!
	 * declarations stay unchanged.
	 */
	private boolean xMLTag = false;
	private boolean doConvert = true;
	public int read(char[] cbuf,int offset,int len) throws IOException {	
		int i = super.read(cbuf,offset,len);
		for (int k=0; k < i; k++) {
			if (cbuf[k+offset] == 0) {
				cbuf[k+offset] = ' ';
			}	
			if (cbuf[k+offset] == '<') {
				xMLTag = true;
				doConvert = true;
			}
			if (cbuf[k+offset] == '>'){
				xMLTag = false;
				doConvert = false;
			}
			if (xMLTag) {
				if (cbuf[k+offset] == '?' || cbuf[k+offset] == '!') {
					doConvert = false;
				}
			}
			if(doConvert) {
				cbuf[k+offset] = convertToChar(cbuf[k+offset]);
			}
			else {
				cbuf[k+offset] = cbuf[k+offset];
			}	
			// Every delivered character is also echoed to standard output.
			System.out.print(cbuf[k+offset]);
		}
		return i;
	}	
	public int read (char[] cbuf) throws IOException {
		// Reader.read(char[]) delegates to the three-argument read above, so the tag-aware
		// conversion already runs here.
		int i = super.read(cbuf);
		for (int k=0; k < i; k++) {
			if (cbuf[k] == 0) {
				cbuf[k] = ' ';
			}	
		}
		return i;
	}
	private char convertToChar(char ch) {
		if (Character.isLetter(ch)) {
			return Character.toUpperCase(ch);
		}
		return ch;
	}
}
