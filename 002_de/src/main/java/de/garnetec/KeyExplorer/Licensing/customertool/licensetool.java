package de.garnetec.KeyExplorer.Licensing.customertool;

import java.awt.Dimension;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.PrintStream;

import javax.swing.JOptionPane;
import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Starts the SVA Key-Explorer license tool.<br>
 * The license tool is used to create license keys for the application.<br>
 * The tool can also be run in a silent mode (no User-Interface) using the
 * following parameters:<br>
 * 
 * <UL>
 * <LI><I>-p &lt;password&gt;:	</I> The password to unlock the master key file
 * <LI><I>-S &lt;serial number&gt;:</I> The serial number for which the
 * activation key is created
 * <LI><I>-O &lt;licence output file&gt;:</I> The file where to write the
 * activation key
 * <LI><I>-SVA &lt;0 or 1&gt;:</I> If set to 1, the SVA option is enabled in
 * the activation key
 * <LI><I>-SVATRACE &lt;0 or 1&gt;:</I> If set to 1, the SVA trace option is
 * enabled in the activation key
 * <LI><I>-CARDREADER &lt;0 or 1&gt;:</I> If set to 1, the card reader option is
 * enabled in the activation key
 * <LI><I>-I &lt;master key file&gt;:</I> The file where the master key is stored
 * <LI><I>-REV &lt;revision number&gt;:</I> The revision for which the
 * license should be generated (default=2)
 * </UL>
 *
 */
public class licensetool {
	/**
	 * When false, validate() keeps the frame's own preset size instead of packing it.
	 */
	boolean packFrame = false;

	/**
	 * Constructs and show the license tool.
	 */
	public licensetool() {
		JFrameLicenseTool frame = new JFrameLicenseTool();

		if (packFrame) {
			frame.pack();
		} else {
			frame.validate();
		}

		// Center the window.
		Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
		Dimension frameSize = frame.getSize();
		// Limit the frame size to the screen size so the centering offsets cannot go negative.
		if (frameSize.height > screenSize.height) {
			frameSize.height = screenSize.height;
		}
		if (frameSize.width > screenSize.width) {
			frameSize.width = screenSize.width;
		}
		frame.setLocation((screenSize.width - frameSize.width) / 2, (screenSize.height - frameSize.height) / 2);

		JDialogPassword jDialogPassword = new JDialogPassword(frame, "Password", true);

		boolean passwordCorrect = false;
		int retVal = 0;
		// The modal dialog blocks until it is closed. The loop repeats until setPassword returns
		// without throwing. Answering No exits with code 1 for a wrong password and code 2 for an
		// empty entry.
		while (!passwordCorrect) {
			jDialogPassword.setLocation((screenSize.width - jDialogPassword.getWidth()) / 2,
					(screenSize.height - jDialogPassword.getHeight()) / 2);
			jDialogPassword.setVisible(true);

			if (jDialogPassword.isLogonSelected()) {
				try {
					frame.setPassword(jDialogPassword.getPassword());
					passwordCorrect = true;
				}
				catch (Exception ex) {
					retVal = JOptionPane.showConfirmDialog(frame, 
							"The entered password is not correct.\nDo you want to enter a new one?", "Wrong password",
							JOptionPane.YES_NO_OPTION, 
							JOptionPane.ERROR_MESSAGE);
					if (retVal == JOptionPane.NO_OPTION) {
						System.exit(1);
					}
				}
			}
			else {
				retVal = JOptionPane.showConfirmDialog(frame, 
						"You have not entered a password.\nDo you want to enter a password again?", "No password",
						JOptionPane.YES_NO_OPTION, 
						JOptionPane.ERROR_MESSAGE);
				if (retVal == JOptionPane.NO_OPTION) {
					System.exit(2);
				}
			}
		}

		// The frame is shown only after the master key has been unlocked.
		frame.setVisible(true);

	}


