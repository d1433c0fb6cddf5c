/*
 * Presents a settings dialog that loads directory paths, a logo path, two check-box flags, the V1
 * and V2 values, two reminder values, a language, a delimiter and an activation key from a
 * ConfigDataProvider into Swing controls, and writes them back. Construction runs initDialog,
 * which builds the layout and wires the listeners (jbInit), fills the two combo boxes, then copies
 * the stored values into the fields. Check boxes and combo boxes update the provider as soon as
 * they fire, and the browse buttons open a JFileChooser and store the chosen path. Text fields are
 * only read when OK or Cancel calls terminateDialog, which checks or creates directories, stores
 * changes and hides the dialog unless storing failed. The init counter mutes actionPerformed while
 * the code itself changes controls.
 */
package de.garnetec.KeyExplorer.GUI.Panels.Administration;

import de.Ixsavio.Tools.ComboBoxModel.NameWrapper;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.Administration.ConfigDataProvider;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JOptionPane;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.border.Border;
import javax.swing.border.TitledBorder;
import javax.swing.filechooser.FileFilter;

/**
 * Dialog class for the configuration panel for all application specific
 * settings.
 */
public class JDialogConfig extends JDialog implements ActionListener {
	/**
	 * Delimiter choices offered in jComboBox2, in this order; setDelimitterCombo looks up the
	 * stored delimiter with equals, so a stored value outside this list leaves the combo with no
	 * selection.
	 */
	private static final String[] delimitter = new String[] { ";", ",", ":", "\t", "!", "$", "&" };
	JPanel jPanelParent = new JPanel();
	JPanel jPanel1 = new JPanel();
	/**
	 * Created in initDialog; holds the values being edited, is updated by the listeners and by
	 * terminateDialog, and is saved through its store method.
	 */
	ConfigDataProvider configDataProvider;
	GridBagLayout gridBagLayout1 = new GridBagLayout();
	GridBagLayout gridBagLayout2 = new GridBagLayout();
	Border border1 = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
	/**
	 * Replaced in jbInit by a new border titled for the path panel jPanel1; setText then retitles
	 * it from the translation.
	 */
	TitledBorder border2 = new TitledBorder(border1, "TITLE_SETTINGS");
	JLabel jLabelLogoPath = new JLabel();
	JTextField jTextFieldLogoPath = new JTextField();
	JButton jButtonLogoPath = new JButton();
	JPanel jPanel2 = new JPanel();
	JCheckBox jCheckBoxCardNumbering = new JCheckBox();
	GridBagLayout gridBagLayout3 = new GridBagLayout();
	JLabel jLabelArchivePath = new JLabel();
	JTextField jTextFieldArchivePath = new JTextField();
	JButton jButtonArchivePath = new JButton();
	/**
	 * Language choices, filled by fillCombo from the provider and preselected by locale id.
	 */
	JComboBox jComboBox1 = new JComboBox();
	JLabel jLabelLangSelection = new JLabel();
	Border border3 = BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151));
	/**
	 * Also replaced in jbInit; ends up as the border of the general settings panel jPanel2.
	 */
	TitledBorder border4 = new TitledBorder(border3, "TITLE_SETTINGS");
	/**
	 * OK button with command "OK"; jButton2 is the Cancel button with command "CANCLE".
	 */
	JButton jButton1 = new JButton();
	JButton jButton2 = new JButton();
	JLabel jLabel2 = new JLabel();
	JLabel jLabelPrintBanner = new JLabel();
	JCheckBox jCheckBoxPrintBanner = new JCheckBox();
	GridBagLayout gridBagLayout4 = new GridBagLayout();
	TranslationInterface translationInterface;
	/**
	 * A nesting counter rather than a flag: fillCombo increments it and then calls
	 * setLanguageCombo and setDelimitterCombo, which increment it again, so events stay muted
	 * until the outermost caller brings it back to zero. actionPerformed ignores every event while
	 * it is above zero.
	 */
	private int init = 0;
	JLabel jLabelExportPath = new JLabel();
	JTextField jTextFieldExportPath = new JTextField();
	JButton jButtonSelExportPath = new JButton();
	JLabel jLabelDelimitter = new JLabel();
	JComboBox jComboBox2 = new JComboBox();
	JLabel jLabelSpeedSettings = new JLabel();
	JTextField jTextFieldV1 = new JTextField();
	JTextField jTextFieldV2 = new JTextField();
	JTextField jTextFieldReminderVehicle = new JTextField();
	JTextField jTextFieldReminderCard = new JTextField();
	JLabel jLabel1 = new JLabel();
	JLabel jLabel3 = new JLabel();
	/**
	 * Holds the activation key, loaded in fillFields and written to the provider in
	 * terminateDialog.
	 */
	JTextField jTextField3 = new JTextField();

	/**
	 * Konstruktor.
	 */
	public JDialogConfig() {
		// Passes no owner and no translation interface, so setText shows the raw keys as labels.
		this((JFrame) null, "", true, null);
	}

	/**
	 * Any exception from building or filling the dialog is printed and swallowed, so the dialog
	 * object is still returned to the caller.
	 */
	public JDialogConfig(JFrame frame, String title, boolean modal, TranslationInterface translationInterface) {
		super(frame, title, modal);
		try {
			this.translationInterface = translationInterface;
			initDialog();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Same as the frame constructor, but the owner is another dialog.
	 */
	public JDialogConfig(JDialog dialog, String title, boolean modal, TranslationInterface translationInterface) {
		super(dialog, title, modal);
		try {
			this.translationInterface = translationInterface;
			initDialog();
			pack();
		} catch (Exception exception) {
			exception.printStackTrace();
		}
	}

	/**
	 * Order matters: the provider must exist before either fill step reads from it, and jbInit
	 * creates the layout and registers the listeners before fillCombo adds items.
	 */
	private void initDialog() throws Exception {
		configDataProvider = new ConfigDataProvider();
		jbInit();
		fillCombo();
		fillFields();
	}

	/**
	 * The check boxes' setSelected calls do not fire an ActionEvent and the text fields have no
	 * listener, so these calls never reach actionPerformed even though init is zero here.
	 */
	private void fillFields() {
		jTextFieldArchivePath.setText(configDataProvider.getArchivePath());
		jTextFieldLogoPath.setText(configDataProvider.getLogoPath());
		jTextFieldExportPath.setText(configDataProvider.getExportPath());
		jCheckBoxCardNumbering.setSelected(configDataProvider.hasTobeGroupedByCardNumber());
		jCheckBoxPrintBanner.setSelected(configDataProvider.hasToPrintBannerPage());
		jTextFieldV1.setText(configDataProvider.getV1());
		jTextFieldV2.setText(configDataProvider.getV2());
		jTextFieldReminderCard.setText(configDataProvider.getReminderCard());
		jTextFieldReminderVehicle.setText(configDataProvider.getReminderVehicle());
		jTextField3.setText(configDataProvider.getActivationKey());
	}

	/**
	 * Adding the first item to an empty JComboBox selects it and fires an ActionEvent, which would
	 * otherwise push the first language and the first delimiter into the provider, so init stays
	 * raised for the whole rebuild.
	 */
	private void fillCombo() {
		init++;
		NameWrapper[] languageNames = configDataProvider.getLanguages();

		jComboBox1.removeAllItems();
		for (int i = 0; i < languageNames.length; i++) {
			jComboBox1.addItem(languageNames[i]);
		}
		// Delimiters are added as plain Strings; actionPerformed casts the selection back to
		// String.
		jComboBox2.removeAllItems();
		for (int i = 0; i < delimitter.length; i++) {
			jComboBox2.addItem(delimitter[i]);
		}
		setLanguageCombo();
		setDelimitterCombo();
		init--;
	}

	/**
	 * Searches from the last item down and stops at the first match. For example, a stored ","
	 * checks indices 6 to 2 without a match and stops at 1. A value not in delimitter runs i down
	 * to -1 and clears the selection.
	 */
	private void setDelimitterCombo() {
		String storedDelimitter = configDataProvider.getDelimitter();
		int i = jComboBox2.getItemCount() - 1;
		init++;
		for (; (i >= 0) && (!((String) jComboBox2.getItemAt(i)).equals(storedDelimitter)); i--) {
		}
		if (i >= 0) {
			jComboBox2.setSelectedIndex(i);
		} else {
			jComboBox2.setSelectedIndex(-1);
		}
		init--;
	}

	/**
	 * Same backward search as setDelimitterCombo, comparing each NameWrapper id with the stored
	 * locale id; with no match the index becomes -1 and no language is shown.
	 */
	private void setLanguageCombo() {
		int langId = configDataProvider.getLocaleId();
		int i = jComboBox1.getItemCount() - 1;
		init++;
		for (; (i >= 0) && (((NameWrapper) jComboBox1.getItemAt(i)).getId().intValue() != langId); i--) {
		}
		if (i >= 0) {
			jComboBox1.setSelectedIndex(i);
		} else {
			jComboBox1.setSelectedIndex(-1);
		}
		init--;
	}

	/**
	 * Builds and lays out the controls, assigns the action commands and registers this dialog as
	 * listener on each button, check box and combo box; init stays raised meanwhile.
	 */
	private void jbInit() throws Exception {

		init++;
		border4 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)),
				"TITLE_SETTINGS");
		border2 = new TitledBorder(BorderFactory.createEtchedBorder(Color.white, new Color(165, 163, 151)),
				"TITLE_PATH_SETTINGS");
		// Centres a 600 by 500 area on the screen; on a 1920 by 1080 screen the top-left corner
		// lands at (660, 290). The location is set before pack, which only changes the size.
		int startX = (Toolkit.getDefaultToolkit().getScreenSize().width - 600) / 2;
		int startY = (Toolkit.getDefaultToolkit().getScreenSize().height - 500) / 2;
		setLocation(startX, startY);
		jPanelParent.setLayout(gridBagLayout1);
		jPanel1.setLayout(gridBagLayout2);
		jPanel1.setBorder(border2);
		jPanel2.setLayout(gridBagLayout3);
		jPanel2.setBorder(border4);
		jLabelPrintBanner.setMaximumSize(new Dimension(93, 14));
		jLabelPrintBanner.setMinimumSize(new Dimension(93, 14));
		jLabelPrintBanner.setPreferredSize(new Dimension(93, 14));
		jLabelSpeedSettings.setMaximumSize(new Dimension(93, 14));
		jLabelSpeedSettings.setMinimumSize(new Dimension(93, 14));
		jLabelSpeedSettings.setPreferredSize(new Dimension(93, 14));
		getContentPane().setLayout(gridBagLayout4);
		jButtonSelExportPath.setToolTipText("");
		jButtonSelExportPath.setActionCommand("SEL_EXPORT_PATH");
		jButtonSelExportPath.setText("...");
		// The numeric GridBagConstraints arguments are the library constants: anchor 18 is
		// NORTHWEST, 10 CENTER, 13 EAST and 17 WEST; fill 0 is NONE, 1 BOTH and 2 HORIZONTAL. The
		// path panel sits in row 0 and the settings panel in row 1, each spanning two columns.
		jPanelParent
				.add(jPanel1,
						new GridBagConstraints(0, 0, 2, 1, 1.0D, 0.0D, 18, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanelParent
				.add(jPanel2,
						new GridBagConstraints(0, 1, 2, 1, 1.0D, 0.0D, 10, 2, new Insets(23, 4, 2, 4), 0, 0));
		// OK and Cancel share grid cell (1, 2): OK is centred in the cell and Cancel is anchored
		// to its east edge.
		jPanelParent
				.add(jButton1,
						new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 0, new Insets(23, 4, 2, 4), 0, 0));
		jPanelParent
				.add(jButton2,
						new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 13, 0, new Insets(23, 4, 2, 4), 0, 0));
		// The path panel uses column 0 for labels, column 1 for the text fields, whose weight of 8
		// gives them most of the extra width, and column 2 for the browse buttons.
		jPanel1.add(jLabelLogoPath,
				new GridBagConstraints(0, 0, 1, 1, 1.9D, 0.0D, 17, 2, new Insets(2, 4, 0, 4), 0, 0));
		jPanel1.add(jButtonLogoPath,
				new GridBagConstraints(2, 0, 1, 1, 0.1D, 0.0D, 13, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel1.add(jButtonArchivePath,
				new GridBagConstraints(2, 1, 1, 2, 1.0D, 0.0D, 13, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel1.add(jLabelArchivePath,
				new GridBagConstraints(0, 1, 1, 2, 0.0D, 0.0D, 17, 2, new Insets(2, 4, 0, 4), 0, 0));
		jPanel1.add(jLabelExportPath,
				new GridBagConstraints(0, 3, 1, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel1.add(jTextFieldLogoPath,
				new GridBagConstraints(1, 0, 1, 2, 8.0D, 0.0D, 17, 2, new Insets(2, 4, 0, 4), 0, 0));
		jPanel1.add(jTextFieldArchivePath,
				new GridBagConstraints(1, 1, 1, 2, 8.0D, 0.0D, 17, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel1.add(jTextFieldExportPath,
				new GridBagConstraints(1, 3, 1, 2, 8.0D, 0.0D, 17, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel1.add(jButtonSelExportPath,
				new GridBagConstraints(2, 3, 1, 1, 1.0D, 0.0D, 13, 2, new Insets(2, 4, 2, 4), 0, 0));
		// The whole panel gets 224 pixels of internal horizontal padding, which widens the dialog
		// that pack produces.
		getContentPane()
				.add(jPanelParent,
						new GridBagConstraints(0, 0, 1, 2, 1.0D, 1.0D, 10, 2, new Insets(0, 0, 0, 0), 224, 0));
		// Settings panel rows: 0 language, 1 delimiter, 2 card numbering, 3 banner, 4 the V1 and
		// V2 fields, 5 the two reminder fields, 6 the activation key; labels go in column 0 and
		// controls in columns 1 and 2.
		jPanel2.add(jLabelLangSelection,
				new GridBagConstraints(0, 0, 1, 1, 4.0D, 0.0D, 10, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jLabel2,
				new GridBagConstraints(0, 2, 1, 1, 4.0D, 0.0D, 10, 2, new Insets(0, 4, 2, 4), 0, 0));
		jPanel2.add(jLabelPrintBanner,
				new GridBagConstraints(0, 3, 1, 1, 4.0D, 0.0D, 10, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jLabelDelimitter,
				new GridBagConstraints(0, 1, 1, 1, 4.0D, 0.0D, 17, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jLabelSpeedSettings,
				new GridBagConstraints(0, 4, 1, 1, 4.0D, 0.0D, 10, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jTextFieldV1,
				new GridBagConstraints(1, 4, 1, 1, 5.0D, 0.0D, 17, 2, new Insets(2, 4, 2, 4), 0,
						0));
		jPanel2.add(jTextFieldV2,
				new GridBagConstraints(2, 4, 1, 1, 5.0D, 0.0D, 17, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jComboBox1,
				new GridBagConstraints(1, 0, 2, 1, 6.0D, 0.0D, 10, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jComboBox2,
				new GridBagConstraints(1, 1, 2, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 4, 2, 4), -1000, 0));
		jPanel2.add(jCheckBoxCardNumbering,
				new GridBagConstraints(1, 2, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jCheckBoxPrintBanner,
				new GridBagConstraints(1, 3, 1, 1, 0.0D, 0.0D, 10, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jTextFieldReminderVehicle, new GridBagConstraints(1, 5, 1, 1, 5.0D, 0.0D, 17, 2,
				new Insets(2, 4, 2, 2), 0, 0));
		jPanel2.add(jTextFieldReminderCard,
				new GridBagConstraints(2, 5, 1, 1, 5.0D, 0.0D, 17, 1, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jTextField3,
				new GridBagConstraints(1, 6, 2, 1, 0.0D, 0.0D, 17, 2, new Insets(2, 4, 2, 4), 0, 0));
		jPanel2.add(jLabel1, new GridBagConstraints(0, 5, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0,
				0));
		jPanel2.add(jLabel3,
				new GridBagConstraints(0, 6, 1, 1, 0.0D, 0.0D, 17, 0, new Insets(0, 0, 0, 0), 0, 0));
		// These are the strings actionPerformed dispatches on; the export browse button got its
		// command above. Text fields get no listener, so their edits are only read in
		// terminateDialog.
		jButtonLogoPath.setActionCommand("SEL_LOGO_PATH");
		jButtonArchivePath.setActionCommand("SEL_ARCHIVE_PATH");
		jCheckBoxPrintBanner.setActionCommand("PRINT_BANNER");
		jComboBox1.setActionCommand("LANG_SELECTED");
		jButton1.setActionCommand("OK");
		jButton2.setActionCommand("CANCLE");
		jCheckBoxCardNumbering.setActionCommand("GROUP_CARD_NUMBER");
		jComboBox2.setActionCommand("DELIMITTER_SELECTED");
		jButtonLogoPath.addActionListener(this);
		jButtonArchivePath.addActionListener(this);
		jCheckBoxPrintBanner.addActionListener(this);
		jButtonSelExportPath.addActionListener(this);
		jComboBox1.addActionListener(this);
		jComboBox2.addActionListener(this);
		jButton1.addActionListener(this);
		jButton2.addActionListener(this);
		jCheckBoxCardNumbering.addActionListener(this);

		setText();
		init--;
	}

	/**
	 * Without a translation interface the translation keys themselves become the visible texts.
	 * The browse buttons always show "..." in every language.
	 */
	private void setText() {
		if (translationInterface != null) {
			jLabelLogoPath.setText(translationInterface.getElementText("LOGO_PATH"));
			jLabelArchivePath.setText(translationInterface.getElementText("ARCHIVE_PATH"));
			jLabelLangSelection.setText(translationInterface.getElementText("LANG_SELECT"));
			jButton1.setText(translationInterface.getElementText("OK"));
			jButton2.setText(translationInterface.getElementText("CANCLE"));
			jLabel2.setText(translationInterface.getElementText("CARD_NUMBERING"));
			jLabelPrintBanner.setText(translationInterface.getElementText("PRINT_BANNER"));
			jLabelSpeedSettings.setText(translationInterface.getElementText("V1_V2"));
			border4.setTitle(translationInterface.getElementText("TITLE_SETTINGS"));
			border2.setTitle(translationInterface.getElementText("TITLE_PATH_SETTINGS"));
			jLabelExportPath.setText(translationInterface.getElementText("EXPORT_PATH"));
			jLabelDelimitter.setText(translationInterface.getElementText("DELIMITTER_SEL"));
			jLabel1.setText(translationInterface.getElementText("REMINDER_VEHICLE_CARD"));
			jLabel3.setText(translationInterface.getElementText("ACTIVATION_KEY"));
		} else {
			jLabelLogoPath.setText("LOGO_PATH");
			jLabelArchivePath.setText("ARCHIVE_PATH");
			jLabelLangSelection.setText("LANG_SELECT");
			jButton1.setText("OK");
			jButton2.setText("CANCLE");
			jLabel2.setText("CARD_NUMBERING");
			jLabelPrintBanner.setText("PRINT_BANNER");
			jLabelSpeedSettings.setText("V1_V2");
			border4.setTitle("TITLE_SETTINGS");
			border2.setTitle("TITLE_PATH_SETTINGS");
			jLabelExportPath.setText("EXPORT_PATH");
			jLabelDelimitter.setText("DELIMITTER_SEL");
			jLabel1.setText("REMINDER_VEHICLE_CARD");
			jLabel3.setText("ACTIVATION_KEY");
		}

		jButtonLogoPath.setText("...");
		jButtonArchivePath.setText("...");
	}

	/**
	 * Hier wird das ActionPerformed für alle GUI-Komponenten von Interesse
	 * abgefragt.
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		// Drops events raised while the dialog is filling its own controls; otherwise dispatches
		// on the command strings set in jbInit. Check boxes and combo boxes push their value to
		// the provider at once, and OK and Cancel end the dialog through terminateDialog.
		if (init > 0) {
			return;
		}
		String actionCommand = e.getActionCommand();
		if (actionCommand.equals("SEL_LOGO_PATH")) {
			selectLogoFile();
		} else if (actionCommand.equals("SEL_ARCHIVE_PATH")) {
			selectArchivePath();
		} else if (actionCommand.equals("SEL_EXPORT_PATH")) {
			selectExportPath();
		} else if (actionCommand.equals("PRINT_BANNER")) {
			configDataProvider.printBannerPage(jCheckBoxPrintBanner.isSelected());
		} else if (actionCommand.equals("GROUP_CARD_NUMBER")) {
			configDataProvider.groupByCardNumber(jCheckBoxCardNumbering.isSelected());
		} else if (actionCommand.equals("LANG_SELECTED")) {
			configDataProvider.setSelectedLanguage((NameWrapper) jComboBox1.getSelectedItem());
		} else if (actionCommand.equals("OK")) {
			terminateDialog(true);
		} else if (actionCommand.equals("CANCLE")) {
			terminateDialog(false);
		} else if (actionCommand.equals("DELIMITTER_SELECTED")) {
			configDataProvider.setDelimitter((String) jComboBox2.getSelectedItem());
		}
	}

	/**
	 * Selektieren Sie die Export-Pfad mittels FileChooser.
	 */
	private void selectExportPath() {
		// The title is a translation key that selectPath translates; the fallback used by
		// checkPath is the translated VAL_EXPORT_PATH text.
		String title = "SEL_EXPORT_PATH";
		String selectedFile = configDataProvider.getExportPath();
		String defaultPath = translationInterface.getElementText("VAL_EXPORT_PATH");
		// The result is the chosen directory, the fallback if the user declined to create a
		// missing one, or the unchanged stored path on cancel; both the field and the provider
		// receive it.
		selectedFile = selectPath(title, selectedFile, defaultPath);
		this.jTextFieldExportPath.setText(selectedFile);
		configDataProvider.setExportPath(selectedFile);
	}

	/**
	 * Selektieren Sie den Archivpfad mittels FileChooser.
	 */
	private void selectArchivePath() {
		// Same flow as selectExportPath, for the archive directory with VAL_ARCHIVING_PATH as the
		// fallback.
		String title = "SEL_ARCHIVE_PATH";
		String selectedFile = configDataProvider.getArchivePath();
		String defaultPath = translationInterface.getElementText("VAL_ARCHIVING_PATH");
		selectedFile = selectPath(title, selectedFile, defaultPath);
		this.jTextFieldArchivePath.setText(selectedFile);
		configDataProvider.setArchivePath(selectedFile);
	}

	/**
	 * Selektieren Sie ein Verzeichnis mittels File Chooser.
	 */
	private String selectPath(String title, String selectedFile, String defaultPath) {
		String retVal = "";
		JFileChooser fc = new JFileChooser();
		int approvedButton = -1;
		title = translationInterface.getElementText(title);
		// Mode 1 is DIRECTORIES_ONLY, so only directories can be chosen.
		fc.setFileSelectionMode(1);
		fc.setMultiSelectionEnabled(false);
		fc.setDialogTitle(title);
		// The stored path is created on disk before the chooser opens, so the chooser starts at an
		// existing directory.
		File selFile = new File(selectedFile);
		if (!selFile.exists()) {
			selFile.mkdirs();
		}
		fc.setSelectedFile(new File(selectedFile));
		approvedButton = fc.showDialog(this.getParent(), translationInterface.getElementText("NAM_OK"));
		// 0 is APPROVE_OPTION; any other result, such as cancelling or closing the chooser,
		// returns the stored path unchanged and skips checkPath.
		if (approvedButton == 0) {
			retVal = fc.getSelectedFile().getAbsolutePath();
		} else {
			return selectedFile;
		}
		retVal = checkPath(retVal, defaultPath);
		return retVal;
	}

	/**
	 * Überprüfen Sie die ausgewählte Pfad und erstellen Sie, wenn gewünscht.
	 * 
	 * @param path Der Pfad, der nach der Existenz befragt wurde.
	 * @param defaultPath Der Ersatzpfad wenn der gewünschte Pfad nicht
	 *            existiert.
	 * @return Der gewünschte Pfad wenn er vorhanden ist oder erstellt wurde,
	 *         andernfalls der Ersatzpfad.
	 */
	private String checkPath(String path, String defaultPath) {
		// A path that already exists comes back unchanged, without any prompt.
		String retVal = path;
		// check for existens of selected path
		File file = new File(path);
		if (!file.exists()) {
			// create the path
			int result = JOptionPane
					.showConfirmDialog(this, translationInterface.getMessageText("CREATE_PATH_CONFIRMATION"),
							translationInterface.getElementText("CREATE_PATH"),
							JOptionPane.YES_NO_OPTION, JOptionPane.INFORMATION_MESSAGE);
			// Declining swaps in defaultPath after a warning; in both cases the resulting path is
			// then created if missing. For example, declining for a missing directory returns the
			// fallback, creates it, and never creates the declined path.
			if (result != JOptionPane.YES_OPTION) {
				JOptionPane.showMessageDialog(this, translationInterface.getMessageText("DEFAULT_PATH_USED"),
						translationInterface.getElementText("INFORMATION"),
						JOptionPane.WARNING_MESSAGE);
				retVal = defaultPath;
			}
			createPath(retVal);
		}
		return retVal;
	}

	/**
	 * An approved choice replaces the stored logo path, otherwise the stored path is kept; in both
	 * cases a path that does not exist is cleared to empty after a warning.
	 */
	private void selectLogoFile() {
		JFileChooser fc = new JFileChooser();
		String title = "SEL_LOGO_FILE";
		String selectedFile = configDataProvider.getLogoPath();
		int approvedButton = -1;

		title = translationInterface.getElementText(title);
		// Mode 2 is FILES_AND_DIRECTORIES, so both files and directories can be chosen.
		fc.setFileSelectionMode(2);
		fc.setMultiSelectionEnabled(false);
		fc.setDialogTitle(title);
		FileFilter fileFilter = new OwnFilter();
		fc.setFileFilter(fileFilter);
		File selFile = new File(selectedFile);
		fc.setSelectedFile(new File(selectedFile));
		approvedButton = fc.showDialog(this.getParent(), translationInterface.getElementText("NAM_OK"));
		if (approvedButton == 0) {
			selectedFile = fc.getSelectedFile().getAbsolutePath();
		}
		File file = new File(selectedFile);
		if (!file.exists()) {
			// The answer to this dialog is not read; it only informs the user before the path is
			// cleared.
			JOptionPane.showConfirmDialog(this, translationInterface.getMessageText("LOGO_NOT_FOUND_TITLE"),
					translationInterface.getElementText("LOGO_NOT_FOUND"), JOptionPane.YES_NO_OPTION,
					JOptionPane.WARNING_MESSAGE);
			selectedFile = "";
		}
		jTextFieldLogoPath.setText(selectedFile);
		configDataProvider.setLogoPath(selectedFile);
	}

	/**
	 * Erstellen Sie den Pfad, wenn er nicht vorhanden ist.
	 * 
	 * @param selectedFile Der Pfad, zu dem die Datei oder das Verzeichnis mit
	 *            dem angezeigten Namen erzeugt werden soll.
	 */
	private void createPath(String selectedFile) {
		// mkdirs also creates missing parent directories; when it returns false a message reports
		// the failure and nothing else changes.
		File file = new File(selectedFile);
		if (!file.exists()) {
			if (file.mkdirs() == false) {
				JOptionPane
						.showConfirmDialog(this, translationInterface.getMessageText("CREATE_PATH_FAILED"),
								translationInterface.getElementText("CREATE_PATH"), JOptionPane.YES_NO_OPTION,
								JOptionPane.YES_NO_OPTION);
			}
		}
	}

	/**
	 * Schließen Sie den Dialog ab und prüfen, ob Daten gespeichert werden
	 * sollen
	 * 
	 * @param okSelected true, wenn das Dialogfeld mit OK abgeschlossen wurde;
	 *            andernfalls false, dann wird bei geänderten Daten vor dem
	 *            Speichern nachgefragt.
	 */
	private void terminateDialog(boolean okSelected) {
		// All text fields are copied into the provider first, so hasDataChanged also sees edits
		// that never fired an event.
		configDataProvider.setArchivePath(jTextFieldArchivePath.getText());
		configDataProvider.setExportPath(jTextFieldExportPath.getText());
		configDataProvider.setLogoPath(jTextFieldLogoPath.getText());
		configDataProvider.setV1(jTextFieldV1.getText());
		configDataProvider.setV2(jTextFieldV2.getText());
		configDataProvider.setReminderCard(jTextFieldReminderCard.getText());
		configDataProvider.setReminderVehicle(jTextFieldReminderVehicle.getText());
		configDataProvider.setActivationKey(jTextField3.getText());
		boolean hasToStoreData = configDataProvider.hasDataChanged();
		boolean visible = false;
		// On OK both directories are checked, possibly replaced by their fallbacks and created,
		// written back to field and provider, and the change check is repeated because checkPath
		// may have altered a path.
		if (okSelected) {
			// create the path if not already exist
			jTextFieldArchivePath.setText(checkPath(jTextFieldArchivePath.getText(),
					translationInterface.getElementText("VAL_ARCHIVING_PATH")));
			jTextFieldExportPath.setText(checkPath(jTextFieldExportPath.getText(),
					translationInterface.getElementText("VAL_EXPORT_PATH")));
			configDataProvider.setArchivePath(jTextFieldArchivePath.getText());
			configDataProvider.setExportPath(jTextFieldExportPath.getText());
			hasToStoreData = configDataProvider.hasDataChanged();

			// Nothing is stored when no data changed; a failed store shows a warning and keeps the
			// dialog open so the user can try again.
			if (hasToStoreData) {
				boolean storeSuccess = configDataProvider.store();
				if (storeSuccess) {
					JOptionPane.showMessageDialog(this,
							translationInterface.getMessageText("STORAGE_SUCCESSFULLY"),
							translationInterface.getMessageText("INFO"),
							JOptionPane.INFORMATION_MESSAGE);
				} else {
					JOptionPane.showMessageDialog(this,
							translationInterface.getMessageText("STORAGE_NOT_SUCCESSFULLY"),
							translationInterface.getMessageText("WARNING"),
							JOptionPane.WARNING_MESSAGE);
					visible = true;
				}
			}
		} else {
			// On Cancel with changes the user is asked whether to store; answering no hides the
			// dialog without storing. Paths are not checked on this branch.
			if (hasToStoreData) {
				int result = JOptionPane
						.showConfirmDialog(this,
								translationInterface.getMessageText("DATA_HAS_CHANGED_STORE"),
								translationInterface.getMessageText("WARNING"),
								JOptionPane.YES_NO_OPTION, JOptionPane.WARNING_MESSAGE);
				if (result == JOptionPane.YES_OPTION) {
					boolean storeSuccess = configDataProvider.store();
					if (storeSuccess) {
						JOptionPane.showMessageDialog(this,
								translationInterface.getMessageText("STORAGE_SUCCESSFULLY"),
								translationInterface.getMessageText("INFO"),
								JOptionPane.INFORMATION_MESSAGE);
					} else {
						JOptionPane
								.showMessageDialog(this,
										translationInterface.getMessageText("STORAGE_NOT_SUCCESSFULLY"),
										translationInterface.getMessageText("WARNING"),
										JOptionPane.WARNING_MESSAGE);
						visible = true;
					}
				}
			}
		}
		// The dialog is hidden in every case except a failed store.
		this.setVisible(visible);
	}
}
