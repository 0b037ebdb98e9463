package app.ui;

/**
 * The chat screen as its message rows and views see it: a voice message or a player row casts it
 * back to the screen to resend, play or refresh.
 */
public interface ChatEventListener {
}
