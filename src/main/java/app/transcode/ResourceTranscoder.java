/*
 * Contract for turning a sized resource of type Z into one of type R.
 */
package app.transcode;

import load.CallApplication;

import resource.SizedResource;

public interface ResourceTranscoder<Z, R> {
    SizedResource<R> transcode(SizedResource<Z> sizedResource, CallApplication callApplication);
}
