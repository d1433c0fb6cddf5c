/*
 * Fills in, repositions and prints an XSL-FO form held as a DOM document, using Apache FOP. A
 * caller first loads the form with one of the setDocument overloads, which sets the shared
 * sourceDocument field. That form is either an FO file parsed directly or an XML file run through
 * an XSL stylesheet. The field, offset, parameter, table-row and block-copy methods then change
 * text nodes and attributes of that document in place. printOut, printOutNext or the PDF overload
 * of printOut strips block ids and hands the same DOM to FOP for a printer or a PDF file.
 * createLocal stands apart: it copies an FO template line by line, swapping section-sign delimited
 * labels for strings from a resource bundle.
 */
package de.Ixsavio.Tools.Print;

import java.awt.print.PrinterJob;
import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import javax.print.PrintService;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.sax.SAXSource;

import org.apache.avalon.framework.logger.ConsoleLogger;
import org.apache.avalon.framework.logger.Logger;
import org.apache.fop.apps.Driver;
import org.apache.fop.apps.FOPException;
import org.apache.fop.apps.Options;
import org.apache.fop.apps.XSLTInputHandler;
import org.apache.fop.configuration.Configuration;
import org.apache.fop.messaging.MessageHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.w3c.dom.traversal.DocumentTraversal;
import org.w3c.dom.traversal.NodeIterator;

public class KipasPrint 
{
	/**
	 * Markers for which setDocument overload loaded the current document; inputType holds one of
	 * them.
	 */
	private	static final int			INPUT_FILE_FO                           = 1;
	private	static final int			INPUT_FILE_XML                          = 2;
	/**
	 * FO elements whose subtrees searchAndChange searches one at a time; a null or empty
	 * rootTagName would make it walk the root's direct children instead.
	 */
	private	static final String		 FO_ROOT_TAG_NAME           = "fo:page-sequence";
	/**
	 * Handed to the node filter as its parent-name setting; the space-separated names are read by
	 * KipasPrintSelectNode, not by this class.
	 */
	private	static final String		 FO_SELECT_NODE_NAME        = "fo:block fo:inline svg:text";
	
   private		KipasPrintLogger  printLog     		= new KipasPrintLogger();
	private		int                  inputType;              // INPUT_FILE_FO or INPUT_FILE_XML
	private		String               rootTagName;
	private		String               selectNodeName;
	private		int                  selectNodeType;
	
	private		Logger               log                     = null;
	Document               sourceDocument;
	/**
	 * Parallel lists for field replacement: the label at index k in sourceText is replaced by the
	 * text at index k in targetText, and in once mode both lists are trimmed together.
	 */
	private ArrayList          sourceText        = new ArrayList();
	private ArrayList          targetText        = new ArrayList();
	private int                numberOfItems     = 0;
	/**
	 * Chooses which text node receives the new value relative to the matched label; every public
	 * field setter assigns it before searching.
	 */
	private String             setWhichItem      = "this"; // this, next, prev
	private int                numberOfCopies    = 1;
	/**
	 * When false, printing skips the dialog and reuses printService, the service chosen in the
	 * last dialog, if one has been chosen.
	 */
	private boolean      			bPrintDlg         = true;
	private PrintService 		   printService      = null;
	
