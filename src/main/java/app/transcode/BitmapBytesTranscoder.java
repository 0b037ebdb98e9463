/*
 * Converts a bitmap resource into encoded bytes. The bitmap is compressed as JPEG at quality 100
 * into an in-memory stream, the source resource is recycled, and the stream's bytes are wrapped in
 * a ByteArrayResource.
 */
package app.transcode;

import android.graphics.Bitmap;

import java.io.ByteArrayOutputStream;

import app.resource.bytes.ByteArrayResource;

import load.CallApplication;

import resource.SizedResource;

public final class BitmapBytesTranscoder implements ResourceTranscoder<Bitmap, byte[]> {
    public final Bitmap.CompressFormat format = Bitmap.CompressFormat.JPEG;
    public final int quality = 100;

    public BitmapBytesTranscoder() {
    }

    @Override
    public final SizedResource<byte[]> transcode(SizedResource<Bitmap> sizedResource, CallApplication callApplication) {
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        sizedResource.get().compress(this.format, this.quality, byteArrayOutputStream);
        // Recycling comes only after compress has written every byte to the stream.
        sizedResource.recycle();
        return new ByteArrayResource(byteArrayOutputStream.toByteArray());
    }
}
