/*
 * Applet that, on init, scans the drives for its expected files in a background worker, resolves
 * one drive (the keydrive property, the only candidate, the user's choice, or C:), and then
 * prepares that drive. It registers the document and code base in the shared GlobalData singleton
 * and extends the native library path. It then copies and loads the native libraries, asks for an
 * activation key while the language is not licensed, and creates missing folders and files. Last
 * it builds the vehicle download model, starts the license checker thread and adds the main panel.
 * stop and destroy both shut GlobalData down, which a later init waits out.
 */
package de.garnetec.KeyExplorer.Applet;

import de.Ixsavio.Tools.Gui.SwingWorker;
import de.Ixsavio.Tools.GuiElement.JErrorMessage;
import de.Ixsavio.Tools.GuiElement.Message;
import de.Ixsavio.Tools.GuiElement.ProgressViewer;
import de.garnetec.KeyExplorer.GUI.GlobalGuiParameters;
import de.garnetec.KeyExplorer.GUI.GlobalTranslation;
import de.garnetec.KeyExplorer.GUI.Panels.JPaneMainKeyExplorer;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Licensing.LicenseChecker;
import de.garnetec.KeyExplorer.Model.GlobalData;
import de.garnetec.KeyExplorer.Model.LanguageNotLicensedException;
import de.garnetec.KeyExplorer.Model.VehicleDownload.VehicleDownloadModel;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.awt.Toolkit;
import java.io.File;
import java.lang.reflect.Field;
import java.util.LinkedList;
import java.util.Properties;

import javax.swing.JOptionPane;
import javax.swing.filechooser.FileSystemView;

/**
 * This applet is built to run on a windows CD as well as in an internet
 * environment in a web server on a internet page. On starting the applet on
 * CD it can be detected by the parameter <b>instdir</b>; missing files are
 * then copied from there to the selected drive.
 */
public class KeyExplorerApplet extends Applet implements Runnable {
	/**
	 * Printed at init and appended to the text returned by getAppletInfo.
	 */
	private static final String STR_VER = "Rel. 1.16 ";
	private Thread th;
	private boolean running;
	/**
	 * Re-fetched from the singleton by languageChanged, so later texts come from the current
	 * translation instance.
	 */
	private TranslationInterface translationInterface = GlobalTranslation
			.getInstance();
	private JPaneMainKeyExplorer jPaneMainlKeyExplorer;
	/**
	 * Becomes true only when the ARCHIVE_MODE parameter is non-empty; it is passed to the model
	 * and panel, and start shows the panel when it is set.
	 */
	private boolean archiveMode = false;
	private GlobalData globalData = null;

	/**
	 * Set by the worker thread when getDriveName has finished.
	 */
	private boolean getDriveListFinished = false;

