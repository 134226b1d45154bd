/*
 * One in-flight definitions update: its mode flags and the conditions that DefinitionsRepository
 * checks before letting it proceed. The first condition is the caller's, and later waiters of each
 * kind are added at most once, tracked by the two has-waiter flags.
 */
package com.melratia.trojanscanner.scan.signatures;

import com.melratia.trojanscanner.util.FlagProvider;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

public final class UpdateRequest {
   public final boolean manualCheck;
   public final boolean backgroundCheck;
   public final boolean notifyUser;
   public final CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
   public final AtomicBoolean started = new AtomicBoolean();
   public final AtomicBoolean finished = new AtomicBoolean();
   public boolean hasManualWaiter;
   public boolean hasBackgroundWaiter;

   public UpdateRequest(boolean manualCheck, boolean backgroundCheck, boolean notifyUser, FlagProvider listener) {
      this.manualCheck = manualCheck;
      this.backgroundCheck = backgroundCheck;
      this.notifyUser = notifyUser;
      listeners.add(new SignatureListener(listener, notifyUser));
   }
}
