/*
 * Builds a Swing menu bar from SAX parse events, taking all menu content from element attributes
 * rather than from element text. Each "menu" start element creates a JMenu and pushes it onto a
 * small stack. Each "menuitem" or "checkedmenuitem" is added to the menu on top of that stack. On
 * each "menu" end element, the top menu is attached to its parent menu, or to the menu bar when it
 * is outermost. For every element with an actionid attribute, the action command is mapped to that
 * id in the caller's hashtable, so the handler needs that table before the first element arrives.
 */
package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Exceptions.KipasException;
import de.Ixsavio.Exceptions.UnsuportedParameterException;
import de.garnetec.KIPAS20.Dialog.Model.WerkstattModel;
import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalGuiParameters;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.Help.GlobalHelpSet;
import de.garnetec.KIPAS20.KipasSessionAdministration.SessionHandler;

import java.awt.Font;
import java.awt.event.ActionListener;
import java.util.Hashtable;

import javax.swing.JCheckBoxMenuItem;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;

import org.xml.sax.Attributes;
import org.xml.sax.ContentHandler;
import org.xml.sax.Locator;
import org.xml.sax.SAXException;

/**
 * classname: MenuCTH.java
 *
 * classtype: handler-class
 *
 * implements: ContentHandler
 *
 *
 * <P>Description:
 *          this class creates GUI-Objects of the type JMenuBar,
 *	    JMenu, JMenuItem and JCheckedMenuItem (extension of JMenuItem)
 *          and registers it with the corresponding ActionListener.
 * <P>
 */

public class MenuCTH implements ContentHandler {

	
	Global global;
	GlobalHelpSet globalHelpSet;
	GlobalGuiParameters globalGuiParameters;
	GlobalLangSpecificText globalLangSpecificText;
	SessionHandler sessionHandler;
	private JMenuBar mMenuBar;
	private JMenu myMenu;
	private Locator locator;

	

	private  ActionListener dialogActionListener;
	private  ActionListener checkedItemgroupListener;
	private  ActionListener menuActionListener ;
	private  ActionListener otherActionListener ;


	/**
	 * Stack of the menus currently open, with room for ten levels. mMenuCount is both the number
	 * of open menus and the next free slot. Nesting deeper than ten fails with an
	 * ArrayIndexOutOfBoundsException when the next menu is pushed.
	 */
	private  JMenu[] mMenuStack ;
	private  byte mMenuCount ;

	private Font menuFont;

	//Hashtable	to insert additional data
	//to save action-and menu-Id.
	private Hashtable 			hashTable;

	// WerkstattModel, um die Verfügbarkeit einer Funktion zu pruefen
	private WerkstattModel      werkstattModel;

	/**
	 * Every field is first reset and then set from the parameters. The listeners are chosen per
	 * element by the "actionlistener" attribute, and the hashtable is filled by startElement.
	 */
	MenuCTH( JMenuBar menubar,  	ActionListener dialogactionlistener,
								ActionListener checkeditemgrouplistener,
					 ActionListener menuActionListener ,
								ActionListener otheractionlistener,
								Hashtable hashtable
								){


		global              = Global.getInstance();
		globalHelpSet       = GlobalHelpSet.getInstance();
		globalGuiParameters = GlobalGuiParameters.getInstance();
		globalLangSpecificText = GlobalLangSpecificText.getInstance();
		myMenu						  = null;
		dialogActionListener = null;
		checkedItemgroupListener = null;
		this.menuActionListener = null;
		otherActionListener = null;
		mMenuStack	 = new JMenu[10];
		mMenuCount = 0;
		menuFont   = null;
		hashTable = null;
		werkstattModel = null;

		mMenuBar  = menubar;
		dialogActionListener = dialogactionlistener;
		checkedItemgroupListener = checkeditemgrouplistener;
		this.menuActionListener = menuActionListener;
		otherActionListener		=	otheractionlistener;
		menuFont   = new Font (	globalGuiParameters.getFontNameLabel(),
							globalGuiParameters.getFontStyleLabel(),
							globalGuiParameters.getFontSizeLabel());
		hashTable  = hashtable;

        // A KipasException here is swallowed, so sessionHandler or werkstattModel can remain null.
        // The rights check in startElement catches any Exception and then disables the element.
        try {
		    this.sessionHandler=SessionHandler.getInstance();
            // WerkstattModel besorgen, um etwaige Prüfungen zum Lizenz-Recht vorzunehmen
            werkstattModel = sessionHandler.getWorkshopModel();
            werkstattModel.getVo(global.getPropertyByName("werkstatt.plombennummer"));
        } catch (KipasException wmex) {
        }

	}