   /**
    * One filter instance is shared by every NodeIterator this class creates, so the settings made
    * in the constructor apply to field search and to table rows alike.
    */
   private  KipasPrintSelectNode    ourNodeFilter             = new KipasPrintSelectNode();
   private  DecimalFormat			decimalFormat;
   private  DecimalFormatSymbols 	decimalFormatSymbols;
   //-- constructor ----------------------------------------------------------
   public KipasPrint(String foPath, String userConfig, String fontBaseDir) {

      
		// Configuration is FOP's static store, so these base directories apply to every FOP render
		// in the process, not only to this instance.
		Configuration.put("baseDir", foPath);
		Configuration.put("fontBaseDir", fontBaseDir);
      
      // One decimal place with a dot separator whatever the default locale, so an offset result of
      // 12.34 is written as 12.3 and never as 12,3.
      decimalFormat        = new DecimalFormat("####.0");
      decimalFormatSymbols = new DecimalFormatSymbols();
      decimalFormatSymbols.setDecimalSeparator('.');
      decimalFormat.setDecimalFormatSymbols(decimalFormatSymbols);
      numberOfItems = 0;

      // Create Logger Object to Handle the Output of This Method
      if (log == null) {
         // Only errors reach the console, so the many info calls in this class stay silent at this
         // level; the same logger is also given to FOP's MessageHandler.
         log = new ConsoleLogger(ConsoleLogger.LEVEL_ERROR);
         MessageHandler.setScreenLogger(log);
      }
      
      // Init members
      inputType         = INPUT_FILE_FO;
      rootTagName       = FO_ROOT_TAG_NAME;
      selectNodeName    = FO_SELECT_NODE_NAME;
      // Value 3 is the DOM Node.TEXT_NODE type, so the filter is set up for text nodes.
      selectNodeType    = 3;
			
      // Initialize our modified configuration
      //
      ourNodeFilter.selectNodeType        = selectNodeType;
      ourNodeFilter.selectParentNodeName  = selectNodeName;
		//
		// Create our own configuration
		//
      try{
         // Create a configuration
					File userConfigFile = new File(userConfig);
					// Constructing Options with the file loads the user FOP configuration; if that
					// fails, the error is logged and construction still completes.
					new Options(userConfigFile);
			} catch(FOPException ex) {
				// the user configuration could not be read
				log.error("KipasPrint.constructor", ex);
			}
	}
   //-------------------------------------------------------------------------
   //  Public Methodes
   //-------------------------------------------------------------------------
   //-- setDocument ---------------------------------------------------------
   // 	Bei Exception liefert setDocument false
   //
   public boolean setDocument(String sourceDocumentFOFilePath) {

      //-- Logger --------------------------
      log.info("setDocument(): " + sourceDocumentFOFilePath);
      
      // Init members
      numberOfCopies   = 1;
      
      //-------------------------------------
      try {
			// Any parse failure leaves sourceDocument as it was and returns false, while
			// numberOfCopies has already been reset to 1 above.
			File file = new File(sourceDocumentFOFilePath);
			org.apache.xerces.parsers.DOMParser parser = new org.apache.xerces.parsers.DOMParser();
			parser.parse(file.toURL().toString());
			sourceDocument = parser.getDocument();
			
      }
   	catch (Exception e)	{
      	//-- Logger --------------------------
         log.info("setDocument(): "  + e.getMessage());
   		return false;
   	}

      return true;
   }

	/**
	 * Switches printLog on or off through its start and stop methods.
	 */
	public void enableLogging(boolean bLoggOn ){
		
		if( bLoggOn ){      
	       printLog.start();
   	}
   	else {
	       printLog.stop();
   	}		
	}   
   //-- setDocument ---------------------------------------------------------
   // 	Bei Exception liefert setDocument false
   //
   public boolean setDocument(String sourceDocumentXMLFilePath, String sourceDocumentXSLFilePath) {

      //-- Logger --------------------------
      log.info("setDocument(): " + sourceDocumentXMLFilePath + " " + sourceDocumentXSLFilePath);
      
      //-------------------------------------
      inputType = INPUT_FILE_XML;
      // The XSLT step runs inside the SAX reader that FOP's XSLTInputHandler supplies. The
      // Transformer made without a stylesheet only copies the events it receives into a new Xerces
      // document, which then becomes sourceDocument. Unlike the FO overload, this one leaves
      // numberOfCopies unchanged.
      try {
				// open XML source file
				File fileXML = new File(sourceDocumentXMLFilePath);
				// open XSL style sheet
				File fileXSL = new File(sourceDocumentXSLFilePath);	  
				// Create the object that build the formatting structure
				XSLTInputHandler inputHandler = new XSLTInputHandler(fileXML, fileXSL);
				
            Transformer transformer = TransformerFactory.newInstance().newTransformer();
            DOMResult result = new DOMResult(new org.apache.xerces.dom.DocumentImpl());
            transformer.transform(new SAXSource(inputHandler.getParser(), inputHandler.getInputSource()), result);
            sourceDocument = (Document) result.getNode();

      }
   	catch (Exception e)	{
      	//-- Logger --------------------------
         log.info("setDocument(): "  + e.getMessage());
   		return false;
   	}

      return true; 
   }

   
   //-- setFiledValue -------------------------------------------------------
   public boolean setFieldValueOnce(String fieldName, String fieldText) {
   
      // Resetting to "this" is needed because setWhichItem is a field and would otherwise keep the
      // mode of the previous call.
      setWhichItem = "this";
      return setItemValue(fieldName, fieldText, true);        
   }
   //------------------------------------------------------------------------
   public boolean setFieldValueOnce(String fieldName, String fieldText, String whichItem) {

		// whichItem "next" writes into the text node after the matched label and "prev" into the
		// one before it; any other value writes into the matched node itself.
		setWhichItem = whichItem;
      return setItemValue(fieldName, fieldText, true);        
   }
      
   //-- setFiledValue -------------------------------------------------------
   public boolean setFieldValue(String fieldName, String fieldText) {

      //-- Logger --------------------------
      log.info(fieldName + " " + fieldText);

		setWhichItem = "this";
      return setItemValue(fieldName, fieldText, false);
   }
   //------------------------------------------------------------------------
   public boolean setFieldValue(String fieldName, String fieldText, String whichItem) {

		setWhichItem = whichItem;
      return setItemValue(fieldName, fieldText, false);
   }
      
