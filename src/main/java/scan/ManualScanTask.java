/*
 * A scan task that extends ConsentHolder directly and has the fixed tag "ManualScan.sq". start
 * makes the same executeQuery call as BatchScanTask, with its scan id and path.
 */
package scan;

import kotlin.jvm.functions.Function1;

import app.scan2.SqlDatabase;

import query.ConsentHolder;

import result.BaseAsyncInteraction;

public final class ManualScanTask extends ConsentHolder
{
    public final int scanId;
    public final SqlDatabase scanner;
    public final String path;
    public final String label;
    public final String tag = "ManualScan.sq";

    public ManualScanTask(int p_scanId, SqlDatabase p_scanner, String p_packageName, String p_scanPath, Function1 p_callback)
    {
        super(p_callback);

        this.scanId = p_scanId;
        this.scanner = p_scanner;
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
        // For package "com.example.app" this gives "ManualScan.sq:com.example.app".
        return this.tag + ":" + this.label;
    }
}
