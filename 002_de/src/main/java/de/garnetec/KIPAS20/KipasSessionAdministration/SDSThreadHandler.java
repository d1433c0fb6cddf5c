/*
 * Wraps one buffered serial calibration device, created by name for a given language and serial
 * port spec, and reads from it on a SwingWorker background thread. start launches the read, and
 * stop halts the transfer and waits for the device to close. The other methods query the device's
 * parsed data.
 */
package de.garnetec.KIPAS20.KipasSessionAdministration;

import de.Ixsavio.Tools.Gui.SwingWorker;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.CalEquipment;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.SerialDeviceIfSpec;

class SDSThreadHandler {
  /**
   * Shared by every instance. It holds the exception most recently caught by any read thread.
   */
  static Exception exception = null;

  CalEquipment calEquipment;
  SerialDeviceIfSpec serialDeviceIfSpec;

  public SDSThreadHandler(String lang, SerialDeviceIfSpec serialDeviceIfSpec) throws TestDeviceException {
    this.calEquipment = CalEquipment.createInstance("BUFFEREDSDS", lang, serialDeviceIfSpec);
    this.serialDeviceIfSpec = serialDeviceIfSpec;
  }

  public void start() {
    SwingWorker aWorker = new SwingWorker() {
      // Runs off the calling thread. finished ignores the value that is read, so the results are
      // reached through the device itself.
      public Object construct() {
        Object retVal = null;
        try {
          retVal = calEquipment.readData();
        }
        catch (Exception ex) {
          exception = ex;
          ex.printStackTrace();
        }
        return retVal;
      }

      public void finished() {
      }
    };
    aWorker.start();
  }

  /**
   * Blocks the calling thread and checks every 2 seconds until isClosed is true. Interruptions are
   * ignored.
   */
  public void stop() {
    calEquipment.stopTransfer();
    do {
      try {
        Thread.sleep(2000);
      }
      catch (InterruptedException ex) {
      }
      System.out.println("Closed: " + calEquipment.isClosed());
    }
    while (!calEquipment.isClosed());
  }

  public boolean hasParsedCalibrationData() {
    return calEquipment.hasParsedData();
  }

  public CalEquipment getCalibrationDevice() {
    return this.calEquipment;
  }

}
