// Stand-in for the Facebook SDK share dialog features under the name app/util/AppUtils uses.
package app.facebook;

public enum ShareFeature {
    MESSAGE_DIALOG
}
