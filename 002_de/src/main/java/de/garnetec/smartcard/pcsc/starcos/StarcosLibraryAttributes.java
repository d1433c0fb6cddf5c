/*
 * Integer constants that StarcosLibrary passes to the STARCOS library calls or compares with their
 * results. STM_OK is the only success code: checkError returns on it and throws
 * StarcosReturnCodeException for any other value, and several wrappers read their output pointers
 * only when it is returned.
 */
package de.garnetec.smartcard.pcsc.starcos;

/**
 *    attributes of the starcos library
 *
 */
public class StarcosLibraryAttributes
{
    public static final int STM_OK = 0;
    
    public static final int STM_ICC1 = 1;
    public static final int STM_ICC2 = 2;
    public static final int STM_ICC3 = 3;
    public static final int STM_ICC4 = 4;
    public static final int STM_ICC5 = 5;
    public static final int STM_ICC6 = 6;
    public static final int STM_ICC7 = 7;
    public static final int STM_ICC8 = 8;
    public static final int STM_ICC9 = 9;
    public static final int STM_ICC10 = 10;
    public static final int STM_ICC11 = 11;
    public static final int STM_ICC12 = 12;
    public static final int STM_ICC13 = 13;
    public static final int STM_ICC14 = 14;
    
    
    /**
     * Access modes. stmOpenEx always passes STM_SHARED, while the mode for stmRequest is chosen by
     * the caller; the test uses STM_EXCL.
     */
    public static final int STM_EXCL = 0x00;
    public static final int STM_SHARED = 0x01;
    public static final int STM_APPL_SHARED = 0x03;
    
    
    /**
     * Single-bit eject flags, combined with OR for stmSetEjectParam: BEEP | BLINK gives 0x03, and
     * STM_EJECT_DEF, being zero, sets no bit.
     */
    public static final int STM_EJECT_DEF = 0x00;
    public static final int STM_EJECT_BEEP = 0x01;
    public static final int STM_EJECT_BLINK = 0x02;
    public static final int STM_EJECT_KEEPICC = 0x04;
    
    
    /**
     * Journal modes are whole values passed one at a time to stmJournal, not bits, so STM_JOU_ON
     * being zero is a real mode.
     */
    public static final int STM_JOU_ON = 0x00;
    public static final int STM_JOU_OFF = 0x01;
    public static final int STM_JOU_CLR = 0x02;
    public static final int STM_JOU_SAVE = 0x03;
    
    
    public static final int STM_CARD = 0;
    public static final int STM_CARD_ISO = 0x01;
    public static final int STM_CARD_S11 = 0x02;
    public static final int STM_CARD_S12 = 0x03;
    public static final int STM_CARD_S21 = 0x05;
    public static final int STM_CARD_SPK21 = 0x06;
    public static final int STM_CARD_SV10 = 0x07;
    public static final int STM_CARD_AIR10 = 0x08;
    public static final int STM_CARD_SPK22 = 0x09;
    public static final int STM_CARD_GSM2 = 0x0a;
    public static final int STM_CARD_SPK23 = 0x0b;
    public static final int STM_CARD_S2000 = 0x0c;
    public static final int STM_CARD_ECD60 = 0x0d;
    public static final int STM_CARD_SPK24 = 0x0e;
    public static final int STM_CARD_SPK25 = 0x0f;
    public static final int STM_CARD_OP201 = 0x10;
    public static final int STM_CARD_S25 = 0x11;
    public static final int STM_CARD_OP211 = 0x12;
    public static final int STM_CARD_S3 = 0x13;
    
    
    /**
     * Select flags sit in separate hex digits: targets in the lowest, STM_RET_ values in the
     * second, channels in the third, and STM_SEL_FIRST to STM_SEL_PREVIOUS in the fourth, so
     * STM_SEL_EF | STM_RET_FCP gives 0x22. stmSelectFn passes only STM_SEL_DF and stmSelectId only
     * STM_SEL_EF.
     */
    public static final int STM_SEL_ANY = 0x00;
    public static final int STM_SEL_DF = 0x01;
    public static final int STM_SEL_EF = 0x02;
    public static final int STM_SEL_PARENT_DF = 0x03;
    public static final int STM_SEL_MF = 0x04;
    
    
    public static final int STM_RET_FCI = 0x10;
    public static final int STM_RET_FCP = 0x20;
    public static final int STM_RET_FMD = 0x30;
    
    
    public static final int STM_OPEN_CHANNEL1 = 0x100;
    public static final int STM_OPEN_CHANNEL2 = 0x200;
    public static final int STM_OPEN_CHANNEL3 = 0x300;
    
    public static final int STM_SEL_FIRST = 0x0000;
    public static final int STM_SEL_LAST = 0x1000;
    public static final int STM_SEL_NEXT = 0x2000;
    public static final int STM_SEL_PREVIOUS = 0x3000;
}
