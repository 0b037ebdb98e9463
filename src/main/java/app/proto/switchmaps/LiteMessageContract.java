package app.proto.switchmaps;

import com.google.protobuf.c2_2;

/**
 * Adds no members; it only carries the extended c2_2 type.
 */
public interface LiteMessageContract extends c2_2 {
}
