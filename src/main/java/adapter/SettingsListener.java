package adapter;

/** Receives the choice made in a settings list dialog: the option position and the setting type. */
public interface SettingsListener {
    void onDialogChoiceSelected(int position, int type);
}
