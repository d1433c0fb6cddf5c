/*
 * Maps numeric codes for activities, events and faults, specific conditions and selection state to
 * Swing icons loaded from GIF files bundled on the classpath. Callers reach the single shared
 * instance through getInstance, and each public getter turns its code into an image id through a
 * lookup table. It then hands that id to loadImageResource, which reads the file once and caches
 * the icon per id. Ids double as indices into imageNames and the icon cache, so the constants, the
 * name array and the lookup tables must stay in the same order.
 */
package de.garnetec.KeyExplorer.GUI;

import de.garnetec.KeyExplorer.Model.GlobalData;

import java.io.IOException;
import java.io.InputStream;

import javax.swing.ImageIcon;

/**
 * This class contains all static images which are needed in the activity charts.
 * 
 */
public class GlobalImageHandling {

    /**
     * Marks a table slot with no image; loadImageResource skips negative ids and returns an empty
     * icon.
     */
    private static final int ID_IMAGE_NONE = -1;
    private static final int ID_IMAGE_ACTIVITY_00_1 = 0;
    private static final int ID_IMAGE_ACTIVITY_00_2 = 1;
    private static final int ID_IMAGE_ACTIVITY_01 = 2;
    private static final int ID_IMAGE_ACTIVITY_02 = 3;
    private static final int ID_IMAGE_ACTIVITY_03 = 4;
    private static final int ID_IMAGE_EVENTFAULT_01 = 5;
    private static final int ID_IMAGE_EVENTFAULT_02 = 6;
    private static final int ID_IMAGE_EVENTFAULT_03 = 7;
    private static final int ID_IMAGE_EVENTFAULT_04 = 8;
    private static final int ID_IMAGE_EVENTFAULT_05 = 9;
    private static final int ID_IMAGE_EVENTFAULT_06 = 10;
    private static final int ID_IMAGE_EVENTFAULT_07 = 11;
    private static final int ID_IMAGE_EVENTFAULT_08 = 12;
    private static final int ID_IMAGE_EVENTFAULT_09 = 13;
    private static final int ID_IMAGE_EVENTFAULT_10 = 14;
    private static final int ID_IMAGE_EVENTFAULT_31 = 15;
    private static final int ID_IMAGE_EVENTFAULT_32 = 16;
    private static final int ID_IMAGE_EVENTFAULT_33 = 17;
    private static final int ID_IMAGE_EVENTFAULT_34 = 18;
    private static final int ID_IMAGE_EVENTFAULT_35 = 19;
    private static final int ID_IMAGE_SPECIFIC_COND_01 = 20;
    private static final int ID_IMAGE_SPECIFIC_COND_02 = 21;
    private static final int ID_IMAGE_SPECIFIC_COND_03 = 22;
    private static final int ID_IMAGE_CARD_FAILURE_SLOT1 = 23;
    private static final int ID_IMAGE_CARD_FAILURE_SLOT2 = 24;
    private static final int ID_IMAGE_CONTROL_OVERSPEEDING = 25;
    private static final int ID_IMAGE_EVENT = 26;
    private static final int ID_IMAGE_FAULT = 27;
    private static final int ID_IMAGE_TIMEADJUST = 28;
    private static final int ID_IMAGE_UNKNOWN = 29;
    private static final int ID_IMAGE_DAYLABLE_BACKGROUND = 30;
    private static final int ID_HOOK_GREEN = 31;

    // Image file names, indexed by the image ids above
    private static final String[] imageNames = {
        "Activity_00_1.gif",
        "Activity_00_2.gif",
        "Activity_01.gif",
        "Activity_02.gif",
        "Activity_03.gif",
        "EventFault_01.gif",
        "EventFault_02.gif",
        "EventFault_03.gif",
        "EventFault_04.gif",
        "EventFault_05.gif",
        "EventFault_06.gif",
        "EventFault_07.gif",
        "EventFault_08.gif",
        "EventFault_09.gif",
        "EventFault_10_18.gif",
        "EventFault_31.gif",
        "EventFault_32.gif",
        "EventFault_33.gif",
        "EventFault_34.gif",
        "EventFault_35.gif",
        "SpecificCond_01.gif",
        "SpecificCond_02.gif",
        "SpecificCond_03.gif",
        "CardFailureSlot1.gif",
        "CardFailureSlot2.gif",
        "ControlOverspeeding.gif",
        "Event.gif",
        "Fault.gif",
        "TimeAdjust.gif",
        "Unknown.gif",
        "gray.gif",
        "hook.gif"
    };

