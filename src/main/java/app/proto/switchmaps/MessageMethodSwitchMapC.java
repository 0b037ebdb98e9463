/*
 * Turns each GeneratedMessageLite.MethodToInvoke constant into a number from 1 to 7, set once in
 * the static block, so code can look up methodCases[constant.ordinal()] and branch on the result.
 */
package app.proto.switchmaps;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageMethodSwitchMapC {
    /**
     * Matches the enum's size at run time, so every ordinal is a valid index; slots without an
     * assignment remain 0 and match no case.
     */
    public static final int[] methodCases = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        // Each entry is guarded on its own: if the linked protobuf library lacks a constant,
        // NoSuchFieldError skips only that entry, which stays 0.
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
