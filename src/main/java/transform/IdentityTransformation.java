/*
 * Image transform that returns the resource unchanged at any size, shared through one INSTANCE.
 */
package transform;

import java.security.MessageDigest;

import imageload.LoadContext;

import imagetransform.ResourceTransform;

import imageresource.SizedResource;

public final class IdentityTransformation<T> implements ResourceTransform<T> {
    public static final IdentityTransformation INSTANCE = new IdentityTransformation<>();

    @Override
    public final SizedResource transform(LoadContext context, SizedResource resource, int width, int height) {
        return resource;
    }

    /**
     * Writes nothing into the digest, so this transform adds no bytes to the cache key.
     */
    @Override
    public final void updateCacheKey(MessageDigest messageDigest) {
    }
}
