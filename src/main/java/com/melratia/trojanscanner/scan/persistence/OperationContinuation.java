/*
 * Kotlin function that runs one Operation against a fixed DatabaseConnection when invoked and
 * leaves its result in a shared one-element array, because invoke itself must return Unit. The
 * caller creates the array, hands this object to whatever invokes it, and reads results[0]
 * afterward; the invoke argument is ignored.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

public final class OperationContinuation implements kotlin.jvm.functions.Function1 {
    public final ScanRunRepository repository;

    public final OperationResult[] results;

    public final Operation operation;

    public final DatabaseConnection database;

    public final boolean retryOnFailure;

    public OperationContinuation(ScanRunRepository scanRunRepository, OperationResult[] outcomes, Operation operation, DatabaseConnection database, boolean z, String str) {
        this.repository = scanRunRepository;
        this.results = outcomes;
        this.operation = operation;
        this.database = database;
        this.retryOnFailure = z;
    }

    @Override
    public final Object invoke(Object src) {
        Operation operationVar = this.operation;
        OperationResult operationOutcome = operationVar.run(this.database);
        OperationResult[] resultArray = this.results;
        // Slot 0 is overwritten on every call, so only the latest outcome survives.
        resultArray[0] = operationOutcome;

        if (retryOnFailure && operationOutcome.isSuccess() && !resultArray[0].unchanged) {
            repository.clock.getClass();
        }

        return kotlin.Unit.INSTANCE;
    }
}
