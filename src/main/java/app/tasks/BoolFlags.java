/*
 * Immutable group of three boolean settings, set once by the constructor and never changed.
 */
package app.tasks;

public final class BoolFlags {
  public final boolean overridable;
  public final boolean cached;
  public final boolean deferred;

  public BoolFlags(boolean overridable, boolean cached, boolean deferred) {
    this.overridable = overridable;
    this.cached = cached;
    this.deferred = deferred;
  }
}