   //-------------------------------------------------------------------------
   private boolean setItemValue(String fieldName, String fieldText, boolean bOnce) {
   
   	// A null value becomes an empty string, so the label's text node is blanked.
   	if( fieldText == null )
      	fieldText = "";
         
      // The lists are reused as a one-entry table, so any pair left over from an earlier call is
      // dropped first.
      sourceText.clear();
      targetText.clear();

      sourceText.add(0, fieldName);
      targetText.add(0, fieldText);
      numberOfItems = 1;
      // Only exceptions that escape searchAndChange give false; errors within a single label's
      // walk are caught there and do not change the result.
      try {
            searchAndChange(setWhichItem, bOnce);
      }
   	catch (Exception e)	{
         e.printStackTrace();
   		return false;
   	}

      return true;
   }

   //-- setFieldValue -------------------------------------------------------
   public boolean setFieldValueOnce(ArrayList fieldName, ArrayList fieldText) {
   
		setWhichItem = "this";
      return setItemValue(fieldName, fieldText, true);
   }

   //------------------------------------------------------------------------
   public boolean setFieldValueOnce(ArrayList fieldName, ArrayList fieldText, String whichItem) {

		setWhichItem = whichItem;
      return setItemValue(fieldName, fieldText, true);
   }

   //-- setFieldValue -------------------------------------------------------
   public boolean setFieldValue(ArrayList fieldName, ArrayList fieldText) {

		setWhichItem = "this";
      return setItemValue(fieldName, fieldText, false);
   }

   //------------------------------------------------------------------------
   public boolean setFieldValue(ArrayList fieldName, ArrayList fieldText, String whichItem) {

		setWhichItem = whichItem;
      return setItemValue(fieldName, fieldText, false);
   }

   //-------------------------------------------------------------------------
   private boolean setItemValue(ArrayList fieldName, ArrayList fieldText, boolean bOnce) {

      // Clones are taken because once mode removes entries as they match, so the caller's lists
      // stay intact. The two lists are paired by index, so they should have equal sizes.
      sourceText = (ArrayList)fieldName.clone();
      targetText = (ArrayList)fieldText.clone();
      numberOfItems = fieldName.size();
      try {
            searchAndChange(setWhichItem, bOnce);
      }
   	catch (Exception e)	{
         e.printStackTrace();
   		return false;
   	}

      return true;
   }
      
   //-- printOut ------------------------------------------------------------
   public boolean printOut() {
   
		bPrintDlg = true;                   // Print dialog desired
      // Shows the print dialog first; returns false if the dialog is cancelled or rendering fails.
      return renderDomDocumentPrint(sourceDocument);
   }
   
   //-- printOutNext --------------------------------------------------------
   public boolean printOutNext() {
   
		bPrintDlg = false;                  // No print dialog desired on next print
      return renderDomDocumentPrint(sourceDocument);
   }
   
   //-- printOut ------------------------------------------------------------
   public boolean printOut(String fileNamePDF) {
   
      // Renders the current document to the PDF file at fileNamePDF instead of a printer, with no
      // dialog.
      return renderDomDocumentPDF(sourceDocument, fileNamePDF);
   }

