/*
 * Shows one slide holding a preview image and a video: the image loads through Glide while a
 * spinner shows, and a start button swaps the image for the player and starts playback. The URLs
 * come from the fragment arguments in onCreate. onCreateView builds a media item whose MIME type
 * depends on the URL's extension, then prepares the player paused. PlayerListener instances act
 * both as the button's click handler and as the player listener, and they all change the
 * fragment's views and its shared playing flag. Completion, an error or pausing the fragment each
 * return the slide to the image-and-button state.
 */
package app.fragments;

import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.MimeTypeMap;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.activity.Reports;

import app.dialogs.BaseNumberFragment;

import com.google.android.exoplayer2.MediaItem;
import com.potyvideo.library.AndExoPlayerView;
import com.turkiye.turkiye.R;

import java.util.HashMap;
import java.util.Locale;
import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

public class VideoSlideFragment extends BaseNumberFragment {
    public String imageUrl;
    public ImageView imageView;
    public ProgressBar progressBar;
    public AndExoPlayerView playerView;
    public String videoUrl;
    public Button startButton;

    /**
     * True only from a start-button click until completion, an error or a reset; resetPlayback
     * checks it so teardown runs once.
     */
    public boolean playing = false;

    /**
     * Every handler uses the outer fragment's views, so instances must only receive events after
     * onCreateView has assigned them.
     */
    public final class PlayerListener implements
            View.OnClickListener,
            MediaPlayer.OnCompletionListener,
            MediaPlayer.OnPreparedListener,
            MediaPlayer.OnErrorListener,
            fg.a_2 {

        @Override
        public final void onClick(View view) {
            // Clicks on any other view are ignored.
            if (view.getId() == R.id.start_video) {
                playing = true;
                // The image and button become INVISIBLE rather than GONE, so they keep their
                // layout space while the player and spinner show.
                progressBar.setVisibility(View.VISIBLE);
                imageView.setVisibility(View.INVISIBLE);
                startButton.setVisibility(View.INVISIBLE);
                playerView.setVisibility(View.VISIBLE);
                playerView.setPlayWhenReady(true);
                playerView.v.setPlayWhenReady(true);
                playerView.v.getPlaybackState();
            }
        }

        @Override
        public final void onCompletion(MediaPlayer player) {
            // Restores the idle state: image and button visible again, player GONE so it takes no
            // space, and playback switched off.
            playing = false;
            progressBar.setVisibility(View.INVISIBLE);
            imageView.setVisibility(View.VISIBLE);
            startButton.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            playerView.v.setPlayWhenReady(false);
            playerView.v.getPlaybackState();
        }

        @Override
        public final boolean onError(MediaPlayer player, int what, int extra) {
            // Same idle restore as on completion, so the user can press start again.
            playing = false;
            imageView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            playerView.v.setPlayWhenReady(false);
            playerView.v.getPlaybackState();
            startButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            return false;
        }

        /**
         * Nothing to do here; visibility changes happen on click and when playback ends.
         */
        @Override
        public final void onPrepared(MediaPlayer player) {
        }
    }

    /**
     * Has no effect unless a start click set playing, so calling it repeatedly or before any
     * playback changes nothing.
     */
    public final void resetPlayback() {
        if (playing) {
            playing = false;
            imageView.setVisibility(View.VISIBLE);
            playerView.setVisibility(View.GONE);
            startButton.setVisibility(View.VISIBLE);
            progressBar.setVisibility(View.INVISIBLE);
            playerView.v.setPlayWhenReady(false);
            playerView.v.getPlaybackState();
            playerView.setPlayWhenReady(false);
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A missing key leaves the field null; a null image URL skips the preview load in
        // onCreateView.
        imageUrl = getArguments().getString("image");
        videoUrl = getArguments().getString("video");
    }

    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        ViewGroup view = (ViewGroup) inflater.inflate(R.layout.fragment_video_slide_page, container, false);
        imageView = (ImageView) view.findViewById(R.id.image_view);
        progressBar = view.findViewById(R.id.progressBar2);
        startButton = view.findViewById(R.id.start_video);
        // A second PlayerListener is registered on the player below; both instances write the same
        // fragment state.
        startButton.setOnClickListener(new PlayerListener());

        playerView = (AndExoPlayerView) view.findViewById(R.id.andExoPlayerView);

        // Derive the MIME type from the URL's file extension and load the video into the player
        HashMap<String, String> headers = new HashMap<>();
        String extension = MimeTypeMap.getFileExtensionFromUrl(videoUrl);
        String mimeType;
        String type;
        // The MIME lookup only confirms that the extension is known; the lowercased extension
        // itself picks the branch. For example, a URL ending in movie.mp4 gives mp4 and the
        // application/mp4 branch, while an extension MimeTypeMap does not know becomes unknown.
        if (extension != null && (mimeType = MimeTypeMap.getSingleton()
                .getMimeTypeFromExtension(extension)) != null) {
            type = extension.toLowerCase(Locale.ROOT);
        } else {
            type = null;
        }
        if (type == null) {
            type = "unknown";
        }
        MediaItem mediaItem;
        if (type.equals("mp4")) {
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setUri(Uri.parse(videoUrl));
            builder.setMimeType("application/mp4");
            // The headers map is empty, so no extra DRM license headers are added.
            builder.setDrmLicenseRequestHeaders(headers);
            mediaItem = builder.build();
        } else if (type.equals("m3u8")) {
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setUri(Uri.parse(videoUrl));
            builder.setMimeType("application/x-mpegURL");
            builder.setDrmLicenseRequestHeaders(headers);
            mediaItem = builder.build();
        } else if (type.equals("mp3")) {
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setUri(Uri.parse(videoUrl));
            builder.setMimeType("application/mp4");
            builder.setDrmLicenseRequestHeaders(headers);
            mediaItem = builder.build();
        } else {
            MediaItem.Builder builder = new MediaItem.Builder();
            builder.setUri(Uri.parse(videoUrl));
            builder.setDrmLicenseRequestHeaders(headers);
            mediaItem = builder.build();
        }
        playerView.getPlayerView().setPlayer(playerView.v);
        playerView.v.setPlayWhenReady(playerView.C);
        playerView.v.setMediaItem(mediaItem);
        // prepare starts loading the media before any click, so the start button only has to
        // enable playback.
        playerView.v.prepare();

        // Keeps the view paused until the start button is pressed.
        playerView.setPlayWhenReady(false);
        playerView.setAndExoPlayerListener(new PlayerListener());

        if (imageUrl != null){
            ImageView image = this.imageView;
            View loadingView = view.findViewById(R.id.progressBar1);
            // Skips the load when the image view or its context is missing.
            if (image != null && image.getContext() != null) {
                try {
                    RequestBuilder request = Glide.with(this).load(imageUrl);
                    // Integer.MIN_VALUE is Glide's original-size value, so the image is not scaled
                    // down to the view's size.
                    request.apply((new RequestOptions())
                            .override(Integer.MIN_VALUE, Integer.MIN_VALUE));
                    // The spinner view is handed to the listener instead of being hidden here.
                    request.listener(new RuleLoadListener(loadingView));
                    request.into(image);
                } catch (Exception exception) {
                    Reports.logGlideException(exception);
                }
            }
        }
        return view;
    }

    @Override
    public final void onDetach() {
        super.onDetach();
    }

    @Override
    public final void onPause() {
        super.onPause();
        // Leaving the page stops any running video and restores the preview, so the start button
        // shows again on return.
        resetPlayback();
    }
}
