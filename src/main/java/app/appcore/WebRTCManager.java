package app.appcore;

/**
 * The call screen's side of the signalling: it takes the CallSession's events while a call is up.
 */
public interface WebRTCManager extends CallSessionCallback {
}
