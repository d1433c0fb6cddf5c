/*
 * Shows the fields of an OverviewBlock from a tachograph download as read-only text in a
 * fixed-size Swing panel. The constructor builds the panel once through jbInit, which places every
 * label and text field at absolute pixel positions and gives the labels localized captions.
 * setOverviewBlock then fills the text fields. Each time value is multiplied by 1000 and formatted
 * with the shared DateFormat, and the numeric registration nation is mapped to a translation key
 * first. The size getters return fixed constants rather than the component's real size.
 */
package de.garnetec.Devices.DigitalTachograph.Download.Gui.Overview;

import de.garnetec.Devices.DigitalTachograph.Common.Block.Overview.OverviewBlock;
import de.garnetec.Devices.DigitalTachograph.Download.Gui.Common.PanelConfig;
import de.garnetec.Devices.DigitalTachograph.Download.Gui.Common.Translation;

import java.awt.Dimension;
import java.awt.Rectangle;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * This panel displays the data defined in the overview file during the
 * download of a DTCO device.
 */
public class DisplayOverviewData extends JPanel implements PanelConfig{
    /**
     * The panel's reported width and height; getWidth, getHeight and getSize return these even
     * though jbInit sets the real size to WIDTH by HEIGHT + 58.
     */
    private static final int WIDTH = 453;
    private static final int HEIGHT = 236;
    
    /**
     * SimpleDateFormat.getInstance() gives the default locale's short date-and-time format, and
     * all four time fields are formatted with this one instance.
     */
    DateFormat df = SimpleDateFormat.getInstance();
    //Countrynames
    String[] countryNames = {"NO_INFO",
                            "AUSTRIA",
                            "ALBANIA",
                            "ANDORRA",
                            "ARMENIA",
                            "ASERBAIJAN",
                            "BELGIUM",
                            "BULGARIA",
                            "BOSNIA_AND_HERZEGOVINA",
                            "BELARUS",
                            "SWITZERLAND",
                            "CYPRUS",
                            "CZECH_REPUBLIC",
                            "GERMANY",
                            "DENMARK",
                            "SPAIN",
                            "ESTONIA",
                            "FRANCE",
                            "FINLAND",
                            "LICHTENSTEIN",
                            "FAEROE_ISLANDS",
                            "UNITED_KINGDOM",
                            "GEORGIA",
                            "GREECE",
                            "HUNGARY",
                            "CROATIA",
                            "ITALY",
                            "IRELAND",
                            "ICELAND",
                            "KAZAKHSTAN",
                            "LUXEMBOURG",
                            "LITHUANIA",
                            "LATVIA",
                            "MALTA",
                            "MONACO",
                            "REPUBLIC_OF_MOLDOVA",
                            "MACEDONIA",
                            "NORWAY",
                            "THE_NETHERLANDS",
                            "PORTUGAL",
                            "POLAND",
                            "ROMANIA",
                            "SAN_MARINO",
                            "RUSSIAN_FEDERATION",
                            "SWEDEN",
                            "SLOVENKIA",
                            "SLOVENIA",
                            "TURKMENISTAN",
                            "TURKEY",
                            "UKRAINE",
                            "VATICAN_CITY",
                            "YUGOSLAVIA"};
    /**
     * Fallback translation keys for codes above 51: index 0 covers any unmatched code, and indices
     * 1 to 3 cover codes 253, 254 and 255. The countryNames array above holds exactly 52 keys, so
     * nation codes 0 to 51 index it directly.
     */
    String[] countryNamesOther = {"UNKNOWN",
                                "EUROPEAN_COMMUNITY",
                                "REST_OF_EUROPE",
                                "REST_OF_WORLD",
                                };
    
    /**
     * Each label is paired with a text field by giving both the same y coordinate in jbInit.
     * Labels sit at x=10, and the value fields sit at x=213.
     */
    JLabel jLabelVIN = new JLabel();
    JLabel jLabelVRNNation = new JLabel();
    JLabel jLabelVRN = new JLabel();
    JLabel jLabelCurrentDateTime = new JLabel();
    JLabel jLabelMinDownloadableTime = new JLabel();
    JLabel jLabelMaxDownloadableTime = new JLabel();
    JLabel jLabelLastDownloadTime = new JLabel();
    JLabel jLabelLastDownloadComp = new JLabel();
    JTextField jTextFieldVIN = new JTextField();
    JTextField jTextFieldVRNNATION = new JTextField();
    JTextField jTextFieldVRN = new JTextField();
    JTextField jTextFieldCurrentDateAndTime = new JTextField();
    JTextField jTextFieldMinDownloadableTime = new JTextField();
    JTextField jTextFieldMaxDownloadableTime = new JTextField();
    JTextField jTextFieldLastDownloadTime = new JTextField();
    JTextField jTextFieldLastDownloadCompany = new JTextField();
    /**
     * Returned unchanged by getTitle; this class does not pass it through Translation.
     */
    String title = "OVERVIEW_DATA";
    /**
     * Caption for jTextFieldCompanyLocks, placed on the row at y=112.
     */
    JLabel jLabel1 = new JLabel();
    JTextField jTextFieldCompanyLocks = new JTextField();
    
