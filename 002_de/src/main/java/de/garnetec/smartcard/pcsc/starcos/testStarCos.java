/*
 * Runs one pass against the first listed terminal: it turns the journal on, lists terminals, opens
 * one, waits for a card, prints its ATR, sets the card type, selects an application and a file,
 * reads 11 bytes, resets the card, ejects it and closes. It then saves and switches off the
 * journal and deinitializes the library. Any exception ends the sequence at that step and is
 * printed.
 */
package de.garnetec.smartcard.pcsc.starcos;

import java.util.Hashtable;

class testStarCos
{
   
   public testStarCos()
   {
   }
   
   public static void main( String[] args )
   {
      
      Hashtable hashtable1 = new Hashtable();
      
      
      hashtable1.values();
      
      StarcosLibrary starcosLibrary = new StarcosLibrary();
      
      try
      {
         starcosLibrary.stmJournalOn();
         
         String[] terminals = starcosLibrary.stmGetTermList();
         for( int i=0; i< terminals.length; i++ )
         {
            System.out.println( terminals[i] );
         }
         
         // When no terminal is listed, this index throws ArrayIndexOutOfBoundsException, which the
         // catch below prints.
         int handle = starcosLibrary.stmOpenEx( terminals[0] );
         starcosLibrary.stmSetRequestParam( handle, (byte) 0x05, "Wait for card" );
         starcosLibrary.stmRequest( handle, StarcosLibraryAttributes.STM_EXCL );
         
         System.out.println( "Card got" );
         System.out.println( "ATR: " + starcosLibrary.stmGetATR( handle ) );
         
         starcosLibrary.stmSetCardType( handle, StarcosLibraryAttributes.STM_CARD_SPK24 );
         
         // The AID is passed as a String; stmSelectFn sends its length, here 6, together with the
         // chars.
         char[] aid = {(char)0xFF, 'T', 'A', 'C', 'H', 'O' };
         
         starcosLibrary.stmSelectFn( handle,  new String(aid) );
         starcosLibrary.stmSelectId( handle, StarcosLibraryAttributes.STM_SEL_EF, 0x0501 );
         starcosLibrary.stmReadBinary( handle, 0, 11 );
         
         starcosLibrary.stmICCReset( handle );
         
         
         starcosLibrary.stmSetEjectParam( handle, (byte) 0x37, StarcosLibraryAttributes.STM_EJECT_BLINK | StarcosLibraryAttributes.STM_EJECT_BEEP, "Wait for card removal" );
         starcosLibrary.stmEject( handle );
         starcosLibrary.stmClose( handle );
         
         
         starcosLibrary.stmJournalSave();
         starcosLibrary.stmJournalOff();
         
         starcosLibrary.stmDeinitializeLibrary();
      }
      catch( Exception ex )
      {
         ex.printStackTrace();
      }
   }
}
