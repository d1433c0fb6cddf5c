/*
 * Every two seconds, passes the LicenseChecker's cached key state to each registered
 * LicenseInformerInterface, in registration order and on this thread. The informer list is shared
 * with addInformer and removeInformer, which are called from other threads.
 */
package de.garnetec.KeyExplorer.Licensing;

import java.util.LinkedList;


class InformerThread
    extends Thread {
    LicenseChecker licenseChecker;
    private LinkedList informers = new LinkedList();
    private boolean stopped = false;

    public InformerThread(LicenseChecker licenseChecker) {
        this.licenseChecker = licenseChecker;
    }

    public void addInformer(LicenseInformerInterface licenseInformer) {
        informers.add(licenseInformer);
    }

    public void removeInformer(LicenseInformerInterface licenseInformer) {
        informers.remove(licenseInformer);
    }

    /**
     * The loop runs while stopped stays false.
     */
    public void run() {
        int informerSize = 0;


        while (!stopped) {
            // The size is read once per pass, so an informer added during a pass is first called
            // on the next pass.
            informerSize = informers.size();

            for (int i = 0; i < informerSize; i++) {
                ( (LicenseInformerInterface)informers.get(i)).
                    tisCompactKeyIsPlugged(licenseChecker.isKeyPlugged());
            }

            try {
                // sleep is static and pauses this thread. An interrupt only prints a stack trace,
                // and polling continues.
                this.sleep(2000);
            }
            catch (InterruptedException ex) {
                ex.printStackTrace();
            }
        }

    }
}
