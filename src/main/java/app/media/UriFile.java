package app.media;

import androidx.exifinterface.media.ExifInterface;

import java.io.IOException;
import java.nio.ByteOrder;

/**
 * The EXIF tags of a local image file.
 */
public final class UriFile {
    public final ExifInterface exif;
    public ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;

    public UriFile(String path) throws IOException {
        this.exif = new ExifInterface(path);
    }

    /**
     * The tag's value, or null when the file has none.
     */
    public final ExifAttribute getAttribute(String tag) {
        String value = exif.getAttribute(tag);
        return value == null ? null : new ExifAttribute(value);
    }

    public static final class ExifAttribute {
        public final String value;

        public ExifAttribute(String value) {
            this.value = value;
        }

        /**
         * The value as a number; the tag is stored as text, so the byte order does not change it.
         */
        public final int getIntValue(ByteOrder order) {
            return Integer.parseInt(value.trim());
        }
    }
}
