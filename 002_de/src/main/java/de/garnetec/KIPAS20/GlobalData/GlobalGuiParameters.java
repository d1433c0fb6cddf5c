package de.garnetec.KIPAS20.GlobalData;

import de.Ixsavio.Tools.Filter.OwnFileFilter;

import java.awt.Component;
import java.awt.Font;
import java.io.FileWriter;
import java.io.PrintWriter;

import javax.swing.JComponent;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JOptionPane;
import javax.swing.JTextField;
import javax.swing.filechooser.FileFilter;

/**
 * This class holds most important GUI parameters
 * <br><br>
 * <b>CLASS:</b>
 * <i>GlobalGuiParameters</i><br><br>
 * <b>DESCRIPTION:</b><br>
 * This class holds most important GUI parameters
 * <br><br>
 */
public class GlobalGuiParameters
{

	/* Reference to global translated Elements */
	private GlobalLangSpecificText globalLangSpecificText = null;
	
	/* Fileopen object */
	private JFileChooser fc = null;

	/* button ids */
	public static final int   DIALOG_OK                   = 1;
	/**
	 * The DIALOG_ ids are this class's own return codes, separate from the JOptionPane option
	 * values. confirmMessageBox maps the JOptionPane values onto DIALOG_OK and DIALOG_CANCEL.
	 */
	public static final int   DIALOG_CANCEL               = 2;
	public static final int   DIALOG_REPLY                = 3;
	public static final int   DIALOG_COMMIT               = 4;
	
	/* Fileopen dialog ids */
	public static final int   ID_FILEOPEN_SAVE            = 0;
	/**
	 * These ids select the dialog kind in viewFileOpen. Any other value opens a plain open dialog.
	 */
	public static final int   ID_FILEOPEN_SAVE_AS         = 1;
	public static final int   ID_FILEOPEN_OPEN            = 2;
	public static final int   ID_FILEOPEN_EXPORT          = 3;

	/* Fileopen dialog properties */
	public static final boolean ID_FILEOPEN_SINGLE_SELECTION = false;
	public static final boolean ID_FILEOPEN_MULTIPLE_SELECTION = true;
	/**
	 * The values 0, 1 and 2 equal JFileChooser.FILES_ONLY, DIRECTORIES_ONLY and
	 * FILES_AND_DIRECTORIES, so viewFileOpen can pass them on unchanged.
	 */
	public static final int ID_FILEOPEN_FILESELECTION = 0;
	public static final int ID_FILEOPEN_DIRSELECTION = 1;
	public static final int ID_FILEOPEN_FILESDIRSELECTION = 2;
	
	/* InfoMessagBox Ids */
	public static final int ID_WARNING = 0;
	public static final int ID_HINT = 1;
	
	/* Default font values */
	public  String FONTNAMELABEL = "SansSerif";
    public  int FONTSIZELABEL = 12;
    public  int FONTSTYLELABEL = java.awt.Font.PLAIN;
    public  String FONTNAMEINPUT = "DialogInput";
    public  int FONTSIZEINPUT = 12;
    public  int FONTSTYLEINPUT = java.awt.Font.PLAIN;
    /**
     * The getters build FONTLABEL and FONTINPUT on first use, and the setters rebuild them.
     * Changing the public name, size or style fields directly does not rebuild a font that is
     * already built. The message boxes build their own Font from the label fields on each call, so
     * they do see direct changes.
     */
    public java.awt.Font FONTLABEL = null;
    public java.awt.Font FONTINPUT = null;

	/**
	 * Created on the first getInstance call. The constructor fetches the text singleton, so
	 * GlobalLangSpecificText and its bundles are loaded at that point.
	 */
	private static GlobalGuiParameters globalGuiParameters = null;
	/**
	 * Private constructor, use getInstance()
	 */
	private GlobalGuiParameters()
	{
		super();
		globalLangSpecificText=GlobalLangSpecificText.getInstance();
	}
	
	/**
	 * Holds instance of class
	 */
	public final static GlobalGuiParameters getInstance()
	{
		if(globalGuiParameters==null)
			globalGuiParameters = new GlobalGuiParameters();
		return globalGuiParameters;
	}
	
