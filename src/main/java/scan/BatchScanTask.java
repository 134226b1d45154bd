/*
 * A labelled scan task: start passes its scan id, path and the given function to the database's
 * executeQuery, and toString joins tag and label. The callback goes to the ConsentHolder
 * constructor through ScanTaskBase.
 */
package scan;

import kotlin.jvm.functions.Function1;

import app.scan2.SqlDatabase;

import result.BaseAsyncInteraction;

public final class BatchScanTask extends ScanTaskBase
{
    public final int scanId;
    public final SqlDatabase scanner;
    public final String tag;
    public final String label;
    public final String path;

    public BatchScanTask(int p_scanId, String[] p_glonasEntries, SqlDatabase p_scanner, String p_tag, String p_packageName, String p_scanPath, Function1 p_callback)
    {
        super(p_callback);

        this.scanId = p_scanId;
        this.scanner = p_scanner;
        this.tag = p_tag;
        this.label = p_packageName;
        this.path = p_scanPath;
    }

    @Override
    public final BaseAsyncInteraction start(Function1 value)
    {
        return this.scanner.executeQuery(this.scanId, this.path, value, 0, null);
    }

    @Override
    public final String toString()
    {
        // Tag "Batch" and label "com.example.app" give "Batch:com.example.app".
        return this.tag + ":" + this.label;
    }
}
