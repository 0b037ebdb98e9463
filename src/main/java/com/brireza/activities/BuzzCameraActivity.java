/*
 * Shows a full-screen camera view whose capture button launches an image capture that delivers to
 * a CameraImageCallback. It closes itself at creation if any camera permission is denied. Activity
 * lifecycle events are forwarded to the camera view in matching pairs: start and stop, resume and
 * pause. Resume and pause work runs as coroutines and is skipped in edit mode.
 */
package com.brireza.activities;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.view.View;

import app.base.AdAwareActivity;
import callbacks.CameraImageCallback;
import app.util.AppUtils;

import com.camerakit.CameraKitView;
import com.camerakit.g_2;
import com.camerakit.h_2;
import com.turkiye.turkiye.R;

import java.util.Arrays;
import java.util.List;

import kotlinx.coroutines.BuildersKt;
import kotlinx.coroutines.CoroutineStart;
import kotlinx.coroutines.GlobalScope;
import androidx.core.content.ContextCompat;

public class BuzzCameraActivity extends AdAwareActivity {

	 public CameraKitView cameraView;

	@Override
	public final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.buzz_camera_layout);

		// The title is set even though the action bar is hidden next. Any exception from hiding it
		// is swallowed so that screen setup continues.
		setBarTitle(getString(R.string.verify_profile));
		try {
			if (getSupportActionBar() != null) {
				getSupportActionBar().hide();
			}
		}catch(Exception ignored) {
		}

	    cameraView = findViewById(R.id.camera);

		View captureButton = findViewById(R.id.capture_button);
		// Each tap creates a new callback and launches a new coroutine on GlobalScope, so a
		// capture is not cancelled with the activity.
		captureButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				CameraKitView view = cameraView;
				CameraImageCallback callback = new CameraImageCallback(BuzzCameraActivity.this);
				h_2 preview = view.o;
				g_2 captureListener = new g_2(view, callback);
				// capture on the preview's coroutine context
				BuildersKt.launch(GlobalScope.INSTANCE, preview.q, CoroutineStart.DEFAULT, new h5.d_2(preview, captureListener, null));
			}
		});

		// finish when any of the camera permissions is not granted
		boolean hasAllPermissions = true;
		List<String> limitedPermissionList = Arrays.asList(AppUtils.getCameraPermissions());
		// The loop does not break early. A single denied permission is enough to clear the flag.
		for (String permission : limitedPermissionList) {
			if (ContextCompat.checkSelfPermission(this, permission) == PackageManager.PERMISSION_DENIED) {
				hasAllPermissions = false;
			}
		}
		if (!hasAllPermissions) {
			AppUtils.logFirebaseEvent(this, "BuzzCameraActivity_NoPermissions");
			// finish() does not stop the rest of onCreate. The capture listener has already been
			// attached at this point.
			finish();
		}
	}

	@Override
	public final void onPause() {
		// The pause coroutine is launched before super.onPause(), mirroring onResume, where the
		// work comes after super.
		CameraKitView view = cameraView;
		if (!view.isInEditMode()) {
			h_2 preview = view.o;
			BuildersKt.launch(GlobalScope.INSTANCE, preview.q, CoroutineStart.DEFAULT, new h5.e_2(preview, null));
		}
		super.onPause();
	}

	@Override
	public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		CameraKitView view = cameraView;
		// request code of the camera view's own permission request
		if (requestCode == 99107) {
			// Assumes the permissions and grantResults arrays have the same length.
			for (int i = 0; i < permissions.length; i++) {
				String permission = permissions[i];
				// the single permission results are not evaluated
				switch (permission) {
					case "android.permission.CAMERA":
					case "android.permission.WRITE_EXTERNAL_STORAGE":
					case "android.permission.RECORD_AUDIO":
					default:
						break;
				}
				int grantResult = grantResults[i];
			}
			// Runs for any outcome of the request, including when the arrays are empty.
			view.e();
		}
	}

	@Override
	public final void onResume() {
		super.onResume();
		CameraKitView view = cameraView;
		if (!view.isInEditMode()) {
			h_2 preview = view.o;
			BuildersKt.launch(GlobalScope.INSTANCE, preview.q, CoroutineStart.DEFAULT, new h5.f(preview, null));
		}
	}

	@Override
	public final void onStart() {
		super.onStart();
		// Called after super.onStart(), while onStop calls the view before super.onStop(), so the
		// two calls nest inside the activity lifecycle.
		cameraView.e();
	}

	@Override
	public final void onStop() {
		cameraView.f();
		super.onStop();
	}

}
