package de.garnetec.KIPAS20.Devices.CalibrationEquipment;

import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Exceptions.TestDeviceException;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CalibrationEquipmentIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.CommPortParameterIf;
import de.garnetec.KIPAS20.Devices.CalibrationEquipment.Interfaces.ProgressViewerIf;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Locale;
import java.util.Properties;

import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.ParallelPort;
import javax.comm.ParallelPortEvent;
import javax.comm.ParallelPortEventListener;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

/**
 * Base class for calibration equipment reached over a serial or parallel port. It holds the
 * connection parameters, opens the port, and collects incoming serial data in byteArray.
 * Subclasses provide readData.
 */
public abstract class AbstractCalEquipment implements CommPortParameterIf,
CalibrationEquipmentIf, SerialPortEventListener,
ParallelPortEventListener {

	// Parametername der Commanformatparameter
	/**
	 * Commport für RS232 Schnittstelle
	 */
	public static final String COMM_PROP_SER_COMPORT = "comm.rs232.comport";

	/**
	 * Baudrate für RS232 Schnittstelle
	 */
	public static final String COMM_PROP_SER_BAUDRATE = "comm.rs232.baudrate";

	/**
	 * Paritybit für RS232 Schnittstelle
	 */
	public static final String COMM_PROP_SER_PARITY = "comm.rs232.parity";

	/**
	 * Flowcontrol für RS232 Schnittstelle
	 */
	public static final String COMM_PROP_SER_FLOWCONTROL_IN = "comm.rs232.flowcontrol.in";

	/**
	 * Flowcontrol für RS232 Schnittstelle
	 */
	public static final String COMM_PROP_SER_FLOWCONTROL_OUT = "comm.rs232.flowcontrol.out";

	/**
	 * Stoppbit für RS232 Schnittstelle
	 */
	public static final String COMM_PROP_SER_STOPPBIT = "comm.rs232.stoppbit";

	/**
	 * Databit für RS232 Schnittstelle
	 */
	public static final String COMM_PROP_SER_DATABIT = "comm.rs232.databit";

	/**
	 * LPT port für IEEE 1284 Schnittstelle
	 */
	public static final String COMM_PROP_IEEE1284_PORT = "comm.ieee1284.lptport";

	/**
	 * Modus für IEEE 1284 Schnittstelle
	 */
	public static final String COMM_PROP_IEEE1284_MODE = "comm.ieee1284.lptmode";

	/**
	 * Ende String für eine Kommunikationsdatenübertragung
	 */
	public static final String COMM_PROP_TERM_STRING = "comm.rs232.termination";

	/**
	 * LPT mode any
	 */
	public static final String LPT_MODE_ANY = "LPT_MODE_ANY";

	/**
	 * LPT mode ECP
	 */
	public static final String LPT_MODE_ECP = "LPT_MODE_ECP";

	/**
	 * LPT MODE EPP
	 */
	public static final String LPT_MODE_EPP = "LPT_MODE_EPP";

	/**
	 * LPT MODE Nibble
	 */
	public static final String LPT_MODE_NIBBLE = "LPT_MODE_NIBBLE";
	/**
	 * LPT MODE PS2
	 */
	public static final String LPT_MODE_PS2 = "LPT_MODE_PS2";
	/**
	 * LPT MODE SPP
	 */
	public static final String LPT_MODE_SPP = "LPT_MODE_SPP";

	/**
	 * Paritymodus MARK
	 */
	public static final String PARITY_MODE_MARK = "MARK";
	/**
	 * Paritymodus ODD
	 */
	public static final String PARITY_MODE_ODD = "ODD";
	/**
	 * Paritymodus EVEN
	 */
	public static final String PARITY_MODE_EVEN = "EVEN";
	/**
	 * Paritymodus NONE
	 */
	public static final String PARITY_MODE_NONE = "NONE";

	/**
	 * Anzahl der Stopbits = 1
	 */
	public static final String STOPBITS_1 = "STOPBITS_1";
	/**
	 * Anzahl der Stopbits = 1.5
	 */
	public static final String STOPBITS_1_5 = "STOPBITS_1_5";
	/**
	 * Anzahl der Stopbits = 2
	 */
	public static final String STOPBITS_2 = "STOPBITS_2";

	/**
	 * Anzahl der Datenbits = 5
	 */
	public static final String DATABITS_5 = "DATABITS_5";
	/**
	 * Anzahl der Datenbits = 6
	 */
	public static final String DATABITS_6 = "DATABITS_6";
	/**
	 * Anzahl der Datenbits = 7
	 */
	public static final String DATABITS_7 = "DATABITS_7";
	/**
	 * Anzahl der Datenbits = 8
	 */
	public static final String DATABITS_8 = "DATABITS_8";

	/**
	 * Keine Flowcontrol
	 */
	public static final String FLOWCONTROL_NONE = "FLOWCONTROL_NONE";
	/**
	 * Flowcontrol für ausgehende Kommunikation über RTS CTS
	 */
	public static final String FLOWCONTROL_RTSCTS_OUT = "FLOWCONTROL_RTSCTS_OUT";
	/**
	 * Flowcontrol für ausgehende Kommunikation über XON XOFF
	 */
	public static final String FLOWCONTROL_RTSCTS_XONXOFF_OUT = "FLOWCONTROL_XONXOFF_OUT";
	/**
	 * Flowcontrol für eingehende Kommunikation über RTS CTS
	 */
	public static final String FLOWCONTROL_RTSCTS_IN = "FLOWCONTROL_RTSCTS_IN";
	/**
	 * Flowcontrol für eingehende Kommunikation über XON XOFF
	 */
	public static final String FLOWCONTROL_RTSCTS_XONXOFF_IN = "FLOWCONTROL_XONXOFF_IN";

	/**
	 * Baudrate RS232
	 */
	protected int baudrate = 9600;
	/**
	 * Commport RS232
	 */
	protected String commPort = "COM1";
	/**
	 * Paritymodus RS232
	 */
	protected int parity = SerialPort.PARITY_NONE;

	/**
	 * Anzahl stoppbits RS232
	 */
	protected int stoppBit = SerialPort.STOPBITS_1;

	/**
	 * Flowcontrol RS232
	 */
	protected int protocol = SerialPort.FLOWCONTROL_NONE;

	/**
	 * Anzahl Datenbits RS232
	 */
	protected int dataBits = SerialPort.DATABITS_8;

	/**
	 * LPT Mode
	 */
	protected int lptMode = ParallelPort.LPT_MODE_ECP;

	protected CommPortIdentifier commPortId = null;

	/**
	 * Merker für die Verwendung des RS232 Treibers
	 */
	protected boolean useSerial = true;
	/**
	 * RS232 Port
	 */
	protected SerialPort serialPort = null;

	/**
	 * IEEE1284 Port
	 */
	protected ParallelPort parallelPort = null;

	/**
	 * InputStream
	 */
	protected InputStream inputStream = null;

	/**
	 * OutputStream
	 */
	protected OutputStream outputStream = null;

	/**
	 * Kommunikations Puffer
	 */
	protected ByteArrayOutputStream byteArray = new ByteArrayOutputStream();

	protected long waitTime = 60000;

	/**
	 * This flag is set by stopTransfer() and cleared again by connect().
	 */
	protected boolean stopTransfer = false;

	/**
	 * This is the progress viewer maximum, in bytes.
	 */
	protected int expectedDataSize = 117;

	protected ProgressViewerIf progressViewer = null;
	/**
	 * Terminationstring für eine Datenübertragung
	 */
	protected String transferTermination = null;

	/**
	 * Flag für geschlossene Verbindung
	 */
	public boolean closed = true;

	/**
	 * Setzt die Baudrate des RS232 Treibers
	 *
	 * @param baud Baudrate
	 */
	public final void setBaudrate(final int baud) {
		baudrate = baud;
	}

	/**
	 * Setzt den zu verwenden Commport
	 *
	 * @param comport Comport
	 */
	public final void setCommPort(final String comport) {
		commPort = comport;
	}

	/**
	 * Setzt die Anzahl der Datenbits
	 *
	 * @param databits 5,6,7,8
	 * @throws TestDeviceException DATABITS_NOT_PROVIDED
	 */
	public final void setDatabits(final String databits) throws TestDeviceException {
		// The argument must not be null, because equals is called on it. Only the DATABITS_
		// constants are accepted.
		if (databits.equals(DATABITS_5)) {
			dataBits = SerialPort.DATABITS_5;
		} else if (databits.equals(DATABITS_6)) {
			dataBits = SerialPort.DATABITS_6;
		} else if (databits.equals(DATABITS_7)) {
			dataBits = SerialPort.DATABITS_7;
		} else if (databits.equals(DATABITS_8)) {
			dataBits = SerialPort.DATABITS_8;
		} else {
			throw new TestDeviceException("DATABITS_NOT_PROVIDED", 1);
		}
	}

	/**
	 * Setzt den Paritymodus des RS232 Treibers
	 *
	 * @param parityval odd even mark none
	 * @throws TestDeviceException PARITY_MODE_NOT_PROVIDED
	 */
	public final void setParity(final String parityval) throws TestDeviceException {
		// Only the PARITY_MODE_ names are accepted. Any other string throws and leaves the parity
		// unchanged.
		if (parityval.equals(PARITY_MODE_MARK)) {
			parity = SerialPort.PARITY_MARK;
		} else if (parityval.equals(PARITY_MODE_ODD)) {
			parity = SerialPort.PARITY_ODD;
		} else if (parityval.equals(PARITY_MODE_EVEN)) {
			parity = SerialPort.PARITY_EVEN;
		} else if (parityval.equals(PARITY_MODE_NONE)) {
			parity = SerialPort.PARITY_NONE;
		} else {
			throw new TestDeviceException("PARITY_MODE_NOT_PROVIDED", 1);
		}
	}

	/**
	 * Setzt die Anzahl der Stopbits für den RS232 Treiber
	 *
	 * @param stoppbits 1,1.5,2
	 * @throws TestDeviceException STOPP_MODE_NOT_PROVIDED
	 */
	public final void setStoppBits(final String stoppbits) throws TestDeviceException {
		if (stoppbits.equals(STOPBITS_1)) {
			stoppBit = SerialPort.STOPBITS_1;
		} else if (stoppbits.equals(STOPBITS_1_5)) {
			stoppBit = SerialPort.STOPBITS_1_5;
		} else if (stoppbits.equals(STOPBITS_2)) {
			stoppBit = SerialPort.STOPBITS_2;
		} else {
			throw new TestDeviceException("STOPP_MODE_NOT_PROVIDED", 1);
		}
	}

	/**
	 * Setzt den String für das Ende der Datenübertragung
	 *
	 * @param termination String für das Ende der Datenübertragung
	 */
	public final void setTransferTermination(final String termination) {
		transferTermination = termination;
	}

	/**
	 * Setzt den Flowcontrolmodus für eingehende Kommunikation
	 *
	 * @param proto NONE, RTS_CTS, XON_XOFF
	 * @throws TestDeviceException FLOW_MODE_NOT_PROVIDED
	 */
	public final void setProtocolInput(final String proto) throws TestDeviceException {
		// This assigns the whole flow control value, so any output flags set earlier are cleared.
		// setConnParam therefore applies the input key before the output key.
		if (proto.equals(FLOWCONTROL_NONE)) {
			protocol = SerialPort.FLOWCONTROL_NONE;
		} else if (proto.equals(FLOWCONTROL_RTSCTS_IN)) {
			protocol = SerialPort.FLOWCONTROL_RTSCTS_IN;
		} else if (proto.equals(FLOWCONTROL_RTSCTS_XONXOFF_IN)) {
			protocol = SerialPort.FLOWCONTROL_XONXOFF_IN;
		} else {
			throw new TestDeviceException("FLOW_MODE_NOT_PROVIDED", 1);
		}
	}

	/**
	 * Setzt den Flowcontrolmodus für ausgehende Kommunikation
	 *
	 * @param proto NONE, RTS_CTS, XON_XOFF
	 * @throws TestDeviceException FLOW_MODE_NOT_PROVIDED
	 */
	public final void setProtocolOutput(final String proto) throws TestDeviceException {
		if (proto.equals(FLOWCONTROL_NONE)) {
			protocol = protocol & (SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_XONXOFF_IN);
		} else if (proto.equals(FLOWCONTROL_RTSCTS_OUT)) {
			// Output flow control is merged rather than assigned: the mask keeps any RTS/CTS or
			// XON/XOFF input bits and drops the previous output bits. Because setProtocolInput
			// assigns the whole field, it must run before this method, or the output choice is
			// lost.
			protocol = (protocol & (SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_XONXOFF_IN)) | SerialPort.FLOWCONTROL_RTSCTS_OUT;
		} else if (proto.equals(FLOWCONTROL_RTSCTS_XONXOFF_OUT)) {
			protocol = (protocol & (SerialPort.FLOWCONTROL_RTSCTS_IN | SerialPort.FLOWCONTROL_XONXOFF_IN)) | SerialPort.FLOWCONTROL_XONXOFF_OUT;
		} else {
			throw new TestDeviceException("FLOW_MODE_NOT_PROVIDED", 1);
		}
	}

	/**
	 * Setzt den LPT Port für IEEE 1284
	 *
	 * @param lptport LPT1, LPT2, ..
	 */
	public final void setLptPort(final String lptport) {
		// The LPT port shares the commPort field with the serial port. In setConnParam the IEEE
		// 1284 key is read after the RS232 key, so it wins when both are given.
		commPort = lptport;
	}

	/**
	 * Setzt den LPT Modus für den IEEE 1284 Treiber
	 *
	 * @param lptmode ECP, EPP, ANY, NIBBLE, PS2, SPP
	 * @throws TestDeviceException LPTMODE_NOT_PROVIDED
	 */
	public final void setLptMode(final String lptmode) throws TestDeviceException {
		// Only the LPT_MODE_ names are accepted. The mode is applied to the parallel port on the
		// next connect.
		if (lptmode.equals(LPT_MODE_ANY)) {
			lptMode = ParallelPort.LPT_MODE_ANY;
		} else if (lptmode.equals(LPT_MODE_ECP)) {
			lptMode = ParallelPort.LPT_MODE_ECP;
		} else if (lptmode.equals(LPT_MODE_EPP)) {
			lptMode = ParallelPort.LPT_MODE_EPP;
		} else if (lptmode.equals(LPT_MODE_NIBBLE)) {
			lptMode = ParallelPort.LPT_MODE_NIBBLE;
		} else if (lptmode.equals(LPT_MODE_PS2)) {
			lptMode = ParallelPort.LPT_MODE_PS2;
		} else if (lptmode.equals(LPT_MODE_SPP)) {
			lptMode = ParallelPort.LPT_MODE_SPP;
		} else {
			throw new TestDeviceException("LPTMODE_NOT_PROVIDED", 1);
		}
	}

	/**
	 * Übermittelt die Verbindungsparameter
	 *
	 * @param connparam Verbindungsparameter
	 * @throws TestDeviceException LPTMODE_NOT_PROVIDED
	 */
	public final void setConnParam(final Properties connparam) throws TestDeviceException {
		// Missing keys keep the current value. An unparsable baud rate falls back to 9600, but any
		// other invalid value throws, and properties applied before it stay in effect.
		String dummy = null;
		dummy = connparam.getProperty(COMM_PROP_SER_COMPORT);
		if (dummy != null) {
			setCommPort(dummy);
		}
		try {
			dummy = connparam.getProperty(COMM_PROP_SER_BAUDRATE);
			if (dummy != null) {
				setBaudrate(Integer.parseInt(dummy));
			}
		} catch (final NumberFormatException ex) {
			setBaudrate(9600);
		}
		dummy = connparam.getProperty(COMM_PROP_SER_PARITY);
		if (dummy != null) {
			setParity(dummy);
		}
		dummy = connparam.getProperty(COMM_PROP_SER_FLOWCONTROL_IN);
		if (dummy != null) {
			setProtocolInput(dummy);
		}
		dummy = connparam.getProperty(COMM_PROP_SER_FLOWCONTROL_OUT);
		if (dummy != null) {
			setProtocolOutput(dummy);
		}

		dummy = connparam.getProperty(COMM_PROP_SER_STOPPBIT);
		if (dummy != null) {
			setStoppBits(dummy);
		}

		dummy = connparam.getProperty(COMM_PROP_SER_DATABIT);
		if (dummy != null) {
			setDatabits(dummy);
		}

		dummy = connparam.getProperty(COMM_PROP_IEEE1284_PORT);
		if (dummy != null) {
			setLptPort(dummy);
		}

		dummy = connparam.getProperty(COMM_PROP_IEEE1284_MODE);
		if (dummy != null) {
			setLptMode(dummy);
		}

		dummy = connparam.getProperty(COMM_PROP_TERM_STRING);
		if (dummy != null) {
			setTransferTermination(dummy);
		}
	}

	/**
	 * Ermittelt den Commport
	 *
	 * @throws TestDeviceException COMPORT_NOT_FOUND
	 */
	private void claimCommPort() throws TestDeviceException {
		System.out.println("Claim COM-Port:" + commPort);
		try {
			commPortId = CommPortIdentifier.getPortIdentifier(commPort);
		} catch (final NoSuchPortException ex) {
			// Before failing, the known port identifiers are printed to standard output to show
			// which names are valid.
			final Enumeration<?> en = CommPortIdentifier.getPortIdentifiers();
			while (en.hasMoreElements()) {
				System.out.println(en.nextElement());
			}
			ex.printStackTrace();
			System.out.println(commPort);
			throw new TestDeviceException("COMPORT_NOT_FOUND", 1);
		}
	}

	/**
	 * Bauten eine Verbindung auf <br>
	 * Es werden InputStream OutputStream bereitgestellt
	 *
	 * @throws TestDeviceException <br>
	 *                             PORT_IN_USE MODE_NOT_PROVIDED <br>
	 *                             Exception
	 */
	public final void connect() throws TestDeviceException {

		claimCommPort();
		closed = false;
		stopTransfer = false;

		// Only the first letter picks the driver: "COM1" opens a serial port, while "LPT1" or any
		// other name not starting with C opens a parallel port.
		if (commPort.substring(0, 1).toUpperCase().equals("C")) {
			useSerial = true;
		} else {
			useSerial = false;
		}

		try {
			if (useSerial) {
				// The port is opened under the owner name "ATCCOM" and waits up to 2000 ms if
				// another owner holds it.
				serialPort = (SerialPort) commPortId.open("ATCCOM", 2000);
				// Parameters, flow control and the listener are set after opening, so each connect
				// applies the values from the setters called since the last connect.
				serialPort.setSerialPortParams(baudrate, dataBits, stoppBit, parity);
				serialPort.setFlowControlMode(protocol);
				serialPort.addEventListener(this);
				serialPort.notifyOnDataAvailable(true);

				inputStream = serialPort.getInputStream();
				outputStream = serialPort.getOutputStream();

			} else {
				parallelPort = (ParallelPort) commPortId.open("ATCCOM", 2000);
				parallelPort.setMode(lptMode);
				parallelPort.addEventListener(this);
				inputStream = parallelPort.getInputStream();
				outputStream = parallelPort.getOutputStream();
			}
		} catch (final PortInUseException ex) {
			throw new TestDeviceException("PORT_IN_USE", 1);
		} catch (final UnsupportedCommOperationException ex) {
			throw new TestDeviceException("MODE_NOT_PROVIDED\n" + ex.getLocalizedMessage(), 1);
		} catch (final Exception ex) {
			throw new TestDeviceException(ex.getLocalizedMessage(), 1);
		}
	}

	/**
	 * Verbindung trennen
	 */
	public final void disconnect() {
		// The driver chosen by the last connect decides which port is closed, so disconnect
		// requires a prior connect. Only the input stream is closed explicitly before the port
		// itself.
		if (useSerial) {
			try {
				inputStream.close();
			} catch (final IOException ex) {
				//nothing to do
			}
			serialPort.close();
		} else {
			try {
				inputStream.close();
			} catch (final IOException ex) {
				//nothing to do
			}
			parallelPort.close();
		}
		closed = true;
		System.out.println("Closed!!!");
	}

	public boolean isClosed()
	{
		return closed;
	}

	/**
	 * Die Verbindung wird getrennt und wiederhergestellt
	 *
	 * @throws TestDeviceException <br>
	 *                             PORT_IN_USE MODE_NOT_PROVIDED <br>
	 *                             Exception
	 */
	public final void reset() throws TestDeviceException {
		// Reconnecting uses the current parameter fields, so settings changed since the last
		// connect take effect here.
		disconnect();
		connect();
	}

	/**
	 * Die Locale wird nicht verwendet
	 */
	public final void setLocale(final Locale locale) {

	}

	public final void setProgressViewer(final ProgressViewerIf progressviewer) {
		progressViewer = progressviewer;
		// The viewer range runs from 0 to the expected data size, which matches the byte counts
		// passed to inc in serialEvent. The viewer must not be null.
		progressViewer.setMinimum(0);
		progressViewer.setMaximum(expectedDataSize);
		progressViewer.registerCalEquipment(this);
	}

	/**
	 *
	 *
	 * Serial Port Event Listener
	 *
	 *
	 */
	public final void serialEvent(final SerialPortEvent serialPortEvent) {
		int dataSize = 0;
		try {
			final byte[] data = new byte[100];
			if (serialPortEvent.getEventType() == SerialPortEvent.DATA_AVAILABLE) {
				while (inputStream.available() > 0) {
					// Data is drained in chunks of up to 100 bytes until nothing is available, and
					// the progress viewer advances by the bytes actually read.
					dataSize = inputStream.read(data, 0, data.length);
					if (progressViewer != null) {
						progressViewer.inc(dataSize);
					}
					byteArray.write(data, 0, dataSize);
				}
			}
		} catch (final IOException e) {
			// A read error discards everything buffered so far, not just the current chunk.
			byteArray.reset();
		}
	}

	/**
	 * Parallel event listener
	 *
	 * @param parallelPortEvent event
	 */
	public final void parallelEvent(final ParallelPortEvent parallelPortEvent) {
		if (parallelPortEvent.getEventType() == ParallelPortEvent.PAR_EV_BUFFER) {
		}
	}

	public final void stopTransfer() {
		stopTransfer = true;
	}

	public final void setExpectedDataSize(final int datasize) {
		// If no viewer is set yet, the new size is applied later when setProgressViewer is called.
		expectedDataSize = datasize;
		if (progressViewer != null) {
			progressViewer.setMaximum(expectedDataSize);
		}
	}

	/**
	 * Prüft, ob der Terminationstring im Kommunikations Puffer empfangen wurde
	 *
	 * @return true, wenn der Terminationstring gefunden wurde
	 */
	protected final boolean transferTerminationReceived() {
		// A null, empty or whitespace-only termination never matches, so callers relying on it
		// must use another end condition such as the expected size or stopTransfer.
		if ((transferTermination == null) || (transferTermination.trim().equals(""))) {
			return false;
		}

		int j;
		int k;
		final byte[] recData = byteArray.toByteArray();
		// The termination is encoded with the platform default charset, so multi-byte characters
		// compare against their encoded bytes.
		final byte[] transferTerm = transferTermination.getBytes();
		if (recData.length < transferTerm.length) {
			return false;
		}

		// The buffer is searched from the start, not only at its end, so a termination anywhere in
		// the received data counts. Example: data "OK\r\n" (4 bytes) and termination "\r\n" (2
		// bytes) give candidate starts 0 to 2, and the match is found at 2.
		for (int i = 0; (i + transferTerm.length - 1) < recData.length; i++) {
			// j is either the termination length or 0. When it is the length, recData[i + j - 1]
			// is the last byte of the candidate window, so first and last bytes are checked before
			// the full comparison.
			j = (recData[i] == transferTerm[0]) ? transferTerm.length : 0;
			if(j == 0) continue;
			if(recData[i + j - 1] == transferTerm[transferTerm.length - 1]) {
				for (k = 0; (k < transferTerm.length) && (recData[i + k] == transferTerm[k]); k++);
				if(k == transferTerm.length) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Warten auf die Daten
	 *
	 * @return empfangene Daten
	 * @throws TestDeviceException
	 */
	public abstract byte[] readData() throws TestDeviceException;

	public void setWaitTime(final long time) {
		waitTime = time;
	}
}
