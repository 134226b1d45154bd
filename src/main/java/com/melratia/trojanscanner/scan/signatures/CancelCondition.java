/*
 * Lets a definitions request proceed only while the shared running flag is true and the owning
 * worker has not been stopped. isEnabled casts worker to InitialDefinitionsWorker and running to
 * AtomicBoolean.
 */
package com.melratia.trojanscanner.scan.signatures;

import com.melratia.trojanscanner.util.FlagProvider;

import java.util.concurrent.atomic.AtomicBoolean;

/** Adapts worker cancellation and its request lifetime to {@link FlagProvider}. */
public final class CancelCondition implements FlagProvider, ValidatedSignature {
   public final Object worker;
   public final Object running;

   public CancelCondition(Object worker, Object running) {
      this.worker = worker;
      this.running = running;
   }

   @Override
   public boolean isEnabled() {
      InitialDefinitionsWorker owner = (InitialDefinitionsWorker) this.worker;
      return ((AtomicBoolean) running).get() && !owner.isStopped();
   }
}
