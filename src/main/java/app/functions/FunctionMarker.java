package app.functions;

/**
 * A function marker interface.
 */
public interface FunctionMarker extends kotlin.Function {
}
