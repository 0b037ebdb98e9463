/*
 * Assigns the seven GeneratedMessageLite.MethodToInvoke constants the numbers 1 to 7 in a table
 * indexed by ordinal, filled once during static initialization; GET_DEFAULT_INSTANCE, for
 * instance, reads back 4.
 */
package app.proto.switchmaps;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageMethodSwitchMapE {
    /**
     * The length tracks the enum at run time, so every constant's ordinal is in bounds; slots not
     * written stay 0 and select no case.
     */
    public static final int[] methodCases = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        // Per-entry try blocks confine a NoSuchFieldError to the constant the library lacks,
        // leaving that slot 0 while the remaining entries are still set.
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
