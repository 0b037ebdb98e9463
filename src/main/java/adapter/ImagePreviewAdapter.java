package adapter;

import android.net.Uri;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;

/**
 * The shared images as a row of square previews.
 */
public final class ImagePreviewAdapter extends RecyclerView.Adapter<ImagePreviewAdapter.Holder> {
    public final ArrayList<Uri> imageUris;

    public ImagePreviewAdapter(ArrayList<Uri> imageUris) {
        this.imageUris = imageUris;
    }

    @Override
    public final Holder onCreateViewHolder(ViewGroup parent, int viewType) {
        ImageView imageView = new ImageView(parent.getContext());
        int size = parent.getResources().getDisplayMetrics().widthPixels / 4;
        imageView.setLayoutParams(new RecyclerView.LayoutParams(size, size));
        imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        return new Holder(imageView);
    }

    @Override
    public final void onBindViewHolder(Holder holder, int position) {
        Glide.with(holder.imageView).load(imageUris.get(position)).into(holder.imageView);
    }

    @Override
    public final int getItemCount() {
        return imageUris == null ? 0 : imageUris.size();
    }

    public static final class Holder extends RecyclerView.ViewHolder {
        public final ImageView imageView;

        public Holder(ImageView imageView) {
            super(imageView);
            this.imageView = imageView;
        }
    }
}
