/*
 * Abstract base for scan tasks that only passes its callback on to the ConsentHolder constructor.
 */
package scan;

import kotlin.jvm.functions.Function1;

import query.ConsentHolder;

public abstract class ScanTaskBase extends ConsentHolder
{
    public ScanTaskBase(Function1 p_callback)
    {
        super(p_callback);
    }
}
