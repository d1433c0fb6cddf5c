/*
 * Supplies speed profile records to the shared profile table. The base class calls these hooks to
 * fetch the records of a period, read a record's card number and read its insertion time,
 * withdrawal time and sixteen zone values. The headline and file name are translated texts looked
 * up by fixed keys.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.SpeedProfile;

import de.garnetec.Devices.DigitalTachograph.Common.Block.SpeedProfiles.DataBlock.SpeedProfileRecord;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.SpeedProfile.JPanelSpeedProfile;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;

import java.util.Collection;

/**
 * Data provider of the SVA speed profiles: time per speed zone and card insertion.
 */
public class SpeedProfileDataProvider extends AbstractProfileDataProvider {

    public SpeedProfileDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster,
                                    JPanelSpeedProfile jPanelSpeedProfile, long timeValue, int timeRange) {
        // The base constructor already runs the hooks below and fills the panel.
        super(translationInterface, deviceMaster, jPanelSpeedProfile, timeValue, timeRange);
    }

    protected Collection getRecords(long from, long to) {
        // From and to are milliseconds from getTimeRange.
        return deviceMaster.getSpeedProfileDataByDate(from, to);
    }

    protected String getCardNumber(Object record) {
        return ((SpeedProfileRecord) record).getFullCardNumber();
    }

    protected long[] getRecordValues(Object record) {
        SpeedProfileRecord r = (SpeedProfileRecord) record;
        // The order is fixed by the base class: insertion, withdrawal, then zones 1 to 16, with
        // times in seconds.
        return new long[] {r.getCardInstertionTime(), r.getCardWithdrawalTime(),
            r.getSpeedPeriodZone1(), r.getSpeedPeriodZone2(), r.getSpeedPeriodZone3(), r.getSpeedPeriodZone4(),
            r.getSpeedPeriodZone5(), r.getSpeedPeriodZone6(), r.getSpeedPeriodZone7(), r.getSpeedPeriodZone8(),
            r.getSpeedPeriodZone9(), r.getSpeedPeriodZone10(), r.getSpeedPeriodZone11(), r.getSpeedPeriodZone12(),
            r.getSpeedPeriodZone13(), r.getSpeedPeriodZone14(), r.getSpeedPeriodZone15(), r.getSpeedPeriodZone16()};
    }

    public String getMainHeadline() {
        return translationInterface.getElementText("TITLE_SPEED_PROFILE");
    }

    public String getFilename() {
        return translationInterface.getFilenames("EXP_SVA_SPEED_PROFILE");
    }
}
