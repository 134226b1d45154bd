package app.functions;

/**
 * A 2-argument function using function traits.
 */
public interface BinaryFunction extends kotlin.Function {
    /**
     * Arguments and result are untyped Objects, and implementations cast them.
     */
    Object invoke(Object first, Object second);
}
