package de.garnetec.KIPAS20.Devices;

import de.Ixsavio.Exceptions.UnsuportedParameterException;

import java.util.Hashtable;

/**
 * Container for data packet for a serial interface
 */

public class SerialDeviceIfSpec implements Cloneable, Comparable {

	private Hashtable test = new Hashtable();

	/**
	 * These are indexes into the arrays below, used by the setters as defaults. ID_BAUD_9600 = 10
	 * picks "9600", since index 0 is "75". Reordering or inserting entries changes which value
	 * each default selects.
	 */
	static final int ID_BAUD_9600         = 10;
    static final int ID_STOPPBITS_1       = 0;
    static final int ID_COM_1             = 0;
    static final int ID_DATABITS_8        = 0;
    static final int ID_DATAFLOW_NONE     = 0;
    static final int ID_PARITY_NONE       = 0;

    /**
     * Flowcontrol: NONE
     */
	public static final String DATENFLUSS_NONE 			    = "NONE";
    /**
     * Flowcontrol: HARDWARE
     */
	public static final String DATENFLUSS_HARDWARE          = "HARDWARE";
    /**
     * Flowcontrol: SOFTWARE
     */
	public static final String DATENFLUSS_SOFTWARE          = "SOFTWARE";

    /**
     * Index 0 must stay NONE, because ID_DATAFLOW_NONE selects it as the flow-control default.
     */
    final static String[] DATENFLUSS	= { DATENFLUSS_NONE,
                                            DATENFLUSS_HARDWARE,
                                            DATENFLUSS_SOFTWARE };
    /**
     * The baud rates are text values for selection lists. setBaudrate does not check a given value
     * against this list.
     */
    final static String[] baudRate      = {"75", "110", "134", "150", "300",
                                           "600", "1200", "2400", "4800",
                                           "7200", "9600", "14400", "19200",
                                           "38400", "57600", "115200"};
    /**
     * Parity: NONE
     */
	public static final String PARITY_NONE 		            = "NONE";
    /**
     * Parity: ODD
     */
	public static final String PARTIY_ODD 		            = "ODD";
    /**
     * Parity: EVEN
     */
	public static final String PARITY_EVEN 		            = "EVEN";
    /**
     * Parity: SPACE
     */
	public static final String PARITY_SPACE 		        = "SPACE";
    /**
     * Parity: MARK
     */
	public static final String PARITY_MARK 		            = "MARK";

    /**
     * Index 0 must stay PARITY_NONE, because setParity falls back to it.
     */
    final static String[] parity		= {PARITY_NONE,
                                           PARTIY_ODD,
                                           PARITY_EVEN,
                                           PARITY_EVEN,
                                           PARITY_SPACE,
                                           PARITY_MARK};
    /**
     * Only COM1 to COM4 are offered. setComPort still stores any other non-blank name as given.
     */
    final static String[] comPort		= {"COM1",
                                           "COM2",
                                           "COM3",
                                           "COM4"};
    /**
     * Stoppbits: 1
     */
	public static final String STOPP_ONE 			        = "1";
    /**
     * Stoppbits:  1.5
     */
	public static final String STOPP_ONEHALF 		        = "1,5";
    /**
     * Stoppbits: 2
     */
	public static final String STOPP_TWO			        = "2";


    /**
     * One and a half stop bits are written with a comma, "1,5", so a stored value matches
     * STOPP_ONEHALF only in exactly that form.
     */
    final static String[] stoppbits	= {STOPP_ONE, STOPP_ONEHALF, STOPP_TWO};

    /**
    * Data bits: 8
    */
	public static final String DATABITS_EIGHT		        = "8";
    /**
    * Data bits: 7
    */
    public static final String DATABITS_SEVEN		        = "7";
    /**
    * Data bits: 6
    */
    public static final String DATABITS_SIX			        = "6";
    /**
    * Data bits: 5
    */
    public static final String DATABITS_FIVE		        = "5";
    /**
    * Data bits: 4
    */
    public static final String DATABITS_FOUR		        = "4";


    /**
     * Index 0 must stay "8", because setDatabits falls back to it.
     */
    final static String[] databits 	= {DATABITS_EIGHT, DATABITS_SEVEN,
                                       DATABITS_SIX, DATABITS_FIVE, DATABITS_FOUR };


    /**
     * Device name
     */
    protected String actDevicename = "";

    /**
     * Device description
     */
    protected String actDescription = "";

    /**
     * COM port
     */
    protected String actComPort = "";

