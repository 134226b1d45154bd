package scan;

import app.functions.UnaryFunction;

import query.ConsentHolder;

/**
 * Base for scan tasks; hands the completion callback to ConsentHolder.
 */
public abstract class ScanTaskBase extends ConsentHolder
{
    public ScanTaskBase(UnaryFunction p_callback)
    {
        super(p_callback);
    }
}
