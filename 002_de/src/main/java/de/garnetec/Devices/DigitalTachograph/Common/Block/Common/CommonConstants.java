/*
 * Shared lookup values: a table of nation letter codes indexed by number, and the numbers for each
 * equipment type.
 */
package de.garnetec.Devices.DigitalTachograph.Common.Block.Common;

public class CommonConstants {
    
    /**
     * Instance field, so an object is needed; nationAlpha[13] gives D, entry 0 holds no code, and
     * indexes above 51 throw ArrayIndexOutOfBoundsException.
     */
    public String[] nationAlpha = {"",
        "A",
        "AL",
        "AND",
        "ARM",
        "AZ",
        "B",
        "BG",
        "BIH",
        "BY",
        "CH",
        "CY",
        "CZ",
        "D",
        "DK",
        "E",
        "EST",
        "F",
        "FIN",
        "FL",
        "FR",
        "UK",
        "GE",
        "GR",
        "H",
        "HR",
        "I",
        "IRL",
        "IS",
        "KZ",
        "L",
        "LT",
        "LV",
        "M",
        "MC",
        "MD",
        "MK",
        "N",
        "NL",
        "P",
        "PL",
        "RO",
        "RSM",
        "RUS",
        "S",
        "SK",
        "SLO",
        "TM",
        "TR",
        "UA",
        "V",
        "YU"};
    
    /**
     * Equipment types run from 0 to 7, with 0 marked reserved.
     */
    public static final int EQUIP_TYPE_RESERVED = 0;
    
    public static final int EQUIP_TYPE_DRIVER_CARD = 1;
    
    public static final int EQUIP_TYPE_WORKSHOP_CARD = 2;
    
    public static final int EQUIP_TYPE_CONTROL_CARD = 3;
    
    public static final int EQUIP_TYPE_COMPANY_CARD = 4;
    
    public static final int EQUIP_TYPE_MANUFACTURING_CARD = 5;
    
    public static final int EQUIP_TYPE_VEHICLE_UNIT = 6;
    
    public static final int EQUIP_TYPE_MOTION_SENSOR = 7;
}
