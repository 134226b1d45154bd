package app.progress;

public final class ProgressState {

  public float interiorProgress;
  public float externalProgress;
  public float externalActive;
  public float interiorActive;
  public float fade;
  public float maxInteriorProgress;
  public float maxExternalProgress;
  public float maxAverageProgress;
  public float interiorTarget;
  public float externalTarget;
  public float averageTarget;
  public double stiffness = 7.5;
  public double damping;
  public double friction = -4.411764705882353;
  public double velocity;
  public double angle;
  public int mode = 1;

  /**
   * Moves from a toward b by fraction f, snapping to b within 0.00001 so repeated steps end
   * exactly; lerp(0, 10, 0.25) is 2.5.
   */
  public static float lerp(final float a, final float b, final double f) {
    final float value = (float) ((b - a) * f + a);
    if (Math.abs(b - value) < 0.00001f) {
      return b;
    }
    return value;
  }

  /**
   * Any non-finite input gives 0, even positive infinity; other values clamp to [0, 1].
   */
  public static float clamp01(final float value) {
    if (Float.isNaN(value) || Float.isInfinite(value)) {
      return 0.0f;
    }
    return Math.max(0.0f, Math.min(1.0f, value));
  }

  /**
   * Modes 1 and 2 pick spring constants; any other mode gets zero stiffness and friction.
   */
  public void reset() {
    this.interiorActive = ((this.mode == 3) ? 1.0f : 0.0f);
    this.externalActive = ((this.mode == 2) ? 1.0f : 0.0f);
    this.interiorTarget = this.maxInteriorProgress;
    this.externalTarget = this.maxExternalProgress;
    this.averageTarget = this.maxAverageProgress;
    this.stiffness = ((this.mode == 1) ? 7.5 : ((this.mode == 2) ? 45.0 : 0.0));
    this.damping = 0.7;
    this.friction = ((this.mode == 1) ? -4.411764705882353 : ((this.mode == 2) ? -30.0 : 0.0));
    this.fade = 0.5f;
  }
}
