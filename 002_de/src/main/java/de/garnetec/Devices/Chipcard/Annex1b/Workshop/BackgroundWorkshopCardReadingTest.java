package de.garnetec.Devices.Chipcard.Annex1b.Workshop;

import de.Ixsavio.Tools.Chipcard.Exceptions.CardReaderException;
import de.Ixsavio.Tools.Gui.SwingWorker;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;

import javax.swing.JDialog;

public class BackgroundWorkshopCardReadingTest {
  
  
  JDialog jdialog;
  final BackgroundWorkshopCardReading backgroundWorkshopCardReading;

  
  public BackgroundWorkshopCardReadingTest() {
    this.jdialog = new JDialog();
    // Bounds 100,100,600,400 centre the reading dialog at (400, 300).
    this.jdialog.setBounds(100, 100, 600, 400);
    this.backgroundWorkshopCardReading = new BackgroundWorkshopCardReading(jdialog, GlobalLangSpecificText.getInstance());
    
    //run reading within this thread
    final SwingWorker aWorker = new SwingWorker() {
      //object which is used to construct the result (used in method 'get_value()')
      public Object construct() {
        // The calibration read runs on the worker thread, so the login read below overlaps it.
        readCalibrationData();
        return null;
      }
      
      //Define what shall be done after construction has been finished of the SWING worker
      public void finished() {
        
      }
    };

    //Start job, but don't wait until it returns!
    aWorker.start();
    

    try {
      // The pause lets the calibration read get started. readLoginData then cancels it and waits
      // on the monitor until it has ended.
      Thread.sleep(5000);
    } catch (InterruptedException ex) {
      
    }
    
    try {
      backgroundWorkshopCardReading.readLoginData(true, "");
    } catch (CardReaderException ex) {
      ex.printStackTrace();
    }
    
    //This is only necessary to see in logging area
    do {
      // Prints the state once per second until no read is running.
      System.out.println(backgroundWorkshopCardReading.isActuallyReading());
      System.out.println(backgroundWorkshopCardReading.hasCalibrationData());
      System.out.println(backgroundWorkshopCardReading.hasLoginData());
      try {
        Thread.sleep(1000);
      } catch (InterruptedException ex1) {
        
      }
    } while (backgroundWorkshopCardReading.isActuallyReading()); 
  }
  
  
  private void readCalibrationData() {
    try {
      // An empty reader name selects the first available reader.
      this.backgroundWorkshopCardReading.readCalibrationData(true, "");
    } catch (CardReaderException ex) {
    }
  }
  
  
  /**
   * Just to run the test
   * @param args
   */
  public static void main(final String[] args) {
    new BackgroundWorkshopCardReadingTest();
  }
  
}
