package app.functions;

/**
 * A 0-argument function using function traits.
 */
public interface NullaryFunction extends kotlin.Function {
    /**
     * Takes no arguments. The result is untyped, and callers cast it.
     */
    Object invoke();
}
