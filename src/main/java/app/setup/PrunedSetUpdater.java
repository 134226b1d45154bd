/*
 * Updates a keyed store of string sets inside one transaction object, keeping a running count and
 * the last key written. invoke receives the transaction and reaches the count and last-entry slots
 * through EntrySetStore's constants. It either moves a repeated key between sets, or evicts the
 * smallest value when the count hits its cap and then adds the key. The key, excluded value and
 * target set key are fixed at construction.
 */
package app.setup;

import kotlin.jvm.functions.Function1;

import java.util.Collection;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

public final class PrunedSetUpdater implements Function1 {
   public final EntrySetStore store;
   public final String key;
   /**
    * When the key repeats the last entry and the name of its current set key equals this value,
    * nothing changes.
    */
   public final String excludedValue;
   public final s0.d_2 setKey;


   public PrunedSetUpdater(EntrySetStore store, String key, String excludedValue, s0.d_2 setKey) {
      this.store = store;
      this.key = key;
      this.excludedValue = excludedValue;
      this.setKey = setKey;
   }

   // Adds the key to the set stored under setKey; once 30 entries are held, the smallest stored value is evicted first.
   @Override
   public final Object invoke(Object inof) {
      s0.b_2 transaction = (s0.b_2) inof;
      // Throws NullPointerException early when store is null; store is otherwise not used here.
      store.getClass();
      s0.d_2 remaining = EntrySetStore.COUNT_KEY;
      s0.d_2 prev = EntrySetStore.LAST_ENTRY_KEY;
      String lastSiteId = (String) android.support.v4.media.session.a_2.t(transaction, prev, "");
      String key = this.key;
      // Repeat branch: the count and last entry stay unchanged; the key is only moved from the set
      // findSetKey locates into the set under setKey.
      if (lastSiteId.equals(key)) {
         s0.d_2 found = EntrySetStore.findSetKey(transaction, key);
         if (found == null || found.a.equals(excludedValue)) {
            return null;
         } else {
            s0.d_2 oldKeySet = EntrySetStore.findSetKey(transaction, key);
            if (oldKeySet != null) {
               // Copied into a fresh HashSet so edits never touch the collection t returned; an
               // emptied set has its key removed rather than stored empty.
               Set<String> keys = new HashSet<>((Collection<String>) android.support.v4.media.session.a_2.t(transaction, oldKeySet, new HashSet<>()));
               keys.remove(key);
               if (keys.isEmpty()) {
                  transaction.b();
                  transaction.a.remove(oldKeySet);
               } else {
                  transaction.d(oldKeySet, keys);
               }
            }
            Set<String> valueSet = new HashSet<>((Collection<String>) android.support.v4.media.session.a_2.t(transaction, setKey, new HashSet<>()));
            valueSet.add(key);
            transaction.d(setKey, valueSet);
            return null;
         }
      }
      long setCount = (Long) android.support.v4.media.session.a_2.t(transaction, remaining, 0L);
      // Eviction runs only when the count is exactly 29: it drops to 28 after the eviction, then
      // the add brings it back to 29, so a full store stays at 29.
      if (setCount + 1 == 30) {
         long setCount2 = (Long) android.support.v4.media.session.a_2.t(transaction, remaining, 0L);
         String siteId = "";
         String key4 = null;
         Set set = new HashSet<>();
         // Scans every Set-valued entry of the map a() returns, keeping the lexicographically
         // smallest string plus the set and key name that hold it.
         for (Map.Entry entry : (Set<Map.Entry>) transaction.a().entrySet()) {
            if (entry.getValue() instanceof Set) {
               Set t0 = (Set) entry.getValue();
               for (String key3 : (Set<String>) t0) {
                  if (key4 == null || key4.compareTo(key3) > 0) {
                     key4 = key3;
                     siteId = ((s0.d_2) entry.getKey()).a;
                     set = t0;
                  }
               }
            }
         }
         HashSet newSet3 = new HashSet(set);
         newSet3.remove(key4);
         siteId.getClass();
         if (newSet3.isEmpty()) {
            transaction.b();
            transaction.a.remove(new s0.d_2(siteId));
         } else {
            transaction.d(new s0.d_2(siteId), newSet3);
         }
         setCount = setCount2 - 1;
         transaction.d(remaining, setCount);
      }
      HashSet<String> set2 = new HashSet<>((Collection<String>) android.support.v4.media.session.a_2.t(transaction, setKey, new HashSet<>()));
      set2.add(key);
      transaction.d(setKey, set2);
      setCount = setCount + 1;
      transaction.d(remaining, setCount);
      // The added key becomes the last entry, so an identical next call takes the repeat branch.
      transaction.d(prev, key);
      return null;
   }
}
