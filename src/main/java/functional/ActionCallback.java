package functional;

import app.picker.PickSource;

/**
 * Told which source the user chose in the picker dialog.
 */
public interface ActionCallback {
    void invoke(PickSource source);
}