	/**
	 * Initializes the applet.
	 */
	public void init() {
		String drive = "";
		System.out.println(STR_VER);
		super.init();
		setVisible(true);

		LinkedList<DriveName> driveNames = null;

		getDriveListFinished = false;
		// The drive scan runs in a SwingWorker; init polls the flag set by finished() in
		// two-second steps before reading the result with get.
		SwingWorker aWorker = new SwingWorker() {
			@Override
			public Object construct() {
				return getDriveName();
			}

			@Override
			public void finished() {
				getDriveListFinished = true;
			}
		};
		aWorker.start();
		while (!getDriveListFinished) {
			try {
				// waiting for the drive list
				Thread.sleep(2000);
			} catch (InterruptedException ex) {
			}
		}
		// Unchecked cast of the LinkedList returned by getDriveName through construct().
		driveNames = (LinkedList<DriveName>) aWorker.get();
		DriveName driveName = null;
		// Linux: the system property keydrive names the folder that stands for the key's drive
		String keyDrive = System.getProperty("keydrive");
		// A set keydrive property forces case 0 and skips the dialog. getDriveName never returns
		// an empty list, so case 0 arises only that way. One candidate is taken without asking.
		// With more candidates the dialog preselects the first one, which has the most files
		// found, and a cancelled dialog leaves driveName null.
		switch (keyDrive != null ? 0 : driveNames.size()) {
		case 0:
			break;
		case 1:
			driveName = driveNames.getFirst();
			break;
		default:
			driveName = (DriveName) JOptionPane.showInputDialog(this,
					translationInterface.getElementText("SEL_DRIVE"),
					translationInterface.getElementText("NAM_DRIVE_SEL"),
					JOptionPane.QUESTION_MESSAGE, null,
					driveNames.toArray(), driveNames.toArray()[0]);
			break;
		}

		// Precedence is the keydrive folder, then the chosen letter plus a colon ('E' gives "E:"),
		// then "C:".
		if (keyDrive != null) {
			drive = keyDrive;
		}
		else if ((driveName != null) && !driveName.equals("")) {
			drive = driveName.getDriveLetter() + ":";
		}
		else {
			drive = "C:";
		}
		this.globalData = GlobalData.getInstance();
		// Waits in one-second steps while a shutdown started by stop or destroy of the shared
		// GlobalData is still running.
		while (this.globalData.isShutingDown()) {
			System.out.println("System is shutding down");
			try {
				Thread.sleep(1000);
			} catch (InterruptedException ex2) {
			}
		}
		// Stored before the DLL steps, because checkDLL falls back to a path built from the code
		// base.
		this.globalData.setDocumentBase(getDocumentBase());
		this.globalData.setCodeBase(getCodeBase());
		// The library path is extended first and xFunction.dll is copied into the JRE by checkDLL1
		// before any library is loaded.
		setLibPath(drive);
		checkDLL1(drive, "xFunction.dll");
		checkDLL(drive, "xFunction.dll");
		checkDLL(drive, "TISCompact.dll");
		checkDLL(drive, "Pcctiw32.dll");
		checkDLL(drive, "Stm4xw32.dll");
		try {
			this.globalData.setDriveLetter(drive);
		} catch (LanguageNotLicensedException ex) {
			// Entered when setDriveLetter throws LanguageNotLicensedException. The loop repeats
			// while the user answers with result 0 and no key was accepted. A cancelled key input
			// (null) or a rejected key asks again; any other answer ends the loop and init
			// continues unlicensed.
			int result = 0;
			boolean isactivationKeyOK = false;
			do {
				try {
					JErrorMessage jErrorMessage = JErrorMessage.getInstance();
					Message message = new Message(translationInterface
							.getMessageText("NOT_LICENSED"), translationInterface
							.getMessageText("TITLE_NOT_LICENSED"),
							2, 0x0);
					result = jErrorMessage.showMessage(message);
					if (result == 0) {
						String serialNumber = "";
						// The first serial number, if any, is appended to the dialog title; with
						// no serials the title gets nothing added.
						int[] serials= this.globalData.getSerialNumbers();
						if(serials.length>0){
							serialNumber = Integer.toString(serials[0]);
						}
						String key = JOptionPane.showInputDialog(this,
								translationInterface.getElementText("INSERT_KEY"),
								translationInterface.getElementText("TITLE_INSERT_KEY")+ serialNumber,
								JOptionPane.QUESTION_MESSAGE);
						if (key != null) {
							this.globalData.setActivationKey(key);
							isactivationKeyOK = true;
						}
					}
				} catch (LanguageNotLicensedException ex1) {
					isactivationKeyOK = false;
				}
			} while (!isactivationKeyOK && result == 0);
		}
		checkFiles(drive);
		languageChanged();
		this.archiveMode = false;
		// getParameter gives null when ARCHIVE_MODE is absent; the resulting exception is caught
		// and archiveMode stays false.
		try {
			this.archiveMode = getParameter("ARCHIVE_MODE").length() > 0;
		} catch (Exception ex1) {
		}

		// On a first init the panel field is still null here; the model's owner is set once the
		// panel exists.
		VehicleDownloadModel vehicleDownloadModel = new VehicleDownloadModel(
				this.jPaneMainlKeyExplorer, this.translationInterface,
				this.archiveMode);
		vehicleDownloadModel.setActVehicle(2, "", "", true);
		// force to initialize
		LicenseChecker licenseChecker = LicenseChecker.getInstance(GlobalData
				.getInstance().getDllPath());
		// This local th hides the field of the same name, so start, stop and destroy do not see
		// the license checker thread.
		Thread th = new Thread(licenseChecker);
		th.start();

		this.jPaneMainlKeyExplorer = new JPaneMainKeyExplorer(
				this.translationInterface, vehicleDownloadModel,
				this.archiveMode, getAppletInfo());
		vehicleDownloadModel.setOwner(this.jPaneMainlKeyExplorer);
		appletJbInit();
	}

