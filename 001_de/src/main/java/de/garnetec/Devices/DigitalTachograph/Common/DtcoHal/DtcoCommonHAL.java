/*
 * Configures a native download library and registers a status handler with it, calling the
 * library's functions by name and C-style signature through xFunction. setCommInterface and
 * setCommParameter check the port, baud, stop-bit and parity values in Java before the native
 * call. They then pass the native int result to dtcoDownloadErrorHandler.createException, and they
 * rethrow library or invocation failures as DTCOInternalException. The no-argument
 * registerStatiHandler hands the statiHandler object to the native side. The listener methods and
 * setStatus work on that same object in Java.
 */
package de.garnetec.Devices.DigitalTachograph.Common.DtcoHal;

import com.dravivel.xFunction.Argument;
import com.dravivel.xFunction.LibraryNotFoundException;
import com.dravivel.xFunction.xFunction;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;

import java.util.logging.Logger;

public abstract class DtcoCommonHAL 
{
   /**
    * Taken from DtcoCommonHAL itself rather than getClass(), so subclasses log under this
    * base-class name.
    */
   public String className = DtcoCommonHAL.class.getName();
   public Logger LOGGER    = Logger.getLogger(className);

   final static public int DTCODOWNLOAD_OPENDTCODOWNLOAD_CONNECTION  = 0;
   final static public int DTCODOWNLOAD_STARTCOMMUNICATION           = 1;
   final static public int DTCODOWNLOAD_STARTDIAGNOSTICSESSION       = 2;
   final static public int DTCODOWNLOAD_LINKCONTROLLSERVICE          = 3;
   final static public int DTCODOWNLOAD_REQUESTUPLOAD                = 4;
   final static public int DTCODOWNLOAD_TRANSFERDATA                 = 5; 
   final static public int DTCODOWNLOAD_TRANSFEREXIT                 = 6;
   final static public int DTCODOWNLOAD_STOPCOMMUNICATION            = 7;
   final static public int DTCODOWNLOAD_CLOSEDTCODOWNLOAD_CONNECTION = 8;
   final static public int DTCODOWNLOAD_ACK_SUBMESSAGE               = 9;
   final static public int DTCODOWNLOAD_START_STERVER                =10;
   final static public int DTCODOWNLOAD_RESTART_STERVER              =11;
   final static public int DTCODOWNLOAD_STOP_STERVER                 =12;

   final static public int DTCODOWNLOAD_TRANSFERDATA_OVERVIEW                  = 50;
   final static public int DTCODOWNLOAD_TRANSFERDATA_ACTIVITIES                = 51;
   final static public int DTCODOWNLOAD_TRANSFERDATA_EVENTS_AND_FAULTS         = 52;
   final static public int DTCODOWNLOAD_TRANSFERDATA_DETAILED_SPEED            = 53;
   final static public int DTCODOWNLOAD_TRANSFERDATA_TECHNICAL_DATA            = 54;
   final static public int DTCODOWNLOAD_TRANSFERDATA_CARD_DATA                 = 55;   
   final static public int DTCODOWNLOAD_TRANSFERDATA_SPEED_PROFILES            = 60;
   final static public int DTCODOWNLOAD_TRANSFERDATA_HIGH_RESOLUTION_SPEED     = 61;
   final static public int DTCODOWNLOAD_TRANSFERDATA_RESOLUTION_PROFILES       = 62;
   final static public int DTCODOWNLOAD_TRANSFERDATA_ADDITIONAL_INPUTS         = 63;
   final static public int DTCODOWNLOAD_TRANSFERDATA_TRACE_BUFFER_ENTRIES      = 64;

   /**
    * Each block identifier is a distinct power of two, so several can be OR-ed into one mask;
    * HIGHEST_BLOCK_ID equals the top flag, 0x400.
    */
   final static public int ID_BLOCK_OVERVIEW               = 1;
   final static public int ID_BLOCK_ACTIVITY               = 2;
   final static public int ID_BLOCK_EVENTS_AND_FAULTS      = 4;
   final static public int ID_BLOCK_TECHNICAL_DATA         = 8;
   final static public int ID_BLOCK_DETAILED_SPEED         = 0x10;
   final static public int ID_BLOCK_CARD                   = 0x20;
   final static public int ID_BLOCK_SPEED_PROFILES         = 0x40;
   final static public int ID_BLOCK_HIGH_RESOLUTION_SPEED  = 0x80;
   final static public int ID_BLOCK_RESOLUTION_PROFILES    = 0x100;
   final static public int ID_BLOCK_ADDITIONALS_INPUTS     = 0x200;
   final static public int ID_BLOCK_TRACE_BUFFER_ENTRIES   = 0x400;
   final static public int HIGHEST_BLOCK_ID                = 0x400;
   
