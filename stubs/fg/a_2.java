// Stands for AndExoPlayerView's AndExoPlayerListener (obfuscated fg.a_2): told when playback ends or
// fails. Its implementer overrides neither, so both default to nothing.
package fg;

public interface a_2 {
    default void onExoPlayerFinished() {
    }

    default void onExoPlayerError(String message) {
    }
}