    /**
     * An exception from jbInit is printed and not rethrown, so construction still completes even
     * if only part of the panel was built.
     */
    public DisplayOverviewData() {
        try {
            jbInit();
        }
        catch(Exception ex) {
            ex.printStackTrace();
        }
    }
    
    /**
     * Builds the fixed layout. Rows are 23 px apart starting at y=20, in this order: VIN 20, VRN
     * 43, nation 66, current time 89, company locks 112, min 135, max 158, last download 181,
     * company 204. Time fields are 130 px wide and text fields are 230 px wide.
     */
    void jbInit() throws Exception {
        this.setBounds(new Rectangle(10, 10, WIDTH, HEIGHT));
        // This replaces the size set by setBounds just above, giving 453 by 294 while keeping the
        // 10,10 origin.
        this.setSize(new Dimension(WIDTH, HEIGHT + 58));
        jLabelVIN.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabelVIN.setBounds(new Rectangle(10, 20, 200, 20));
        // With no layout manager, the setBounds rectangles decide where each component appears.
        // The call's position among the setBounds calls does not matter, because layout happens
        // only after the panel is shown.
        this.setLayout(null);
        jLabelVRNNation.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabelVRNNation.setRequestFocusEnabled(true);
        jLabelVRNNation.setBounds(new Rectangle(10, 66, 200, 20));
        jLabelVRN.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabelVRN.setRequestFocusEnabled(true);
        jLabelVRN.setBounds(new Rectangle(10, 43, 200, 20));
        jLabelCurrentDateTime.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabelCurrentDateTime.setBounds(new Rectangle(10, 89, 200, 20));
        jLabelMinDownloadableTime.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabelMinDownloadableTime.setBounds(new Rectangle(10, 135, 200, 20));
        jLabelMaxDownloadableTime.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabelMaxDownloadableTime.setToolTipText("");
        jLabelMaxDownloadableTime.setBounds(new Rectangle(10, 158, 200, 20));
        jLabelLastDownloadTime.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabelLastDownloadTime.setBounds(new Rectangle(10, 181, 200, 20));
        jLabelLastDownloadComp.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabelLastDownloadComp.setBounds(new Rectangle(10, 204, 200, 20));
        jTextFieldVIN.setEditable(false);
        jTextFieldVIN.setText("");
        jTextFieldVIN.setBounds(new Rectangle(213, 20, 230, 20));
        jTextFieldVRNNATION.setEditable(false);
        jTextFieldVRNNATION.setText("");
        jTextFieldVRNNATION.setBounds(new Rectangle(213, 66, 230, 20));
        jTextFieldVRN.setEditable(false);
        jTextFieldVRN.setText("");
        jTextFieldVRN.setBounds(new Rectangle(213, 43, 230, 20));
        jTextFieldCurrentDateAndTime.setEditable(false);
        jTextFieldCurrentDateAndTime.setText("");
        jTextFieldCurrentDateAndTime.setBounds(new Rectangle(213, 89, 130, 20));
        jTextFieldMinDownloadableTime.setEnabled(true);
        jTextFieldMinDownloadableTime.setEditable(false);
        jTextFieldMinDownloadableTime.setSelectionStart(11);
        jTextFieldMinDownloadableTime.setBounds(new Rectangle(213, 135, 130, 20));
        jTextFieldMaxDownloadableTime.setEditable(false);
        jTextFieldMaxDownloadableTime.setText("");
        jTextFieldMaxDownloadableTime.setBounds(new Rectangle(213, 158, 130, 20));
        jTextFieldLastDownloadTime.setEditable(false);
        jTextFieldLastDownloadTime.setText("");
        jTextFieldLastDownloadTime.setBounds(new Rectangle(213, 181, 130, 20));
        jTextFieldLastDownloadCompany.setEditable(false);
        jTextFieldLastDownloadCompany.setText("");
        jTextFieldLastDownloadCompany.setBounds(new Rectangle(213, 204, 230, 20));
        // Captions come from Translation by key, so the text shown depends on the active locale.
        // Only the positions are fixed in code.
        jLabelVIN.setText(Translation.getLocaleString("VIN"));
        jLabelVRNNation.setText(Translation.getLocaleString("VRNNATION"));
        jLabelVRN.setText(Translation.getLocaleString("VRN"));
        jLabelCurrentDateTime.setText(Translation.getLocaleString("CURRENTDATEANDTIME"));
        jLabelMinDownloadableTime.setText(Translation.getLocaleString("MINDOWNLOADABLETIME"));
        jLabelMaxDownloadableTime.setText(Translation.getLocaleString("MAXDOWNLOADABLETIME"));
        jLabelLastDownloadTime.setText(Translation.getLocaleString("LASTDOWNLOADTIME"));
        jLabelLastDownloadComp.setText(Translation.getLocaleString("LASTDOWNLOADCOMPANY"));
        jLabel1.setText(Translation.getLocaleString("COMPANY_LOCKS"));
        jLabel1.setFont(new java.awt.Font("Dialog",
                0, 12));
        jLabel1.setBounds(new Rectangle(10, 112, 200, 20));
        // Unlike the other value fields, this one is also disabled, so Swing draws it in the
        // disabled colors.
        jTextFieldCompanyLocks.setEnabled(false);
        jTextFieldCompanyLocks.setEditable(false);
        jTextFieldCompanyLocks.setText("");
        jTextFieldCompanyLocks.setBounds(new Rectangle(213, 112, 130, 20));
        // The null constraint is ignored under a null layout, and the adding order does not match
        // the visual row order.
        this.add(jLabelVIN, null);
        this.add(jLabelVRNNation, null);
        this.add(jLabelVRN, null);
        this.add(jLabelCurrentDateTime, null);
        this.add(jLabelMinDownloadableTime, null);
        this.add(jLabelMaxDownloadableTime, null);
        this.add(jLabelLastDownloadTime, null);
        this.add(jLabelLastDownloadComp, null);
        this.add(jTextFieldVIN, null);
        this.add(jTextFieldVRNNATION, null);
        this.add(jTextFieldVRN, null);
        this.add(jTextFieldCurrentDateAndTime, null);
        this.add(jTextFieldMinDownloadableTime, null);
        this.add(jTextFieldMaxDownloadableTime, null);
        this.add(jTextFieldLastDownloadTime, null);
        this.add(jTextFieldLastDownloadCompany, null);
        this.add(jLabel1, null);
        this.add(jTextFieldCompanyLocks, null);
    }
    