    /**
     * Lazily filled cache, one slot per file name, so each GIF is read at most once while it loads
     * successfully.
     */
    private ImageIcon imageIcons[] = new ImageIcon[imageNames.length];

    /**
     * Indexed by condition type: type 0 has no image, types 1 to 3 map to SpecificCond_01 to _03.
     */
    private static final int[] specificConditionImages = {
        ID_IMAGE_NONE,
        ID_IMAGE_SPECIFIC_COND_01,
        ID_IMAGE_SPECIFIC_COND_02,
        ID_IMAGE_SPECIFIC_COND_03
    };

    /**
     * Indexed by activity id 0 to 3; id 0 uses the Activity_00_1 variant.
     */
    private int[] activityImages = {
        ID_IMAGE_ACTIVITY_00_1,
        ID_IMAGE_ACTIVITY_01,
        ID_IMAGE_ACTIVITY_02,
        ID_IMAGE_ACTIVITY_03
    };

    /**
     * Indexed by event or fault type (54 slots): 1 to 9 map to their own images, 16 to 24 all
     * share EventFault_10_18.gif, and 49 to 53 map to EventFault_31 to _35. For example, type 17
     * resolves to id 14, and type 50 resolves to EventFault_32. Every other slot below 54 yields
     * an empty icon.
     */
    private int[] eventAndFaultsImages = {
        ID_IMAGE_NONE,
        ID_IMAGE_EVENTFAULT_01,
        ID_IMAGE_EVENTFAULT_02,
        ID_IMAGE_EVENTFAULT_03,
        ID_IMAGE_EVENTFAULT_04,
        ID_IMAGE_EVENTFAULT_05,
        ID_IMAGE_EVENTFAULT_06,
        ID_IMAGE_EVENTFAULT_07,
        ID_IMAGE_EVENTFAULT_08,
        ID_IMAGE_EVENTFAULT_09,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_EVENTFAULT_10,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_NONE,
        ID_IMAGE_EVENTFAULT_31,
        ID_IMAGE_EVENTFAULT_32,
        ID_IMAGE_EVENTFAULT_33,
        ID_IMAGE_EVENTFAULT_34,
        ID_IMAGE_EVENTFAULT_35
    };

    private int[] selectedImages = {
        ID_HOOK_GREEN
    };

    private static final String basePath = "/de/garnetec/KeyExplorer/GUI/Ressources/Symbols/";
    private static GlobalImageHandling globalImageHandling = null;

    /**
     * Creates the instance on first call and returns the same one afterwards.
     */
    public static final GlobalImageHandling getInstance() {
        if (globalImageHandling == null) {
            globalImageHandling = new GlobalImageHandling();
        }
        return globalImageHandling;
    }

    private GlobalImageHandling() {
    }

    /**
     * A condType at or above 4 falls back to the last id in imageNames rather than to an empty
     * icon.
     */
    public ImageIcon getSpecificCondImage(int condType) {
        ImageIcon retVal = null;

        if (condType < specificConditionImages.length) {
            int index = specificConditionImages[condType];
            retVal = loadImageResource(index);
        } else {
            retVal = loadImageResource(imageIcons.length - 1);
        }

        return retVal;
    }