   /**
    * Port numbers 0 to 3; setCommInterface and setCommParameter reject any byte outside this
    * range.
    */
   final static public byte ID_COM1                        = 0;
   final static public byte ID_COM2                        = 1;
   final static public byte ID_COM3                        = 2;
   final static public byte ID_COM4                        = 3;

   final static public int ID_BAUD_9600                    = 9600;
   final static public int ID_BAUD_19200                   = 19200;
   final static public int ID_BAUD_38400                   = 38400;
   final static public int ID_BAUD_57600                   = 57600;
   final static public int ID_BAUD_115200                  = 115200;

   final static public int ID_PARITY_NONE                  = 0;
   final static public int ID_PARITY_ODD                   = 1;
   final static public int ID_PARITY_EVEN                  = 2;

   /**
    * setCommParameter accepts any stop-bit code from 0 to 2.
    */
   final static public int ID_STOP_1                       = 0;
   final static public int ID_STOP_2                       = 2;

   /**
    * Library and function names are resolved by string on each call; dllName and the two comm
    * function names are instance fields that can be changed per object, while the register
    * function name is a constant.
    */
   public String dllName    = "DownloadDLL.dll";
   public final static String fktNameRegisterStatiHandler  = "registersStatiHandler";
   public String fktNameSetCommInterface                   = "setCommInterface";
   public String fktNameSetCommParameter                   = "setCommParameter";

   /**
    * Created once per instance; the native registration and the Java listener methods all act on
    * this same object.
    */
   public StatiHandler statiHandler                        = new StatiHandler();

   public DtcoDownloadErrorHandler dtcoDownloadErrorHandler = DtcoDownloadErrorHandler.getInstance();

   /**
    * Checks the port, then calls the native int setCommInterface(char) with the port cast to char,
    * and forwards the returned code to dtcoDownloadErrorHandler.createException.
    */
   public void setCommInterface(byte comm) throws DTCOInternalException
   {
      LOGGER.entering(className,"setCommInterface");

      int retVal = 0;
      try
      {
          if ((comm < 0) || (comm > 3))
          {
              DTCOInternalException ex = new DTCOInternalException ("UNKNOWN_PORT");
              LOGGER.throwing(className,"setCommInterface",ex);
              throw ex;
          }

          // A new xFunction is built on every call, so the function is looked up from dllName each
          // time.
          xFunction f = new xFunction (dllName, "int " + fktNameSetCommInterface + "(char)");

          retVal = ((Integer)f.invoke (new Argument( (char)comm))).intValue();
      }
      catch (LibraryNotFoundException ex)
      {
          LOGGER.throwing(className,"setCommInterface",ex);
          // The original exception is logged but not chained; the caller gets only the
          // LIBRARY_NOT_FOUND key.
          throw new DTCOInternalException ("LIBRARY_NOT_FOUND");
      }
      catch (Exception ex)
      {
         LOGGER.throwing(className,"setCommInterface",ex);
         // Any other failure, including a ClassCastException if the native result is not an
         // Integer, becomes a DTCOInternalException that carries only the original message.
         throw new DTCOInternalException (ex.getMessage());
      }

      // Reached only when the native call returned normally; the raw result code is handed over
      // for mapping.
      dtcoDownloadErrorHandler.createException(retVal);

      LOGGER.exiting(className,"setCommInterface");
   }

