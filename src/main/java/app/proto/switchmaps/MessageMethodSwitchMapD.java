/*
 * Fills a per-ordinal table for GeneratedMessageLite.MethodToInvoke at class load, giving
 * NEW_MUTABLE_INSTANCE 1 through SET_MEMOIZED_IS_INITIALIZED 7; lookups read methodCases by a
 * constant's ordinal().
 */
package app.proto.switchmaps;

import com.google.protobuf.GeneratedMessageLite;

public final class MessageMethodSwitchMapD {
    /**
     * Sized by values() at run time, so no ordinal falls outside it; any slot not set below keeps
     * 0, which stands for no match.
     */
    public static final int[] methodCases = new int[GeneratedMessageLite.MethodToInvoke.values().length];

    static {
        // Wrapping each store in its own try means a constant absent at run time throws
        // NoSuchFieldError just for that store; its slot stays 0.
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
