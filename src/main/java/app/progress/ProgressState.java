/*
 * Animation state for the triple progress view: current values and maxima for the interior,
 * external and average progress, plus a mode from 1 to 3. reset() re-seeds targets, rotation
 * rates, damping and fades from the mode and the maxima. step(dt) then advances one frame: it
 * turns the two rings, springs each target toward its maximum and eases the active fractions of
 * modes 2 and 3.
 */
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
  /**
   * These defaults match what reset() sets for mode 1, so rotation behaves the same before the
   * first reset.
   */
  public double stiffness = 7.5;
  public double damping;
  public double friction = -4.411764705882353;
  public double velocity;
  public double angle;
  public int mode = 1;
  /** Ring rotations in degrees, turned by stiffness and friction degrees per second. */
  public float rotationAverage;
  public float rotationExternal;
  /** Velocities of the three animated values on their way to the maxima. */
  public double externalVelocity;
  public double averageVelocity;
  public double interiorVelocity;
  /** Sweep of the seventh arc in the settled mode, 0..1. */
  public float seventhArcProgress;

  /**
   * Snaps to b once within 1e-5, so repeated easing lands exactly on the target; a 0, b 1, f 0.5
   * gives 0.5.
   */
  public static float lerp(final float a, final float b, final double f) {
    final float value = (float) ((b - a) * f + a);
    if (Math.abs(b - value) < 0.00001f) {
      return b;
    }
    return value;
  }

  /**
   * NaN and infinities map to 0, and everything else is clamped to the range 0 to 1.
   */
  public static float clamp01(final float value) {
    if (Float.isNaN(value) || Float.isInfinite(value)) {
      return 0.0f;
    }
    return Math.max(0.0f, Math.min(1.0f, value));
  }

  public void reset() {
    this.interiorActive = ((this.mode == 3) ? 1.0f : 0.0f);
    this.externalActive = ((this.mode == 2) ? 1.0f : 0.0f);
    this.interiorTarget = this.maxInteriorProgress;
    this.externalTarget = this.maxExternalProgress;
    this.averageTarget = this.maxAverageProgress;
    // Mode 1 turns the rings at 7.5 and about -4.41 degrees per second, mode 2 at 45 and -30, and
    // any other mode leaves them still.
    this.stiffness = ((this.mode == 1) ? 7.5 : ((this.mode == 2) ? 45.0 : 0.0));
    this.damping = 0.7;
    this.friction = ((this.mode == 1) ? -4.411764705882353 : ((this.mode == 2) ? -30.0 : 0.0));
    this.fade = 0.5f;
    this.externalVelocity = 0.0;
    this.averageVelocity = 0.0;
    this.interiorVelocity = 0.0;
    this.seventhArcProgress = (this.mode == 3) ? 1.0f : 0.0f;
  }

  /**
   * One animation frame of dt seconds: the rings turn, each value springs toward its maximum
   * (damping ratio {@code damping}), and the mode's active fractions fade in or out.
   */
  public void step(final double dt) {
    // The negated test also rejects NaN, as well as zero and negative steps.
    if (!(dt > 0.0)) {
      return;
    }
    this.rotationAverage = (float) ((this.rotationAverage + this.stiffness * dt) % 360.0);
    this.rotationExternal = (float) ((this.rotationExternal + this.friction * dt) % 360.0);
    // Spring constant 40 with damping 0.7 after reset gives c = 2 * 0.7 * sqrt(40), about 8.85;
    // before any reset damping is 0.0, so c is 0.
    final double k = 40.0;
    final double c = 2.0 * this.damping * Math.sqrt(k);
    this.externalVelocity += ((this.maxExternalProgress - this.externalTarget) * k - c * this.externalVelocity) * dt;
    this.externalTarget = clamp01((float) (this.externalTarget + this.externalVelocity * dt));
    this.averageVelocity += ((this.maxAverageProgress - this.averageTarget) * k - c * this.averageVelocity) * dt;
    this.averageTarget = clamp01((float) (this.averageTarget + this.averageVelocity * dt));
    this.interiorVelocity += ((this.maxInteriorProgress - this.interiorTarget) * k - c * this.interiorVelocity) * dt;
    this.interiorTarget = clamp01((float) (this.interiorTarget + this.interiorVelocity * dt));
    // f = 1 - e^(-4 dt); at dt = 1/60 it is about 0.0645, so each frame closes about 6.5% of the
    // remaining gap.
    final double f = 1.0 - Math.exp(-4.0 * dt);
    this.externalActive = lerp(this.externalActive, (this.mode == 2) ? 1.0f : 0.0f, f);
    this.interiorActive = lerp(this.interiorActive, (this.mode == 3) ? 1.0f : 0.0f, f);
    // In mode 3 the arc grows by dt each frame and is full after one second; in any other mode it
    // drops straight to 0.
    this.seventhArcProgress = (this.mode == 3) ? Math.min(1.0f, this.seventhArcProgress + (float) dt) : 0.0f;
  }
}
