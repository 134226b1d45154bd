/*
 * A unit of database work run inside one transaction.
 */
package com.melratia.trojanscanner.scan.persistence;

import database.DatabaseConnection;

interface Operation {
    OperationResult run(DatabaseConnection tx);
}