   /**
    * The baud rate is checked first, and any value other than the five ID_BAUD_ constants raises
    * WRONG_BAUD_RATE. Port, stop bits and parity are then checked in that order, so the first bad
    * argument decides the message.
    */
   public void setCommParameter(byte comm, int baud, int stoppbits, int parity) throws DTCOInternalException
   {
      LOGGER.entering(className,"setCommParameter");

      switch (baud)
      {
          case 9600:
          case 19200:
          case 38400:
          case 57600:
          case 115200:
               if ((comm < 0) || (comm > 3))
               {
                   DTCOInternalException ex = new DTCOInternalException ("UNKNOWN_PORT");
                   LOGGER.throwing(className,"setCommParameter",ex);
                   throw ex;
               }

               if ((stoppbits < 0) || (stoppbits > 2))
               {
                   DTCOInternalException ex = new DTCOInternalException ("UNKNOWN_STOPP_BITS");
                   LOGGER.throwing(className,"setCommParameter",ex);
                   throw ex;
               }

               if ((parity < 0) || (parity > 2))
               {
                   DTCOInternalException ex = new DTCOInternalException ("UNKNOWN_PARITY");
                   LOGGER.throwing(className,"setCommParameter",ex);
                   throw ex;
               }

               int retVal = 0;
               try
               {
                   xFunction f = new xFunction (dllName, "int " + fktNameSetCommParameter + "(char, int, int, int)");

                   // The native function receives port, baud, parity, then stop bits, which
                   // differs from the order of this method's parameters; this order must match the
                   // native signature.
                   Argument arg1 = new Argument( (char)comm);
                   Argument arg2 = new Argument(baud);
                   Argument arg3 = new Argument(parity);
                   Argument arg4 = new Argument(stoppbits);

                   retVal = ((Integer)f.invoke (arg1, arg2, arg3, arg4)).intValue();
               }
               catch (LibraryNotFoundException ex)
               {
                   DTCOInternalException ex1 = new DTCOInternalException ("LIBRARY_NOT_FOUND");
                   LOGGER.throwing(className,"setCommParameter",ex);
                   throw ex1;
               }
               catch (Exception ex)
               {
                  DTCOInternalException ex1 = new DTCOInternalException (ex.getMessage());
                  LOGGER.throwing(className,"setCommParameter",ex);
                  throw ex1;
               }

               // Runs only after a successful invocation; the native result code goes to the error
               // handler.
               dtcoDownloadErrorHandler.createException(retVal);

               break;
          default:
            throw new DTCOInternalException ("WRONG_BAUD_RATE");
      }
      LOGGER.exiting(className,"setCommParameter");
   }

   /**
    * Passes the statiHandler object itself to the native registration function, whose signature
    * string spells out StatiHandler's fully qualified class name. The function is declared void,
    * so no result code reaches the error handler.
    */
   public void registerStatiHandler() throws DTCOInternalException
   {
      LOGGER.entering(className,"registerStatiHandler");

      int retVal = 0;
      try
      {
          xFunction f = new xFunction (dllName, "void " + fktNameRegisterStatiHandler + "(de.garnetec.Devices.DigitalTachograph.Common.DtcoHal.StatiHandler)");

          // Executing a method
          Argument arg1 = new Argument(statiHandler);

          f.invoke (arg1);
      }
      catch (LibraryNotFoundException ex)
      {
          LOGGER.throwing(className,"registerStatiHandler",ex);
          throw new DTCOInternalException ("LIBRARY_NOT_FOUND");
      }
      catch (Exception ex)
      {
          LOGGER.throwing(className,"registerStatiHandler",ex);
          throw new DTCOInternalException (ex.getMessage());
      }

      LOGGER.exiting(className,"registerStatiHandler");
   }

   /**
    * This overload only adds a Java listener to statiHandler and makes no native call.
    */
   public void registerStatiHandler(StateListenerIf statelistener)
   {
       LOGGER.entering(className,"registerStatiHandler");
       statiHandler.registerStatusListener(statelistener);
       LOGGER.exiting(className,"registerStatiHandler");
   }

   public void removeStatiHandler(StateListenerIf statelistener)
   {
       LOGGER.entering(className,"removeStatiHandler");
       statiHandler.removeStatusListener(statelistener);
       LOGGER.exiting(className,"removeStatiHandler");
   }

   public void removeAllStatiHandler()
   {
       LOGGER.entering(className,"removeAllStatiHandler");
       statiHandler.removeAll();
       LOGGER.exiting(className,"removeAllStatiHandler");
   }

   /**
    * Forwards the status code and date to statiHandler and returns its result unchanged.
    */
   public int setStatus(int status, long date)
   {
      return statiHandler.setStatus(status,date);
   }

}
