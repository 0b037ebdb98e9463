/*
 * Client entry point for smart replies: a GoogleApi bound to a static Api named "SmartReply.API",
 * built from the zzd builder and a client key, that carries SmartReplyOptions. zza schedules a
 * read that sends reply contexts and reply params. zze and zzf schedule writes that load or unload
 * the model through zzg and zzk. Each method returns a Task that the matching zzm callback
 * completes.
 */
package com.google.android.gms.predictondevice;

import android.content.Context;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApi;
import com.google.android.gms.tasks.Task;

import java.util.List;

public final class zze extends GoogleApi<SmartReplyOptions> {
    private static final Api.ClientKey<com.google.android.gms.predictondevice.internal.zzd> CLIENT_KEY = new Api.ClientKey<>();
    private static final Api.AbstractClientBuilder<com.google.android.gms.predictondevice.internal.zzd, SmartReplyOptions> zzr = new zzd();
    private static final Api<SmartReplyOptions> API = new Api<>("SmartReply.API", zzr, CLIENT_KEY);

    public zze(Context context, SmartReplyOptions options) {
        // The options given here are the ones the call classes later read through getApiOptions.
        super(context, API, options, GoogleApi.Settings.DEFAULT_SETTINGS);
    }

    public final Task<SmartReplyResult> zza(List<ReplyContextElement> replyContexts, ReplyParams replyParams) {
        return doRead(new zzi(this, replyContexts, replyParams));
    }

    public final Task<Void> zze() {
        return doWrite(new zzg(this));
    }

    public final Task<Void> zzf() {
        return doWrite(new zzk(this));
    }
}