   //-- searchAndChange -----------------------------------------------------
   private void searchAndChange(String selectItem, boolean bOnce) throws Exception {
      Node               n;
         
      log.info("searchAndChange()");
      // For each rootTagName element and each label, a fresh NodeIterator walks that element's
      // subtree through ourNodeFilter. Every node whose value starts with the label has its whole
      // value replaced, so a node reading "Name: ____" matched by the label "Name" becomes just
      // the new text.
      try{

			// Get the root element (the 'fo:root' element).
			Element root = sourceDocument.getDocumentElement();
			NodeList descriptionElements;
			if( rootTagName != null && rootTagName.length() != 0 ) {
				descriptionElements = root.getElementsByTagName(rootTagName);
			} else {
				descriptionElements = root.getChildNodes();
			}
			//
			// Kipas-Reforms:  We step through a list of elements.
			for (int iElem = 0; iElem < descriptionElements.getLength(); iElem++) {
				Element description = (Element)descriptionElements.item(iElem);

            int iSize = sourceText.size();
            for (int iText = 0; iText < iSize; iText++) {
                // The iterator is rebuilt for each label, so every label scans the element from
                // its start.
                NodeIterator i = ((DocumentTraversal) sourceDocument).createNodeIterator(description, -1, ourNodeFilter, true);
                // Iteration begins at the element itself, whose node value is null, so the first
                // real candidate comes from the nextNode call at the end of the loop body.
                n = i.getRoot();
                try {
                    while (n != null) {
                        log.info("Node: "+ n.getNodeName() + "\t" + n.getNodeValue());
			               String sourceValue = (String)sourceText.get(iText);
			               // Empty labels are skipped, since every string starts with the empty
			               // string and would match every node.
			               if( n != null && n.getNodeValue() != null && !(sourceValue.length() == 0) ) {
        		               if( n.getNodeValue().startsWith(sourceValue) ) {
        		               		String targetValue = (String)targetText.get(iText);
            		               	// With "next" the node after the match is overwritten, for
            		               	// forms whose label and value sit in separate text nodes; if
            		               	// there is no such node, n is null and the resulting exception
            		               	// is caught below.
            		               	if(selectItem.compareTo("next") == 0) {
                		               	n = i.nextNode();
                        		       	log.info("Next " + "'" + n.getNodeValue()	+ "' print as " + "'" + targetValue + "'");
                            		} else if(selectItem.compareTo("prev") == 0) {
                                			// Under DOM Traversal the first previousNode returns
                                			// the current node and the second returns the one
                                			// before it. The two nextNode calls then put the
                                			// iterator back after the current node, so the walk
                                			// resumes where it was.
                                			i.previousNode();	
            												n = i.previousNode();
                            				log.info("Prev. " + "'" + n.getNodeValue() + "' print as " + "'" + targetValue + "'");
                  										// Go back to the current position
                  										i.nextNode();
                  										i.nextNode();
            											} else {
                           				log.info("'" + sourceValue	+ "' print as " + "'" + targetValue + "'");
                        					}
        							            n.setNodeValue(targetValue);
        							            // In once mode the pair is dropped after its first
        							            // replacement, so later elements do not see it
        							            // either. Decrementing iText lets the next pair,
        							            // which shifts into this index, be processed: with
        							            // labels [A, B], after A matches, iSize becomes 1
        							            // and iText returns to 0, which is now B. The break
        							            // ends this label's walk of the element.
        							            if(bOnce) {
        							            	sourceText.remove(iText);
        							            	targetText.remove(iText);
        							            	iSize --;	// Array size decrementieren
        							            	iText --;
        							            	break;	
        										      }
                     		        }
        		            }
                		    // This also runs after a replacement, so in "next" mode the iterator
                		    // moves past the node just written.
                		    n = i.nextNode();
                    }
                }catch (Exception ex) {
                    // A failure while walking one label is printed and the search goes on with the
                    // next label. Examples are a targetText index out of range or a missing
                    // neighbour node.
                    ex.printStackTrace();
                }
          }
			}
	  } catch (NullPointerException ex) {
		  // Only NullPointerException is caught at this level; other exceptions reach the calling
		  // setItemValue and make it return false.
		  ex.printStackTrace();
	  }
   }

   //-- setOffset -----------------------------------------------------------
   public void setOffset(float xOffset, float yOffset) {
      String   sValue, sMetric;
      float    fOff;
      
      log.info("setOffset()  " + xOffset + " " + yOffset);    	
   	
      // Shifts every fo:region-body margin, so all page masters move by the same amounts.
      Element root = sourceDocument.getDocumentElement();
			NodeList descriptionElements = root.getElementsByTagName("fo:region-body");

			int iCount = descriptionElements.getLength();
			for (int iElem = 0; iElem < iCount; iElem++) {
				Element body = (Element)descriptionElements.item(iElem);
				
				if (body != null && body.hasAttribute("margin-left")) {
					try {
						// 
						// margin-left attribute
						//
						sValue   = body.getAttribute("margin-left");
						// The unit is taken to be the last two characters, as in 20mm. Adding an
						// xOffset of 1.5 gives 21.5, so the attribute becomes 21.5mm. A value that
						// does not parse, such as one with no unit, is printed and that margin is
						// left unchanged.
						sMetric  = sValue.substring(sValue.length()-2);
						sValue   = sValue.substring(0, sValue.length() -2);
						
						fOff			= (float)Float.parseFloat(sValue) + xOffset ;
						
						body.setAttribute("margin-left", decimalFormat.format(fOff) + sMetric);
            			log.info("margin-left set to " + body.getAttribute("margin-left"));
					} catch (Exception e) {
						e.printStackTrace();
					}				  	
				}
				// margin-top follows the same rule with yOffset, and the two margins succeed or
				// fail independently.
				if (body != null && body.hasAttribute("margin-top")) {
					try {
						// 
						// margin-top attribute
						//
						sValue = body.getAttribute("margin-top");
						sMetric = sValue.substring(sValue.length()-2);
						sValue	=	sValue.substring(0, sValue.length() -2);
						
						fOff	= (float)Float.parseFloat(sValue) + yOffset;
						
						body.setAttribute("margin-top", decimalFormat.format(fOff) + sMetric);
            			log.info("margin-top set to " + body.getAttribute("margin-top"));
					} catch (Exception e) {
						e.printStackTrace();
					}				  	
				}
			}
	}