	public void setDocumentLocator(Locator loc){
    	this.locator = loc;
	}

  	/**
  	 * Fails before any element is handled, because startElement writes action ids into hashTable.
  	 */
  	public void startDocument() throws SAXException {
		if (hashTable == null){
		  	throw new SAXException( new UnsuportedParameterException("HASHTABLE_NULL"));
		}
  	}

  	public void endDocument() throws SAXException{
  	}

	public void startElement( String namespaceURI, String localName, String rawName,
							  Attributes atts ) throws SAXException {
			String localRawName;
			String atName="";
			// Stays "Error" when there is no menutext attribute or the text lookup throws before
			// assigning.
			String menutext = "Error";
			String tooltip  = "";
			String actioncmd = "";
            String actionId = "";               // actionId zum Lizenz-Recht
            String strAccessright = "";
            int accessright = 0;
			String help_mapid = "";
			char hotkey = ' ';
			int acckey = 0;
			// Used when the element has no actionlistener attribute.
			ActionListener myActionListener = otherActionListener;
			boolean state = false;
			boolean separator = false;
            boolean enabled = true;
			int i = 0;
			int j = 0;
			localRawName = rawName;

	       for (i=0; i<atts.getLength();i++){
	     	  atName 	  = atts.getQName(i);
	     	if (atName.equals("menutext")){
	     	  try{
	     	    menutext   = globalLangSpecificText.getMenueText(atts.getValue(i));
				// An '&' marks the mnemonic and is removed from the text. For example, "&File"
				// gives hotkey 'F' and text "File". Any exception in this block is swallowed,
				// keeping whatever menutext held at that point.
				j=menutext.indexOf('&',0);
	     	    if(j>=0){
					hotkey = menutext.charAt(j+1);
					menutext = menutext.substring(0,j)+menutext.substring(j+1);
				}
			  }catch(Exception e){}
	     	} else if (atName.equals("tooltip")){
				  tooltip = atts.getValue(i);
	     	}else if (atName.equals("acckey")){
				// acckey is not evaluated
	     	}else if (atName.equals("actioncmd")){
				  actioncmd = atts.getValue(i);
	     	}else if (atName.equals("help_mapid")){
				  help_mapid = atts.getValue(i);
	     	}else if (atName.equals("state")){
	     		  // Only the exact, case-sensitive string "TRUE" counts as true here and for
	     		  // separator and enabled.
	     		  if(  atts.getValue(i).equals("TRUE")){
				  	state = true;
	     		  }
	     	}else if (atName.equals("separator")){
	     		  if(  atts.getValue(i).equals("TRUE")){
				  	separator = true;
	     		  }
	     	}else if (atName.equals("enabled")){
                  enabled =  atts.getValue(i).equals("TRUE");
            } else if (atName.equals("actionlistener")){
					String listenerValue = atts.getValue(i);
					// Code "1" selects the dialog listener, "2" the checked-item-group listener,
					// and "3" the menu listener; any other value selects otherActionListener.
					if(listenerValue.equals("1")){
							myActionListener = dialogActionListener;
					} else if(listenerValue.equals("2")){
							myActionListener = checkedItemgroupListener;
					} else if(listenerValue.equals("3")){
							myActionListener = menuActionListener;
					} else {
							myActionListener =  otherActionListener;
					}


	     	}else if (atName.equals("actionid")){
	     			actionId   = atts.getValue(i);
                    // prüfen auf gültigen Integerwert
                    try {
                        // A non-integer action id becomes "-1". That value is still used for the
                        // license check and stored in the hashtable.
                        Integer.parseInt(actionId);
                    } catch (NumberFormatException fex) {
                        actionId="-1";
                    }
            } else if (atName.equals("accessright")){
                strAccessright   = atts.getValue(i);
                // A blank value leaves accessright at 0. A non-numeric value throws
                // NumberFormatException out of startElement.
                if (strAccessright.trim().length() > 0) {
                    accessright=Integer.parseInt(strAccessright);
                }
            }
		  }
		  mMenuBar.setBorderPainted(false);

            // hier werden die Rechte betrachtet
            // ( mit Lizenz-Recht, falls angegeben )

            try {
                // The element ends up enabled only if the XML allows it, the session has the
                // required right, and, when an action id is given, the workshop model reports a
                // license for it.
                boolean licensed = true;

                if (actionId.trim().length()>0) {
                    licensed = werkstattModel.hasLicense(Integer.parseInt(actionId));
                }
                enabled = enabled && sessionHandler.hasRights(accessright) && licensed;

            }
            catch (Exception ex) {
                enabled = false;
            }

		  // The element type is taken from the qualified name. Any other element only gets its
		  // hashtable entry.
		  if(localRawName.equals("menuitem")){

		  	JMenuItem myMenuItem = new JMenuItem(menutext);

			  myMenuItem.setFont(menuFont);
			  myMenuItem.setMnemonic(hotkey);
			  mMenuBar.setBorderPainted(false);
			  if(!tooltip.equals(""))myMenuItem.setToolTipText(tooltip);
			  if(!actioncmd.equals(""))myMenuItem.setActionCommand(actioncmd);
              myMenuItem.setEnabled(enabled);
			  if(myActionListener!=null) myMenuItem.addActionListener(myActionListener);
			  // The separator is placed after the item, inside the innermost open menu.
			  if(separator){
			  	// Items must be nested inside a "menu" element. With mMenuCount at 0, the index is
			  	// -1 and the add throws.
			  	mMenuStack[mMenuCount-1].add(myMenuItem);
			  	mMenuStack[mMenuCount-1].addSeparator();
			  }	else {
				  mMenuStack[mMenuCount-1].add(myMenuItem);
			  }
			  if(!help_mapid.equals(""))globalHelpSet.registerComponentForHelp(
			  								   myMenuItem,
			  									  help_mapid);

		  }else if(localRawName.equals("checkedmenuitem")){

		    // The state attribute sets the initial check mark.
		    JCheckBoxMenuItem myCheckedMenuItem = new  JCheckBoxMenuItem(menutext,state);
			  myCheckedMenuItem.setFont(menuFont);
			  myCheckedMenuItem.setMnemonic(hotkey);
			  if(myActionListener!=null) myCheckedMenuItem.addActionListener(myActionListener);
			  if(!tooltip.equals(""))myCheckedMenuItem.setToolTipText(tooltip);
			  if(!actioncmd.equals(""))myCheckedMenuItem.setActionCommand(actioncmd);
			  myCheckedMenuItem.setEnabled(enabled);
			  mMenuStack[mMenuCount-1].add(myCheckedMenuItem);
			  if(separator){
			  	mMenuStack[mMenuCount-1].addSeparator();
			  }

		  }else if(localRawName.equals("menu")){

		  	myMenu = new JMenu(menutext);

              myMenu.setFont(menuFont);
			  myMenu.setMnemonic(hotkey);
			  myMenu.setBorderPainted(false);
			  if(myActionListener!=null)myMenu.addActionListener(myActionListener);
			  if(!tooltip.equals(""))myMenu.setToolTipText(tooltip);
			  if(!actioncmd.equals(""))myMenu.setActionCommand(actioncmd);
			  myMenu.setEnabled(enabled);
			  // Push: the new menu becomes the target for the items that follow until its end
			  // element arrives.
			  mMenuStack[mMenuCount]   = myMenu;
			  mMenuCount++;
		  }
				//Insert the element actioncmd in the hashtable
				//to save menu and action id
				if(!actionId.equals("")) hashTable.put(actioncmd,actionId);
}
  public void endElement(	String namespaceURI,
							String localName,
							String rawName
						)	throws SAXException{
			// Pop step. With one menu open, that menu goes onto the bar and the count resets to 0.
			// Otherwise the top menu is added to the one below it; for example, with a count of 2,
			// stack[1] is added to stack[0] and the count becomes 1.
			if (rawName.equals("menu")){
				if(mMenuCount==1){
				   mMenuBar.add(mMenuStack[0]);
				   mMenuCount=0;
				}else{
					mMenuStack[mMenuCount-2].add(mMenuStack[mMenuCount-1]);
					mMenuCount--;
				}
			}
  }

  /**
   * Element text content has no effect on the menus built.
   */
  public void characters(char buf[], int offset, int len)
    	throws SAXException{
    	String s = new String(buf, offset, len);
    	if (s.trim().length() > 0);
  	}

    /**
     * The remaining ContentHandler callbacks are required by the interface and do nothing here.
     */
    public void processingInstruction(String target, String data)
    	 throws SAXException{
   	}

  	public void startPrefixMapping(String prefix, String uri){
  	}

 	public void endPrefixMapping(String prefix){
  	}

  	public void ignorableWhitespace(char buf[], int offset, int len)
    	throws SAXException{
    	String s = new String(buf, offset, len);
    	if (s.trim().length() > 0);
  	}

  	public void skippedEntity(String name)
    	throws SAXException{
   	}

}
