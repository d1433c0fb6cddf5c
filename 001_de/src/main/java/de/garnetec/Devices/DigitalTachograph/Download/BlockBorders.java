/*
 * Value holder that pairs a start and an end border with a border type, where the type is meant to
 * be one of the ID_ constants; the getters return what the constructor stored.
 */
package de.garnetec.Devices.DigitalTachograph.Download;

class BlockBorders
{

    /**
     * The IDs are not contiguous, running 1 to 6 and then 17 to 21, so code that checks a type
     * should match the constants and not a numeric range.
     */
    public static final int ID_OVERVIEW_BORDER = 1;
    public static final int ID_ACTIVITIES_BORDER = 2;
    public static final int ID_EVENTS_AND_FAULTS_BORDER = 3;
    public static final int ID_DETAILED_SPEED_BORDER = 4;
    public static final int ID_TECHNICAL_DATA_BORDER = 5;
    public static final int ID_CARD_DOWNLOAD_BORDER = 6;
    public static final int ID_DATA_SPEED_PROFILES_BORDER = 17;
    public static final int ID_HIGH_RESOLUTION_SPEED_BORDER = 18;
    public static final int ID_DATA_REVOLUTION_PROFILES_BORDER = 19;
    public static final int ID_ADDITIONAL_INPUT_STATES_BORDER = 20;
    public static final int ID_TRACE_BUFFER_ENTRY_BORDER = 21;
    int startBorder = 0;
    int endBorder = 0;
    int borderType = 0;

    public BlockBorders(int start, int end, int bordertype)
    {
        startBorder = start;
        endBorder = end;
        borderType = bordertype;
    }

    public int getStartBorder()
    {
        return startBorder;
    }

    public int getEndBorder()
    {
        return endBorder;
    }

    public int getBorderType()
    {
        return borderType;
    }

}
