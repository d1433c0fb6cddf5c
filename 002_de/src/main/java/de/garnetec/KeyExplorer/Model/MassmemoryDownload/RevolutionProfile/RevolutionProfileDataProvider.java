/*
 * Supplies revolution profile records to the shared profile table. The base class calls these
 * hooks to fetch the records of a period, read a record's card number and read its insertion time,
 * withdrawal time and sixteen zone values. The headline and file name are translated texts looked
 * up by fixed keys.
 */
package de.garnetec.KeyExplorer.Model.MassmemoryDownload.RevolutionProfile;

import de.garnetec.Devices.DigitalTachograph.Common.Block.RevolutionProfiles.DataBlock.RevolutionProfileRecord;
import de.garnetec.Devices.DigitalTachograph.Download.Interface.DeviceMaster;
import de.garnetec.KeyExplorer.GUI.Panels.Massmemory.RevolutionProfile.JPanelRevolutionProfile;
import de.garnetec.KeyExplorer.Interfaces.TranslationInterface;
import de.garnetec.KeyExplorer.Model.MassmemoryDownload.SpeedProfile.AbstractProfileDataProvider;

import java.util.Collection;

/**
 * Data provider of the SVA engine revolution profiles: time per revolution zone and card insertion.
 */
public class RevolutionProfileDataProvider extends AbstractProfileDataProvider {

    public RevolutionProfileDataProvider(TranslationInterface translationInterface, DeviceMaster deviceMaster,
                                    JPanelRevolutionProfile jPanelRevolutionProfile, long timeValue, int timeRange) {
        // The base constructor already calls the hooks below, fetches the records and fills the
        // panel, so the hooks must not depend on fields of this subclass.
        super(translationInterface, deviceMaster, jPanelRevolutionProfile, timeValue, timeRange);
    }

    protected Collection getRecords(long from, long to) {
        // From and to are milliseconds, as getTimeRange computes them.
        return deviceMaster.getRevolutionProfileDataByDate(from, to);
    }

    protected String getCardNumber(Object record) {
        return ((RevolutionProfileRecord) record).getFullCardNumber();
    }

    protected long[] getRecordValues(Object record) {
        RevolutionProfileRecord r = (RevolutionProfileRecord) record;
        // The order is fixed by the base class: index 0 is insertion, 1 is withdrawal, and 2 to 17
        // are zones 1 to 16. Times are in seconds.
        return new long[] {r.getCardInstertionTime(), r.getCardWithdrawalTime(),
            r.getRevolutionPeriodZone1(), r.getRevolutionPeriodZone2(), r.getRevolutionPeriodZone3(), r.getRevolutionPeriodZone4(),
            r.getRevolutionPeriodZone5(), r.getRevolutionPeriodZone6(), r.getRevolutionPeriodZone7(), r.getRevolutionPeriodZone8(),
            r.getRevolutionPeriodZone9(), r.getRevolutionPeriodZone10(), r.getRevolutionPeriodZone11(), r.getRevolutionPeriodZone12(),
            r.getRevolutionPeriodZone13(), r.getRevolutionPeriodZone14(), r.getRevolutionPeriodZone15(), r.getRevolutionPeriodZone16()};
    }

    public String getMainHeadline() {
        return translationInterface.getElementText("TITLE_REVOLUTION_PROFILE");
    }

    public String getFilename() {
        return translationInterface.getFilenames("EXP_SVA_REVOLUTION_PROFILE");
    }
}
