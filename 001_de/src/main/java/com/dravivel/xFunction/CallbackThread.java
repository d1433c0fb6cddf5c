/*
 * Runs a native thread procedure on a Java thread and treats any return from it as fatal.
 */
package com.dravivel.xFunction;

class CallbackThread extends Thread {
    private int threadDescrAddr;

    CallbackThread(int threadDescrAddr) {
	this.threadDescrAddr = threadDescrAddr;
    }

    private native void ThreadProc(int threadDescrAddr);

    public void run() {
	ThreadProc(threadDescrAddr);
	throw new Error ("xFunction internal fatal error");
    }
}
