package app.image.codec;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.bumptech.glide.util.CachedHashCodeArrayMap;

import java.security.MessageDigest;

/**
 * A set of {@link Option} values.
 */
public final class Options implements Key {
  /**
   * Maps each option to its explicitly set value; the digest, equality and hash all come only from
   * these entries.
   */
  public final CachedHashCodeArrayMap<Option<?>, Object> values = new CachedHashCodeArrayMap<>();

  @Override
  public final void updateDiskCacheKey(@NonNull MessageDigest messageDigest) {
    for (int i = 0; i < values.size(); i++) {
      Option<Object> key = (Option<Object>) values.keyAt(i);
      Object value = values.valueAt(i);
      Option.CacheKeyUpdater<Object> updater = key.updater;
      // Key bytes are computed once and cached on the option.
      if (key.keyBytes == null) {
        // Racing threads may both compute this, but they store the same bytes.
        key.keyBytes = key.key.getBytes(CHARSET);
      }
      // Options built with EMPTY_UPDATER add nothing here.
      updater.update(key.keyBytes, value, messageDigest);
    }
  }

  /**
   * Returns the value set for the {@link Option}, or its default value if none is set.
   *
   * @param <T> The type of the value, guaranteed by {@code option}.
   * @param option The {@link Option} to return a value for.
   * @return The current value of the {@link Option}.
   */
  @Nullable
  public final <T> T get(@NonNull Option<T> option) {
    // containsKey separates an explicitly set null, which is returned as null, from an unset
    // option, which yields the default.
    return values.containsKey(option)
        // values map is typed so the value must be of type T
        ? (T) values.getOrDefault(option, null)
        : option.defaultValue;
  }

  @Override
  public final boolean equals(@Nullable Object o) {
    if (o instanceof Options) {
      Options other = (Options) o;
      // Only set pairs are compared, so an unset option and one set to its default value make the
      // Options unequal.
      return values.equals(other.values);
    }
    return false;
  }

  @Override
  public final int hashCode() {
    return values.hashCode();
  }

  @Override
  public final @NonNull String toString() {
    return "Options{" + "values=" + values + '}';
  }
}
