/*
 * Base for screens that place calls: it checks connectivity, stores the callee and call type,
 * obtains runtime permissions through EasyPermissions, and then sends a CAN_CALL server request.
 * requestPermissionsAndCall fills userId and video, which startCall reads, so it must run first.
 * The permission callbacks re-enter startCall once the grant arrives. Request codes 1 (voice) and
 * 2 (video) link each request to its callbacks.
 */
package app.appcore;

import android.os.Build;

import com.brireza.CustomDataHolders.RequestType;
import app.base.AdAwareActivity;
import app.network.NetworkUtils;
import app.request.RequestHelper;
import app.request.ServerRequestTask;
import app.util.AppUtils;
import app.util.DialogUtils;

import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import pub.devrel.easypermissions.EasyPermissions;

public abstract class CallPermissionActivity extends AdAwareActivity implements EasyPermissions.PermissionCallbacks {
    public String userId;
    public boolean video = false;

    public final void requestPermissionsAndCall(String userId, boolean video) {
        // When offline, the method returns before storing userId, so a later startCall would still
        // use the previous callee.
        if (!NetworkUtils.isConnected(this)) {
            openUnapprovedScreen();
            return;
        }
        this.userId = userId;
        this.video = video;
        // request code: 2 for a video call, 1 for a voice call
        int i = video ? 2 : 1;
        // Below API 23 permissions are granted at install time, so no runtime request is made.
        if (Build.VERSION.SDK_INT < 23) {
            startCall();
            return;
        }
        String[] requiredPermissions = AppUtils.getRequiredPermissions(i);
        if (EasyPermissions.hasPermissions(this, requiredPermissions)) {
            startCall();
        } else {
            AppUtils.requestPermissions(i, this, getString(i == 2 ? R.string.request_video : R.string.request_voice), requiredPermissions);
        }
    }

    public final void startCall() {
        showProgressDialog();
        String str = this.userId;
        ((MyApplication) getApplication()).getClass();
        HashMap map = new HashMap();
        map.put("id", str);
        RequestHelper.addAuthParams(this, map, "900");
        new ServerRequestTask(map, this, RequestType.CAN_CALL).execute();
    }

    @Override
    public void onPermissionsDenied(int i, List<String> list) {
        // Only a permanent denial for one of the two call codes leads to the settings prompt. A
        // plain denial does nothing, and the user can retry.
        if ((i == 2 || i == 1) && EasyPermissions.somePermissionPermanentlyDenied(this, list)) {
            DialogUtils.showSettingsPrompt(this, getString(R.string.request_voice_final_deny));
        }
    }

    @Override
    public void onPermissionsGranted(int i, List arrayList) {
        // The call starts only when the granted list is as long as the required array for that
        // code. A partial grant leaves the call unstarted.
        if ((i == 2 || i == 1) && AppUtils.getRequiredPermissions(i).length == arrayList.size()) {
            startCall();
        }
    }

    @Override
    public final void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }
}