    /**
     * Sets the data defined in the given overview block
     */
    public void setOverviewBlock(OverviewBlock overview) {
        // Requires a non-null block, and each call overwrites every field. The L suffix makes each
        // product long, so a large second count does not overflow an int. For example, 86400
        // becomes 86400000 ms, one day after the epoch, which is then shown in the default time
        // zone.
        jTextFieldVIN.setText(overview.getVin());
        // The code goes through two lookups. For example, 13 becomes the key GERMANY and then its
        // localized text, and 254 becomes REST_OF_EUROPE.
        jTextFieldVRNNATION.setText(Translation.getLocaleString(this.convertVrnNationToString(overview.getVrnNation())));
        jTextFieldVRN.setText(overview.getVrn());
        jTextFieldCurrentDateAndTime.setText(this.convertTimerealToString(overview.getCurrentDateTime() * 1000L));
        jTextFieldMinDownloadableTime.setText(this.convertTimerealToString(overview.getMinDownloadablePeriod() * 1000L));
        jTextFieldMaxDownloadableTime.setText(this.convertTimerealToString(overview.getMaxDownloadablePeriod() * 1000L));
        jTextFieldLastDownloadTime.setText(this.convertTimerealToString(overview.getDownloadingTime() * 1000L));
        
        jTextFieldLastDownloadCompany.setText(overview.getCompanyName());
        // The lock count is shown as a plain decimal string.
        jTextFieldCompanyLocks.setText(Integer.toString(overview.getNumberOfCompanyLocks()));
    }
    
    /**
     * Converts time real to a user readable format.
     * @param timeinmillis - the time
     * @return converted time as string
     */
    private String convertTimerealToString(long timeinmillis) {
        // Date treats the value as milliseconds since the epoch, and df renders it in the JVM's
        // default time zone and locale.
        return df.format(new Date(timeinmillis));
    }

    /**
     * Converts current VrnNation to a user readable format.
     * @param vrnnation - the vrnnation
     * @return converted vrnnation
     */
    private String convertVrnNationToString(int vrnnation) {
        String retVal = "";
        // Codes 0 to 51 index countryNames directly. Above 51, only 253, 254 and 255 have their
        // own keys, and every other code, for example 100, falls to UNKNOWN.
        if (vrnnation <= 51) {
            retVal = countryNames[vrnnation];
        } else {
            switch (vrnnation) {
            case 253:
                retVal = countryNamesOther[1];
                break;
            case 254:
                retVal = countryNamesOther[2];
                break;
            case 255:
                retVal = countryNamesOther[3];
                break;
            default:
                retVal = countryNamesOther[0];
                break;
            }
        }
        return retVal;
    }
    /**
     * These overrides of the Component getters report the design size, so callers see 236, not the
     * 294 height set in jbInit.
     */
    public int getHeight() {
        return HEIGHT;
    }
    
    public int getWidth() {
        return WIDTH;
    }
    
    public java.awt.Dimension getSize() {
        return new Dimension(WIDTH, HEIGHT);
    }
    
    /**
     * Returns the untranslated key held in title.
     */
    public String getTitle() {
        return title;
    }   
    
}