   //-- setContainerOffset --------------------------------------------------
   public void setContainerOffset(String strId, float xOffset, float yOffset) {
      String   sValue, sMetric;
      float    fOff;
      
      log.info("setContainerOffset() " + strId + " " + xOffset + " " + yOffset);
    	
      Element root = sourceDocument.getDocumentElement();
			// Moves only block-containers whose id equals strId; an empty strId matches containers
			// without an id, since getAttribute returns an empty string for a missing attribute.
			NodeList descriptionElements = root.getElementsByTagName("fo:block-container");

			int iCount = descriptionElements.getLength();
			for (int iElem = 0; iElem < iCount; iElem++) {
				Element container = (Element)descriptionElements.item(iElem);
				
				if (container != null && container.getAttribute("id").compareTo(strId) == 0) {
            log.info("found block-container '" + strId + "'");
				
					try {
						//
						// top attribute
						//
						sValue   	= container.getAttribute("top");
						sMetric  	= sValue.substring(sValue.length()-2);
						sValue   	= sValue.substring(0, sValue.length() -2);
						
						// top takes yOffset and left takes xOffset, with the same two-character
						// unit rule as setOffset.
						fOff = (float)Float.parseFloat(sValue) + yOffset;
						
						System.out.println(decimalFormat.format(fOff));						

						container.setAttribute("top", decimalFormat.format(fOff) + sMetric);
                        log.info("top set to " + container.getAttribute("top"));
					} catch (Exception e) {
						e.printStackTrace();
					}				  	
					try {
						//
						// left attribute
						//
						sValue	= container.getAttribute("left");
						sMetric	= sValue.substring(sValue.length()-2);
						sValue	= sValue.substring(0, sValue.length() -2);
						
						fOff	= (float)Float.parseFloat(sValue) + xOffset;
						
						container.setAttribute("left", decimalFormat.format(fOff) + sMetric);
                        log.info("left set to " + container.getAttribute("left"));
					} catch (Exception e) {
						e.printStackTrace();
					}				  	
				}
			}
	}

   //-- setElementParameter -------------------------------------------------
   public void setElementParameter(String strElement, String strId, String strParam, String strValue) {
      
      log.info("setElementParameter() " + strElement + " " + strId + " " + strParam + " " + strValue);
    	
      Element root = sourceDocument.getDocumentElement();
			// Sets the attribute on every strElement element with id strId, adding it if absent;
			// the value is written as given, without unit handling.
			NodeList descriptionElements = root.getElementsByTagName(strElement);

			int iCount = descriptionElements.getLength();
			for (int iElem = 0; iElem < iCount; iElem++) {
				Element elem = (Element)descriptionElements.item(iElem);
				
				if (elem != null && elem.getAttribute("id").compareTo(strId) == 0) {
                    log.info("found element with id '" + strId + "'");
				
					try {
						//
						// requested attribute
						//
						elem.setAttribute(strParam, strValue);
                        log.info(strParam + " set to " + elem.getAttribute(strParam));
					} catch (Exception e) {
						e.printStackTrace();
					}				  	
				}
			}
	}

    //-- addTableRow ---------------------------------------------------------
    public void addTableRow(String strId, final ArrayList cellValues) {
        
        log.info("setTableRow() ");
    	
        // Adds one row to each fo:table-body whose id is strId, filling its text nodes from
        // cellValues.
        Element root = sourceDocument.getDocumentElement();
        NodeList descriptionElements = root.getElementsByTagName("fo:table-body");

        int iCount = descriptionElements.getLength();
        for (int iElem = 0; iElem < iCount; iElem++) {
            Element tableBody = (Element)descriptionElements.item(iElem);
            
            if (tableBody != null && tableBody.getAttribute("id").compareTo(strId) == 0) {
                // Gefunden
    						log.info("found table-body '" + strId + "'");
                // Nun im gefundenen Table Body die Zeilen suchen
                NodeList rows = tableBody.getElementsByTagName("fo:table-row");
                // The first row serves as a template: it is deep-copied together with its cell
                // text and appended at the end of the body, so rows appear in call order. A body
                // without rows ends the method at once, and any later body with the same id is not
                // visited.
                if(rows.getLength() > 0) {
                    Element stdRow = (Element)rows.item(0);
                    Element newRow = (Element) stdRow.cloneNode(true);
                    tableBody.appendChild(newRow);
                    // The iterator runs over the appended copy only, and text nodes are filled in
                    // document order, so cellValues index 0 goes to the first text node the filter
                    // accepts.
                    NodeIterator i = ((DocumentTraversal) sourceDocument).createNodeIterator(newRow, -1, ourNodeFilter, true);
                    Node n = i.getRoot();
                    n = i.nextNode();
                    for(int iI = 0; n != null; iI++) {
                        // Text nodes beyond the end of cellValues keep the template's text, and
                        // values beyond the last text node are ignored.
                        if(iI < cellValues.size()) {
                            String cellValue = (String)cellValues.get(iI);
                            if(cellValue != null) {
                                n.setNodeValue(cellValue);
                            }
														else {
                                n.setNodeValue("");
                            }
                        }
                    	log.info("Cell " + (iI+1) + " '" + n.getNodeValue() + "'");
                        n = i.nextNode();
                    }                    
                } else {
                    return;
                }
            }
        }
	}
	
