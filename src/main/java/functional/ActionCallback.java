package functional;

import app.picker.PickSource;

/**
 * Takes the source chosen in the picker dialog.
 */
public interface ActionCallback {
    void invoke(PickSource source);
}