	/**
	 * Main method to start the license tool.<br>
	 * If 14, 16, 28 or 32 arguments are passed, the activation key is created in
	 * silent mode. Otherwise the user-interface is opened as stand-alone application.
	 * 
	 * @param args	Can be used to run the tool in a defined manner without user-interaction.
	 * For a description of the arguments please refer to the class description.
	 */
	public static void main(String[] args) {
		try {
			// From here on, all console output goes to the files "System.out" and "System.err" in
			// the working directory. If the first file cannot be opened, the second redirection is
			// not attempted.
			System.setOut(new PrintStream(new File("System.out")));
			System.setErr(new PrintStream(new File("System.err")));
		}
		catch (FileNotFoundException ex) {
			ex.printStackTrace();
		}

		System.out.println("Number of Args: " + args.length);

		// Each option is a flag followed by one value, so silent mode needs an even count (14 is
		// seven pairs, 16 is eight). The loop reads args[i+1] on that basis. Any other count opens
		// the user interface.
		if ((args.length == 28) || (args.length == 14) || (args.length == 32) || (args.length == 16)) {
			String password = "";
			String serialNumber = "";
			String inputFile = "";
			String outputFile = "";
			boolean svaAllowed = false;
			boolean svaTraceAllowed = false;		
			boolean cardReaderAllowed = false;
			int rev = 2;

			// Flag names are compared case-insensitively and unknown flags are skipped. If a flag
			// repeats, its last value wins.
			for (int i=0;i<args.length;i+=2) {
				if (args[i].toUpperCase().equals("-P")) {
					password = args[i+1];
				}
				else 
					if (args[i].toUpperCase().equals("-S")) {
						serialNumber = args[i+1];
					}
					else 
						if (args[i].toUpperCase().equals("-I")) {
							inputFile = args[i+1];
						}
						else 
							if (args[i].toUpperCase().equals("-SVA")) {
								// Only the exact value "1" enables an option; any other value
								// leaves it disabled.
								if (args[i+1].equals("1")) svaAllowed = true;					
							}			
							else
								if (args[i].toUpperCase().equals("-SVATRACE")) {
									if (args[i+1].equals("1")) svaTraceAllowed = true;
								}
								else 
									if (args[i].toUpperCase().equals("-CARDREADER")) {
										if (args[i+1].equals("1")) cardReaderAllowed = true;
									}								
									else 
										if (args[i].toUpperCase().equals("-O")) {
											outputFile = args[i+1];
										}		
										else 
											if (args[i].toUpperCase().equals("-REV")) {
												// A non-numeric revision throws
												// NumberFormatException here, outside any try block.
												rev = Integer.parseInt(args[i+1]);
											}												
			}

			createLicenseSilent( password, serialNumber,svaAllowed,svaTraceAllowed,cardReaderAllowed, inputFile, outputFile,rev );
		}
		else {

			// The look and feel and the frame are set up on the Swing event thread.
			SwingUtilities.invokeLater(new Runnable() {
				public void run() {

					try {
						UIManager.setLookAndFeel(
								UIManager.getSystemLookAndFeelClassName());
					} catch (Exception e) {
						e.printStackTrace();
					}
					 new licensetool();
				}
			});
		}
	} // main



	private static void createLicenseSilent( String password, 
			String serialNumber, 
			boolean  svaAllowed,
			boolean  svaTraceAllowed,
			boolean	 cardReaderAllowed,
			String   inputFile,
			String   outputFile,
			int      rev) {
		System.out.println(serialNumber);
		System.out.println(svaAllowed);
		System.out.println(svaTraceAllowed);
		System.out.println(cardReaderAllowed);	
		System.out.println(inputFile);
		System.out.println(outputFile);

		// Any failure, such as an empty or non-numeric serial number, is printed and leaves no
		// output file.
		try {
			ActivationKey activationKey = new ActivationKey();
			// We load the master key file into the activation key object
			activationKey.loadFile( password, inputFile );

			// Create the activation key for the serial number
			String key = activationKey.getActivationKey( Long.parseLong(serialNumber),
					svaAllowed,
					svaTraceAllowed,
					cardReaderAllowed,
					rev);

			System.out.println( "Key: " + key );

			File file=new File(outputFile);
			FileWriter fileWriter=new FileWriter(file);
			fileWriter.write(key);
			fileWriter.close();
		}
		catch (Exception ex) {
			ex.printStackTrace();
		}
	} // createLicenseSilent

} // klasse licensetool