	/**
	 * On Windows this appends the DLL folder to java.library.path in System's private props, e.g.
	 * "C:\jre\bin" becomes "C:\jre\bin;<canonical DLL path>". It also appends the folder to
	 * ClassLoader.usr_paths, which loadLibrary reads. Any exception, such as a missing field, is
	 * printed and the step is skipped.
	 */
	private void setLibPath(String drive) {
		if (File.separatorChar == '/') return; // Linux: java.library.path is given at start
		try {
			File path = new File(this.globalData.getDllPath());
			String newLibraryPath = System.getProperty("java.library.path");
			if ((newLibraryPath == null) || (newLibraryPath.length() < 1)) {
				newLibraryPath = path.getCanonicalPath();
			}
			else {
				newLibraryPath = newLibraryPath + File.pathSeparator
						+ path.getCanonicalPath();
			}
			Field f = System.class.getDeclaredField("props");
			f.setAccessible(true);
			Properties props = (Properties) f.get(null);
			props.put("java.library.path", newLibraryPath);
			// Update usr_paths to force loadLibrary to load the new library
			// (JDK)
			Field usr_pathsField = ClassLoader.class
					.getDeclaredField("usr_paths");
			usr_pathsField.setAccessible(true);
			String[] usr_paths = (String[]) (String[]) usr_pathsField.get(null);
			// The array grows by one and the new path goes last, so existing entries are still
			// searched first; a null array yields a single entry.
			String[] newUsr_paths = new String[usr_paths == null ? 1
					: usr_paths.length + 1];
			if (usr_paths != null) {
				System.arraycopy(usr_paths, 0, newUsr_paths, 0,
						usr_paths.length);
			}
			newUsr_paths[(newUsr_paths.length - 1)] = path.getAbsolutePath();
			usr_pathsField.set(null, newUsr_paths);
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}

	public void startup() {
	}

	/**
	 * Component initialization
	 */
	private void appletJbInit() {
		// With a null layout the panel keeps its own bounds. The icon is set only when an
		// enclosing frame is found, and exceptions go to the log viewer.
		setBackground(GlobalGuiParameters.BACKGROUND_COLOUR);
		try {
			setLayout(null);
			add(this.jPaneMainlKeyExplorer, null);
			this.setVisible(true);
			Frame frame = JOptionPane.getFrameForComponent(this);
			if (frame != null) {
				frame
						.setIconImage(Toolkit
								.getDefaultToolkit()
								.getImage(
										"C:\\projekte\\iris\\KeyExplorer\\Software\\KeyExplorer\\src\\de\\sva\\KeyExplorer\\GUI\\Ressources\\Images"));
			}
		} catch (Exception ex) {
			GlobalData.getInstance().showInLogViewer(ex);
		}
	}

	/**
	 * Before the panel exists a fixed 0x240 x 0x27b (576 x 635) size is reported; afterwards the
	 * panel's current bounds give the size.
	 */
	public Dimension getPreferredSize() {
		Rectangle rv = new Rectangle();
		if (this.jPaneMainlKeyExplorer == null) {
			return new Dimension(0x240, 0x27b);
		}
		this.jPaneMainlKeyExplorer.getBounds(rv);
		return new Dimension((int) rv.getWidth(), (int) rv.getHeight());
	}

	/**
	 * Start the applet
	 */
	public void start() {
		// A repaint thread is created only when the th field is already non-null; in archive mode
		// the main panel is made visible.
		if (this.th != null) {
			this.running = true;
			this.th = new Thread(this);
			this.th.start();
		}
		if (this.archiveMode) {
			this.jPaneMainlKeyExplorer.setVisible(true);
		}
	}

	/**
	 * Stop the applet
	 */
	public void stop() {
		// Each stop shuts GlobalData down; clearing running ends the repaint loop in run.
		this.globalData.shutdown();
		System.out.println("Applet will be destroyed");
		if (this.th != null) {
			this.running = false;
			this.th = null;
		}
	}

	@Override
	public void run() {
		// Repaints continuously for as long as running stays true.
		while (this.running)
			repaint();
	}

	/**
	 * Get the String describing the applet.
	 * 
	 * @return The appletInfo value
	 */
	public String getAppletInfo() {
		return this.translationInterface.getElementText("NAM_APP_INFO") + " "
				+ STR_VER + "\n\n";
	}

	/**
	 * Get the parameter information attributes of the applet
	 * 
	 * @return The parameterInfo value
	 */
	public String[][] getParameterInfo() {
		return null;
	}

	/**
	 * For each non-floppy root the first character of its path is taken as the letter. The method
	 * counts which translated file names exist under "X:", giving a count of 0 to 3. Drives with a
	 * count above zero are inserted sorted by count, descending. Example: with [D(2)], E with 2
	 * stops past D because 2 >= 2, so ties keep scan order. If nothing is found, all letters A to
	 * Z are returned with count 0.
	 */
	public LinkedList<DriveName> getDriveName() {

		String fileStored = this.translationInterface
				.getElementText("FILE_STORED");
		String fileConfig = this.translationInterface
				.getElementText("FILE_CONFIGXML");
		LinkedList<DriveName> driveNames = new LinkedList<DriveName>();
		int found = 0;
		FileSystemView fileSystemView = FileSystemView.getFileSystemView();
		File[] roots = File.listRoots();

		File file = null;
		char ch = ' ';
		for (int i = 0; i < roots.length; i++) {
			if (fileSystemView.isFloppyDrive(roots[i])) {
			}
			else {
				ch = roots[i].getAbsolutePath().charAt(0);
				found = 0;
				file = new File(ch + ":" + fileStored);
				found += file.exists() ? 1 : 0;
				file = new File(ch + ":" + fileConfig);
				found += file.exists() ? 1 : 0;
				file = new File(ch + ":" + fileConfig);
				found += file.exists() ? 1 : 0;
				if (found > 0) {
					DriveName searchDrive = new DriveName(ch, found);
					// keep the list sorted by number of found files, descending
					int j = 0;
					for (; (j < driveNames.size())
							&& (driveNames.get(j).getFound() >= found); j++) {
					}
					driveNames.add(j, searchDrive);
				}
			}
		}
		if (driveNames.size() == 0) {
			for (ch = 'A'; ch <= 'Z'; ch = (char) (ch + '\001')) {
				driveNames.addLast(new DriveName(ch, 0));
			}
		}
		return driveNames;
	}

	/**
	 * Destroy the applet
	 */
	public void destroy() {
		this.globalData.shutdown();
		System.out.println("Applet will be destroyed");
		if (this.th != null) {
			this.running = false;
			this.th = null;
		}
	}

	/**
	 * Creates the three folders with mkdir, so a missing parent is not created and failures are
	 * only printed. Only when the instdir parameter is given does each file missing on the drive
	 * get copied from instdir plus its name to the drive plus its folder name. The progress window
	 * appears with the first missing file.
	 */
	private void checkFiles(String drive) {
		String[] folders = { "FOLER_IMG", "FOLDER_DOWNLOAD", "FOLDER_APPLET" };
		String[][] files = {
				{ "FILE_START_HTML", "FOLDER_ROOT" },
				{ "FILE_CONFIGXML", "FOLDER_DOWNLOAD" },
				{ "FILE_DOWNLOAD_XML", "FOLDER_DOWNLOAD" },
				{ "FILE_STORED", "FOLDER_DOWNLOAD" },
				{ "FILE_DTCO_JPG", "FOLER_IMG" },
				{ "FILE_SVA_JPG", "FOLER_IMG" },
				{ "FILE_SPACE_JPG", "FOLER_IMG" },
				{ "FILE_APPLET", "FOLDER_APPLET" },
				{ "FILE_TISAPPLET", "FOLDER_APPLET" },
				{ "FILE_TISAPPLETLANG", "FOLDER_APPLET" },
				{ "FILE_ARCHIVED_WAV", "FOLDER_APPLET" },
				{ "FILE_NOT_ARCHIVED_WAV", "FOLDER_APPLET" },
				{ "FILE_DK_DLL", "FOLDER_APPLET" },
				{ "FILE_XFUNCTION", "FOLDER_APPLET" } };
		languageChanged();
		File fileCheck = null;
		ProgressViewer progressViewer = new ProgressViewer((Frame) null, "",
				false);
		progressViewer.setDescription(this.translationInterface
				.getElementText("CHECK_DOWNLOADKEY"));
		progressViewer.setIndeterminate(true);
		progressViewer.setCancelButtonVisible(false);
		for (int i = 0; i < folders.length; i++) {
			fileCheck = new File(drive
					+ this.translationInterface.getElementText(folders[i]));
			if (!fileCheck.exists()) {
				if (!fileCheck.mkdir()) {
					System.err.println(this.translationInterface
							.getElementText("COUDL_NOT_CREATE_FOLDER")
							+ ":\n"
							+ drive
							+ this.translationInterface
									.getElementText(folders[i]));
				}
			}
		}
		String srcBasePath = super.getParameter("instdir");
		String srcFile = "";
		String dstFile = "";
		if ((srcBasePath != null) && !srcBasePath.equals("")) {
			// One trailing backslash is removed, e.g. "D:\CD\" becomes "D:\CD", since the file
			// names are appended directly.
			if (srcBasePath.charAt(srcBasePath.length() - 1) == '\\') {
				srcBasePath = srcBasePath
						.substring(0, srcBasePath.length() - 1);
			}
			for (int i = 0; i < files.length; i++) {
				fileCheck = new File(drive
						+ this.translationInterface
								.getFilenames(files[i][0]));
				try {
					if (!fileCheck.exists()) {
						progressViewer.setVisible(true);
						srcFile = srcBasePath
								+ this.translationInterface
										.getFilenames(files[i][0]);
						dstFile = drive
								+ this.translationInterface
										.getFilenames(files[i][1]);
						this.globalData.copyDownloadFile(srcFile, dstFile);
					}
				} catch (Exception ex) {
					GlobalData.getInstance().showInLogViewer(ex);
				}
			}
		}
		// The two-second pause runs even when nothing was copied, before the progress window is
		// hidden.
		try {
			Thread.sleep(2000);
		} catch (InterruptedException ex1) {
		}
		progressViewer.setVisible(false);
	}

	/**
	 * On Linux every requested name loads the single xFunction library. On Windows the DLL path
	 * has a leading slash stripped and slashes turned into backslashes, e.g. "/C:/x/lib/" becomes
	 * "C:\x\lib\". If loading fails, the code base path plus "APPLET/" is tried, and an error from
	 * that second attempt propagates to init.
	 */
	private void checkDLL(String driveLetter, String dllname) {
		if (File.separatorChar == '/') { // Linux: the stand-in library serves every DLL
			System.out.println("Loading DLL <" + dllname + "> as " + System.mapLibraryName("xFunction"));
			System.loadLibrary("xFunction");
			return;
		}
		try {
			String path = this.globalData.getDllPath();
			if (path.charAt(0) == '/') {
				path = path.substring(1);
			}
			path = path.replaceAll("/", "\\\\");
			System.out.println("Loading DLL <" + dllname + "> from " + path);
			System.load(path + dllname);
		} catch (Throwable ex) {
			ex.printStackTrace();
			String path = this.globalData.getCodeBase().getPath() + "APPLET/";
			if (path.charAt(0) == '/') {
				path = path.substring(1);
			}
			path = path.replaceAll("/", "\\\\");
			System.out.println("Loading DLL <" + dllname + "> from " + path);
			System.load(path + dllname);
		}
	}

	private void checkDLL1(String driveLetter, String dllname) {
		if (File.separatorChar == '/') return; // Linux: no DLL to copy into the JRE
		// The target is java.home plus \bin, or WINDIR plus \system32 when java.home is empty. The
		// DLL is copied only if it exists in the DLL path, the destination passed is the folder
		// itself, and failures are logged or printed.
		String targetFolder = System.getProperty("java.home", "");
		if (targetFolder.length() <= 0) {
			targetFolder = System.getenv("WINDIR") + "\\system32";
		}
		else {
			targetFolder = targetFolder + "\\bin";
		}
		File dstFile = new File(targetFolder + "\\" + dllname);
		File srcFile = null;
		try {
			String absolutDllPath = this.globalData.getDllPath() + dllname;
			srcFile = new File(absolutDllPath);
			if (srcFile.exists()) {
				try {
					dstFile = new File(targetFolder + "\\");
					this.globalData.copyDownloadFile(srcFile, dstFile);
				} catch (Exception ex) {
					GlobalData.getInstance().showInLogViewer(ex);
				}
			}
		} catch (Exception ex1) {
			ex1.printStackTrace();
		}
	}

	public void resize(Dimension dim) {
		resize(dim.width, dim.height);
	}

	/**
	 * Both resize variants end here and repaint after the size change.
	 */
	public void resize(int width, int height) {
		super.resize(width, height);
		repaint();
	}

	public void languageChanged() {
		// Picks up the current translation instance so later getElementText calls use it.
		this.translationInterface = GlobalTranslation.getInstance();
	}
}
