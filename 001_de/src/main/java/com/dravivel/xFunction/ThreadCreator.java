package com.dravivel.xFunction;

class ThreadCreator extends Thread
{
  ThreadCreator()
  {
    // Daemon, so the native loop never keeps the JVM alive.
    setDaemon(true);
  }

  private static native void ThreadCreatorProc();

  public void run()
  {
    // Blocks inside native code for the life of the thread.
    ThreadCreatorProc();
  }

  // invoked from native code to start a callback thread
  private static void createCBThread(int num)
  {
    Thread cbThread = new CallbackThread(num);
    // Callback threads are daemons too, so they never block JVM exit.
    cbThread.setDaemon(true);
    cbThread.start();
  }

}
