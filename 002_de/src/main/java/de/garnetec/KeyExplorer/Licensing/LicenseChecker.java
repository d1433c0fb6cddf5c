/*
 * Detects a hardware key by asking a native library for key serials, and shares the result with
 * registered informers. getInstance lazily creates one shared instance, whose constructor starts
 * an InformerThread and registers the checker itself. The run loop must be started on its own
 * thread, as main does. It queries the serials every two seconds and caches the answer in
 * isKeyPlugged. The InformerThread reads that cached value on its own two-second cycle and
 * forwards it, so informers see false until a check has succeeded.
 */
package de.garnetec.KeyExplorer.Licensing;

import com.dravivel.xFunction.Pointer;
import com.dravivel.xFunction.xFunction;

import java.util.logging.Level;
import java.util.logging.Logger;



public class LicenseChecker
    implements Runnable, LicenseInformerInterface {
    /**
     * True only while isTISCompactKeyPlugged is querying the native library.
     */
    private boolean isRequestingSerials = false;
    private static final String CLASSNAME = LicenseChecker.class.getName();
    private static final java.util.logging.Logger LOGGER = java.util.logging.Logger.getLogger(CLASSNAME);

    private String DLLNAME = "TISCompact.dll";
    private static final String FKT_NAME_GET_SERIALS = "getKeySerials";
    private boolean stopped = false;
    private boolean firstTimeCheck = true;
    /**
     * Cached result of the latest check, read by InformerThread through isKeyPlugged().
     */
    private boolean isKeyPlugged = false;
    private static LicenseChecker licenseChecker = null;
    private InformerThread informerThread =
        new InformerThread(this);

    private LicenseChecker(String libPath)  {

        informerThread.start();
        addInformer(this);
    } 

    /**
     * libPath reaches the constructor only on the first call; later calls return the existing
     * instance whatever path they pass.
     */
    public static final LicenseChecker getInstance(String libPath) {
        if (licenseChecker == null) {
            licenseChecker = new LicenseChecker(libPath);
        }

        return licenseChecker;
    }

    /**
     * The key counts as plugged when any serial is at least 0x00400000, and the loop stops at the
     * first such value. For serials {0x100, 0x00400001}, the first gives false and the second
     * true, ending the loop. An empty array gives false.
     */
    private boolean isTISCompactKeyPlugged() {
        LOGGER.entering(CLASSNAME, "isTISCompactKeyPlugged");
        boolean retVal = false;
        isRequestingSerials = true;

        int[] result = getSerials();

        if (result.length > 0) {
            for (int i = 0; (i < result.length) && (retVal == false); i++) {
                retVal |= result[i] >= 0x00400000;
            }
        }
        LOGGER.exiting(CLASSNAME, "isTISCompactKeyPlugged");
        isRequestingSerials = false;
        
        return retVal;
    }
    
    /**
     * Invokes the native "int getKeySerials(int**, int*)": the first argument receives a pointer
     * to the serial buffer, and the second receives that buffer's size.
     */
    public int[] getSerials() {
        Pointer arg1 = null;
        int[] result = new int[0];


        try {

            arg1 = Pointer.create("int**");

            Pointer arg2;
                arg2 = Pointer.create("int*");

                xFunction f = new xFunction(DLLNAME,
                                            "int " + FKT_NAME_GET_SERIALS + "(int**, int*)");
                f.invoke(arg1, arg2);
                // the returned size is in bytes
                int len = ( (Integer)arg2.deref()).intValue() / 4;



                // Integer division of the byte count by 4 gives the serial count: 12 bytes gives 3
                // serials, and 10 bytes gives 2. Zero or less keeps the empty array.
                if (len > 0) {
                    result = (int[])( (Pointer)arg1.deref()).createArray(len);
                }
        } catch (Exception ex) {
            // Any failure to load or call the library is printed, logged at FINEST, and returns
            // the empty array, which isTISCompactKeyPlugged reads as no key.
            ex.printStackTrace();
            LOGGER.log(Level.FINEST,
                       "isTISCompactKeyPlugged: Exception catched", ex);
        }

        return result;
    }

    public void addInformer(LicenseInformerInterface licenseInformer) {
        LOGGER.entering(CLASSNAME, "addInformer");


        informerThread.addInformer(licenseInformer);
        LOGGER.exiting(CLASSNAME, "addInformer");
    }

    public void removeInformer(LicenseInformerInterface licenseInformer) {
        LOGGER.entering(CLASSNAME, "removeInformer");
        informerThread.removeInformer(licenseInformer);
        LOGGER.exiting(CLASSNAME, "removeInformer");
    }

    /**
     * Receives its own reports because the constructor registers it; it only logs entry and exit.
     */
    public void tisCompactKeyIsPlugged(boolean isplugged) {
        LOGGER.entering(CLASSNAME, "tisCompactKeyIsPlugged", new Boolean(isplugged));
        LOGGER.exiting(CLASSNAME, "tisCompactKeyIsPlugged");
    }

    /**
     * Both catches reset the cache to not plugged, so an Exception or Error thrown during a check
     * reads as an absent key instead of ending the loop.
     */
    public void run() {
        LOGGER.entering(CLASSNAME, "run");

        while (!stopped) {
            try {
                isKeyPlugged = isTISCompactKeyPlugged();

                firstTimeCheck = false;
                
            } catch (Exception ex) {

                firstTimeCheck = true;
                isKeyPlugged = false;

            } catch (Error ex) {

                firstTimeCheck = true;
                isKeyPlugged = false;
            }
            try {
                // Interruption is ignored. The loop ends only after stopThread sets stopped, at
                // most about one sleep later.
                Thread.sleep( 2000);
            }
            catch (InterruptedException ex1) {
            }
        }
        LOGGER.exiting(CLASSNAME, "run");
    }

    /**
     * Stops only the run loop; the InformerThread keeps forwarding the last cached value.
     */
    public void stopThread() {
        LOGGER.entering(CLASSNAME, "stopThread");
        stopped = true;
        LOGGER.exiting(CLASSNAME, "stopThread");
    }

    public static void main(String[] args) {
        LicenseChecker licensechecker = null;

        	licensechecker = LicenseChecker.getInstance("c:/Programme/TIS-Compact/Applet");
        Thread th = new Thread(licensechecker);
        th.start();
        try {
            // sleep is the static Thread.sleep, so it pauses main rather than th. That leaves time
            // for about three checks, at 0, 2 and 4 seconds.
            th.sleep( 5000);
        }
        catch (InterruptedException ex) {
        }
    }

    /**
     * Returns the value cached by run, not a fresh query.
     */
    public boolean isKeyPlugged() {
        return isKeyPlugged;
    }

    public boolean isRequestingSerials() {
      return isRequestingSerials;
    }
}
