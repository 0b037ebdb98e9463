package app.image.codec;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

import app.image.codec.e_2;
import r3.b_2;
import x3.q_2;

/** Reads orientation and image type from a stream by asking each parser in turn. */
public final class ImageHeaderParserUtils {
  /**
   * Returns the first orientation other than -1 reported by a parser, and -1 for a null stream or
   * when no parser reports one.
   */
  public static int getOrientation(List<e_2> parsers, InputStream is,
                                   final b_2 byteArrayPool) throws IOException {
    if (is == null) {
      return -1;
    }
    // Each parser reads from the same position through mark and reset, so a stream without mark
    // support is wrapped first.
    if (!is.markSupported()) {
      is = new q_2(is, byteArrayPool);
    }
    // Mark limit of 5 MB so every parser can read from the start.
    is.mark(5 * 1024 * 1024);
    for (int i = 0, size = parsers.size(); i < size; i++) {
      e_2 parser = parsers.get(i);
      final int orientation;
      try {
        orientation = parser.a(is, byteArrayPool);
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
  public static e_2.a_2 getImageType(List<e_2> parsers,
      InputStream is, b_2 byteArrayPool) throws IOException {
    if (is == null) {
      return e_2.a_2.UNKNOWN;
    }
    if (!is.markSupported()) {
      is = new q_2(is, byteArrayPool);
    }
    // Mark limit of 5 MB so every parser can read from the start.
    is.mark(5 * 1024 * 1024);

    for (int i = 0, size = parsers.size(); i < size; i++) {
      e_2 parser = parsers.get(i);
      final e_2.a_2 type;
      try {
        type = parser.c(is);
      } finally {
        is.reset();
      }

      if (type != e_2.a_2.UNKNOWN) {
        return type;
      }
    }

    return e_2.a_2.UNKNOWN;
  }
}
