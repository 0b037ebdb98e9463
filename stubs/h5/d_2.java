// Stands for CameraKit's capture coroutine (obfuscated h5.d_2): captures on the preview and hands the
// JPEG to the capture listener.
package h5;

import com.camerakit.g_2;
import com.camerakit.h_2;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;
import kotlinx.coroutines.CoroutineScope;

public final class d_2 implements Function2<CoroutineScope, Continuation<? super Unit>, Object> {
    private final h_2 preview;
    private final g_2 listener;

    public d_2(h_2 preview, g_2 listener, Continuation<? super Unit> completion) {
        this.preview = preview;
        this.listener = listener;
    }

    @Override
    public Object invoke(CoroutineScope scope, Continuation<? super Unit> completion) {
        byte[] jpeg = preview.capture();
        if (jpeg != null) {
            listener.onImage(jpeg);
        }
        return Unit.INSTANCE;
    }
}
