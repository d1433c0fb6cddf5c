/*
 * Drives data downloads from a digital tachograph through the native layer in DtcoHalJNI, over a
 * COM port chosen by name. Callers get the one shared instance from getInstance, set request bits
 * with the set…Request methods, then call readDownloadData, which runs the mass, SVA and card
 * steps in that order for each bit that is set. Each step either fetches everything in one native
 * call or, when bit 8 is set, reads named blocks one at a time; every fetched buffer goes to
 * setDownloadData with a category tag. cancelDownload sets the shared canceled flag, which the
 * loop and each block reader check before their next native call.
 */
package de.garnetec.Devices.DigitalTachograph.Download;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.Chipcard.Exception.ParsingException;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.DtcoHal.DtcoHalJNI;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.logging.Logger;

public class DTCODownload extends AbstractDTCODownload implements DeviceMaster
{

    /**
     * Single shared instance; getInstance creates it on first use and otherwise only rebinds its
     * port.
     */
    private static DTCODownload dtcoDownload = null;
    /**
     * Block mask sent in one call by getSvaStorage when block-wise mode is off; 1985 is
     * 1024+512+256+128+64+1.
     */
    private int svaBlockIds = 0;
    private final static String ID_COM = "COM";
    // request flags: 1 = mass data, 2 = SVA specific data, 4 = card data, 8 = block-wise download
    public int downloadRequest = 1;
    /**
     * Block mask used by getCardStorage's single native call; setCardDownloadRequest sets it to
     * 32, the same block readCarddata reads.
     */
    public int blockIds = 0;
    /**
     * Native access object; it must exist before setInterface runs, because setInterface writes
     * the port index into it.
     */
    DtcoHalJNI dtco = null;

    private DTCODownload(String interfacename) throws DTCOInternalException
    {
        // The logger is set up before setInterface is called, since setInterface logs through it.
        className = this.getClass().getName();
        LOGGER = Logger.getLogger(className);
        LOGGER.entering(className, "DTCODownload", interfacename);
        dtco = new DtcoHalJNI();
        setInterface(interfacename, null);
        LOGGER.exiting(className, "DTCODownload");
    }

    protected final static DTCODownload getInstance(String interfacename) throws
        DTCOInternalException
    {
        if (dtcoDownload != null)
        {
            // Reuse keeps the native object and the request state and only switches the port.
            dtcoDownload.setInterface(interfacename, null);
        } else
        {
            dtcoDownload = new DTCODownload(interfacename);
        }
        return dtcoDownload;
    }

    public void setInterface(String interfacename, ByteArrayOutputStream
                             byteArrayOutputStream) throws DTCOInternalException
    {
        LOGGER.entering(className, "setInterface", interfacename);
        this.interfaceName = interfacename;
        // COM1: to COM4: map to ports 0 to 3, anything else to port 0
        if ( interfacename.toUpperCase().equals("COM1:") )
        {
            dtco.setCommInterface((byte) 0);
        } else if ( interfacename.toUpperCase().equals("COM2:") )
        {
            dtco.setCommInterface((byte) 1);
        } else if ( interfacename.toUpperCase().equals("COM3:") )
        {
            dtco.setCommInterface((byte) 2);
        } else if ( interfacename.toUpperCase().equals("COM4:") )
        {
            dtco.setCommInterface((byte) 3);
        } else
        {
            dtco.setCommInterface((byte) 0);
        }

        LOGGER.exiting(className, "setInterface");
    }

    public void setMassdataRequest()
    {
        LOGGER.entering(className, "setMassdataRequest");
        // ORing keeps any SVA, card or block bits already set; unlike the other setters, canceled
        // is left as it is.
        downloadRequest = downloadRequest | 1;
        clearParsedData();
        LOGGER.exiting(className, "setMassdataRequest");
    }

    public void setBlockDownload()
    {
        LOGGER.entering(className, "setBlockDownload");
        canceled = false;
        // Bit 8 only switches the mass, SVA and card steps to block-by-block reads;
        // readDownloadData never tests it directly.
        downloadRequest |= 8;
        clearParsedData();
        LOGGER.exiting(className, "setBlockDownload");
    }

    public void setCardDownloadRequest()
    {
        LOGGER.entering(className, "setCardDownloadRequest");
        canceled = false;
        blockIds = 32;
        // 6 sets bits 2 and 4, so a card request also schedules the SVA step, on top of whatever
        // mass bit is already set (for example 1 | 6 = 7).
        downloadRequest |= 6;
        clearParsedData();
        LOGGER.exiting(className, "setCardDownloadRequest");
    }