    /**
     * Returns the unknown symbol only when no card is inserted during single driving. Otherwise an
     * activityId of 4 or more leaves the result null, because no image is loaded then.
     */
    public ImageIcon getActivityImage(int activityId, boolean isCardInserted, boolean isSingleDriving) {
        ImageIcon retVal = null;

        // Ohne gesteckte Karte im Einfahrerbetrieb wird das Symbol "unbekannt" angezeigt.
        if (isCardInserted || (!isSingleDriving)) {
            if (activityId < activityImages.length) {
                int index = activityImages[activityId];
                retVal = loadImageResource(index);
            }
        } else {
            int index = ID_IMAGE_UNKNOWN;
            retVal = loadImageResource(index);
        }

        return retVal;
    }

    /**
     * Types of 54 or more return a fresh empty ImageIcon instead of indexing past the table.
     */
    public ImageIcon getEventAndFaultImage(int eventFaulType) {
        ImageIcon retVal = null;

        if (eventFaulType < eventAndFaultsImages.length) {
            int index = eventAndFaultsImages[eventFaulType];
            retVal = loadImageResource(index);
        } else {
            retVal = new ImageIcon();
        }

        return retVal;
    }

    /**
     * Resolves to gray.gif.
     */
    public ImageIcon getDayLabelBackground() {
        return loadImageResource(ID_IMAGE_DAYLABLE_BACKGROUND);
    }

    /**
     * Resolves an image id to an icon, never returning null. A negative id, a missing resource or
     * a read failure all produce an empty ImageIcon.
     */
    private ImageIcon loadImageResource(int index) {
        ImageIcon retVal = null;
        
        try {
            if (index >= 0) {
                // Only the first request for an id reads the file; later calls reuse the cached
                // icon.
                if (imageIcons[index] == null) {
                    InputStream is = getClass().getResourceAsStream(basePath + imageNames[index]);
                    // A missing resource leaves the cache slot null, so the next call for the same
                    // id tries the lookup again.
                    if (is != null) {
                        // The buffer grows by copying on every chunk, so a 2500-byte file ends
                        // after reads of 1024, 1024 and 452 bytes in one 2500-byte array.
                        byte[] buffer = new byte[0];
                        byte[] tmpbuf = new byte[1024];
                        while (true) {
                            int len = is.read(tmpbuf);
                            // A read returns -1 at end of stream, which ends the loop.
                            if (len <= 0) {
                                break;
                            }
                            byte[] newbuf = new byte[buffer.length + len];
                            System.arraycopy(buffer, 0, newbuf, 0, buffer.length);
                            System.arraycopy(tmpbuf, 0, newbuf, buffer.length, len);
                            buffer = newbuf;
                        }
                        imageIcons[index] = new ImageIcon(buffer);
                        is.close();
                    }
                }
                retVal = imageIcons[index];
            }
        } catch (IOException ex) {
            // The IOException is logged, and the method still returns an icon through the
            // empty-icon fallback below.
            GlobalData.getInstance().showInLogViewer(ex);
        }
        // Damit er ein leeres Bild anzeigt und nicht NullPointerExc. wirft...
        if (retVal == null) {
            retVal = new ImageIcon();
        }

        return retVal;
    }

    /**
     * Reads an image ressource into memory.
     *
     * @param url
     * 		The image URI (in the local jar file)
     * @return
     * 		The image as ImageIcon ressource
     */
    public ImageIcon getIcon(String url) {
        // Unlike loadImageResource, this reads the resource on every call without caching, and
        // returns null rather than an empty icon when the resource is missing or reading fails.
        try {
            InputStream in = getClass().getResourceAsStream(url);
            if (in == null) {
                return null;
            }
            // Reads the whole stream in one call before building the icon from the bytes.
            byte[] image = in.readAllBytes();
            in.close();
            return new ImageIcon(image);
        } catch (Exception ex) {
            GlobalData.getInstance().showInLogViewer(ex);
            return null;
        }
    }

    /**
     * A value of 0 gives an empty icon; any other value gives the hook image, loaded through the
     * shared cache.
     */
    public Object getSelectedIcon(int i) {
        ImageIcon retVal = null;
        if (i != 0) {
            retVal = loadImageResource(ID_HOOK_GREEN);
        } else {
            return new ImageIcon();
        }
        return retVal;
    }

}
