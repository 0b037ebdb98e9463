package app.image.codec;

import androidx.annotation.NonNull;

import k3.d_2;
import q3.t_2;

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
  t_2 transform(
            @NonNull d_2 context,
            @NonNull t_2 resource,
            int outWidth, int outHeight);
}
