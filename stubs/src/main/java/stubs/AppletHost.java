package stubs;

import java.applet.Applet;
import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.BorderLayout;
import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import javax.swing.JFrame;
import javax.swing.JPopupMenu;

/**
 * STAND-IN for the browser's Java plug-in, which hosted the project's applets and which no
 * registry serves for Java 17. Usage:
 *
 *   java stubs.AppletHost <applet class> [name=value ...]
 *
 * Shows the applet in a frame, with an AppletStub that gives the name=value parameters and the
 * current folder as document base and code base, then calls init() and start(). Nothing more.
 */
public class AppletHost implements AppletStub {

  private final Map<String, String> parameters = new HashMap<String, String>();

  private final URL base;

  private AppletHost(String[] args) throws MalformedURLException {
    for (int i = 1; i < args.length; i++) {
      int eq = args[i].indexOf('=');
      if (eq > 0) {
        parameters.put(args[i].substring(0, eq), args[i].substring(eq + 1));
      }
    }
    base = new File(".").getAbsoluteFile().toURI().toURL();
  }

  public static void main(String[] args) throws Exception {
    if (args.length < 1) {
      System.err.println("usage: java stubs.AppletHost <applet class> [name=value ...]");
      System.exit(1);
    }
    JPopupMenu.setDefaultLightWeightPopupEnabled(false); // popups over the AWT applet: else hidden ones stay painted
    Applet applet = (Applet) Class.forName(args[0]).getDeclaredConstructor().newInstance();
    applet.setStub(new AppletHost(args));
    JFrame frame = new JFrame(args[0]);
    frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
    frame.getContentPane().add(applet, BorderLayout.CENTER);
    frame.setSize(1024, 768);
    frame.setVisible(true);
    applet.init();
    applet.start();
    frame.validate();
  }

  public boolean isActive() {
    return true;
  }

  public URL getDocumentBase() {
    return base;
  }

  public URL getCodeBase() {
    return base;
  }

  public String getParameter(String name) {
    return parameters.get(name);
  }

  public AppletContext getAppletContext() {
    return null;
  }

  public void appletResize(int width, int height) {
  }
}
