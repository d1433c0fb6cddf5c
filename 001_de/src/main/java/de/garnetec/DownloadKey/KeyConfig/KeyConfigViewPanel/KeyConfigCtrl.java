package de.garnetec.DownloadKey.KeyConfig.KeyConfigViewPanel;

import de.Ixsavio.Tools.Gui.SwingWorker;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.AdjustmentEvent;
import java.awt.event.AdjustmentListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * <p>Überschrift: KeyConfiguration</p>
 * <p>Beschreibung: Konfiguration des DownloadKeys</p>
 */

public class KeyConfigCtrl implements ActionListener, FocusListener, AdjustmentListener, PropertyChangeListener,
        ChangeListener {
    public static final int ID_DEFAULT_CONFIG = 0;
    public static final int ID_CAR_CONFIG = 1;
    public static final int ID_CALENDAR = 2;

    int oldTabIndex = 0;
    int lastScrollBarPos = 0;

    private JTextField hadFocus = null;

    KeyConfigView keyConfigView = null;
    KeyConfigModel keyConfigModel = null;

    /**
     * Nesting counter. Events are ignored while it is above 0, so every incInit must be paired
     * with a decInit or the controller stays muted.
     */
    private int init = 0;

    public KeyConfigCtrl( KeyConfigView keyConfigView, KeyConfigModel keyConfigModel ) {
        this.keyConfigView = keyConfigView;
        this.keyConfigModel = keyConfigModel;
    }

    public void incInit() {
        init++;
    }

    public void decInit() {
        init--;
    }

    public void actionPerformed( ActionEvent event ) {
        int dummy, dummy1;
        dummy = dummy1 = 0;
        String cmd = event.getActionCommand();

        // Events werden bei der Initialisierung gesperrt
        if( init > 0 )
            return;

        // Buttons for Downloadvehicles
        if( cmd.equals( "Kalender" ) ) {
            keyConfigView.viewCalendar();

        } else if( cmd.equals( "ovVinChanged" ) ) {
            keyConfigView.vinVrnSelected( true );

        } else if( cmd.equals( "ovVrnChanged" ) ) {
            keyConfigView.vinVrnSelected( false );

        } else if( cmd.equals( "vinChanged" ) ) {
            keyConfigView.vinVrnSelectedDownload( true );

        } else if( cmd.equals( "vrnChanged" ) ) {
            keyConfigView.vinVrnSelectedDownload( false );

        } else if( cmd.equals( "Speichern1" ) ) {
            keyConfigModel.storeConfigXml();

        } else if( cmd.equals( "Speichern2" ) ) {
            keyConfigModel.storeDownloadXml();

        } else if( cmd.equals( "OK" ) ) {
            keyConfigModel.storeXml();

        } else if( cmd.equals( "DELETE_LOG" ) ) {
            keyConfigView.deleteLogFile();

        } else if( cmd.equals( "LANG_SEL" ) ) {
            keyConfigView.languageSelected();

        } else if( cmd.equals( "FILENAMESCHEME_SELECTED" ) ) {
            // The rename runs off the event thread. The dropdowns are refilled and the active
            // download vehicle is cleared only in finished(), after the stored XML has been
            // reloaded.
            SwingWorker aWorker = new SwingWorker() {
                public Object construct() {
                    renameDownloadFiles();
                    return null;
                }

                public void finished() {
                    renamingFinished();
                }
            };
            aWorker.start();
        }
    }

    final void renamingFinished() {
        keyConfigView.fillVehicleDropDowns();
        keyConfigModel.unsetActVehicleDownload();
    }

    final void renameDownloadFiles() {
        keyConfigModel.renameDownloadFiles( keyConfigView.getFilenameScheme() );
        // reload the Files to rename
        keyConfigModel.loadStoredXml();
    }

    /***************************************************************************
     Die Dateien, die auf dem Stick gespeichert sind, aktualisieren.
     ***************************************************************************/
    private void storeXmlFiles() {
        String vin;

        // Den act. Download-Vehicle merken.
        vin = keyConfigView.getVin();

        keyConfigModel.storeXml();

        // Den act. Download-Vehicle wieder setzen.
        if( vin != null ) {
            keyConfigView.setVehicle( vin, true );
        }
    }

    /***************************************************************************
     Property Change Listener for the CurrentDate Text-Panel
     Only a result of this date must be wrote direct
     ***************************************************************************/
    public void propertyChange( PropertyChangeEvent e ) {
        // Wird nur für das Arbeitsdatum aufgerufen, kann direkt ausgegeben werden.
        keyConfigView.setDateResult( hadFocus );
    }

    public void focusGained( FocusEvent e ) {

    }

    public void focusLost( FocusEvent e ) {

    }

    /***************************************************************************
     reagiere auf Scrollbar action
     direction: true = nach unten, false = nach vorn
     durationPos: 1 = ein Monat 3 = ein Quartal
     ***************************************************************************/
    public void adjustmentValueChanged( AdjustmentEvent e ) {
        int scrollBarPosDiff = 0;

        // Wenn die init Phase läuft, sollen WC, die wegen InitSwitch entstehen ignoriert werden
        if( init > 0 )
            return;

        // Wenn der Slider bewegt wird, erst handeln, wenn sich die Position nicht mehr ändert
        if( e.getValueIsAdjusting() )
            return;

        // The difference is taken against the last handled position, not the previous event, so a
        // drag counts once when it ends.
        scrollBarPosDiff = e.getValue() - lastScrollBarPos;
        if( scrollBarPosDiff == 0 )
            return;

        // Position der ScrollBar merken, dient auch zur Festlegung der Drehrichtung
        lastScrollBarPos = e.getValue();

        // A step of more than 1 counts as quarter navigation and passes its size. A difference of
        // 3 calls printNextPrevQuarter(true, 3), while 1 moves a single month.
        if( scrollBarPosDiff > 0 ) {
            // Nach unten gedreht
            if( scrollBarPosDiff > 1 )
                keyConfigView.printNextPrevQuarter( true, scrollBarPosDiff );
            else
                keyConfigView.printNextPrevMonth( true );
        } else {
            // Nach oben gedreht
            if( scrollBarPosDiff < -1 )
                keyConfigView.printNextPrevQuarter( false, -scrollBarPosDiff );
            else
                keyConfigView.printNextPrevMonth( false );
        }
    }

    public void resetLastScrollBarPos() {
        lastScrollBarPos = 0;
    }

    public void stateChanged( ChangeEvent changeEvent ) {
        int newTabIndex;

        // Es wird erwartet, dass das Objekt ein TabbedPane-Objekt ist.
        if( changeEvent.getSource() instanceof JTabbedPane ) {
            JTabbedPane jTabbedPane = (JTabbedPane)changeEvent.getSource();

            newTabIndex = jTabbedPane.getSelectedIndex();
            // Selecting the calendar tab changes nothing, so oldTabIndex keeps the last config
            // tab. Going 0, then 2, then 1 stores the config XML of tab 0 when tab 1 is reached.
            if( ( newTabIndex != oldTabIndex ) && ( newTabIndex != ID_CALENDAR ) ) {
                // Vor dem Event den Listener deregistrieren
                keyConfigView.removePropertyChangeListener( oldTabIndex );

                // Index immer auf die "alte" Seite bezogen
                switch( oldTabIndex ) {
                case ID_DEFAULT_CONFIG:
                    keyConfigModel.storeConfigXMLChecked();
                    break;

                case ID_CAR_CONFIG:
                    keyConfigModel.storeDownloadXMLChecked();
                    break;

                case ID_CALENDAR:
                    break;
                }

                // Alte Seite kann nun gewechselt werden
                oldTabIndex = jTabbedPane.getSelectedIndex();

                // Vor dem nachtäglichen Event den Listener wieder registrieren
                switch( oldTabIndex ) {
                case ID_DEFAULT_CONFIG:
                    break;

                case ID_CAR_CONFIG:
                    // Bei Umschalten auf Fzg Config die Vehicles anzeigen
                    keyConfigView.setDownloadVehicle( false );
                    break;

                case ID_CALENDAR:
                    break;
                }
                keyConfigView.addPropertyChangeListener( oldTabIndex );
            }
        }
    }

}
