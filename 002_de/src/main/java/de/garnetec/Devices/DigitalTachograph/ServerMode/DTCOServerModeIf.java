/*
 * Operations of a server-mode session: pick the device master that supplies blocks, start and stop
 * the native server, push a block with sendData, poll hasFinished, and attach or detach state
 * listeners.
 */
package de.garnetec.Devices.DigitalTachograph.ServerMode;

import de.Ixsavio.Tools.Chipcard.PCSC.StateListenerIf;
import de.garnetec.Devices.DigitalTachograph.Common.Exception.DTCOInternalException;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;

public interface DTCOServerModeIf
{

    void setDeviceMaster(DeviceMaster devicemaster);

    void stopServer() throws DTCOInternalException;

    void startServer() throws DTCOInternalException;

    void cancelTransfer() throws DTCOInternalException;

    void sendData(byte[] data) throws DTCOInternalException;

    boolean hasFinished();

    void registerStatiHandler(StateListenerIf statelistener);

    void removeStatiHandler(StateListenerIf statelistener);
}
