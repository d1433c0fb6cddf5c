/*
 * Shows, in a Swing panel, seven numeric card parameters taken from an EfApplicationIdentification
 * object, each as a caption label beside a value label. The constructor builds the fixed layout in
 * jbInit, fills the value labels through displayCardData, and then sets the captions and the
 * border title through textTranslation. displayCardData can be called again later with another
 * object, or with null, to refresh the values. setBgColor and setFgColor restyle the panel, the
 * inner titled panel and every label together.
 */
package de.garnetec.Devices.Chipcard.Annex1b.Gui.Workshop.Panels;

import de.garnetec.Devices.Chipcard.Annex1b.Workshop.ElementaryFile.EfApplicationIdentification;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;
import de.garnetec.KIPAS20.GlobalData.TranslateTextIf;

import java.awt.Color;
import java.awt.Font;
import java.awt.Rectangle;
import java.text.SimpleDateFormat;
import java.util.Locale;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;

/**
 * A panel with absolute positioning that holds one inner titled panel with fourteen labels, seven
 * captions and seven values.
 */
public class JPanelApplicationIdentification extends JPanel {
	/**
	 * The inner container that carries the titled border; all labels are placed in its coordinate
	 * space, not in this panel's.
	 */
	JPanel jPanel2 = new JPanel();
	/**
	 * Caption labels, whose names lack the Val suffix, get their text from textTranslation; the
	 * matching Val labels get the numbers from the card data.
	 */
	JLabel labelCardStructureVersion = new JLabel();
	JLabel labelNumberOfEventsPerType = new JLabel();
	JLabel labelNoOfFaultsPerType = new JLabel();
	JLabel labelNoOfCardVehicleRecords = new JLabel();
	JLabel labelNoOfCalibrationRecords = new JLabel();
	JLabel labelActivityStructureLengthVal = new JLabel();
	JLabel labelNoOfCalibrationRecordsVal = new JLabel();
	JLabel labelCardStructureVersionVal = new JLabel();
	JLabel labelNumberOfEventsPerTypeVal = new JLabel();
	JLabel labelNoOfFaultsPerTypeVal = new JLabel();
	Border border1;
	Border border2;
	TitledBorder titledBorder2;
	/**
	 * The card data shown at construction time; a later call to displayCardData with an argument
	 * uses that argument and does not replace this field.
	 */
	EfApplicationIdentification efApplicationIdentification = null;
	/**
	 * Stored by useLocale and useDefaultLocale; the caption lookup in this class does not pass it
	 * on to textTranslation.
	 */
	Locale actLocale = null;
	JLabel labelNoOfPlaceRecordsVal = new JLabel();
	JLabel labelNoOfPlaceRecords = new JLabel();
	JLabel labelNoOfCardVehicleRecordsVal = new JLabel();

	/**
	 * The order matters: jbInit creates titledBorder2, which setLanguageSpecificText needs, so
	 * swapping these calls would throw a NullPointerException on the border title.
	 */
	public JPanelApplicationIdentification(EfApplicationIdentification efApplicationIdentification, TranslateTextIf textTranslation) throws Exception {
		try {
			this.efApplicationIdentification = efApplicationIdentification;
			this.textTranslation = textTranslation;
			jbInit();
			displayCardData();
			useDefaultLocale();
		}
		catch (Exception ex) {
			// Any exception from setup is printed here and not rethrown, so the caller still
			// receives a panel, possibly only partly filled.
			ex.printStackTrace();
		}
	}
	JLabel labelActivityStructureLength = new JLabel();

