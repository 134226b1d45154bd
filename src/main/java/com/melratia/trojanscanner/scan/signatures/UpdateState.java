package com.melratia.trojanscanner.scan.signatures;

/**
 * Immutable snapshot of the definitions update state.
 *
 * <p>Returned as a single object so that a reader cannot observe an
 * inconsistent combination of status and progress.
 */
public final class UpdateState {

   /**
    * Incremented once per new request and kept through that request's progress and finish states.
    */
   public final long generation;
   /**
    * As DefinitionsRepository sets it: 1 initially, 2 while running, 3 after success, 4 after
    * failure.
    */
   public final int status;
   public final int phase;
   /**
    * notifyProgress never stores a negative value here or in total.
    */
   public final int progress;
   public final int total;

   /**
    * Full state constructor.
    *
    * @param generation   the state generation
    * @param status       the update status
    * @param phase        the update phase
    * @param progress     the current progress
    * @param total        the expected total
    */
   public UpdateState(long generation, int status, int phase, int progress, int total) {
      this.generation = generation;
      this.status = status;
      this.phase = phase;
      this.progress = progress;
      this.total = total;
   }

   /**
    * Creates a state in the first phase with no progress.
    *
    * @param generation   the state generation
    * @param status       the update status
    */
   public UpdateState(long generation, int status) {
      this(generation, status, 1, 0, 0);
   }
}