	/**
	 * Gut actual (default fontname for labels)
	 */ 
	public String getFontNameLabel()
	{
		return FONTNAMELABEL;
	}

	/**
	 * Gut actual default (default fontsize for labels)
	 */ 
	public int getFontSizeLabel()
	{
		return FONTSIZELABEL;
	}

	/**
	 * Gut actual default (default fontstyle for labels)
	 */ 
	public int getFontStyleLabel()
	{
		return FONTSTYLELABEL;
	}

	/**
	 * Gut actual default (default fontname for users text input)
	 */ 
	public String getFontNameInput()
	{
		return FONTNAMEINPUT;
	}

	/**
	 * Gut actual default (default fontsize for users input text)
	 */ 
	public int getFontSizeInput()
	{
		return FONTSIZEINPUT;
		
	}

	/**
	 * Gut actual default (default fontstyle for users text input)
	 */ 
	public int getFontStyleInput()
	{
		return FONTSTYLEINPUT;
		
	}

	/**
	 * Creates default font for input elements
	 */
	public void createFontInput()
	{
		FONTINPUT = new Font(FONTNAMEINPUT,FONTSTYLEINPUT,FONTSIZEINPUT);
	}

	/**
	 * Returns default font for input elements
	 */ 
	public Font getFontInput()
	{
		if(FONTINPUT==null)
			createFontInput();
		return FONTINPUT;
	}
	
	/**
	 * Creates default font for labels
	 */
	private void createFontLabel()
	{
		FONTLABEL = new Font(FONTNAMELABEL,FONTSTYLELABEL,FONTSIZELABEL);
	}
	
	/**
	 * Returns default font for labels
	 */ 
	public Font getFontLabel()
	{
		if(FONTLABEL==null)
			createFontLabel();
		return FONTLABEL;
	}
	
	/**
	 * Sets default font for input elements
	 */ 
	public void setInputFont(String fontname,int fontsize,int fontstyle)
	{
		FONTNAMEINPUT = fontname;
		FONTSIZEINPUT = fontsize;
		FONTSTYLEINPUT = fontstyle;
		// Rebuilt at once, so getFontInput returns the new font without waiting for its null
		// check.
		createFontInput();
	}

	/**
	 * Sets default font for labels
	 */ 
	public void setLabelFont(String fontname,int fontsize,int fontstyle)
	{
		FONTNAMELABEL = fontname;
		FONTSIZELABEL = fontsize;
		FONTSTYLELABEL = fontstyle;
		createFontLabel();
	}


	/**
	 *  displays a question message box and returns the 
	 * user's input as String 
	 * 
	 *  @param String Text to display
	 */
	public String askUserMessageBox(java.awt.Component mydialog,String text)
	{

	try
	{
		String dummy;

		// The default locale is static and is read when an option pane is built. It is set before
		// every dialog so the buttons appear in the current language.
		JOptionPane.setDefaultLocale(globalLangSpecificText.getActLocle());
		JOptionPane myOptionPane = new JOptionPane();
		myOptionPane.setFont(new Font(getFontNameLabel(),getFontStyleLabel(),getFontSizeLabel()));
		// showInputDialog returns null when the user cancels. An exception here returns ""
		// instead, so callers can tell the two cases apart.
		dummy = JOptionPane.showInputDialog(mydialog,globalLangSpecificText.getMessageText(text));

		return dummy;
	}
	catch(Exception ex)
	{	System.err.println(ex.getMessage()+"\n"+ex.getCause());
		return "";
	}

	}
	
