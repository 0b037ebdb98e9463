// Stands for ML Kit's internal recognizer logger (zzrd); nothing is logged here.
package com.google.android.gms.internal.mlkit_vision_text_common;

public final class zzrd {
    zzrd() {
    }
}
