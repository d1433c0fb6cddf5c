/*
 * Loads a JavaHelp help set and attaches its topics to Swing components through one shared
 * instance. initHelp must run first. Until it succeeds, registering components and activating the
 * F1 key do nothing. Callers pass either a map id or a key, and a key is first looked up in a
 * locale-specific resource bundle that switchLanguage reloads.
 */
package de.garnetec.KIPAS20.Help;

import de.garnetec.KIPAS20.GlobalData.Global;
import de.garnetec.KIPAS20.GlobalData.GlobalLangSpecificText;

import java.awt.Component;
import java.net.URL;
import java.util.Locale;
import java.util.ResourceBundle;

import javax.help.HelpBroker;
import javax.help.HelpSet;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JMenuItem;
import javax.swing.JRootPane;

public class GlobalHelpSet {

  private static final GlobalHelpSet globalHelpSet = new GlobalHelpSet();
  Global global = Global.getInstance();
  JRootPane rootPane = null;
  String topLevelMapId = "";
  private HelpSet hs = null;
  private HelpBroker hb = null;
  /**
   * Maps keys to help map ids. It starts with the JVM default locale and is replaced by
   * switchLanguage.
   */
  private ResourceBundle MAPID = ResourceBundle.getBundle("de.garnetec.KIPAS20.Help.MapIds",Locale.getDefault());

  public static GlobalHelpSet getInstance() {
    return globalHelpSet;
  }

  public void initHelp() {
    String helpHS = "KIPAS.hs";

    // Class loader used to locate the help set
    ClassLoader cl = GlobalHelpSet.class.getClassLoader();


    // Any exception here, including a failed lookup of the help set resource, prints a message and
    // returns with hs and hb still null.
    try {
      // Create a URL for the help set file
      URL hsURL = HelpSet.findHelpSet(cl, helpHS);
      System.out.println(hsURL.getPath());
      System.out.println(hsURL.getFile());



      // Create a new HelpSet Object
      hs = new HelpSet(null, hsURL);
    }
    catch (Exception ee) {
      // Print info to the console
      System.out.println("HelpSet " + ee.getMessage());
      System.out.println("HelpSet " + helpHS + " not found");
      return;
    }

    // Create a HelpBroker object
    hb = hs.createHelpBroker();
  }

  /**
   * Buttons and menu items show help when activated, and a dialog gets the help key on its root
   * pane. Any other component is only tagged with the id. Nothing happens before initHelp has
   * succeeded or when mapid is null.
   */
  public void registerComponentForHelp(Component comp, String mapid) {
    if (hb != null && hs != null && mapid != null) {
      if (comp instanceof JButton) {
        hb.enableHelpOnButton(comp, mapid, hs);
      }
      else if (comp instanceof JMenuItem) {
        hb.enableHelpOnButton(comp, mapid, hs);
      }
      else if (comp instanceof JDialog) {
          hb.enableHelpKey(((JDialog)comp).getRootPane(), mapid, hs);
      }
      else {
          hb.enableHelp(comp, mapid, hs);
      }
    }
  }
  
  public void setRootPane(JRootPane rootPane, String topLevelMapId){
      this.rootPane=rootPane;
      this.topLevelMapId=topLevelMapId;
  }
  
  /**
   * An unknown key resolves to an empty id, which is still passed on. Only non-empty ids are
   * printed.
   */
  public void registerComponentForHelpByKey(Component comp, String key) {
      String mapId=getMapId(key);
      if(!mapId.equals("")){  System.out.println(key+"/"+mapId); }
      registerComponentForHelp(comp,mapId);
  }
  
    /**
     * Only later lookups use the new locale. Components registered earlier keep the ids they were
     * given.
     */
    public void switchLanguage() {
        GlobalLangSpecificText globalLangSpecificText = GlobalLangSpecificText.getInstance();
        MAPID = ResourceBundle.getBundle("de.garnetec.KIPAS20.Help.MapIds", globalLangSpecificText.getActLocle());
    }

  private String getMapId(String key){
      try {
          return MAPID.getString(key);
      } catch (Exception ex) {
          return "";
      }
      
  }
  
  /**
   * Needs setRootPane to have been called first. Both operands of the single ampersand are
   * evaluated, and the result is the same as a logical and.
   */
  public void activateHelpKey(){//Aktiviere F1
      if(rootPane!=null && ((topLevelMapId!=null?true:false) & (hs!=null?true:false))){
          hb.enableHelpKey(rootPane, topLevelMapId, hs);
      }
  }

}