    //-- copyBlock -----------------------------------------------------------
		public void copyBlock(String strIdMain, String strIdChild) {
				// Without a suffix, the table-body ids inside the copy stay as they were.
				doCopyBlock(strIdMain, strIdChild, "");
		}
		public void copyBlock(String strIdMain, String strIdChild, String strId) {
				doCopyBlock(strIdMain, strIdChild, strId);
		}
    //-- doCopyBlock ---------------------------------------------------------
    public void doCopyBlock(String strIdMain, String strIdChild, String strAddId) {
        
        log.info("copyBlock() ");
    	
        // Finds the fo:block with id strIdMain, then its first descendant fo:block with id
        // strIdChild. It appends a deep copy of that child as the main block's last child, so the
        // child's content prints a second time after the existing content.
        Element root = sourceDocument.getDocumentElement();
        NodeList descriptionElements = root.getElementsByTagName("fo:block");		

        int iCount = descriptionElements.getLength();
				for (int iElem = 0; iElem < iCount; iElem++) {
            Element mainBlock = (Element)descriptionElements.item(iElem);
            
            if (mainBlock != null && mainBlock.getAttribute("id").compareTo(strIdMain) == 0) {
                // Gefunden
                log.info("found main block '" + strIdMain + "'");
                // Nun im gefundenen Hauptblock den Block suchen
        		NodeList blocks = mainBlock.getElementsByTagName("fo:block");		
                int jCount = blocks.getLength();
    	      	for (int jElem = 0; jElem < jCount; jElem++) {
        		    Element block = (Element)blocks.item(jElem);

        		    if (block != null && block.getAttribute("id").compareTo(strIdChild) == 0) {
                        // Gefunden
                        log.info("found child block '" + strIdChild + "'");
                        
                        // Den gefundenen Block an den Hauptblock anhaengen,
                        // damit er mit ausgedruckt wird
                        //
                        Element newBlock = (Element)block.cloneNode(true);
                        // Nun muss noch die Id gelöscht werden sonst haben wir später auf dem
                        // Druck zwei Id"s
                        newBlock.setAttribute("id", "");
                        mainBlock.appendChild(newBlock);

                        // Wenn, eine Add ID mit gegeben dann muss auch innerhalb
                        // des Block nach Tabellenelementen gesucht werden um die Id dort für den
                        // vermeintlichen zweiten Print umzuändern
                        if(strAddId.length() > 0) {
                            // The suffix gives the copy's tables their own ids: a table-body "pos"
                            // with strAddId "2" becomes "pos2", which addTableRow can then target
                            // apart from the original.
                            NodeList	tabs = newBlock.getElementsByTagName("fo:table-body");
                		    // jCount and jElem are reused here; the break below ends the child
                		    // search, so their changed values are not read again.
                		    jCount = tabs.getLength();
                    				jElem = 0;
    			            for (; jElem < jCount; jElem++) {
        			                Element tab = (Element)tabs.item(jElem);
        			                
        			                if (tab != null && tab.hasAttribute("id")) {
        			                		String strTabId = tab.getAttribute("id");
                                tab.setAttribute("id", strTabId + strAddId);
                                        log.info("found child table '" + strTabId + "'" + 
                                        									" change id to '" + tab.getAttribute("id") + "'");
        			                }
                		    }
                        }
                        // Only the first matching child is copied for each main block with id
                        // strIdMain.
                        break;
                    }
                }                
            }
        }
	}
	/**
	 * Runs before every render. For each fo:block it looks through descendant fo:blocks and
	 * removes the id of the first one that has an id, together with the ids of the table-bodies
	 * inside it. A block's own id is removed only when it is found as a descendant of another
	 * block. After printing, lookups by the removed ids, as in addTableRow or copyBlock, no longer
	 * find them.
	 */
	private void clearIds() {
        
        log.info("clearIds() ");
    	
        Element root = sourceDocument.getDocumentElement();
        NodeList descriptionElements = root.getElementsByTagName("fo:block");		

        int iCount = descriptionElements.getLength();
				for (int iElem = 0; iElem < iCount; iElem++) {
            Element mainBlock = (Element)descriptionElements.item(iElem);
            
            NodeList blocks = mainBlock.getElementsByTagName("fo:block");
            int jCount = blocks.getLength();
    	      	for (int jElem = 0; jElem < jCount; jElem++) {
        		    Element block = (Element)blocks.item(jElem);
        		    if (block != null && block.hasAttribute("id")) {
                    log.info("remove block id '" + block.getAttribute("id") + "'");
                    block.removeAttribute("id");
                    NodeList	tabs = block.getElementsByTagName("fo:table-body");
            				int jCount2 = tabs.getLength();
                    // This loop reuses jElem; the assignment below overrides whatever value it
                    // leaves.
                    for (jElem = 0; jElem < jCount2; jElem++) {
        			          Element tab = (Element)tabs.item(jElem);
        			          if (tab != null && tab.hasAttribute("id")) {
                        log.info("remove tabel id '" + tab.getAttribute("id") + "'");
        			              tab.removeAttribute("id");
        			          }
                    }
                    // Setting jElem to jCount ends the descendant search for this block after the
                    // first block with an id.
                    jElem = jCount;       // Time to end
                }
            }
        }
	}