    public void setSVASpecificDataRequest()
    {
        LOGGER.entering(className, "setSVASpecificDataRequest");
        canceled = false;
        this.svaBlockIds = 1985;
        downloadRequest |= 2;
        clearParsedData();
        LOGGER.exiting(className, "setSVASpecificDataRequest");
    }

    public void setDownloadDataRequest()
    {
        LOGGER.entering(className, "setDownloadDataRequest");
        canceled = false;
        // canceled is cleared here first because setMassdataRequest does not clear it.
        setMassdataRequest();
        LOGGER.exiting(className, "setDownloadDataRequest");
    }

    public void setDownloadBlocksRequest(int blockid)
    {
        LOGGER.entering(className, "setDownloadBlocksRequest");
        canceled = false;
        blockIds = blockid;
        // Plain assignment drops the mass, SVA and block bits, so only getCardStorage runs, using
        // a single getDataBlocks(blockid) call.
        downloadRequest = 4;
        LOGGER.exiting(className, "setDownloadBlocksRequest");
    }

    public void cancelDownload() throws DTCOInternalException
    {
        LOGGER.entering(className, "cancelDownload"+
                        "************************************************");
        System.out.println("cancelDownload: CancelDownload");
        // The flag is set before the native cancel so that the block readers and the
        // readDownloadData loop skip any further fetches.
        canceled = true;
        dtco.cancelDownload();
        // Passes null with the current request bits, letting the superclass record the aborted
        // download for those categories.
        setDownloadData(null, downloadRequest);
        System.out.println("cancelDownload: DownloadCanceled!");
        LOGGER.exiting(className, "cancelDownload");
    }

    public synchronized void readDownloadData() throws IOException,
        DTCOInternalException, ParsingException
    {
        LOGGER.entering(className, "readDownloadData");
        int i = 1;
        clearException();
        // i takes the values 1, 2 and 4 in turn, so bit 8 is never dispatched here; with
        // downloadRequest = 7 the mass, SVA and card steps run in that order. Mass data comes
        // first, so that technical data has been read and parsed before getSvaStorage checks it.
        while ((i <= 4 ) &&
               (!canceled) )
        {
            try
            {
                // downloadRequest & i yields either 0 or i, so an unset bit matches no case and
                // that step is skipped.
                switch (downloadRequest & i)
                {
                case 1:
                    getMassStorage();
                    break;
                case 2:
                    getSvaStorage();
                    break;
                case 4:
                    getCardStorage();
                    break;
                }
            } catch (DTCOInternalException ex)
            {
                if ((downloadRequest & i) != 6)
                {
                    LOGGER.throwing(className, "readDownloadData", ex);
                    throw ex;
                }
            }
            i <<= 1;
        }
        // Final parsing runs only when the download was not canceled and no exception has been
        // recorded through the superclass.
        if ( (!canceled) && (getException() == null ))
        {
            parseMassData();
        }
        LOGGER.exiting(className, "readDownloadData");
    }

    public void getMassStorage() throws DTCOInternalException
    {
        DTCOInternalException exception = null;
        // In block mode every block read is tried even if an earlier one failed; only the last
        // failure is kept and thrown after parsing.
        if ( (downloadRequest & 8) != 0)
        {
            try
            {
                readOverview();
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }
            try
            {
                readActivities();
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }

            try
            {
                readDetailedSpeed();
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }

            try
            {
                readEventsAndFaults();
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }
            try
            {
                readTechnicalData();
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }
        } else
        {
            try
            {
                // The whole mass storage comes in one native call and is tagged as category 1.
                dtco.getMassStorage();
                setDownloadData(dtco.getData(), 1);
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }
        }
        // Whatever did arrive is parsed even when a read failed; a parsing failure is wrapped and
        // replaces any earlier read error.
        if (massStorage.size() > 0)
        {
            try
            {
                parseMassData(massStorage.toByteArray());
            } catch (ParsingException ex)
            {
                exception = new DTCOInternalException(ex);
            }

        }
        if (exception != null)
        {
            throw exception;
        }
    }

