package app.functions;

/**
 * A function marker interface.
 */
public interface FunctionMarker extends ob.a_2 {
}
