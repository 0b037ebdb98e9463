// Stands for CameraKit's resume coroutine (obfuscated h5.f): starts the preview of the opened camera.
package h5;

import com.camerakit.h_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class f implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final h_2 preview;

    public f(h_2 preview, Continuation<? super Unit> completion) {
        this.preview = preview;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        preview.startPreview();
        return Unit.INSTANCE;
    }
}
