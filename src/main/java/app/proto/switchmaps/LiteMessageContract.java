package app.proto.switchmaps;

import com.google.protobuf.MessageLiteOrBuilder;

/**
 * Adds no members; it only carries the extended MessageLiteOrBuilder type.
 */
public interface LiteMessageContract extends MessageLiteOrBuilder {
}
