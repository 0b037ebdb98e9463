package app.picker;

/**
 * Where the picker dialog is to take a photo from.
 */
public enum PickSource {
    GALLERY, CAMERA, FACEBOOK
}
