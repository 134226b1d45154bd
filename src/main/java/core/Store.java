/*
 * Configured contract that also hands out a ScanHelpers record through getRecord.
 */
package core;

import app.scan5.ScanHelpers;

public interface Store extends Configured {
    ScanHelpers getRecord();
}
