/*
 * A lazily created single instance that reads saved bytes from a record store, creating the store
 * if it is absent. loadRecord returns record 1, or null when the store is empty or opening or
 * reading fails, and closes the store whenever it was opened.
 */
package unnamed;

import javax.microedition.rms.RecordStore;
import javax.microedition.rms.RecordStoreException;

public final class SaveStore {

	private static SaveStore instance;
	public static SaveStore getInstance() {
		if (instance == null) {
			instance = new SaveStore();
		}
		return instance;
	}

	private SaveStore() {
	}

	public final byte[] loadRecord() {
		RecordStore rs = null;
		byte[] recordStore = null;
		try {
			rs = RecordStore.openRecordStore("flyTortoise", true );
			if (rs.getNumRecords() != 0) {
				//если есть уже сохранения, то загружаем сохранения
				recordStore = rs.getRecord(1);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.error(this, "create rms error.");
		} finally {
			try {
				if (rs != null) {
					rs.closeRecordStore();
				}
			} catch (RecordStoreException e) {
				Log.error(this, "close rms error.");
				e.printStackTrace();
			}
		}
		return recordStore;
	}
}
