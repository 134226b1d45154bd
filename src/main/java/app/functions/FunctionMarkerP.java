package app.functions;

/**
 * A function marker interface.
 */
public interface FunctionMarkerP extends kotlin.Function {
}
