package de.Ixsavio.Tools.GuiParser;

import de.Ixsavio.Tools.Interfaces.ListenerControl;

import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Hashtable;
import java.util.Properties;
import java.util.logging.Logger;

import javax.swing.JDialog;
import javax.swing.JMenuBar;

import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

/**
 * Builds Swing menu entries or dialog contents from an XML file, using the SAX parser named under
 * "SAXParser" in parser.config in the working directory.
 */
public class GuiParser {

	/**
	 * The class name.
	 */
	public static final String className = de.Ixsavio.Tools.GuiParser.GuiParser.class
			.getName();
	public static final Logger LOGGER = Logger.getLogger(className);
	/**
	 * The control of the parser
	 */
	private ListenerControl listenerControl = null;

	/**
	 * the filepath to the xml data
	 */
	protected String xmlfile;

	private DialogCTH contenthandler = null;

	JMenuBar menuBar = null;

	ActionListener dialogActionlistener;
	ActionListener checkeditemGrouplistener;
	ActionListener menuActionListener;
	ActionListener otherActionlistener;
	private Hashtable hashTable = null;
	JDialog dialog = null;

	/**
	 * Initializes the parsing process
	 *
	 * @param xmlname
	 *            path to the xml data file
	 */
	private void initGui(String xmlname) {
		LOGGER.entering(className, "initGui", xmlname);

		// jbInit wraps every failure in IllegalStateException. This catch only logs it, so no
		// constructor ever reports a failed parse to its caller.
		try {
			jbInit(xmlname);
		} catch (Exception ex) {
			LOGGER.throwing(className, "jbInit", ex);
			LOGGER.finer(xmlfile);
		}
	}

	/*
	 * Parameters: 1. MenuBar 2. xmlname 3. Hashtabelle
	 */
	public GuiParser(JMenuBar menubar, String xmlname, Hashtable hashtable) {
		menuBar = menubar;
		hashTable = hashtable;
		initGui(xmlname);
	}

	public GuiParser(JMenuBar menubar, String xmlname, Hashtable hashtable,
			ActionListener menuactionListener,
			ActionListener dialogactionlistener,
			ActionListener checkeditemgrouplistener,
			ActionListener otheractionlistener) {
		dialogActionlistener = dialogactionlistener;
		checkeditemGrouplistener = checkeditemgrouplistener;
		menuActionListener = menuactionListener;
		otherActionlistener = otheractionlistener;
		menuBar = menubar;
		hashTable = hashtable;
		initGui(xmlname);
	}

	public GuiParser(JMenuBar menubar, String xmlname, Hashtable hashtable,
			ActionListener otheractionListener) {
		dialogActionlistener = null;
		checkeditemGrouplistener = null;
		menuActionListener = null;
		otherActionlistener = otheractionListener;
		menuBar = menubar;
		hashTable = hashtable;
		initGui(xmlname);
	}

	public GuiParser(JDialog dialog, String xmlname) {
		this.dialog = dialog;
		try {
			initGui(xmlname);
		} catch (Exception ex) {
		}
	}

	/*
	 * Try to load parser.config and get the parser which is specified in this
	 * file. The read parser is stored in "SAXParser" and the name is written
	 * back to parser.config . There you can modify the config file to add
	 * additional informations.
	 */
	 private void jbInit(String xmlname) {
		LOGGER.entering(className, "jbInit", xmlname);
		// This local hides the field. The field later gets the URI form, while the logging below
		// uses the raw path.
		final String xmlfile = xmlname;
		final Properties props = new Properties();
		final File file = new File("parser.config");

		XMLReader parser;

		try { // Reading the parser.config
			// If parser.config is missing, the props stay empty and the default below is used.
			if (file.exists())
				props.load(new FileInputStream(file));
			if (props.getProperty("SAXParser") == null) {
				// Setting the parser to Xerces as default
				props.setProperty("SAXParser",
						"org.apache.xerces.parsers.SAXParser");
			}
			File localFile = new File(xmlfile);
			// parse(String) expects a system ID (a URI), not a file path. A relative path resolves
			// against the working directory.
			this.xmlfile = localFile.toURI().toASCIIString();

			parser = XMLReaderFactory.createXMLReader(props
					.getProperty("SAXParser"));

			// A menu bar takes precedence over a dialog. If both are null, no content handler is
			// set.
			if (menuBar != null) {
				MenuCTH contenthandler = new MenuCTH(menuBar, dialogActionlistener,
						checkeditemGrouplistener, menuActionListener,
						otherActionlistener, hashTable);
				parser.setContentHandler(contenthandler);
			} else if (dialog != null) {
				// Only this branch sets the contenthandler field, so getListenerControl needs the
				// dialog constructor.
				this.contenthandler = new DialogCTH(dialog);
				parser.setContentHandler(this.contenthandler);

				/*
				 * to make sure, that the dialog is not closed automatically by
				 * the x button the operation is set to HIDE_ON_CLOSE. Be aware
				 * of the propper write of a listener.
				 */
				dialog.setDefaultCloseOperation(JDialog.HIDE_ON_CLOSE);
			}
			new GuiParserErrH();

			// no validation and no namespace processing
			parser.setFeature("http://xml.org/sax/features/validation", false);
			parser
					.setFeature("http://xml.org/sax/features/namespaces", false);
			// The parse runs before the store, so parser.config is written back only after a
			// successful parse, including the default parser name when it was added.
			parser.parse(this.xmlfile);
			props
					.store(new FileOutputStream(file),
							"XML: SAXParser");
		} catch (Exception err) {
			LOGGER.throwing(className, "jbInit", err);
			LOGGER.finer(xmlfile);
			throw new IllegalStateException(err);
		}
		
	}

	/**
	 * Depends on contenthandler, which only the dialog constructor sets.
	 */
	public ListenerControl getListenerControl() {
		LOGGER.entering(className, "getListenerControl");
		return contenthandler.getListenerAdministration();
	}

	/**
	 * Loads a class by name and rethrows a missing class as NoClassDefFoundError, with the
	 * original exception as its cause.
	 */
	static Class class$(String className) {
		try {
			return Class.forName(className);
		} catch (ClassNotFoundException classNotFoundException) {
			throw (NoClassDefFoundError) new NoClassDefFoundError()
					.initCause(classNotFoundException);
		}
	}

}
