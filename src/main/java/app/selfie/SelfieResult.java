package app.selfie;

/**
 * Verdict of the face check on a verification selfie; the value is sent to the server as "error".
 */
public enum SelfieResult {
    NO_RESULT(0),
    ACCEPTED(1),
    NO_FACE(2),
    MANY_FACES(3);

    private final int value;

    SelfieResult(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
