/*
 * Builds a read-only Swing view of overspeeding data. It combines an event table, inherited from
 * the table panel base class, with labelled text fields for the maximum and average speed, the
 * slot 1 card at the start, and a second box for the last control, first overspeed since and
 * overspeed count. The constructor adopts the inherited table and scroll pane, then jbInit lays
 * out two titled sub-panels inside a parent panel and calls setText to fill the captions. Callers
 * push values later through the setter methods, and each setter passes its string and target field
 * to the inherited setTextField.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Massmemory.EventsAndFaults;

import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.Panels.Common.AbstractTablePanel;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.Color;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;

import javax.swing.BorderFactory;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.border.TitledBorder;

/**Shows all overspeedings to the users*/
public class JPanelEventsFaultsOverspeeding extends AbstractTablePanel
{

	// Global Variables
    JPanel jPanelParent = new JPanel();
    /**
     * The events box holds the table scroll pane in rows 0 to 4 and the card and speed rows 5 to 7
     * below it.
     */
    JPanel jPanel1 = new JPanel();
	TitledBorder titledBorder1 = new TitledBorder("");
    GridBagLayout gridBagLayout1 = new GridBagLayout();
    JLabel jLabelCardNoSlot1Begin = new JLabel();
    JLabel jLabelMaxSpeedValue = new JLabel();
    JLabel jLabelAverageSpeedValue = new JLabel();

	/**
	 * May be null, as the no-argument constructor passes null; setText then shows the raw lookup
	 * keys instead of translated captions.
	 */
	TranslationInterface translationInterface = null;

	JPanel jPanelOverspeedingCommon = new JPanel();
	TitledBorder titledBorder2 = new TitledBorder("");
	JLabel jLabelLastOverspeedingControl = new JLabel();
	JLabel jLabelFirstOverspeedSince = new JLabel();
	JLabel jLabelNoOfOverspeeds = new JLabel();
	JTextField jTextFieldMaxSpeedValue = new JTextField();
	JTextField jTextFieldAverageSpeedValue = new JTextField();
	JTextField jTextFielSlot1Begin = new JTextField();
	JTextField jTextFieldCardNationSlot1Begin = new JTextField();
	JTextField jTextFieldLastOverspeedControl = new JTextField();
	JTextField jTextFieldFirstOverspeedSince = new JTextField();
	JTextField jTextFieldNoOfOverspeeds = new JTextField();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	GridBagLayout gridBagLayout5 = new GridBagLayout();
	/**
	 * These only alias the inherited jTable1 and jScrollPane1, which the constructor assigns
	 * before jbInit uses them.
	 */
	JTable table1;
	JScrollPane jScrollPane;

	/**Constructor with no argument*/
	public JPanelEventsFaultsOverspeeding()
	{
		this(null);
	}

	/**Constructor*/
	public JPanelEventsFaultsOverspeeding(TranslationInterface translationInterface)
	{
		super();
		try
		{
			this.translationInterface = translationInterface;
			// handle the table component
			table1 = jTable1;
			// Both aliases must be set before jbInit, which adds table1 to jScrollPane's viewport;
			// a null here would throw into the catch below.
			jScrollPane = jScrollPane1;

			jbInit();
		}
		catch (Exception e)
		{
			// Any setup failure is only logged, so the panel still gets constructed but may be
			// only partly laid out.
			GlobalData.getInstance().showInLogViewer(e);
		}
	}

