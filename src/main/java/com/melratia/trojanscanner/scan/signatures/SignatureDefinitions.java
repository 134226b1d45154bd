package com.melratia.trojanscanner.scan.signatures;

import com.melratia.trojanscanner.util.FlagProvider;


/**
 * Definitions service for signature state, readiness and update control.
 */
public interface SignatureDefinitions {

   /**
    * Whether any signature definition records are stored.
    */
   boolean isConfigured();

   /**
    * The time of the last definitions update, as epoch milliseconds.
    *
    * @return the update time, or {@code 0} if none is stored
    */
   long getLastUpdateTime();

   /**
    * Record count of the loaded snapshot, or the stored new-records count when
    * no snapshot is loaded.
    */
   long getNewRecordsCount();

    /**
     * Takes the active in-memory definitions snapshot, loading it from storage
     * only when no current snapshot is available.
     */
    DefinitionsSnapshot getSnapshot();

   /**
    * A snapshot of the current update state.
    */
   UpdateState getState();

   /**
    * Registers an update-state observer. Re-adding an already registered
    * observer instance does nothing.
    *
    * @param listener the observer
    */
   void addObserver(TransferListener listener);

   /**
    * Removes a previously registered observer.
    *
    * @param listener the observer previously passed to {@link #addObserver}
    */
   void removeObserver(TransferListener listener);

   /**
    * Checks definitions availability and returns the pending task.
    *
    * @param event the event to report the result to
    * @return the availability task
    */
   SignatureUpdateTask checkAvailability(SignatureCallback event);

   /**
    * Starts a definitions update on behalf of a screen.
    *
    * @param listener        screen progress listener
    * @param allowBackground whether the request also needs the secondary gate
    */
   void checkFromScreen(TransferListener listener, boolean allowBackground);

   /**
    * Checks definitions availability and reports through the callback.
    *
    * @param callback the callback to report to
    */
   void checkAvailabilityAsync(SignatureCallback callback);

   /**
    * Checks availability and downloads missing definitions when allowed.
    *
    * @param fromUser whether the request also needs the secondary gate
    * @param allowBackground condition that must hold for the request to start
    * @return false when an update is already running or the condition does not hold
    */
   boolean requestUpdate(TransferListener listener, boolean fromUser, FlagProvider allowBackground);

   /**
    * Starts a manual definitions update.
    *
    * @param fromUser whether the request also needs the secondary gate
    */
   void checkManually(TransferListener listener, boolean fromUser);

   /**
    * Adds no members of its own; close() keeps the AutoCloseable signature and may throw
    * Exception.
    */
   interface CloseableHandle extends AutoCloseable {
   }

   /**
    * @return true while a definitions update is in progress
    */
   boolean isUpdating();
}
