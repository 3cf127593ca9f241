/*
 * Saves and restores the two unlock flags as one two-byte record, with byte 0 for character 1 and
 * byte 1 for character 2. Each method opens and closes the store on every call and swallows any
 * failure.
 */
package core;

import app.MainCanvas;
import javax.microedition.rms.RecordStore;

/**
 * The game record in one RMS record store: whether characters 1 and 2 are unlocked.
 */
public final class GameDataStore {
   String storeName;
   public boolean character1Unlocked;
   public boolean character2Unlocked;

   public GameDataStore(MainCanvas game, String storeName) {
      this.storeName = storeName;
   }

   /** Reads both flags; an empty store leaves them false. */
   public final void load() {
      // The flags are cleared before the try, so a missing record or a failed read leaves both
      // false.
      this.character1Unlocked = false;
      this.character2Unlocked = false;
      try {
         RecordStore store = RecordStore.openRecordStore(this.storeName, true);
         if (store.getNumRecords() > 0) {
            byte[] data = store.getRecord(1);
            this.character1Unlocked = data[0] != 0;
            this.character2Unlocked = data[1] != 0;
         }

         store.closeRecordStore();
      } catch (Exception e) {
      }
   }

   public final void save() {
      try {
         RecordStore store = RecordStore.openRecordStore(this.storeName, true);
         byte[] data = new byte[]{(byte)(this.character1Unlocked ? 1 : 0), (byte)(this.character2Unlocked ? 1 : 0)};
         // The first save adds the record, which RMS numbers 1 in a new store; later saves
         // overwrite record 1.
         if (store.getNumRecords() > 0) {
            store.setRecord(1, data, 0, data.length);
         } else {
            store.addRecord(data, 0, data.length);
         }

         store.closeRecordStore();
      } catch (Exception e) {
      }
   }
}
