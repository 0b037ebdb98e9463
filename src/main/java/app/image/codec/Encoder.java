package app.image.codec;

import androidx.annotation.NonNull;

import java.io.File;

/** Writes data to a file. */
public interface Encoder<T> {
  /**
   * @param data The data to write.
   * @param file The File to write the data to.
   * @param options The set of {@link Options} to apply when encoding.
   * @return {@code true} if we successfully wrote the data, {@code false} otherwise.
   */
  boolean encode(@NonNull T data, @NonNull File file, @NonNull Options options);
}
