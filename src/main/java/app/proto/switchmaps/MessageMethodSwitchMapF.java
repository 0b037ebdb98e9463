/*
 * Maps GeneratedMessageLite.MethodToInvoke ordinals to fixed numbers 1 to 7 in a static table set
 * up once at class load, letting callers branch on methodCases[constant.ordinal()].
 */
package app.proto.switchmaps;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageMethodSwitchMapF {
    /**
     * Built from values() at run time, so the array covers every ordinal; entries the static block
     * never sets hold 0, meaning no case.
     */
    public static final int[] methodCases = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        // A constant missing from the linked library throws NoSuchFieldError; catching it
        // separately per entry leaves only that slot at 0 and keeps filling the others.
        try {
            methodCases[GeneratedMessageLite.MethodToInvoke.NEW_MUTABLE_INSTANCE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCases[GeneratedMessageLite.MethodToInvoke.NEW_BUILDER.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCases[GeneratedMessageLite.MethodToInvoke.BUILD_MESSAGE_INFO.ordinal()] = 3;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCases[GeneratedMessageLite.MethodToInvoke.GET_DEFAULT_INSTANCE.ordinal()] = 4;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCases[GeneratedMessageLite.MethodToInvoke.GET_PARSER.ordinal()] = 5;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCases[GeneratedMessageLite.MethodToInvoke.GET_MEMOIZED_IS_INITIALIZED.ordinal()] = 6;
        } catch (NoSuchFieldError e) {
        }
        try {
            methodCases[GeneratedMessageLite.MethodToInvoke.SET_MEMOIZED_IS_INITIALIZED.ordinal()] = 7;
        } catch (NoSuchFieldError e) {
        }
    }
}
