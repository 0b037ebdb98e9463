package app.image.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.nio.charset.Charset;
import java.security.MessageDigest;

/**
 * Identifies an object by the inputs it adds to a {@link MessageDigest}. Implementations also
 * define {@link #equals(Object)} and {@link #hashCode()}.
 */
public interface Key {
  /**
   * Charset used to turn option key strings into digest bytes.
   */
  Charset CHARSET = Charset.forName("UTF-8");

  /**
   * Adds all uniquely identifying inputs to the given digest.
   *
   * @param messageDigest The digest to update.
   */
  void updateDiskCacheKey(@NonNull MessageDigest messageDigest);

  @Override
  boolean equals(@Nullable Object o);

  @Override
  int hashCode();
}
