/*
 * Wraps a non-null byte array as a sized resource. get returns that same array, getSize is its
 * length in bytes (1024 for a 1024-byte array), and release does nothing.
 */
package app.resource.bytes;

import com.bumptech.glide.util.Preconditions;

import engine.SizedResource;

public final class ByteArrayResource implements SizedResource<byte[]> {
    public final byte[] data;

    public ByteArrayResource(byte[] bytes) {
        Preconditions.checkNotNull(bytes);
        this.data = bytes;
    }

    @Override
    public final Class<byte[]> getResourceClass() {
        return byte[].class;
    }

    @Override
    public final void release() {
    }

    @Override
    public final int getSize() {
        return this.data.length;
    }

    @Override
    public final Object get() {
        return this.data;
    }
}