	/**
	 * Creates the borders and places every label at fixed pixel positions; it must run before any
	 * text or colour is set on titledBorder2.
	 */
	void jbInit() throws Exception {
		border1 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
		border2 = BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151));
		// The title starts as the raw key and is replaced by the translated text once
		// setLanguageSpecificText runs.
		titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white,new Color(165, 163, 151)),"CARD_PARAMETER");
		// A null layout means each child is shown only where its setBounds puts it, so every added
		// component needs explicit bounds.
		this.setLayout(null);
		
		jPanel2.setBorder(titledBorder2);
		// The inner panel is 188 pixels high; the lowest row starts at y 158 and is 20 high,
		// ending at 178, which leaves room under the border.
		jPanel2.setBounds(new Rectangle(0, 0, 385, 188));
		jPanel2.setLayout(null);
		labelCardStructureVersion.setEnabled(true);
		labelCardStructureVersion.setFont(new java.awt.Font("SansSerif", Font.PLAIN,12));
		labelCardStructureVersion.setRequestFocusEnabled(true);
		// Rows step by 23 pixels, 20 high with a 3 pixel gap: y 20, 43, 66, 89, 112, 135, 158.
		// Captions sit at x 10 with width 180, and values at x 193 with width 183.
		labelCardStructureVersion.setBounds(new Rectangle(10, 20, 180, 20));
		labelNumberOfEventsPerType.setFont(new java.awt.Font("SansSerif", Font.PLAIN,12));
		labelNumberOfEventsPerType.setBounds(new Rectangle(10, 43, 180, 20));
		labelNoOfFaultsPerType.setFont(new java.awt.Font("SansSerif", Font.PLAIN,12));
		labelNoOfFaultsPerType.setBounds(new Rectangle(10, 66, 180, 20));
		labelNoOfCardVehicleRecords.setFont(new java.awt.Font("SansSerif", Font.PLAIN,12));
		labelNoOfCardVehicleRecords.setForeground(Color.black);
		labelNoOfCardVehicleRecords.setDisplayedMnemonic('0');
		labelNoOfCardVehicleRecords.setBounds(new Rectangle(10, 112, 180, 20));
		labelNoOfCalibrationRecords.setFont(new java.awt.Font("SansSerif", Font.PLAIN,12));
		labelNoOfCalibrationRecords.setBounds(new Rectangle(10, 158, 180, 20));
		// Value labels use the DialogInput font, while captions use SansSerif.
		labelActivityStructureLengthVal.setFont(new java.awt.Font("DialogInput", Font.PLAIN,12));
		labelActivityStructureLengthVal.setBounds(new Rectangle(193, 89, 183, 20));
		labelNoOfCalibrationRecordsVal.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
		labelNoOfCalibrationRecordsVal.setBounds(new Rectangle(193, 158, 183, 20));
		labelCardStructureVersionVal.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
		labelCardStructureVersionVal.setBounds(new Rectangle(193, 20, 183, 20));
		labelNumberOfEventsPerTypeVal.setFont(new java.awt.Font("DialogInput", Font.PLAIN,12));
		labelNumberOfEventsPerTypeVal.setBounds(new Rectangle(193, 43, 183, 20));
		labelNoOfFaultsPerTypeVal.setFont(new java.awt.Font("DialogInput", Font.PLAIN,12));
		labelNoOfFaultsPerTypeVal.setBounds(new Rectangle(193, 66, 183, 20));
		labelNoOfPlaceRecordsVal.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
		labelNoOfPlaceRecordsVal.setBounds(new Rectangle(193, 135, 183, 20));
		this.setBounds( 0, 0, jPanel2.getWidth(), (int)( jPanel2.getLocation().getY()+jPanel2.getHeight() ) );
		// The bounds that take effect are these: 387 by 305 at offset 10,10 in the parent.
		this.setBounds(new Rectangle(10, 10, 387, 305));
		labelNoOfPlaceRecords.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
		labelNoOfPlaceRecords.setBounds(new Rectangle(10, 135, 180, 20));
		labelNoOfCardVehicleRecordsVal.setFont(new java.awt.Font("DialogInput", Font.PLAIN, 12));
		labelNoOfCardVehicleRecordsVal.setBounds(new Rectangle(193, 112, 183, 20));
		labelActivityStructureLength.setFont(new java.awt.Font("SansSerif", Font.PLAIN, 12));
		labelActivityStructureLength.setBounds(new Rectangle(10, 89, 180, 20));
		// The inner panel must be added to this panel, and the labels to the inner panel, or they
		// are not shown.
		this.add(jPanel2, null);
		jPanel2.add(labelCardStructureVersion, null);
		jPanel2.add(labelNumberOfEventsPerType, null);
		jPanel2.add(labelNoOfFaultsPerType, null);
		
		
		jPanel2.add(labelNoOfCalibrationRecords, null);
		
		jPanel2.add(labelNoOfCardVehicleRecords, null);
		jPanel2.add(labelActivityStructureLengthVal, null);
		jPanel2.add(labelNoOfCalibrationRecordsVal, null);
		jPanel2.add(labelCardStructureVersionVal, null);
		jPanel2.add(labelNumberOfEventsPerTypeVal, null);
		jPanel2.add(labelNoOfFaultsPerTypeVal, null);
		jPanel2.add(labelNoOfPlaceRecordsVal, null);
		jPanel2.add(labelNoOfPlaceRecords, null);
		jPanel2.add(labelNoOfCardVehicleRecordsVal, null);
		jPanel2.add( labelActivityStructureLength );

		
	}

	

	
	/**
	 * Stores the given locale and rewrites every caption and the border title.
	 */
	public void useLocale(Locale locale) throws Exception {
		actLocale = locale;
		setLanguageSpecificText();
	}

	/**
	 * Same as useLocale with the JVM default locale; the constructor calls this after the data are
	 * shown.
	 */
	public void useDefaultLocale() throws Exception {
		actLocale = Locale.getDefault();
		setLanguageSpecificText();

	}

	/** Diese Metode wird vom Konstruktor aufgerufen und rufet eine weitere Methode auf, um die Daten auf dem Bildschirm anzuzeigen */
	private void displayCardData() {
		// Fills the values from the object passed to the constructor.
		displayCardData(efApplicationIdentification);
	}

	/** diese Methode UEBERLADEN diejenige, die ein Objekt als Parameter uebergeben bekommt.
	 * Das ist Objekt enthaelt die Daten, die aus der Karte ausgelesen wurden. 
	 * Sie werden hier entsprechend formatiert und der Steuerelementen der Graphischen Oberflaeche zugewiesen.
	 * In diesem Sinne sorgt sie dafuer, dass diespaeter auf dem Bildschirm angezeigten werden
	 */ 
	public void displayCardData(EfApplicationIdentification efApplicationIdentification) {
		SimpleDateFormat.getDateInstance(SimpleDateFormat.SHORT, GlobalLangSpecificText.getInstance().getActLocle());
		
		// With a null object every value label is set to an empty string, which also clears values
		// left from an earlier call.
		if (efApplicationIdentification != null) {
			// Each getter result is shown as a plain decimal integer, so a value of 3 appears as
			// "3", with no padding or unit.
			labelCardStructureVersionVal.setText(Integer.toString(efApplicationIdentification.getCardStructureVersion()));
			labelActivityStructureLengthVal.setText(Integer.toString(efApplicationIdentification.getActivityStructureLength()));
			labelNumberOfEventsPerTypeVal.setText(Integer.toString(efApplicationIdentification.getNoOfEventsPerType()));
			labelNoOfFaultsPerTypeVal.setText(Integer.toString(efApplicationIdentification.getNoOfFaultsPerType()));
			labelNoOfPlaceRecordsVal.setText(Integer.toString(efApplicationIdentification.getNoOfCardPlaceRecords()));
			labelNoOfCardVehicleRecordsVal.setText(Integer.toString(efApplicationIdentification.getNoOfCardVehicleRecords()));
			labelNoOfCalibrationRecordsVal.setText(Integer.toString(efApplicationIdentification.getNoOfCalibrationRecords()));
		}
		else {
			// Only the value labels are cleared; the captions and the border title keep their
			// text.
			labelCardStructureVersionVal.setText("");
			labelActivityStructureLengthVal.setText("");
			labelNumberOfEventsPerTypeVal.setText("");
			labelNoOfFaultsPerTypeVal.setText("");
			labelNoOfPlaceRecordsVal.setText("");
			labelNoOfCardVehicleRecordsVal.setText("");
			labelNoOfCalibrationRecordsVal.setText("");
		}
	}

	/**
	 * Field initializers run before the constructor body, so this null is set first and the
	 * constructor then assigns the real translator.
	 */
	TranslateTextIf textTranslation = null;

	/**
	 * Looks up each caption by a fixed key; textTranslation must be set, or the first lookup
	 * throws a NullPointerException.
	 */
	private void setLanguageSpecificText() throws Exception {
		labelCardStructureVersion.setText(textTranslation.getElementText("CARD_STRUCTURE_VERSION"));
		labelNumberOfEventsPerType.setText(textTranslation.getElementText("NO_OF_EVENTS_PER_TYPE"));
		labelNoOfFaultsPerType.setText(textTranslation.getElementText("NO_OF_FAULTS_PER_TYPE"));
		labelNoOfCardVehicleRecords.setText(textTranslation.getElementText("NO_OF_CARD_VEHICLE_RECORDS"));
		labelNoOfCalibrationRecords.setText(textTranslation.getElementText("MAX_CAL_RECORDS"));
		labelNoOfPlaceRecords.setText(textTranslation.getElementText("NO_OF_PLACE_RECORDS"));
		labelActivityStructureLength.setText(textTranslation.getElementText("ACTIVITY_STRUCTURE_LENGTH"));
		// Changing the title of the existing TitledBorder keeps the border object that jbInit
		// attached to the inner panel.
		titledBorder2.setTitle(textTranslation.getElementText("CARD_PARAMETER"));
	}

	/**
	 * Applies one background colour to this panel, the inner panel and all fourteen labels.
	 */
	public void setBgColor( Color color ) {
		this.setBackground( color );
		jPanel2.setBackground( color );
		labelCardStructureVersion.setBackground( color );
		labelNumberOfEventsPerType.setBackground( color );
		labelNoOfFaultsPerType.setBackground( color );
		labelNoOfCardVehicleRecords.setBackground( color );
		labelNoOfCalibrationRecords.setBackground( color );
		labelActivityStructureLengthVal.setBackground( color );
		labelNoOfCalibrationRecordsVal.setBackground( color );
		labelCardStructureVersionVal.setBackground( color );
		labelNumberOfEventsPerTypeVal.setBackground( color );
		labelNoOfFaultsPerTypeVal.setBackground( color );
		labelNoOfPlaceRecordsVal.setBackground( color );
		labelNoOfPlaceRecords.setBackground( color );
		labelNoOfCardVehicleRecordsVal.setBackground( color );
		labelActivityStructureLength.setBackground( color );
	}

	/**
	 * Applies one foreground colour to the panels and all labels, and also to the border title,
	 * which is not a child component and so needs its own call.
	 */
	public void setFgColor( Color color ) {
		this.setForeground( color );
		titledBorder2.setTitleColor( color );
		jPanel2.setForeground( color );
		labelCardStructureVersion.setForeground( color );
		labelNumberOfEventsPerType.setForeground( color );
		labelNoOfFaultsPerType.setForeground( color );
		labelNoOfCardVehicleRecords.setForeground( color );
		labelNoOfCalibrationRecords.setForeground( color );
		labelActivityStructureLengthVal.setForeground( color );
		labelNoOfCalibrationRecordsVal.setForeground( color );
		labelCardStructureVersionVal.setForeground( color );
		labelNumberOfEventsPerTypeVal.setForeground( color );
		labelNoOfFaultsPerTypeVal.setForeground( color );
		labelNoOfPlaceRecordsVal.setForeground( color );
		labelNoOfPlaceRecords.setForeground( color );
		labelNoOfCardVehicleRecordsVal.setForeground( color );
		labelActivityStructureLength.setForeground( color );
	}
}
