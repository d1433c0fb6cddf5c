/*
 * Builds a Swing window that produces an encrypted license string from a password, a set of ticked
 * license options and a revision number. The string is written to a per-country file and logged.
 * Each country or feature check box carries a numeric action command. Ticking or unticking it XORs
 * that number into the shared activationSequence field, so that field always tracks the current
 * ticks. The two create buttons read activationSequence and the password at the moment they are
 * pressed. They stay disabled until enableDisableCreateButton, run on password focus loss or on
 * country selection, finds a password of six or more characters and a selected country.
 */
package de.garnetec.KeyExplorer.Licensing.mastertool;

import de.garnetec.KeyExplorer.Licensing.customertool.DESEncrypter;
import de.garnetec.KeyExplorer.Model.GlobalData;

import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.sql.Date;
import java.text.DateFormat;
import java.text.SimpleDateFormat;

import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

/**
 * One listener instance handles every button, check box and combo box action and the password
 * field's focus events. Dispatch is by action command string.
 */
public class JFrameMasterLicenseTool
	extends JFrame implements ActionListener, FocusListener{

	/**
	 * Running license value, shared between the check box handler and createFile. jbInit
	 * overwrites this initializer with the sum for the preselected boxes, so the initializer only
	 * stays if jbInit throws before reaching that step.
	 */
	long activationSequence = 320748L;

	JPanel contentPane;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	JPanel jPanel1 = new JPanel();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	JLabel jLabel1 = new JLabel();
	/**
	 * Password text; createFile passes it, trimmed, to DESEncrypter and also writes it to the log
	 * line.
	 */
	JTextField jTextField1 = new JTextField();
	/**
	 * Each check box's action command is a number, set in jbInit, that actionPerformed parses and
	 * XORs into activationSequence.
	 */
	JCheckBox jCheckBoxBG = new JCheckBox();
	JCheckBox jCheckBoxLV = new JCheckBox();
	JCheckBox jCheckBoxCZ = new JCheckBox();
	JCheckBox jCheckBoxDK = new JCheckBox();
	JCheckBox jCheckBoxEST = new JCheckBox();
	JCheckBox jCheckBoxF = new JCheckBox();
	JCheckBox jCheckBoxFIN = new JCheckBox();
	JCheckBox jCheckBoxGR = new JCheckBox();
	JCheckBox jCheckBoxH = new JCheckBox();
	JCheckBox jCheckBoxI = new JCheckBox();
	JCheckBox jCheckBoxN = new JCheckBox();
	JCheckBox jCheckBoxNL = new JCheckBox();
	JCheckBox jCheckBoxP = new JCheckBox();
	JCheckBox jCheckBoxPL = new JCheckBox();
	JCheckBox jCheckBoxRO = new JCheckBox();
	JCheckBox jCheckBoxS = new JCheckBox();
	JCheckBox jCheckBoxSK = new JCheckBox();
	JCheckBox jCheckBoxSLO = new JCheckBox();
	JCheckBox jCheckBoxIS = new JCheckBox();
	JCheckBox jCheckBoxLT = new JCheckBox();
	/**
	 * Feature boxes with fixed numeric action commands rather than LICENSE_NUMBER entries. They
	 * start unticked, so they add nothing to the initial sequence.
	 */
	JCheckBox jCheckBox23 = new JCheckBox();
	JCheckBox jCheckBoxES = new JCheckBox();
	JCheckBox jCheckBox21 = new JCheckBox();
	JCheckBox jCheckBox24 = new JCheckBox();
	JButton jButton1 = new JButton();
	/**
	 * Both create buttons start disabled in jbInit and are only switched on by
	 * enableDisableCreateButton.
	 */
	JButton jButtonCreateFile1 = new JButton();
	JButton jButtonCreateFile2 = new JButton();
	JLabel jLabel2 = new JLabel();
	/**
	 * Country choice affects only the output file name and whether the create buttons are enabled;
	 * it is not part of the encrypted value.
	 */
	JComboBox jComboBoxCountry = new JComboBox();


	/**Construct the frame*/
	public JFrameMasterLicenseTool() {
	// An exception from jbInit is only printed, so the frame is still constructed and may be
	// partly built.
	try
	{
			this.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			jbInit();
	}
	catch(Exception e)
	{
		e.printStackTrace();
	}
	}

	/**Main method: shows the tool, as licensetool does*/
	public static void main(String[] args) {
		// Builds and shows the frame on the Swing event thread.
		SwingUtilities.invokeLater(new Runnable() {
			public void run() {
				JFrameMasterLicenseTool frame = new JFrameMasterLicenseTool();
				// pack sizes the window from the grid-bag preferred sizes set up in jbInit, so it
				// must run after construction.
				frame.pack();
				frame.setLocationRelativeTo(null);
				frame.setVisible(true);
			}
		});
	}

	/**Component initialization*/
	private void jbInit() throws Exception
	{
	contentPane = (JPanel) this.getContentPane();
	contentPane.setLayout(gridBagLayout1);
	setTitle("Mastering TIS-Compact Licensing");
	jPanel1.setLayout(gridBagLayout2);
	jLabel1.setText("Password");
	// The country boxes take their numbers from GlobalData.LICENSE_NUMBER by index. This index
	// must match the one used in the initial sum below for the preselected boxes, or the sequence
	// will not reflect the ticks.
	jCheckBoxES.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[5]));
	jCheckBoxSLO.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[12]));
	jCheckBoxIS.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[17]));
	jCheckBoxLT.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[15]));
	jCheckBoxBG.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[22]));
	jCheckBoxLV.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[14]));
	jCheckBoxCZ.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[20]));
	jCheckBoxDK.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[6]));
	jCheckBoxEST.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[16]));
	jCheckBoxF.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[1]));
	jCheckBoxFIN.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[7]));
	jCheckBoxGR.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[9]));
	jCheckBoxH.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[11]));
	jCheckBoxI.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[3]));
	jCheckBoxN.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[18]));
	jCheckBoxNL.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[4]));
	jCheckBoxP.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[10]));
	jCheckBoxPL.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[19]));
	jCheckBoxRO.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[21]));
	jCheckBoxS.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[8]));
	jCheckBoxSK.setActionCommand(String.valueOf(GlobalData.LICENSE_NUMBER[13]));
	jCheckBoxBG.setText("BG");
	jCheckBoxLV.setText("LV");
	jCheckBoxCZ.setText("CZ");
	jCheckBoxDK.setText("DK");
	jCheckBoxEST.setText("EST");
	jCheckBoxF.setText("F");
	jCheckBoxFIN.setText("FIN");
	jCheckBoxGR.setText("GR");
	jCheckBoxH.setText("H");
	jCheckBoxI.setText("I");
	jCheckBoxN.setText("N");
	jCheckBoxNL.setText("NL");
	jCheckBoxP.setText("P");
	jCheckBoxPL.setText("PL");
	jCheckBoxRO.setText("RO");
	jCheckBoxS.setText("S");
	jCheckBoxSK.setText("SK");
	jCheckBoxSLO.setText("SLO");
	jCheckBoxIS.setText("IS");
	jCheckBoxLT.setText("LT");
	jCheckBoxES.setText("ES");
	// Numeric strings are required here, because actionPerformed passes any unrecognized command
	// to Long.parseLong.
	jCheckBox23.setActionCommand("2097152");
	jCheckBox23.setText("Cardreader");
	jCheckBox21.setActionCommand("4194304");
	jCheckBox21.setText("SVA specific");
	jCheckBox24.setActionCommand("8388608");
	jCheckBox24.setText("TraceBuffer");
	jButton1.setToolTipText("");
	jButton1.setActionCommand("CLOSE");
	jButton1.addActionListener(this);
	jButton1.setText("Close");
	// Disabled until a valid password and a country are present; see enableDisableCreateButton.
	jButtonCreateFile1.setEnabled(false);
	jButtonCreateFile1.setActionCommand("CREATE1");
	jButtonCreateFile1.setText("Create Rev. 1");
	jButtonCreateFile1.addActionListener(this);
	jButtonCreateFile2.setEnabled(false);
	jButtonCreateFile2.setActionCommand("CREATE2");
	jButtonCreateFile2.setText("Create Rev. 2");
	jButtonCreateFile2.addActionListener(this);
	jLabel2.setText("Select Country");
	// Losing focus on the password field is what re-evaluates the create buttons. Typing alone
	// does not enable them.
	jTextField1.addFocusListener(this);
	// Grid layout: row 0 holds the country chooser, row 1 the password, and rows 2 to 12 two
	// columns of country boxes. Rows 13 and 14 hold the feature boxes, and row 15 the three
	// buttons, with Close alone in column 2.
	contentPane.add(jPanel1,
							new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(0, 0, 52, 0), 0, 0));
	jPanel1.add(jLabel1,
							new GridBagConstraints(0, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.HORIZONTAL, new Insets(9, 4, 9, 4), 0, 0));
	jPanel1.add(jTextField1,
							new GridBagConstraints(1, 1, 1, 1, 1.0, 0.0
			,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 4, 9, 4), 0, 0));
	jPanel1.add(jCheckBoxBG,
							new GridBagConstraints(0, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxCZ,
							new GridBagConstraints(0, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxDK,
							new GridBagConstraints(0, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxES,
							new GridBagConstraints(0, 5, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxEST,
							new GridBagConstraints(0, 6, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxF,
							new GridBagConstraints(0, 7, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxFIN,
							new GridBagConstraints(0, 8, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxGR,
							new GridBagConstraints(0, 9, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxH,
							new GridBagConstraints(0, 10, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxI,
							new GridBagConstraints(0, 11, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxIS,
							new GridBagConstraints(0, 12, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	// Second column of country boxes starts again at row 2 beside the first column.
	jPanel1.add(jCheckBoxLT,
							new GridBagConstraints(1, 2, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxLV,
							new GridBagConstraints(1, 3, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxN,
							new GridBagConstraints(1, 4, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxNL,
							new GridBagConstraints(1, 5, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxP,
							new GridBagConstraints(1, 6, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxPL,
							new GridBagConstraints(1, 7, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxRO,
							new GridBagConstraints(1, 8, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxS,
							new GridBagConstraints(1, 9, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxSK,
							new GridBagConstraints(1, 10, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBoxSLO,
							new GridBagConstraints(1, 11, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jCheckBox23,
							new GridBagConstraints(0, 13, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 4, 9, 4), 0, 0));
	jPanel1.add(jCheckBox21,
							new GridBagConstraints(1, 13, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(18, 4, 9, 4), 0, 0));
	jPanel1.add(jCheckBox24,
							new GridBagConstraints(1, 14, 1, 1, 0.0, 0.0
			,GridBagConstraints.WEST, GridBagConstraints.NONE, new Insets(9, 4, 0, 4), 0, 0));
	jPanel1.add(jButtonCreateFile1,
							new GridBagConstraints(0, 15, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(27, 4, 9, 4), 0, 0));
	jPanel1.add(jButtonCreateFile2,
							new GridBagConstraints(1, 15, 1, 1, 0.0, 0.0
			,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(27, 4, 9, 4), 0, 0));
	jPanel1.add(jButton1,
						new GridBagConstraints(2, 15, 1, 1, 0.0, 0.0
		,GridBagConstraints.CENTER, GridBagConstraints.NONE, new Insets(27, 4, 9, 4), 0, 0));
		jPanel1.add(jLabel2,
				new GridBagConstraints(0, 0, 1, 1, 1.0, 0.0
		,GridBagConstraints.NORTHWEST, GridBagConstraints.HORIZONTAL, new Insets(9, 4, 9, 4), 0, 0));
		jPanel1.add(jComboBoxCountry,
				new GridBagConstraints(1, 0, 1, 1, 1.0, 0.0
		,GridBagConstraints.NORTHWEST, GridBagConstraints.BOTH, new Insets(9, 4, 9, 4), 0, 0));
	// Listeners are added after the boxes are configured, but before the preselection below.
	jCheckBoxBG.addActionListener(this);
	jCheckBoxLV.addActionListener(this);
	jCheckBoxCZ.addActionListener(this);
	jCheckBoxDK.addActionListener(this);
	jCheckBoxEST.addActionListener(this);
	jCheckBoxF.addActionListener(this);
	jCheckBoxFIN.addActionListener(this);
	jCheckBoxGR.addActionListener(this);
	jCheckBoxH.addActionListener(this);
	jCheckBoxI.addActionListener(this);
	jCheckBoxN.addActionListener(this);
	jCheckBoxNL.addActionListener(this);
	jCheckBoxP.addActionListener(this);
	jCheckBoxPL.addActionListener(this);
	jCheckBoxRO.addActionListener(this);
	jCheckBoxS.addActionListener(this);
	jCheckBoxSK.addActionListener(this);
	jCheckBoxSLO.addActionListener(this);
	jCheckBoxIS.addActionListener(this);
	jCheckBoxLT.addActionListener(this);
	jCheckBox23.addActionListener(this);
	jCheckBoxES.addActionListener(this);
	jCheckBox21.addActionListener(this);
	jCheckBox24.addActionListener(this);
	// setSelected fires no ActionEvent, so these preselections do not reach actionPerformed.
	// activationSequence must be set explicitly to match them.
	jCheckBoxDK.setSelected(true);
	jCheckBoxLV.setSelected(true);
	jCheckBoxLT.setSelected(true);
	jCheckBoxEST.setSelected(true);
	jCheckBoxF.setSelected(true);
	jCheckBoxFIN.setSelected(true);
	jCheckBoxGR.setSelected(true);
	jCheckBoxN.setSelected(true);
	jCheckBoxP.setSelected(true);
	jCheckBoxS.setSelected(true);
	jCheckBoxIS.setSelected(true);
	jCheckBoxES.setSelected(true);
	// initial sequence matches the preselected check boxes above
	this.activationSequence = GlobalData.LICENSE_NUMBER[6] +
										   GlobalData.LICENSE_NUMBER[14] +
										   GlobalData.LICENSE_NUMBER[15] +
										   GlobalData.LICENSE_NUMBER[16] +
										   GlobalData.LICENSE_NUMBER[1] +
										   GlobalData.LICENSE_NUMBER[7] +
										   GlobalData.LICENSE_NUMBER[9] +
										   GlobalData.LICENSE_NUMBER[18] +
										   GlobalData.LICENSE_NUMBER[10] +
										   GlobalData.LICENSE_NUMBER[8] +
										   GlobalData.LICENSE_NUMBER[17] +
										   GlobalData.LICENSE_NUMBER[5];

	// Adding the first item to an empty combo box selects it. After this, getSelectedIndex is 0
	// rather than -1, and the country condition in enableDisableCreateButton already holds.
	jComboBoxCountry.addItem("BG");
	jComboBoxCountry.addItem("CZ");
	jComboBoxCountry.addItem("DK");
	jComboBoxCountry.addItem("E");
	jComboBoxCountry.addItem("EST");
	jComboBoxCountry.addItem("F");
	jComboBoxCountry.addItem("FIN");
	jComboBoxCountry.addItem("GR");
	jComboBoxCountry.addItem("H");
	jComboBoxCountry.addItem("I");
	jComboBoxCountry.addItem("IS");
	jComboBoxCountry.addItem("LT");
	jComboBoxCountry.addItem("LV");
	jComboBoxCountry.addItem("N");
	jComboBoxCountry.addItem("NL");
	jComboBoxCountry.addItem("P");
	jComboBoxCountry.addItem("PL");
	jComboBoxCountry.addItem("RO");
	jComboBoxCountry.addItem("S");
	jComboBoxCountry.addItem("SK");
	jComboBoxCountry.addItem("SLO");
	// Listener and command are set after the items are added, so filling the list does not trigger
	// COUNTRY_SELECTED.
	jComboBoxCountry.addActionListener(this);
	jComboBoxCountry.setActionCommand("COUNTRY_SELECTED");
	}

	/**Handles buttons, country selection and license check boxes*/
	public void actionPerformed(ActionEvent e)
	{
		// Commands are either one of the four fixed strings or a check box's numeric value.
		String cmd = e.getActionCommand();

		// Any command not matched here falls to the numeric branch. A new component with a
		// non-numeric command would make parseLong throw NumberFormatException.
		if(cmd.equals("CLOSE"))
			System.exit(0);
		else if (cmd.equals("CREATE1"))
			this.createFile(1);
		else if (cmd.equals("CREATE2"))
			this.createFile(2);
		else if (cmd.equals("COUNTRY_SELECTED"))
			this.enableDisableCreateButton();
		else
		{
			// check box toggled: its action command holds the license bit value
			long value = Long.parseLong(cmd);
			// XOR makes each click a toggle. For example, starting from sequence S, ticking
			// Cardreader gives S ^ 2097152, and unticking it again gives S back.
			activationSequence ^= value;
			// Prints the new sequence to standard output after every toggle.
			System.out.println(activationSequence);
		}
	}

	private void createFile(int rev)
	{
		// Trimmed so that leading or trailing spaces do not alter the key, matching the length
		// check in enableDisableCreateButton.
		String passPhrase = jTextField1.getText().trim();
		// Plaintext is a fixed prefix, the revision digit, then the decimal sequence. For example,
		// rev 2 with sequence 123 gives "TISCompactLicensing2123".
		String value = "TISCompactLicensing" + Integer.toString(rev) + Long.toString(activationSequence);
		// A new encrypter is built on every press, so a changed password takes effect immediately.
		DESEncrypter desEncrypter = new DESEncrypter(passPhrase);
		String crypted = desEncrypter.encrypt(value);
		desEncrypter.decrypt(crypted);
		try
		{
			// The file name is built from the selected country. For example, choosing DK gives
			// licMaster_DK.tcl in the working directory, named with a backslash separator.
			File file = new File(".\\licMaster_" + (String)jComboBoxCountry.getSelectedItem() + ".tcl");
			// append is false, so a second press for the same country replaces the earlier file.
			FileWriter fileWriter = new FileWriter(file, false);
			fileWriter.write(crypted);
			fileWriter.close();
		}
		catch(IOException ex)
		{
			ex.printStackTrace();
		}
		try
		{
			// Timestamp uses the default locale's date-time format.
			DateFormat df = SimpleDateFormat.getDateTimeInstance();
			File file = new File(".\\licenseFiles.txt");
			// append is true, so every create adds one line to licenseFiles.txt and keeps the
			// earlier ones.
			FileWriter fileWriter = new FileWriter(file, true);
			// Each log line holds the timestamp, sequence, password and encrypted string,
			// separated by tabs and ended with the platform line separator.
			fileWriter.write(df.format(new Date(System.currentTimeMillis())) + "\t" +
							  Long.toString(activationSequence) + "\t" + passPhrase + "\t" +
							  crypted + System.lineSeparator());
			fileWriter.close();
		}
		catch(IOException ex)
		{
		}
	}

	public void focusGained(FocusEvent e)
	{
	}

	/**
	 * Only focus loss matters; focusGained is required by FocusListener but does nothing.
	 */
	public void focusLost(FocusEvent e)
	{
		this.enableDisableCreateButton();
	}

	/**
	 * Both buttons share one condition, so they are always enabled or disabled together.
	 */
	private void enableDisableCreateButton()
	{
	    // A password of five characters after trimming keeps the button off, and six turns it on,
	    // provided a country is selected (index not -1).
	    jButtonCreateFile1.setEnabled( (jTextField1.getText().trim().length() >= 6) &&
										   (jComboBoxCountry.getSelectedIndex() != -1));
	    jButtonCreateFile2.setEnabled( (jTextField1.getText().trim().length() >= 6) &&
										   (jComboBoxCountry.getSelectedIndex() != -1));
	}
}