    public void getSvaStorage() throws DTCOInternalException, ParsingException
    {
        boolean isDTCO = false;
        DTCOInternalException exception = null;

        // The SVA step applies only when parsed technical data has a VU part number containing
        // "1381"; otherwise it does nothing and throws nothing.
        if (hasTechnicalData() && technicalData.hasParsedData() &&
            (technicalData.getVuPartNumber() != null) &&
            (technicalData.getVuPartNumber().indexOf("1381") != -1))
        {
            isDTCO = true;
        }

        if (isDTCO)
        {
            // Same rule as in getMassStorage: every block read is attempted, and only the last
            // failure is rethrown.
            if ( (downloadRequest & 8) != 0)
            {
                try
                {
                    readAdditionalInputs();
                } catch (DTCOInternalException ex)
                {
                    exception = ex;
                }

                try
                {
                    readHighResolutionSpeed();
                } catch (DTCOInternalException ex)
                {
                    exception = ex;
                }
                try
                {
                    readSpeedProfiles();
                } catch (DTCOInternalException ex)
                {
                    exception = ex;
                }
                try
                {
                    readTraceBufferEntries();
                } catch (DTCOInternalException ex)
                {
                    exception = ex;
                }
            } else
            {
                try
                {
                    // A single call requests every block in svaBlockIds and tags the result as
                    // category 2.
                    dtco.getDataBlocks(svaBlockIds);
                    setDownloadData(dtco.getData(), 2);

                } catch (DTCOInternalException ex)
                {
                    exception = ex;
                }

            }
        }


        if (exception != null)
        {
            throw exception;
        }
    }

    public void getCardStorage() throws DTCOInternalException
    {
        DTCOInternalException exception = null;
        if ((downloadRequest & 8) != 0)
        {
            try
            {
                // In block mode the card step reads the overview block (1) again before the card
                // block.
                readOverview();
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }

            try
            {
                readCarddata();
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }
        } else
        {
            try
            {
                // Category 6 marks this buffer as both SVA and card data, matching the bits set by
                // setCardDownloadRequest.
                dtco.getDataBlocks(blockIds);
                setDownloadData(dtco.getData(), 6);
            } catch (DTCOInternalException ex)
            {
                exception = ex;
            }
        }
        if (exception != null)
        {
            throw exception;
        }
    }

    public void registerStatiHandler(StateListenerIf statelistener)
    {
        LOGGER.entering(className, "registerStatiHandler");
        dtco.registerStatiHandler(statelistener);
        LOGGER.exiting(className, "registerStatiHandler");
    }

    public void removeStatiHandler(StateListenerIf statelistener)
    {
        LOGGER.entering(className, "removeStatiHandler");
        dtco.removeStatiHandler(statelistener);
        LOGGER.exiting(className, "removeStatiHandler");
    }

    /**
     * Restores the default request, mass data only, and clears canceled and blockIds before the
     * superclass reset; svaBlockIds keeps its value.
     */
    public void reset()
    {
        LOGGER.entering(className, "reset");
        downloadRequest = 1;
        canceled = false;
        this.blockIds = 0;
        super.reset();
        LOGGER.exiting(className, "reset");
    }

    /**
     * Each block reader requests one bit of the block mask and stores the result under the
     * category of the step it belongs to; it does nothing once canceled is set.
     */
    public void readOverview() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(1);
            setDownloadData(dtco.getData(), 1);
        }
    }

    public void readActivities() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(2);
            setDownloadData(dtco.getData(), 1);
        }
    }

    public void readEventsAndFaults() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(4);
            setDownloadData(dtco.getData(), 1);
        }
    }

    public void readTechnicalData() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(8);
            setDownloadData(dtco.getData(), 1);
        }
    }

    public void readDetailedSpeed() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(16);
            setDownloadData(dtco.getData(), 1);
        }
    }

    /**
     * Block 32 is stored as category 4; a failure whose message is exactly
     * "DTCO_ERR_DATA_NOT_AVAILABLE" is swallowed and counted as no data, while any other failure
     * propagates.
     */
    public void readCarddata() throws DTCOInternalException
    {
        try
        {
            if (!canceled)
            {
                dtco.getDataBlocks(32);
                setDownloadData(dtco.getData(),
                                4);
            }
        } catch (DTCOInternalException ex)
        {
            if (!ex.getMessage().equals("DTCO_ERR_DATA_NOT_AVAILABLE"))
            {
                throw ex;
            }
        }
    }

    /**
     * Blocks 64, 128, 512 and 1024 belong to the SVA step and are tagged as category 2.
     */
    public void readSpeedProfiles() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(64);
            setDownloadData(dtco.getData(), 2);
        }
    }

    public void readHighResolutionSpeed() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(128);
            setDownloadData(dtco.getData(), 2);
        }
    }

    public void readAdditionalInputs() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(512);
            setDownloadData(dtco.getData(), 2);
        }
    }

    public void readTraceBufferEntries() throws DTCOInternalException
    {
        if (!canceled)
        {
            dtco.getDataBlocks(1024);
            setDownloadData(dtco.getData(), 2);
        }
    }
}
