package de.Ixsavio.Tools.Gui;

import javax.swing.SwingUtilities;

/**
 * Runs construct() in a worker thread of its own; when it is done, finished() is
 * called on the event dispatching thread. get() waits for the value construct() returned.
 * Subclasses override construct() and, if needed, finished().
 */
public abstract class SwingWorker {

  private Object value = null;

  private Thread thread = null;

  /** Computes the value, runs in the worker thread. */
  public abstract Object construct();

  /** Called on the event dispatching thread after construct() has returned. */
  public void finished() {
  }

  /** Starts the worker thread. */
  public void start() {
    thread = new Thread(new Runnable() {
      public void run() {
        try {
          value = construct();
        }
        finally {
          synchronized (SwingWorker.this) {
            thread = null;
          }
        }
        SwingUtilities.invokeLater(new Runnable() {
          public void run() {
            finished();
          }
        });
      }
    });
    thread.start();
  }

  /**
   * Waits until construct() has returned.
   *
   * @return the value construct() returned, null if the waiting thread was interrupted
   */
  public Object get() {
    while (true) {
      Thread t;
      synchronized (this) {
        t = thread;
      }
      if (t == null) {
        return value;
      }
      try {
        t.join();
      }
      catch (InterruptedException e) {
        Thread.currentThread().interrupt();
        return null;
      }
    }
  }
}