    /**
     * Baudrate ( 75,110,134,150,300,600,1200,2400,4800,7200,9600,14400,19200,38400,57600,115200)
     */
    protected String actBaudrate = "";

    /**
     * Databits ( 8,7,6,5,4 )
     */
    protected String actDatabits = "";

    /**
     * Parity ("NONE","ODD","EVEN","EVEN","SPACE","MARK")
     */
    protected String actParity = "";

    /**
     * Stoppbits ("1", "1,5", "2")
     */
    protected String actStoppbits = "";

    /**
     * Flowcontrol ("NONE", "HARDWARE", "SOFTWARE")
     */
    protected String actFlowcontrol = "";


    /**
     * Reader with this Descriptionfile
     */
    protected String actDescrFile = "";


    /**
	 * Empty constructor.
	 */
	public SerialDeviceIfSpec() {
	}

    /**
     * Constructor
     * @param devicename Name
     * @param description Description
     * @param com Comport
     * @param baudrate Baudrate
     * @param databits Databits
     * @param parity Parity
     * @param stoppbits Stoppbits
     * @param flowcontrol Flowcontrol
     * @param descrfile Description file
     * @throws UnsuportedParameterException if the device name is empty
     */
    public SerialDeviceIfSpec(String devicename, String description, String com, String baudrate,
                              String databits, String parity, String stoppbits, String flowcontrol,
                              String descrfile) throws UnsuportedParameterException{

        // The device name is set first, so a null or blank name throws before any other field is
        // set. Every other blank argument falls back to its default.
        setDevicename(devicename);
        setDescription(description);
        setComPort(com);
        setBaudrate(baudrate);
        setDatabits(databits);
        setParity(parity);
        setStoppbits(stoppbits);
        setFlowcontrol(flowcontrol);
        setDescrFile(descrfile);
    }

    /**
     * Constructor
     * @param devicename Name
     * @param description Description
     * @param com Comport
     * @param baudrate Baudrate
     * @param databits Databits
     * @param parity Parity
     * @param stoppbits Stoppbits
     * @param flowcontrol Flowcontrol
     * @throws UnsuportedParameterException if the device name is empty
     */
    public SerialDeviceIfSpec(String devicename, String description, String com, String baudrate,
                              String databits, String parity, String stoppbits, String flowcontrol)
                              throws UnsuportedParameterException{

        // Same order as the full constructor, but without a description file, so actDescrFile
        // stays "".
        setDevicename(devicename);
        setDescription(description);
        setComPort(com);
        setBaudrate(baudrate);
        setDatabits(databits);
        setParity(parity);
        setStoppbits(stoppbits);
        setFlowcontrol(flowcontrol);
    }

//------------------------------------------------------------------------------
// STATIC
//------------------------------------------------------------------------------

    /**
	 * Returns all available baudrates
	 * @return Array of baudrates
	 */
	public final static String[] getBaudrateStrings()
	{
		// Returns the shared static array, not a copy. Writing into it changes the list for every
		// caller and alters the defaults chosen by index.
		return baudRate;
	}


    /**
     * Returns available comports
     * @return Array of comports (COM1..COM4)
     */
    public final static String[] getComPortString()
    {
        return comPort;
    }

    /**
     * Returns all available databits
     * @return Array of databits
     */
    public final static String[] getDatabitsString()
    {
        return databits;
    }

    /**
     * Returns all available flowcontrolls
     * @return Array of flowcontrolls
     */
    public final static String[] getDatenflussStrings()
    {
        return DATENFLUSS;
    }

    /**
     * Returns all available parities
     * @return Array of parities
     */
    public final static String[] getParityStrings()
    {
        return parity;
    }

    /**
     * Returns all available stoppbits
     * @return Array of stoppbits
     */
    public final static String[] getStoppbitsStrings()
    {
        return stoppbits;
    }

//------------------------------------------------------------------------------
// GETTER
//------------------------------------------------------------------------------


    /**
    * Liefert den aktuellen Wert für die Baudrate
    * @return Baudrate
    */
    public final String getBaudrate()
    {
        return  actBaudrate;
    }

    /**
    * Liefert den aktuellen Wert für COMPort
    * @return COMPort
    */
    public final String getComPort()
    {
        return  actComPort;
    }

    /**
    * Liefert den aktuellen Wert für die Datenbits
    * @return Datenbits
    */
    public final String getDatabits()
    {
        return  actDatabits;
    }

    /**
    * Liefert den aktuellen Wert für Description
    * @return Description
    */
    public final String getDescription()
    {
        return  actDescription;
    }

    /**
    * Liefert den aktuellen Wert für den Namen des Reader
    * @return Name
    */
    public final String getDevicename()
    {
        return  actDevicename;
    }

