package app.image.codec;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import com.bumptech.glide.load.ImageHeaderParser;
import com.bumptech.glide.load.engine.bitmap_recycle.ArrayPool;
import com.bumptech.glide.load.resource.bitmap.RecyclableBufferedInputStream;

/** Reads orientation and image type from a stream by asking each parser in turn. */
public final class ImageHeaderParserUtils {
  /**
   * Returns the first orientation other than -1 reported by a parser, and -1 for a null stream or
   * when no parser reports one.
   */
  public static int getOrientation(List<ImageHeaderParser> parsers, InputStream is,
                                   final ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }
    // Each parser reads from the same position through mark and reset, so a stream without mark
    // support is wrapped first.
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Mark limit of 5 MB so every parser can read from the start.
    is.mark(5 * 1024 * 1024);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      final int orientation;
      try {
        orientation = parser.getOrientation(is, byteArrayPool);
      } finally {
        // Resets even when the parser throws, so the stream goes back to the mark either way.
        is.reset();
      }

      if (orientation != -1) {
        return orientation;
      }
    }
    return -1;
  }

  /**
   * Same scheme as getOrientation: the first type other than UNKNOWN wins, and UNKNOWN covers a
   * null stream or no match.
   */
  public static ImageHeaderParser.ImageType getImageType(List<ImageHeaderParser> parsers,
      InputStream is, ArrayPool byteArrayPool) throws IOException {
    if (is == null) {
      return ImageHeaderParser.ImageType.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new RecyclableBufferedInputStream(is, byteArrayPool);
    }
    // Mark limit of 5 MB so every parser can read from the start.
    is.mark(5 * 1024 * 1024);

    for (int i = 0, size = parsers.size(); i < size; i++) {
      ImageHeaderParser parser = parsers.get(i);
      final ImageHeaderParser.ImageType type;
      try {
        type = parser.getType(is);
      } finally {
        is.reset();
      }

      if (type != ImageHeaderParser.ImageType.UNKNOWN) {
        return type;
      }
    }

    return ImageHeaderParser.ImageType.UNKNOWN;
  }
}
