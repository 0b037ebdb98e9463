// Stands for the Facebook photo picker: there is no Facebook album here, so it opens the system image
// picker (several images when more than one may be picked) and reads back the picked image URIs.
package ly.kite.facebookphotopicker;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public final class FacebookPhotoPicker {
    public static void startPhotoPickerForResult(Activity activity, int requestCode, int maxPhotos) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT).setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, maxPhotos > 1);
        activity.startActivityForResult(intent, requestCode);
    }

    public static List<String> getResultPhotos(Intent data) {
        List<String> photos = new ArrayList<>();
        if (data == null) {
            return photos;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                photos.add(clip.getItemAt(i).getUri().toString());
            }
        } else if (data.getData() != null) {
            photos.add(data.getData().toString());
        }
        return photos;
    }
}