	/**
	 * Displays an information dialog with message, based on id and stacktrace
	 * of exception and returns DIALOG_OK
	 * 
	 *  @param String Component of dialog for positioning
	 *  @param String Id of message to show
	 *  @param Exception exception to display stacktrace
	 */
	public int informationalMessageBox(java.awt.Component mydialog,String text, int hintWarning, Exception exception)
	{
		String str;
		try
		{
			str = "HINT";
			if(hintWarning==0)
				str = "ACHTUNG";
			JOptionPane.setDefaultLocale(globalLangSpecificText.getActLocle());
			JOptionPane myOptionPane = new JOptionPane();
			String message = globalLangSpecificText.getMessageText(text);
			// getMessageText returns the key itself when the bundle has no entry. So the stack
			// trace is added only for unknown ids, and known messages show their text alone.
			if(message.equals(text))
			{
				message = text;
                message = message+buildStacktraceString(exception,10);
			}
				
			myOptionPane.setFont(new Font(getFontNameLabel(),getFontStyleLabel(),getFontSizeLabel()));
			JOptionPane.showMessageDialog(mydialog,
			   message,
			   globalLangSpecificText.getMessageText(str),JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception ex)
		{	System.err.println(ex.getMessage()+"\n"+ex.getCause());
		}
	
		// Always DIALOG_OK, even when showing the dialog failed and the exception was only
		// printed.
		return DIALOG_OK;
		
	}
	
	/**
	 * Displays an information dialog with message, based on id and stacktrace
	 * of exception and returns DIALOG_OK
	 * 
	 *  @param String Component of dialog for positioning
	 *  @param String id of message to show
	 *  @param String params embedded in string if necessary
	 *  @param Exception exception to display stacktrace
	 */
	public int informationalMessageBox(Component mydialog, String text, String[] msgfields,
			int hintWarning,Exception exception)
	{
		String str;
		try
		{
			str = "HINT";
			if(hintWarning==0)
				str = "ACHTUNG";
			JOptionPane.setDefaultLocale(globalLangSpecificText.getActLocle());
			JOptionPane myOptionPane = new JOptionPane();
			String message = globalLangSpecificText.getMessageText(text);
			if(message.equals(text))
			{
				message = text;
                message = message+buildStacktraceString(exception,10);
			}
				
			myOptionPane.setFont(new Font(getFontNameLabel(),getFontStyleLabel(),getFontSizeLabel()));
			// A null msgfields array throws inside fillMessageText. The catch below prints it and
			// no dialog appears.
			JOptionPane.showMessageDialog(mydialog,
			   fillMessageText(message,msgfields),
			   globalLangSpecificText.getMessageText(str),JOptionPane.INFORMATION_MESSAGE);
		}
		catch(Exception ex)
		{	System.err.println(ex.getMessage()+"\n"+ex.getCause());
		}
	
		return DIALOG_OK;
		
	}
		
	/**
	 * Displays a question dialog with a list of selectable objects
	 * and returns the chosen object
	 * 
	 *  @param Component parent
	 *  @param String message header
	 *  @param String Id of message to display
	 *  @param Object selectables Array of selectable objects
	 */
	public Object questionalMessageBox(Component mydialog,String title, String text,Object[] values)
	{
		JOptionPane.setDefaultLocale(globalLangSpecificText.getActLocle());
		JOptionPane myOptionPane = new JOptionPane();

		int i=0;
		// With values null, JOptionPane offers a text field instead of a list, and the returned
		// Object is then the typed String.
		Object obj = JOptionPane.showInputDialog(mydialog,
						globalLangSpecificText.getMessageText(text),globalLangSpecificText.getMessageText(title),
						JOptionPane.QUESTION_MESSAGE,null,
						values,null);
		/* if nothing is choosen, null is returned */
		return obj;
		
	}

	/**
	 * Replaces each % in order with the next msgfields entry: "Copy % to %" with {"a","b"} gives
	 * "Copy a to b". Extra % stay as literal characters and extra entries are ignored. The text is
	 * first looked up once more as a message key, which returns it unchanged if it is not a key.
	 */
	private String fillMessageText(String text,String[] msgfields)
	{
		String messageText = "";
		String dummyText = "";
		boolean start=true;
		/* look for message, if not exists take given text */
		try
		{
			dummyText = globalLangSpecificText.getMessageText(text);
		}
		catch(Exception ex)
		{
			dummyText = text;
		}
		
		int stop = dummyText.lastIndexOf("%");
		int dummy = 0;
		int index = 0;
		int i=0;
		/* check passed string for % which marks a placeholder */
		while((dummy!=-1)&&(i<msgfields.length))
		{
			// index moves past each consumed %, and the scan runs on dummyText, so a replacement
			// value that contains % is never scanned again.
			dummy = dummyText.indexOf("%",index);
			if(dummy!=-1)
			{
				messageText=messageText+dummyText.substring(index,dummy);
				messageText=messageText+msgfields[i++];
				index=dummy+1;
			}
			else
			{
				/* no %, copy rest of dummyText */
				messageText=messageText+dummyText.substring(index);
				// Marks the rest as copied, so the tail copy below does not add it a second time.
				index=dummyText.length();
			}
		}
		/* copy rest of dummyText if not copy already done */
		if(index<dummyText.length())	
			messageText=messageText+dummyText.substring(index);
		
		return messageText;

	}

	/**
	 * Displays an error dialog with <b>only one</b> OK button 
	 * with the message of the id
	 * returns DIALOG_OK
	 * 
	 *  @param Component parent
	 *  @param String Id of message to display
	 *  @param Exception Exception to show stacktrace of
	 */
	public int errorMessageBox(Component mydialog, String text, Exception exception)
	{
		try
		{
			JOptionPane.setDefaultLocale(globalLangSpecificText.getActLocle());
			JOptionPane myOptionPane = new JOptionPane();
			String message = globalLangSpecificText.getMessageText(text);
			if(message.equals(text))
			{
				// An unknown id is shown under the localized "UNKNOWN_ERROR" text, followed by the
				// raw id and up to ten stack frames.
				message = globalLangSpecificText.getMessageText("UNKNOWN_ERROR")+"\n"+
						  text;
                message = message+buildStacktraceString(exception,10);
			}
			myOptionPane.setFont(new Font(getFontNameLabel(),getFontStyleLabel(),getFontSizeLabel()));
			JOptionPane.showMessageDialog(mydialog,
				   message,
				   globalLangSpecificText.getMessageText("ACHTUNG"),JOptionPane.ERROR_MESSAGE);
		}
		catch(Exception ex)
		{	System.err.println(ex.getMessage()+"\n"+ex.getCause());
		}
		return 	DIALOG_OK;
	}

	/**
	 * Displays an error dialog with <b>only one</b> OK button 
	 * with the message of the id
	 * returns DIALOG_OK
	 * 
	 *  @param Component parent
	 *  @param String Id of message to display
	 *  @param String[] msgfields String-Array with values replacing the % placeholders in order
	 *  @param Exception Exception to show stacktrace of
	 */
	public int errorMessageBox(Component mydialog, String text, String[] msgfields, Exception exception)
	{
		try
		{
			JOptionPane.setDefaultLocale(globalLangSpecificText.getActLocle());
			JOptionPane myOptionPane = new JOptionPane();
			String message = globalLangSpecificText.getMessageText(text);

			if(message.equals(text))
			{
				message = globalLangSpecificText.getMessageText("UNKNOWN_ERROR")+"\n"+
						  text;
                message = message+buildStacktraceString(exception,10);
			}
			myOptionPane.setFont(new Font(getFontNameLabel(),getFontStyleLabel(),getFontSizeLabel()));
			JOptionPane.showMessageDialog(mydialog,
				   fillMessageText(message,msgfields),
				   globalLangSpecificText.getMessageText("ACHTUNG"),JOptionPane.ERROR_MESSAGE);

		}
		catch(Exception ex)
		{	System.err.println(ex.getMessage()+"\n"+ex.getCause());
		}
		return 	DIALOG_OK;
	}

	/**
	 * Displays a selection dialog with the message of the id
	 * returns the index of the selected item, -1 if nothing was selected
	 * 
	 *  @param Component 	mydialog - Fenster zum Ausrichten
	 *  @param String		text - Text, der angezeigt werden soll
	 *  @param String[]     auswahl - Auswahlmöglichkeit
	 *  @param int          initialselection - index of preselected item
	 *  @param boolean onlyok selects the option type of the pane
	 */
	public int inputMessageBox(Component mydialog, String text,String[] auswahl,int initialselection,boolean onlyok)
	{

		int buttonOption =JOptionPane.OK_CANCEL_OPTION;

		if(onlyok)
		{
			buttonOption = JOptionPane.YES_NO_OPTION;
		}
			
		JOptionPane.setDefaultLocale(globalLangSpecificText.getActLocle());
		JOptionPane myOptionPane = new JOptionPane();
		
		try
		{
			myOptionPane.setFont(new Font(getFontNameLabel(),getFontStyleLabel(),getFontSizeLabel()));
			myOptionPane.setOptionType(buttonOption);

			// auswahl must be non-null and initialselection a valid index. Otherwise this call
			// throws and the catch returns -1, the same value as a cancel.
			String ret = (String)JOptionPane.showInputDialog(mydialog,
			                		globalLangSpecificText.getMessageText(text),globalLangSpecificText.getMessageText("ACHTUNG"),
			                		JOptionPane.QUESTION_MESSAGE,null,
			                		auswahl,auswahl[initialselection]);
			// determines if OK is selected, and if a selection is choosen
			if (ret == null)
			{
				return -1;
			}
			else
			{
				// determine returning Index of selected item
				int i = 0;
				// Matching uses equals, so with duplicate entries the index of the first one is
				// returned.
				while((i < auswahl.length)&&(!ret.equals(auswahl[i])))
				{
					i++;	
				}
				// if item was found, return selected index
				if(i < auswahl.length)
				{
					return i;
				}
				else
				{
					return -1;
				}
			}
			
		}
		catch(Exception ex)
		{	System.err.println(ex.getMessage()+"\n"+ex.getCause());
			return -1;
		}
	
	}
	
	/**
	 * Displays an information dialog with message of the id 
	 * when shown for yes no or ok cancel options, returns return value of dialog box
	 * if yesno is false, ok cancel is displayed
	 * 
	 *  @param Component 	mydialog - Fenster zum Ausrichten
	 *  @param String		text - Text, der angezeigt werden soll
	 *  @param boolean      yesnooption - show yes/no buttons if true, else ok/cancel-buttons
	 *  @return 			DIALOG_OK if yes/ok was pressed, else DIALOG_CANCEL
	 */
	public int confirmMessageBox(Component mydialog, String text, boolean yesnooption)
	{

		// retVal starts as DIALOG_OK, so if the dialog throws before returning, the method reports
		// DIALOG_OK.
		int retVal = DIALOG_OK;
		int buttonOption =JOptionPane.YES_NO_OPTION;

		if(yesnooption==false)
		{
			buttonOption = JOptionPane.OK_CANCEL_OPTION;
		}
			
		try
		{
			JOptionPane.setDefaultLocale(globalLangSpecificText.getActLocle());
			JOptionPane myOptionPane = new JOptionPane();
			myOptionPane.setFont(new Font(getFontNameLabel(),getFontStyleLabel(),getFontSizeLabel()));
			int id = 
			JOptionPane.showConfirmDialog(mydialog,
				   globalLangSpecificText.getMessageText(text),globalLangSpecificText.getMessageText("ACHTUNG"),buttonOption);
			
			if(yesnooption)
			{
				// Closing the window (CLOSED_OPTION) falls into the else branch and counts as
				// DIALOG_CANCEL, in both button modes.
				if(id == JOptionPane.YES_OPTION)
				    retVal = DIALOG_OK;
				else if(id == JOptionPane.NO_OPTION)
				    retVal = DIALOG_CANCEL;
				else
					retVal = DIALOG_CANCEL;
			}
			else
			{

				if(id == JOptionPane.OK_OPTION)
				    retVal = DIALOG_OK;
				else if(id == JOptionPane.CANCEL_OPTION)
				    retVal = DIALOG_CANCEL;
				else
					retVal = DIALOG_CANCEL;
			}
			
		}
		catch(Exception ex)
		{	System.err.println(ex.getMessage()+"\n"+ex.getCause());
		}
		return 	retVal;
	}

	/**
	 * Displays an information dialog with message of the id 
	 * with yes/no buttons, returns return value of dialog box
	 * 
	 *  @param Component 	parent - Fenster zum Ausrichten
	 *  @param String		text - Text, der angezeigt werden soll
	 *  @return 			DIALOG_OK or DIALOG_CANCEL which button was pressed
	 */
	public int confirmMessageBox(Component mydialog, String text)
	{

		/* show yesnodialog on default */
		return confirmMessageBox(mydialog,text,true);

		
	}
	
	/**
	 *  displays a fileopen boxs and returns complete filename as string
	 * if dialog closed with OK, else returns the passed selected file
	 * 
	 * fileselectionmode must be:
	 * 							JFileChooser.FILES_ONLY
	 * 							JFileChooser.DIRECTORIES_ONLY 
	 * 						    JFileChooser.FILES_AND_DIRECTORIES
	 *  type of dialog is one of the ID_FILEOPEN_xx constants
	 * @param		Component	parent - parent of dialog
	 * @param		String		title - title of FileChooser dialog
	 * @param		String		defaultname - default file name
	 * @param		String		selectedfile - selected file
	 * @param		int			type - type of dialog - SAVE, SAVE_AS, OPEN or EXPORT
	 * @param		int			fileselectionmode - selection filter
	 * @param		boolean		multipleselection - selection of multiple files allowed
	 * @param		OwnFileFilter[]	filefilter - list of OwnFileFilters for editor
	 * @param		boolean		dummy - not used, distinguishes the overloads
	 * @return		String		Full name of file opened
	 * 
	 */
	public String viewFileOpen(Component parent,String title,String defaultname,String selectedfile,
							   int type,int fileselectionmode,boolean multipleselection,
	                           OwnFileFilter[] filefilter,boolean dummy)
	{
		String extension = "txt";
		// JFileChooser takes its locale when it is constructed. So the default is set first, and a
		// new chooser is built on each call.
		JComponent.setDefaultLocale (globalLangSpecificText.getActLocle());
		fc = new JFileChooser();
		javax.swing.JFileChooser.setDefaultLocale(globalLangSpecificText.getActLocle());

		// default if no return occurs (menue cancel)
		String retVal = selectedfile; 
		// -1 matches no JFileChooser return value. If showing the dialog fails below, retVal stays
		// at the preselected file, just as on a cancel.
		int returnVal = -1;

		/* Filter for extended file editor only */
		if(filefilter!=null)
			for(int i=0;i<filefilter.length;i++)
			{
				// Each call replaces the current filter, so the last entry of the array is the
				// active one when the dialog opens.
				fc.setFileFilter(filefilter[i]);
			}
		
		fc.setFileSelectionMode(fileselectionmode);
		fc.setMultiSelectionEnabled(multipleselection);
		
		/* Check if string for GUI is in bundle */
		try{title=globalLangSpecificText.getElementText(title);}catch(Exception ex){}
		// getElementText returns the key itself if there is no entry, so an untranslated title
		// shows as it was passed.
		fc.setDialogTitle(title);
		// selectedfile must not be null: new File(null) throws, and this line is outside any try.
		fc.setSelectedFile(new java.io.File(selectedfile));
		
		try
		{
			switch(type)
			{
				case ID_FILEOPEN_SAVE: {returnVal = fc.showSaveDialog(parent);break;}
				case ID_FILEOPEN_SAVE_AS: {returnVal = fc.showDialog(parent,globalLangSpecificText.getElementText("SAVE_AS"));break;}
				case ID_FILEOPEN_OPEN: {returnVal = fc.showOpenDialog(parent);break;}
				case ID_FILEOPEN_EXPORT: {returnVal = fc.showDialog(parent,globalLangSpecificText.getElementText("OK"));break;}
				default: {returnVal = fc.showOpenDialog(parent);break;}
			}
		}
		catch(Exception ex){}
						
		/* if return is with OK store setting */
		if ((returnVal == JFileChooser.APPROVE_OPTION))
		{
			/* retrieve selected filefilter */
			FileFilter dummyFilter = fc.getFileFilter();
			/* cast and get extension */
			if((dummyFilter!=null)&&(dummyFilter.getClass().getName().equals(
									 "de.Ixsavio.Tools.Filter.OwnFileFilter")))
			{
				// The class name is compared exactly, so a subclass of OwnFileFilter does not take
				// this branch.
				extension = ((OwnFileFilter)dummyFilter).getExtension(0);
			}
			/* get configurationfile from choosen file (returned as file) */
			retVal = fc.getSelectedFile().getAbsolutePath();
			fc=null;
		}
		
		return retVal;
		
	}
	
	/**
	 *  displays a fileopen boxs and returns complete filename as string
	 * if dialog closed with OK, else returns the preselected file
	 * 
	 * fileselectionmode must be:
	 * 							JFileChooser.FILES_ONLY
	 * 							JFileChooser.DIRECTORIES_ONLY 
	 * 						    JFileChooser.FILES_AND_DIRECTORIES
	 *  type of dialog is one of the ID_FILEOPEN_xx constants
	 * @param		Component	parent - parent of dialog
	 * @param		String		title - title of FileChooser dialog
	 * @param		String		defaultname - used if textfield is empty
	 * @param		String		selectedfile - selected file
	 * @param		int			type - type of dialog - SAVE, SAVE_AS, OPEN or EXPORT
	 * @param		int			fileselectionmode - selection filter
	 * @param		boolean		multipleselection - selection of multiple files allowed
	 * @param		OwnFileFilter[]	filefilter - list of OwnFileFilters for editor
	 * @param		JTextfield textfield to edit or null if not used,
	 * 				if used, its text is the preselected file and it receives the result
	 * @return		String		Full name of file opened
	 * 
	 */
	public String viewFileOpen(Component parent,String title,String defaultname, String selectedfile, int type,int fileselectionmode,boolean multipleselection,
	                           OwnFileFilter[] filefilter,JTextField textfield)
	{
	
		String retVal;
		
		/* Initialize filename entry with text of field or default name */
		if(textfield!=null)
		{
			// An empty field is replaced by defaultname. That value is returned and written back
			// even when the dialog is cancelled.
			selectedfile = textfield.getText();
			if(selectedfile.equals(""))
				selectedfile = defaultname;
		}
	
		// The trailing true only selects the other overload.
		retVal = viewFileOpen(parent,title,defaultname,selectedfile,type,fileselectionmode,
		                      multipleselection,filefilter,true);
	
		/* set textfield value to result */
		if(textfield!=null)
			textfield.setText(retVal);
		
		return retVal;

	}
	
	/**
	 * converts data to file named filename
	 * @param		JDialog dialog calling, can be null
	 * @param		String path and filename to use for file
	 * @param		String	sourcedata to put into file 
	 * 			
	 * asks for overwrite if file already exists,
	 * on failure an error box is displayed and the exception is thrown
	 * @exception 	IOException if file could not be build
	 */
	public void createFile(JDialog mydialog,String filename,String data) throws java.io.IOException
	{
		// If the file exists and the user declines to overwrite, the method returns without
		// writing and without an exception.
		java.io.File file = new java.io.File(filename);
		FileWriter fileWriter = null;  
	    PrintWriter printWriter = null;

	    /* Abort if we do not want to overwrite files */
		if(file.exists())
			if(confirmMessageBox(mydialog,"FILE_EXISTS",true)!=DIALOG_OK)
				return;

		/* open file, show error and rethrow if that fails */
		try
		{
			fileWriter = new FileWriter(file);  
			printWriter = new PrintWriter(fileWriter);  
		}
		catch (java.io.IOException ex)
		{
			// The error box is shown before rethrowing, so the caller gets both the dialog and the
			// exception.
			errorMessageBox(mydialog,"ERROR_OPENING_FILE",ex);
			throw ex;
		}
		/* write data to file */
		try
		{
			// PrintWriter.write never throws IOException; a write failure only sets its error
			// flag. So this catch sees failures from close.
			printWriter.write(data);
			fileWriter.close();
		}
		catch (Exception ex)
		{
			errorMessageBox(mydialog,"ERROR_WRITING_FILE",ex);
			// Only the message is kept; the original exception is not attached as the cause.
			throw new java.io.IOException(ex.getMessage());
		}
	}


	// build part of stacktrace for GUI error dialog
	private String buildStacktraceString(Exception ex, int maxEntries)
	{
		String message = "";
		if(ex!=null)
		{
			StackTraceElement stackTraceElements[] = ex.getStackTrace();
			int max;
			// check length of array, exceptionpoint is first element
			max = (stackTraceElements.length>maxEntries)?(maxEntries):(stackTraceElements.length);
			// An empty stack trace gives "" and nothing is printed. Otherwise the full trace also
			// goes to the console.
			if(max!=0)
			{
				message=message+"\n\nStacktrace:\n";
				// fill result and show
				for(int i=0;i<max;i++)
					message=message+stackTraceElements[i].toString()+"\n";
				// Print the stackstrace to console 
				ex.printStackTrace(); 				
			}
		}
		return message;
	}


	
}