   //-- renderDomDocumentPrint ----------------------------------------------
   private boolean renderDomDocumentPrint(Document doc) {
               
       // Stays true when no dialog is shown, so printOutNext prints straight away.
       boolean bDlgOk = true;
       
       clearIds();
   		try {
			    // Setup driver
   			Driver driver = new Driver();
            
            // Create the print job
        		PrinterJob printerJob = PrinterJob.getPrinterJob();
        		KipasPrintRenderer	renderer = new KipasPrintRenderer(printerJob);
            
            // Setup Driver
        		driver.setLogger(log);
            printerJob.setCopies(numberOfCopies);
            if(bPrintDlg) {
        		    bDlgOk = printerJob.printDialog();
               // The service chosen in this dialog is kept, so later printOutNext calls go to the
               // same printer without asking.
               printService = printerJob.getPrintService();
            } else if(printService != null) {
               printerJob.setPrintService(printService);
            }
            
            // Abort when cancel pressed in printDialog
            //
        		if (bDlgOk) {
                // When the dialog is cancelled, nothing is rendered and false is returned.
                log.info("KipasPrint: " + printerJob.getPrintService().getName());
                log.info("KipasPrint: " + numberOfCopies + " copies");
        				// The renderer is built around the PrinterJob configured above, with its
        				// copies and service already set.
        				driver.setRenderer(renderer);
        				driver.render(doc);
            }
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return bDlgOk;
    }
	
    //-- setCopies -----------------------------------------------------------
    public void setCopies(int numOfCopies) {
        numberOfCopies = numOfCopies;
        // Negative counts fall back to 1; zero is stored as given.
        if(numberOfCopies < 0) {
            numberOfCopies = 1;
        }
    }
    //-- renderDomDocumentPDF ------------------------------------------------
    public boolean renderDomDocumentPDF(Document doc, String filePathPDF) {
            
        // Ids are cleared here too, so the PDF and printer paths change the DOM in the same way.
        clearIds();
        try {
		    // Setup driver
		    Driver driver = new Driver();
            
		    // Create the output file
			FileOutputStream out = new FileOutputStream(filePathPDF);
			driver.setOutputStream(out);
			// FOP writes the PDF to the stream during render; the stream is flushed and closed
			// after render returns normally.
			driver.setRenderer(Driver.RENDER_PDF);
        						
        		driver.render(doc);
            out.flush();
            out.close();
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        }
        return true;    
    }
    
    public void createLocal( String strFoFile, String outputpath, String strBundle, Locale local, String codePage )
    {
		  // Writes a localized copy of the FO template strFoFile into outputpath, replacing labels
		  // with strings from the bundle strBundle for the given locale, and logs counts of lines,
		  // labels found and replacements.
		  log.info("createLocal()");
		  File formFile = new File(strFoFile);
    	ResourceBundle bundle;
    	try {
	    	bundle = ResourceBundle.getBundle(strBundle, local);
	    }
	    catch( MissingResourceException e ) {
				log.info("MissingResourceException: " + e.getKey());
				return;
	    }
      // Labels in the template are written as a section sign, a caret, the key and another section
      // sign, for example §^title§.
      String labelDelim  = "\u00A7";
      String labelStart  = "^";
      String formPath    = formFile.getParent();
      // A locale with no language code stops the method before any file is opened.
      if( local.getLanguage().length() <= 0 ) {
				log.info("Bad local "  + local);
				return;
      }
      String   formDir    = outputpath;
      
      String S, strLocal, strLabel;
      int iI=0;
      int iF=0;
      int iR=0;
      
      log.info("Local: " + local.getLanguage());
      log.info("Form Input Directory : " + formPath);
      log.info("Form Name            : " + formFile.getName());
      // The output file keeps the template's name inside outputpath, joined with a backslash
      // separator.
      formPath =  formDir + "\\" + formFile.getName();
      log.info("Form Output Path     : " + formPath);

      //-------------------------------------
      FileInputStream  inputLocStream = null;
      BufferedReader  bLocReader  = null;
      
      FileOutputStream  outputLocStream = null;
      BufferedWriter bLocWriter = null;
      File localDir = new File(formDir);
      try {
				// Only the last directory level is created; if the parent of outputpath does not
				// exist, mkdir fails and the method returns.
				if( !localDir.isDirectory() ) {											// create directory
		      	if( !localDir.mkdir() ) {
		      			log.info("Error: unable to make local directory");
		      			return;
		      	}
			}
          inputLocStream = new FileInputStream(formFile.getAbsolutePath());
          // Template and output both use codePage, so only the labels change and the file keeps
          // its encoding.
          InputStreamReader sLocReader = new InputStreamReader(inputLocStream, codePage);
          bLocReader = new BufferedReader(sLocReader);
          
          outputLocStream = new FileOutputStream(formPath);
          OutputStreamWriter sLocWriter = new OutputStreamWriter(outputLocStream, codePage);
          bLocWriter = new BufferedWriter(sLocWriter);
          while(true ) {
							try{
				          while(true) {
				              // readLine returns null at end of input, and S.length() then throws
				              // the NullPointerException caught below, which is how the loop
				              // detects end of file. Empty lines are written straight through as
				              // blank lines and are not counted in iI.
				              S = bLocReader.readLine();
				              if( S.length() != 0)
				                  break;
				              // empty lines
				              bLocWriter.newLine();
				          }
				      }
			        catch(NullPointerException ex) {
			            // end of file reached
			            bLocWriter.flush();
			            // All readers, writers and streams are closed here on the end-of-file path
			            // before leaving the loop.
			            bLocWriter.close();
					        sLocWriter.close();
					        outputLocStream.close();    
			            bLocReader.close();
					        sLocReader.close();
					        inputLocStream.close(); 	      	
			            break;
			        }
						  // Tokens are the pieces between section signs, and those starting with a
						  // caret are label keys.
						  StringTokenizer st = new StringTokenizer(S, labelDelim);
					    while (st.hasMoreTokens()) {
                  strLabel = st.nextToken();
									if(strLabel.startsWith(labelStart)) {
											// Example: the line <fo:block>§^title§</fo:block>
											// yields the tokens <fo:block>, ^title and
											// </fo:block>. The key title is looked up, and if the
											// bundle maps it to Invoice, the line becomes
											// <fo:block>Invoice</fo:block>.
											iF ++;
											strLabel = strLabel.substring(labelStart.length());
											try {
													strLocal = bundle.getString(strLabel);
											}
											catch( MissingResourceException e ) {
													log.info("Not found: "  + strLabel);
													// A missing key becomes a single space, so the
													// label's key does not appear in the output.
													strLocal = " ";
											}
									
											if( strLocal.length() >= 0 ) {
													strLabel = labelDelim + labelStart + strLabel + labelDelim;
													log.info(strLabel + " replaced with "  + strLocal);
													int l=strLabel.length();
													// Every occurrence of the full delimited label in
													// the line is replaced, and each one counts in iR. A
													// caret token without a section sign on both sides,
													// such as one at the very start of a line, counts in
													// iF but its search finds nothing.
													int i=S.indexOf(strLabel);
														while( i >= 0 ) {
															iR ++;
                          		S = S.substring(0, i) + strLocal + S.substring(i+l);																		
															i=S.indexOf(strLabel);
														}
											}
									}
					    }
					    // Written once all labels on the line are handled; iI counts these
					    // non-empty lines.
					    bLocWriter.write(S);
					    bLocWriter.newLine();
					    iI ++;
        	}     	
		}
		catch( IOException e ) {
				// An I/O failure, including an unsupported codePage or a missing template, returns
				// without the summary log line.
				log.info("IOException: "  + e.getMessage() );
				return;
		}
		catch( SecurityException e ) {
				log.info("SecurityException: "  + e.getMessage() );
				return;
		}
    log.info("Local Form: " + iI + " lines, " + iF + " labels found, " + iR + " labels replaced");
    }
    
}
