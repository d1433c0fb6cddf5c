package javax.comm;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.TooManyListenersException;
import java.util.logging.Logger;

/* STAND-IN for a serial port of the Sun Java Communications API (javax.comm, not on Maven Central), with
 * the device on it: the device sends the bytes of the file that stubs.comm.<port> names, as soon as the
 * program asks to be told of data; what the program writes to the port is taken and logged (level FINE). */
class FileSerialPort extends SerialPort {
	private static final Logger logger = Logger.getLogger(FileSerialPort.class.getName());

	private final String name;

	private final InputStream inputStream;

	private final OutputStream outputStream = new OutputStream() {
		public void write(int b) {
			write(new byte[] { (byte) b }, 0, 1);
		}

		public void write(byte[] b, int off, int len) {
			StringBuilder hex = new StringBuilder();
			for (int i = off; i < off + len; i++) {
				hex.append(String.format(" %02X", b[i] & 0xFF));
			}
			logger.fine(name + " written:" + hex);
		}
	};

	private SerialPortEventListener listener = null;

	private Thread notifier = null;

	private volatile boolean closed = false;

	FileSerialPort(String name, byte[] data) {
		this.name = name;
		inputStream = new ByteArrayInputStream(data);
		logger.fine(name + " opened, the device has " + data.length + " bytes to send");
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	public OutputStream getOutputStream() {
		return outputStream;
	}

	public void close() {
		closed = true;
		logger.fine(name + " closed");
	}

	public void setSerialPortParams(int baudrate, int dataBits, int stopBits, int parity) {
		logger.fine(name + ": " + baudrate + " baud, " + dataBits + " data bits, stop bits " + stopBits + ", parity "
				+ parity);
	}

	public void setFlowControlMode(int flowcontrol) {
		logger.fine(name + ": flow control " + flowcontrol);
	}

	public void addEventListener(SerialPortEventListener lsnr) throws TooManyListenersException {
		if (listener != null) {
			throw new TooManyListenersException();
		}
		listener = lsnr;
	}

	/** Tells the listener, from a thread of the port's own, of the data while there is some left to read; the
	 * device starts sending 100 ms after this call, as the program sets up its streams after it. */
	public synchronized void notifyOnDataAvailable(boolean enable) {
		if (!enable || listener == null || notifier != null) {
			return;
		}
		notifier = new Thread(() -> {
			try {
				Thread.sleep(100);
				while (!closed && inputStream.available() > 0) {
					listener.serialEvent(new SerialPortEvent(this, SerialPortEvent.DATA_AVAILABLE));
					Thread.sleep(100);
				}
			} catch (Exception ex) {
				logger.fine(name + ": " + ex);
			}
		}, "javax.comm " + name);
		notifier.setDaemon(true);
		notifier.start();
	}
}
