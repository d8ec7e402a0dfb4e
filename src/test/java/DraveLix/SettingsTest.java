/*
 * Checks the record stores of Settings: setters write their records at once, and a new Settings
 * reads back records written straight into the store. A store with an extra record is rebuilt.
 * Each test undoes its changes, since the running MIDlet and other tests share the store.
 */
package DraveLix;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import javax.microedition.rms.RecordStore;

import org.junit.BeforeClass;
import org.junit.Test;

import ral.Real;

/**
 * The record layout Settings writes and reads back on the next start.
 */
public class SettingsTest {

    @BeforeClass
    public static void phone() throws Exception {
        Phone.ready();
    }

    @Test
    public void settersWriteTheirRecords() throws Exception {
        Settings.setMarkSound(true);
        Settings.setMemory(2, new Real("-1.5"));
        RecordStore rs = RecordStore.openRecordStore("DraveLix.1", false);
        // After setMarkSound(true), record 5 must hold these bytes. Memories live in a second
        // store, one record per memory, in the byte form Real.assign reads back.
        assertArrayEquals(new byte[] {0, 0, 0, 100}, rs.getRecord(5));
        rs.closeRecordStore();
        rs = RecordStore.openRecordStore("DraveLix.1_mem", false);
        Real m2 = new Real();
        m2.assign(rs.getRecord(2), 0);
        rs.closeRecordStore();
        assertEquals("-1.5", m2.toString());
        Settings.setMarkSound(false);
        Settings.clearMemory(2);
    }

    @Test
    public void storedRecordsAreReadBack() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("DraveLix.1", false);
        rs.setRecord(1, new byte[] {Settings.DRG_GRA}, 0, 1);
        // A stored FSE_FIX is expected back as FSE_NONE, and the int 200 in record 6 as mark flash
        // on.
        rs.setRecord(9, new byte[] {Settings.FSE_FIX}, 0, 1);
        rs.setRecord(6, Settings.intToBytes(200), 0, 4);
        rs.closeRecordStore();
        new Settings();
        assertEquals(Settings.DRG_GRA, Settings.getDRG());
        assertEquals(Settings.FSE_NONE, Settings.getNFSE());
        assertEquals(true, Settings.getMarkFlash());
        // nextDRG steps Gra on to Deg, and the flash is switched off again.
        Settings.nextDRG();
        Settings.setMarkFlash(false);
    }

    @Test
    public void aStoreWithOtherRecordsIsRebuilt() throws Exception {
        RecordStore rs = RecordStore.openRecordStore("DraveLix.1", false);
        rs.addRecord(new byte[] {1}, 0, 1);
        rs.closeRecordStore();
        new Settings();
        rs = RecordStore.openRecordStore("DraveLix.1", false);
        // After the extra record, the new Settings leaves the store with 12 records.
        assertEquals(12, rs.getNumRecords());
        rs.closeRecordStore();
    }
}