    /**
    * Returns the interface flowcontrol
    * @return Flow
    */
    public final String getFlowcontrol()
    {
        return  actFlowcontrol;
    }

    /**
    * Returns the Description-File of the reader
    * @return Filename
    */
    public final String getDescrFile()
    {
        return  actDescrFile;
    }

    /**
    * Liefert den aktuellen Wert für die Parity
    * @return Parity
    */
    public final String getParity()
    {
        return  actParity;
    }

    /**
    * Returns the actual value for stoppbits
    * @return Stoppbits
    */
    public final String getStoppbits()
    {
        return  actStoppbits;
    }

//------------------------------------------------------------------------------
// SETTER
//------------------------------------------------------------------------------


    /**
     * Sets the baudrate, defaults to 9600 if empty
     * @param actbaudrate Baudrate
     */
    public final void setBaudrate(String actbaudrate)
{
        // Null or whitespace-only input falls back to "9600". Any other value is stored untrimmed
        // and unchecked, so " 19200 " keeps its spaces.
        if ((actbaudrate == null) || (actbaudrate.trim().equals(""))) {
            actBaudrate = baudRate[ID_BAUD_9600];
        } else {
            actBaudrate = actbaudrate;
        }
    }

    /**
     * Sets the COM port, defaults to COM1 if empty
     * @param actComPort COM port
     */
    public final void setComPort(String actComPort)
    {
        if ((actComPort == null) || (actComPort.trim().equals(""))) {
            this.actComPort = comPort[ID_COM_1];
        } else {
            this.actComPort = actComPort;
        }
    }

    /**
     * Sets the databits, defaults to 8 if empty
     * @param actDatabits Databits
     */
    public final void setDatabits(String actDatabits)
{
        if ((actDatabits == null) || (actDatabits.trim().equals(""))) {
            this.actDatabits = databits[ID_DATABITS_8];
        } else {
            this.actDatabits = actDatabits;
        }
    }

    /**
     * Sets the description, defaults to "DEVICE" if empty
     * @param actDescription Description
     */
    public final void setDescription(String actDescription)
    {
        if ((actDescription == null) || (actDescription.trim().equals(""))) {
            // Null or blank falls back to the fixed text "DEVICE".
            this.actDescription = "DEVICE";
        } else {
            this.actDescription = actDescription;
        }
    }

    /**
     * Sets the device name
     * @param actDevicename Name
     * @throws UnsuportedParameterException if the name is empty
     */
    public final void setDevicename(String actDevicename) throws UnsuportedParameterException
    {
        // The device name is the only field with no default. Null or blank raises
        // UnsuportedParameterException with key DEVNAME_NULL.
        if ((actDevicename == null) || (actDevicename.trim().equals(""))) {
            throw new UnsuportedParameterException("DEVNAME_NULL");
        } else {
            this.actDevicename = actDevicename;
        }
    }

    /**
     * Sets the flowcontrol, defaults to NONE if empty
     * @param actFlowcontrol Flowcontrol
     */
    public final void setFlowcontrol(String actFlowcontrol)
    {
        if ((actFlowcontrol == null) || (actFlowcontrol.trim().equals(""))) {
            this.actFlowcontrol = DATENFLUSS[ID_DATAFLOW_NONE];
        } else {
            this.actFlowcontrol = actFlowcontrol;
        }
    }
    /**
     * Sets the parity, defaults to NONE if empty
     * @param actParity Parity
     */
    public final void setParity(String actParity)
{
        if ((actParity == null) || (actParity.trim().equals(""))) {
            this.actParity = parity[ID_PARITY_NONE];
        } else {
            this.actParity = actParity;
        }
    }

    /**
     * Sets the stoppbits, defaults to 1 if empty
     * @param actStoppbits Stoppbits
     */
    public final void setStoppbits(String actStoppbits)
{
        if ((actStoppbits == null) || (actStoppbits.trim().equals(""))) {
            this.actStoppbits = stoppbits[ID_STOPPBITS_1];
        } else {
            this.actStoppbits = actStoppbits;
        }
    }


    /**
     * Sets the description file, defaults to an empty string
     * @param actDescrFile Description file
     */
    public final void setDescrFile(String actDescrFile)
    {
        if ((actDescrFile == null) || (actDescrFile.trim().equals("")))
        {
            // Null or blank is stored as "", so this setter never leaves the field null.
            this.actDescrFile = "";
        } else {
            this.actDescrFile = actDescrFile;
        }
    }

