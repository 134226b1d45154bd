package app.functions;

/**
 * A function marker interface.
 */
public interface FunctionMarkerQ extends kotlin.Function {
}
