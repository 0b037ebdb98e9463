package app.picker;

/**
 * Where the picker dialog was asked to take a photo from.
 */
public enum PickSource {
    CAMERA,
    GALLERY,
    FACEBOOK
}
