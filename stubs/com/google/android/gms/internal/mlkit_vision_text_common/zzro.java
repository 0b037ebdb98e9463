// Stands for ML Kit's internal logger factory (zzro): zzb(name) gives the logger for that name.
package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzro {
    public static zzrd zzb(String name) {
        return new zzrd();
    }
}
