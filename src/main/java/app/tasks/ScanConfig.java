/*
 * Immutable bundle of six values: a long timestamp, an IdLookup, a BoolFlags, two doubles and an
 * int limit, all assigned once by the constructor.
 */
package app.tasks;

public final class ScanConfig {
  public final long timestamp;
  public final IdLookup lookup;
  public final BoolFlags flags;
  public final double scale;
  public final double ratio;
  public final int limit;

  public ScanConfig(long timestamp, IdLookup lookup, BoolFlags flags, double scale, double ratio, int limit) {
    this.timestamp = timestamp;
    this.lookup = lookup;
    this.flags = flags;
    this.scale = scale;
    this.ratio = ratio;
    this.limit = limit;
  }
}
