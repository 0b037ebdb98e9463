/*
 * Wraps a ByteBuffer as a resource that can be read again from its start. rewind sets the position
 * to 0 and returns the same buffer with its limit and contents unchanged, and release does
 * nothing. The nested factory builds one from an object that must be a ByteBuffer, or the cast
 * throws.
 */
package app.resource.bytes;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

import data.Resource;

public final class ByteBufferResource implements Resource {
    public final ByteBuffer buffer;

    public static final class ByteBufferResourceFactory implements Resource.ResourceFactory {
        @Override
        public final Class<ByteBuffer> getDataClass() {
            return ByteBuffer.class;
        }

        @Override
        public final Resource create(Object object) {
            ByteBuffer buffer = (ByteBuffer) object;
            return new ByteBufferResource(buffer);
        }
    }

    public ByteBufferResource(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    /**
     * position is called through Buffer because ByteBuffer overrides it with a ByteBuffer return
     * type in newer Java versions; the base-class call also links on older runtimes.
     */
    @Override
    public final Object rewind() throws IOException {
        ((Buffer) this.buffer).position(0);
        return this.buffer;
    }

    @Override
    public final void release() {
    }
}
