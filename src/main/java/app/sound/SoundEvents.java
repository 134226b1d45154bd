package app.sound;

/**
 * Scanner sound events
 */
public interface SoundEvents {
    /** Plays sound notification of button press */
    void playClick();

    /** Plays sound notification of event to report to user */
    void playNotify();

    /** Plays sound notification of threat detection */
    void playDetection();
}
