/*
 * Starts the DownloadKey configurator view as an applet. init looks for the key's drive on a
 * SwingWorker, waits for it by polling, and lets the user pick when there are several candidates.
 * If nothing is chosen it falls back to "C:" and hides itself. Otherwise checkFiles creates the
 * expected folders and copies missing files from the "instdir" parameter, the drive is stored in
 * the shared Global instance, locales are loaded, and only then is a KeyConfigView built and added
 * with absolute layout. The preferred size follows that view's bounds.
 */
package de.garnetec.DownloadKey.KeyConfig;

import de.Ixsavio.Tools.GuiElement.FileAlreadyExistException;
import de.Ixsavio.Tools.GuiElement.ProgressViewer;
import de.Ixsavio.Tools.Gui.SwingWorker;
import de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel.KeyConfigView;

import java.applet.Applet;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Rectangle;
import java.io.File;
import java.io.IOException;
import java.util.LinkedList;

import javax.swing.JOptionPane;
import javax.swing.UIManager;
import javax.swing.filechooser.FileSystemView;

/**
 * <p>
 * Title: DownloadKey Configurator
 * </p>
 * <p>
 * Description: The DownloadKey Configurator for key configuration : view only
 * </p>
 */
public class KeyConfigViewApplet extends Applet implements Runnable {
    public static final String KEYCONFIGURATION_VER = "Ver. 1.16\n\n";
    /**
     * Resource keys, resolved through Global.getString, that name folders below the drive;
     * checkFiles creates each one that is absent.
     */
    private static final String folders[] = { "FOLER_IMG", "FOLDER_DOWNLOAD", "FOLDER_APPLET" };
    /**
     * Each pair is a file resource key and the key of the folder it is copied into. The file is
     * looked up at drive plus file name and copied from the "instdir" path plus the same file
     * name.
     */
    private static final String files[][] = { { "FILE_START_HTML", "FOLDER_ROOT" },
                                              { "FILE_CONFIGXML", "FOLDER_DOWNLOAD" },
                                              { "FILE_DOWNLOAD_XML", "FOLDER_DOWNLOAD" },
                                              { "FILE_STORED", "FOLDER_DOWNLOAD" },
                                              { "FILE_DTCO_JPG", "FOLER_IMG" },
                                              { "FILE_SVA_JPG", "FOLER_IMG" },
                                              { "FILE_SPACE_JPG", "FOLER_IMG" },
                                              { "FILE_APPLET", "FOLDER_APPLET" } };
    public boolean isStandalone = false;
    private Global global = Global.getInstance();
    private KeyConfigView keyConfigView = null;
    private Thread th;
    private String drive = "";
    private boolean running;
    /**
     * Set by the worker's finished callback; init polls it to know when the drive list is ready.
     */
    boolean getDriveListFinished = false;

