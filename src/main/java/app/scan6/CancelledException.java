/*
 * IOException subtype that marks a cancelled operation, so it travels along I/O error paths.
 */
package app.scan6;

import java.io.IOException;

public final class CancelledException extends IOException {}