    /**
     * Clone the Reader-Container.
     * @return clonedContainerReader
     */
    public final Object clone()
        {
            // The copy is built through the empty constructor, not super.clone(), so it is always
            // a plain SerialDeviceIfSpec. Fields are copied directly, without the setters'
            // defaults or checks.
            SerialDeviceIfSpec serialDevice = new SerialDeviceIfSpec();

            serialDevice.actDevicename = new String(actDevicename);
            serialDevice.actDescription = new String(actDescription);
            serialDevice.actComPort = new String(actComPort);
            serialDevice.actBaudrate = new String(actBaudrate);
            serialDevice.actDatabits = new String(actDatabits);
            serialDevice.actParity = new String(actParity);
            serialDevice.actStoppbits = new String(actStoppbits);
            serialDevice.actFlowcontrol = new String(actFlowcontrol);
            serialDevice.actDescrFile = new String(actDescrFile);

            return serialDevice;

        }

    /**
     * Compares with another serial device spec.
     * @return 0 when equal, -1 for other types, otherwise the order of the first differing field
     */
    public final int compareTo(Object object)
        {

            // Anything that is not a SerialDeviceIfSpec, including null, compares as -1.
            if (!(object instanceof SerialDeviceIfSpec)) {
                return -1;
            }
            SerialDeviceIfSpec device = (SerialDeviceIfSpec)object;

            // Fields are compared in a fixed order: name, description, COM port, baud rate, data
            // bits, parity, stop bits, flow control, description file. The first one that differs
            // decides the result, so the name has the highest weight.
            if ( !((actDevicename == null && device.getDevicename() == null) ||
                   (actDevicename != null && device.getDevicename() != null &&
                    actDevicename.equals(device.getDevicename())))) {
                return compareStrings(actDevicename, device.getDevicename());
            }

            if ( !((actDescription == null && device.getDescription() == null) ||
                   (actDescription != null && device.getDescription() != null &&
                    actDescription.equals(device.getDescription())))) {
                return compareStrings(actDescription, device.getDescription());
            }

            if ( !((actDescription == null && device.getDescription() == null) ||
                   (actDescription != null && device.getDescription() != null &&
                    actDescription.equals(device.getDescription())))) {
                return 1;
            }

            if ( !((actComPort == null && device.getComPort() == null) ||
                   (actComPort != null && device.getComPort() != null &&
                    actComPort.equals(device.getComPort())))) {
                return compareStrings(actComPort, device.getComPort());
            }

            if ( !((actBaudrate == null && device.getBaudrate() == null) ||
                   (actBaudrate != null && device.getBaudrate() != null &&
                    actBaudrate.equals(device.getBaudrate())))) {
                // Baud rates are compared as text, not as numbers, so "9600" sorts after "115200".
                return compareStrings(actBaudrate, device.getBaudrate());
            }

            if ( !((actDatabits == null && device.getDatabits() == null) ||
                   (actDatabits != null && device.getDatabits() != null &&
                    actDatabits.equals(device.getDatabits())))) {
                return compareStrings(actDatabits, device.getDatabits());
            }

            if ( !((actParity == null && device.getParity() == null) ||
                   (actParity != null && device.getParity() != null &&
                    actParity.equals(device.getParity())))) {
                return compareStrings(actParity, device.getParity());
            }

            if ( !((actStoppbits == null && device.getStoppbits() == null) ||
                   (actStoppbits != null && device.getStoppbits() != null &&
                    actStoppbits.equals(device.getStoppbits())))) {
                return compareStrings(actStoppbits, device.getStoppbits());
            }

            if ( !((actFlowcontrol == null && device.getFlowcontrol() == null) ||
                   (actFlowcontrol != null && device.getFlowcontrol() != null &&
                    actFlowcontrol.equals(device.getFlowcontrol())))) {
                return compareStrings(actFlowcontrol, device.getFlowcontrol());
            }

            if ( !((actDescrFile == null && device.getDescrFile() == null) ||
                   (actDescrFile != null && device.getDescrFile() != null &&
                    actDescrFile.equals(device.getDescrFile())))) {
                return compareStrings(actDescrFile, device.getDescrFile());
            }

            // Zero only when all nine fields are equal, or null on both sides.
            return 0;
        }

    /**
     * Null sorts before any string, and two nulls are equal. Otherwise natural String order
     * applies, so "COM10" sorts before "COM2".
     */
    private static int compareStrings(String a, String b) {
        if (a == null) {
            return (b == null) ? 0 : -1;
        }
        if (b == null) {
            return 1;
        }
        return a.compareTo(b);
    }


}