	/**
	 * Initializes all parts of the gui
	 *
	 * @throws Exception on any error
	 */
	private void jbInit() throws Exception
	{
		// Both borders are rebuilt here with the key strings as provisional titles. setText must
		// run after these assignments because it updates whichever border objects the fields hold
		// at that moment.
		this.titledBorder2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)),
											"TITLE_OVERSPEEDING_CONTROL_DATA");

		this.titledBorder1 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(148,145,140)),
											  "TITLE_OVERSPEEDING_EVENTS");
		this.setLayout(this.gridBagLayout2);
		this.jPanelParent.setLayout(this.gridBagLayout5);
		this.jPanel1.setBorder(this.titledBorder1);
		this.jPanel1.setLayout(this.gridBagLayout3);

		this.jLabelCardNoSlot1Begin.setFont(GlobalGuiParameters.LABEL_FONT);
		this.jLabelMaxSpeedValue.setFont(GlobalGuiParameters.LABEL_FONT);
		this.jLabelAverageSpeedValue.setFont(GlobalGuiParameters.LABEL_FONT);

		// The value fields are display-only, so only the setter methods below change their text.
		this.jTextFieldMaxSpeedValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    	this.jTextFieldMaxSpeedValue.setEditable(false);
    	this.jTextFieldAverageSpeedValue.setFont(GlobalGuiParameters.DIALOG_FONT);
    	this.jTextFieldAverageSpeedValue.setEditable(false);
		this.jTextFielSlot1Begin.setFont(GlobalGuiParameters.DIALOG_FONT);
		this.jTextFielSlot1Begin.setDoubleBuffered(true);
		this.jTextFielSlot1Begin.setEditable(false);
		this.jTextFieldCardNationSlot1Begin.setFont(GlobalGuiParameters.DIALOG_FONT);
		this.jTextFieldCardNationSlot1Begin.setEditable(false);

		this.jPanelOverspeedingCommon.setBorder(this.titledBorder2);
		this.jPanelOverspeedingCommon.setLayout(this.gridBagLayout4);

		this.jLabelLastOverspeedingControl.setFont(GlobalGuiParameters.LABEL_FONT);
		this.jLabelFirstOverspeedSince.setFont(GlobalGuiParameters.LABEL_FONT);
		this.jLabelNoOfOverspeeds.setFont(GlobalGuiParameters.LABEL_FONT);
		this.jTextFieldLastOverspeedControl.setFont(GlobalGuiParameters.DIALOG_FONT);
		this.jTextFieldLastOverspeedControl.setEditable(false);
		this.jTextFieldFirstOverspeedSince.setFont(GlobalGuiParameters.DIALOG_FONT);
		this.jTextFieldFirstOverspeedSince.setEditable(false);
		this.jTextFieldNoOfOverspeeds.setFont(GlobalGuiParameters.DIALOG_FONT);
		this.jTextFieldNoOfOverspeeds.setEditable(false);

		this.jScrollPane.getViewport().add(this.table1);

		// In these constraints 17 is GridBagConstraints.WEST and 1 is BOTH; labels get weightx
		// 0.0, so extra width goes to the value fields.
		this.jPanel1.add(this.jLabelCardNoSlot1Begin,      new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanel1.add(this.jLabelMaxSpeedValue,         new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanel1.add(this.jLabelAverageSpeedValue,     new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0 ,17, 1, new Insets(2, 4, 4, 2), 0, 0));
		// The speed fields span columns 1 and 2 so they line up under the two-part card row, which
		// holds the nation and then the number.
		this.jPanel1.add(this.jTextFieldMaxSpeedValue,     new GridBagConstraints(1, 6, 2, 1, 1.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanel1.add(this.jTextFieldAverageSpeedValue, new GridBagConstraints(1, 7, 2, 1, 1.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));

		// The control box is a plain two-column grid, with labels in column 0 and values in column
		// 1, one row per item.
		this.jPanelOverspeedingCommon.add(this.jLabelLastOverspeedingControl, new GridBagConstraints(0, 0, 1, 1, 0.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanelOverspeedingCommon.add(this.jLabelFirstOverspeedSince,     new GridBagConstraints(0, 1, 1, 1, 0.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanelOverspeedingCommon.add(this.jLabelNoOfOverspeeds,          new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanelOverspeedingCommon.add(this.jTextFieldLastOverspeedControl,new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanelOverspeedingCommon.add(this.jTextFieldFirstOverspeedSince, new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanelOverspeedingCommon.add(this.jTextFieldNoOfOverspeeds,      new GridBagConstraints(1, 2, 1, 1, 1.0, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		// The nation and card number fields share row 5 with weights 0.5 and 9.5, so of any extra
		// width the number field takes 95 percent and the nation field 5 percent.
		this.jPanel1.add(this.jTextFieldCardNationSlot1Begin, 	new GridBagConstraints(1, 5, 1, 1, 0.5, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanel1.add(this.jTextFielSlot1Begin, 				new GridBagConstraints(2, 5, 1, 1, 9.5, 0.0 ,17, 1, new Insets(2, 4, 2, 4), 0, 0));

		// Captions are filled in before the sub-panels are attached; because setText is public, it
		// can also be called again later to refresh them.
		this.setText();

		// The parent fills the whole panel, and its two children split any extra height evenly
		// because both have weighty 1.0.
		add(this.jPanelParent, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, 1, new Insets(2, 4, 2, 4), 0, 0));
		this.jPanelParent.add(this.jPanel1, new GridBagConstraints(0, 0, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, 1, new Insets(2, 4, 2, 4), 0, 0));
		// The 23-pixel top inset separates the control data box from the events box above it.
		this.jPanelParent.add(this.jPanelOverspeedingCommon, new GridBagConstraints(0, 1, 1, 1, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, 1, new Insets(23, 4, 2, 4), 0, 0));
		// The scroll pane spans three columns and five rows with full weight, so the table grows
		// with the panel while the field rows keep their natural height.
		this.jPanel1.add(this.jScrollPane, new GridBagConstraints(0, 0, 3, 5, 1.0, 1.0 ,GridBagConstraints.NORTHWEST, 1, new Insets(2, 4, 2, 4), 0, 0));
	}

	/**
	 * Set the text fields
	 *
	 */
	public void setText()
	{
		// Without a translator, each caption shows its lookup key; for example, the maximum speed
		// label reads MAX_SPEED_VALUE.
		if (translationInterface != null)
		{
			titledBorder1.setTitle(translationInterface.getElementText("TITLE_OVERSPEEDING_EVENTS"));
			titledBorder2.setTitle(translationInterface.getElementText("TITLE_OVERSPEEDING_CONTROL_DATA"));
			jLabelCardNoSlot1Begin.setText(translationInterface.getElementText("CARD_NUMBER_SLOT1_BEGIN"));
			jLabelMaxSpeedValue.setText(translationInterface.getElementText("MAX_SPEED_VALUE"));
			jLabelAverageSpeedValue.setText(translationInterface.getElementText("AVERAGE_SPEED_VALUE"));
			jLabelLastOverspeedingControl.setText(translationInterface.getElementText("LAST_OVERSPEED_CONTROL"));
			jLabelFirstOverspeedSince.setText(translationInterface.getElementText("FIRST_OVERSPEED_SINCE"));
			jLabelNoOfOverspeeds.setText(translationInterface.getElementText("NUMBER_OF_OVERSPEEDS"));
		}
		else
		{
			titledBorder1.setTitle("TITLE_OVERSPEEDING_EVENTS");
			titledBorder2.setTitle("TITLE_OVERSPEEDING_CONTROL_DATA");
			jLabelCardNoSlot1Begin.setText("CARD_NUMBER_SLOT1_BEGIN");
			jLabelMaxSpeedValue.setText("MAX_SPEED_VALUE");
			jLabelAverageSpeedValue.setText("AVERAGE_SPEED_VALUE");
			jLabelLastOverspeedingControl.setText("LAST_OVERSPEED_CONTROL");
			jLabelFirstOverspeedSince.setText("FIRST_OVERSPEED_SINCE");
			jLabelNoOfOverspeeds.setText("NUMBER_OF_OVERSPEEDS");
		}
	}

	/**
	 * Set the maximal speed value
	 *
	 *	@param _maxSpeedValue
	 *
	 */
    public void setMaxSpeedValue(String _maxSpeedValue)
    {
    	// Like every setter here, this only forwards to the inherited setTextField, and the first
    	// argument fixes which field receives the value.
    	setTextField(jTextFieldMaxSpeedValue, _maxSpeedValue);
    }

	/**
	 * Set the average speed value
	 *
	 *	@param _averageSpeedValue
	 *
	 */
    public void setAverageSpeedValue(String _averageSpeedValue)
    {
    	setTextField(jTextFieldAverageSpeedValue, _averageSpeedValue);
    }

	/**
	 * Set the slot1Begin value
	 *
	 *	@param _slot1Begin
	 *
	 */
    public void setSlot1Begin(String _slot1Begin)
    {
    	setTextField(jTextFielSlot1Begin, _slot1Begin);
    }

	/**
	 * Set the slotCardNation1Begin field
	 *
	 *	@param _slot1CardNation
	 *
	 */
    public void setCardNationSlot1Begin(String _slot1CardNation)
    {
    	setTextField(jTextFieldCardNationSlot1Begin, _slot1CardNation);
    }

	/**
	 * Set the last overspeed control information
	 *
	 *	@param _lastOverspeedControl
	 *
	 */
    public void setLastOverspeedControl(String _lastOverspeedControl)
    {
    	setTextField(jTextFieldLastOverspeedControl, _lastOverspeedControl);
    }

	/**
	 * Set the first overspeeding since information
	 *
	 *	@param _firstOverspeedSince
	 *
	 */
    public void setFirstOverspeedSince(String _firstOverspeedSince)
    {
    	setTextField(jTextFieldFirstOverspeedSince, _firstOverspeedSince);
    }

	/**
	 * Set the number of overspeeds information
	 *
	 *	@param _noOfOverspeeds
	 *
	 */
    public void setNoOfOverspeeds(String _noOfOverspeeds)
    {
    	// The count arrives already as a string, so any number formatting is up to the caller.
    	setTextField(jTextFieldNoOfOverspeeds, _noOfOverspeeds);
    }
}
