package app.image.codec;

import androidx.annotation.NonNull;

import android.content.Context;
import com.bumptech.glide.load.engine.Resource;

/**
 * An interface for transforming resources.
 */
public interface Transformation<T> extends Key {

  /**
   * Returns a resource containing the transformed data from the original resource. May return the
   * original resource if the transformation did not modify the data.
   *
   * @param context a context for this transformation.
   * @param resource the resource to transform.
   * @param outWidth the ideal width of the output (transformed) resource.
   * @param outHeight the ideal height of the output (transformed) resource.
   */
  Resource transform(
            @NonNull Context context,
            @NonNull Resource resource,
            int outWidth, int outHeight);
}
