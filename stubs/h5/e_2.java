// Stands for CameraKit's pause coroutine (obfuscated h5.e_2): stops the preview.
package h5;

import com.camerakit.h_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class e_2 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final h_2 preview;

    public e_2(h_2 preview, Continuation<? super Unit> completion) {
        this.preview = preview;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        preview.stopPreview();
        return Unit.INSTANCE;
    }
}
