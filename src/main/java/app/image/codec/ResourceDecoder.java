package app.image.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

import com.bumptech.glide.load.engine.Resource;

/**
 * Decodes source data into resources.
 */
public interface ResourceDecoder<T, Z> {
  /**
   * Returns {@code true} if this decoder is able to decode the given source.
   */
  boolean handles(@NonNull T source, @NonNull Options options) throws IOException;

  /**
   * May return null, so callers must check before using the resource.
   */
  @Nullable
  Resource<Z> decode(@NonNull T source, int width, int height, @NonNull Options options) throws IOException;
}