    //Construct the applet
    public KeyConfigViewApplet() {
        //set Look&Feel
        try {
            UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    //Initialize the applet
    public void init() {
        super.init();
        isStandalone = true;

        this.setVisible(true);

        LinkedList driveNames = null;
        getDriveListFinished = false;
        // The drive search runs on a worker thread, while init itself blocks below until
        // finished() has run.
        SwingWorker aWorker = new SwingWorker() {
            public Object construct() {
                return getDriveName();
            }

            public void finished() {
                getDriveListFinished = true;
            }
        };
        aWorker.start();

        // Polls every 2 seconds, so init returns only after the search ends; if the search is
        // already done at the first check, no sleep happens.
        while( !getDriveListFinished ) {
            try {
                Thread.sleep( 2000 );
            } catch( InterruptedException ex ) {
            }
        }
        driveNames = (LinkedList)aWorker.get();

        DriveName driveName = null;
        // A single entry, from the keydrive property or from one drive holding key files, is used
        // without asking. Any other list has at least two entries, because getDriveName never
        // returns an empty one. The dialog preselects the first entry, which is a drive with the
        // highest found count.
        switch( driveNames.size() ) {
        case 1:
            driveName = (DriveName)driveNames.getFirst();
            break;

        default:
            driveName = (DriveName)JOptionPane.showInputDialog( this, global
                    .getString( "SEL_DRIVE" ), global.getString( "NAM_DRIVE_SEL" ),
                    JOptionPane.QUESTION_MESSAGE, null, driveNames.toArray(),
                    driveNames.toArray()[0] );
            break;
        }

        // Cancelling the dialog yields null; keyConfigView then stays null, so getPreferredSize
        // reports 1 by 2.
        if( driveName == null || driveName.equals( "" ) == true ) {
            drive = "C:";
            setVisible( false );
        } else {
            drive = driveName.toString();

            // Folders and files are put in place before Global gets the drive and the view is
            // built on it.
            checkFiles( drive );

            global.setDriveLetter( drive );
            global.initLocales();

            keyConfigView = new KeyConfigView( drive, getAppletInfo() );
            appletJbInit();
        }
    }

    public void startup() {
    }

    //Component initialization
    private void appletJbInit() {
        setBackground( global.getBackgroundColor() );
        try {
            setLayout( null );
            add( keyConfigView, null );
            this.setVisible( true );
        } catch( Exception ex ) {
            ex.printStackTrace();
        }
    }

    //Get Preferred Size
    public Dimension getPreferredSize() {
        Dimension dim = null;
        Rectangle rv = new Rectangle();
        if( keyConfigView == null ) {
            // Placeholder size used while no view has been created.
            return new Dimension( 1, 2 );
        }
        keyConfigView.getBounds( rv );
        dim = new Dimension( (int)rv.getWidth(), (int)rv.getHeight() );

        return dim;
    }

    //Start the applet
    public void start() {
        if( th != null ) {
            running = true;
            th = new Thread( this );
            th.start();
        }
    }

    //Stop the applet
    public void stop() {
        if( th != null ) {
            running = false;
            th = null;
        }
    }

    //Run
    public void run() {
        // Repaints continuously for as long as running stays true; stop clears the flag, which
        // ends the loop.
        while( running ) {
            repaint();
        }
    }

    //Get Applet information
    public String getAppletInfo() {
        // Localized application name followed by the version text, which ends in two line breaks.
        return global.getString( "NAM_APP_INFO" ) + KEYCONFIGURATION_VER;
    }

    //Get parameter info
    public String[][] getParameterInfo() {
        return null;
    }

    public LinkedList getDriveName() {
        String fileStored = global.getString( "FILE_STORED" );
        String fileConfig = global.getString( "FILE_CONFIGXML" );
        LinkedList driveNames = new LinkedList();

        // Ohne Laufwerksbuchstaben (Linux): System-Property keydrive nennt den Ordner des DownloadKeys
        if( System.getProperty( "keydrive" ) != null ) {
            driveNames.add( new DriveName( System.getProperty( "keydrive" ) ) );
            return driveNames;
        }

        int found = 0;
        int j = 0;
        
        FileSystemView fileSystemView = FileSystemView.getFileSystemView(); 
        File[] roots = File.listRoots();        

        File file = null;

        char ch = ' ';
        
        for (int i = 0; i < roots.length; i++)
        {
            // Floppy drives are skipped so they are not probed for files.
            if (fileSystemView.isFloppyDrive(roots[i])) continue;
            // The first character of the root path is taken as the drive letter, and each key file
            // is probed at letter, colon and resource path.
            ch = roots[i].getAbsolutePath().charAt( 0 );
            found = 0;
            
            file = new File( ch + ":" + fileStored );
            // found counts how many probes exist; a drive with a count of zero is not listed.
            found += ( (file.exists()) ? 1 : 0 );
            file = new File( ch + ":" + fileConfig );
            found += ( (file.exists()) ? 1 : 0 );
            file = new File( ch + ":" + fileConfig );
            found += ( (file.exists()) ? 1 : 0 );

            if( found > 0 ) {
                // Gefundene Dateien bestimmen die ordnung der driveNames
                DriveName searchDrive = new DriveName( (char)ch, found );
                j = 0;
                // Keeps the list sorted by found count, highest first; a new drive goes after
                // every entry with an equal or larger count. Example: C with 1 is listed, then D
                // with 2 is inserted at 0, then E with 1 goes to index 2, giving D, C, E.
                while( j < driveNames.size()
                        && ( (DriveName)driveNames.get( j ) ).getFound() >= found ) {
                    j++;
                }
                driveNames.add( j, searchDrive );
            }
        }

        // When no root holds any key file, every letter from A to Z is offered with a count of
        // zero.
        if( driveNames.size() == 0 ) {
            // Alle möglichen Laufwerke zurückliefern.
            for (char i = 'A'; i <= 'Z'; i++)
            {
                driveNames.addLast( new DriveName( i, 0 ) );
            }
        }

        return driveNames;
    }

    //Destroy the applet
    public void destroy() {
    }

    private void checkFiles( String drive ) {
        int i = 0;
        File fileCheck = null;

        // Get the ProgressViewer
        ProgressViewer progressViewer = new ProgressViewer( (Frame)null, "", false );
        progressViewer.setDescription( global.getString( "CHECK_DOWNLOADKEY" ) );
        progressViewer.setIndeterminate( true );
        progressViewer.setCancelButtonVisible( false );

        // Directories muessen hier checked werden
        for( i = 0; i < folders.length; i++ ) {
            // mkdir creates only the last folder level; a failure is reported in the log viewer
            // and the check goes on.
            fileCheck = new File( drive + global.getString( folders[i] ) );

            if( fileCheck.exists() == false ) {
                if( fileCheck.mkdir() == false ) {
                    global.showInLogViewer( global.getString( "COUDL_NOT_CREATE_FOLDER" )
                            + ":\n" + drive + global.getString( folders[i] ) );
                }
            }
        }

        String srcBasePath = super.getParameter( "instdir" );
        // Files are copied only when the "instdir" parameter is set and not empty.
        if( ( srcBasePath != null ) && ( srcBasePath.equals( "" ) == false ) ) {
            // One trailing backslash is removed before resource file names are appended.
            if( srcBasePath.charAt( srcBasePath.length() - 1 ) == '\\' )
                srcBasePath = srcBasePath.substring( 0, srcBasePath.length() - 1 );

            String srcFile = "";
            String dstFile = "";

            for( i = 0; i < files.length; i++ ) {

                fileCheck = new File( drive + global.getString( files[i][0] ) );

                try {
                    // Files that are present are left alone; the progress viewer appears only once
                    // a missing file is found.
                    if( fileCheck.exists() == false ) {
                        progressViewer.setVisible( true );

                        srcFile = srcBasePath + global.getString( files[i][0] );
                        dstFile = drive + global.getString( files[i][1] );
                        // The source is instdir plus the file's resource path; the destination is
                        // the drive plus the folder from the pair's second column.
                        global.copyDownloadFile( srcFile, dstFile );
                    }
                } catch( FileAlreadyExistException e ) {
                    // ignoriert
                } catch( IOException e ) {
                    // A copy error is logged with the target name and the loop continues with the
                    // next file; a target that already exists is skipped silently.
                    global.showInLogViewer( global.getString( "MSG_COULD_NOT_COPY" ) + " "
                            + global.getString( "TITLE_FILENAME" ) + ": " + drive
                            + global.getString( files[i][0] ) );
                }
            }
        }
        try {
            // The 2-second pause runs every time, even when nothing was copied, before the viewer
            // is hidden.
            Thread.sleep( 2000 );
        } catch( InterruptedException e ) {
        }
        progressViewer.setVisible( false );
    }

    public void resize( Dimension dim ) {
        // Both resize overloads repaint right after the size change.
        super.resize( dim );
        repaint();
    }

    public void resize( int width, int height ) {
        super.resize( width, height );
        repaint();
    }

}
