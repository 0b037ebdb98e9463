// Stands for ML Kit's TextRecognizerImpl: h(image) = process(image), the recognizer task run on the
// executor, as a Task of the Text (bf.a_2).
package com.google.mlkit.vision.text.internal;

import com.google.android.gms.internal.mlkit_vision_text_common.zzrd;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.concurrent.Executor;

public final class TextRecognizerImpl {
    private final cf.c_2 task;
    private final Executor executor;

    public TextRecognizerImpl(cf.c_2 task, Executor executor, zzrd logger, df.a_2 options) {
        this.task = task;
        this.executor = executor;
    }

    public Task<bf.a_2> h(xe.a_2 image) {
        return Tasks.call(executor, () -> task.run(image.bitmap));
    }
}
