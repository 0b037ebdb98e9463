/*
 * A chat input bar that records voice messages by press-and-slide. Sliding sideways past
 * slideThreshold cancels, sliding up past lockThreshold locks recording hands-free, and releasing
 * sends. RecordTouchListener and RecordTextWatcher drive onHorizontalSlide, onVerticalSlide and
 * finishRecording, while a RecordingTimerTask counts seconds into recordSeconds and updates the
 * time label. finishRecording resets the gesture state, then acts on the SlideResult: it shows the
 * lock controls, or throws the mic into the bin and stops the recorder, or stops the recorder and
 * uploads the file with the Amazon S3 transfer library as a pending voice message in the hosting
 * MessageDetailsActivity.
 */
package com.brireza.CustomViews;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.activity.Reports;

import audio.AudioRecorder;
import app.chat.ChatMessage;
import app.chat.SessionRecord;
import app.chat.VoiceUploadListener;
import app.model.MessageType;
import app.util.AppUtils;
import app.util.PrefsUtil;
import widgets.DustinAnimationListener;
import widgets.RecordTextWatcher;
import widgets.RecordTouchListener;
import widgets.ResetRunnable;

import com.amazonaws.ClientConfiguration;
import com.amazonaws.auth.BasicAWSCredentials;
import com.amazonaws.mobileconnectors.s3.transferutility.TransferUtility;
import com.amazonaws.regions.RegionUtils;
import com.amazonaws.regions.Regions;
import com.amazonaws.services.s3.AmazonS3Client;
import com.amazonaws.services.s3.model.CannedAccessControlList;
import com.amazonaws.services.s3.model.ObjectMetadata;
import com.brireza.activities.MessageDetailsActivity;
import com.brireza.helper.MyApplication;
import com.turkiye.turkiye.R;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Locale;
import java.util.Timer;
import java.util.TimeZone;

public class AudioRecordView extends FrameLayout {
	
	public interface RecordingListener {
		void onRecordingStarted();
	}
	
	public enum LockState {
		CANCELING,
		LOCKING,
		NONE;
	}
	
	public enum SlideResult {
		CANCELED,
		LOCKED,
		LOCK_DONE,
		RELEASED;
	}
	
	public static final int DEFAULT_STATE = 0;
	/**
	 * The minutes field is not zero-padded, so 75 recorded seconds show as 1:15.
	 */
	public SimpleDateFormat timeFormat = new SimpleDateFormat("m:ss", Locale.getDefault());
	
	/**
	 * Pixels per dp on this screen, set in the constructor and used to scale the bin animation
	 * distance.
	 */
	public float dpUnit = 0;
	/**
	 * The upward distance in pixels that a slide must pass to lock. onVerticalSlide compares it
	 * against the negated y offset.
	 */
	public float lockThreshold;
	/**
	 * The sideways distance in pixels that a slide must pass to cancel. The required direction
	 * depends on the layout language in onHorizontalSlide.
	 */
	public float slideThreshold;
	public boolean cancelled;
	public View cameraView;
	/**
	 * True while recording is locked hands-free. finishRecording returns early while it is set, so
	 * the stop and cancel buttons clear it before calling.
	 */
	public boolean locked = false;
	public ExtendedEditText messageView;
	public ImageView sendImage;
	public ImageView stopImage;
	public View audioView;
	public View stopView;
	public View sendView;
	public View cancelView;
	public View lockView;
	public View lockArrowView;
	public View dustinLayout;
	public View messageLayout;
	public View slideCancelLayout;
	public View lockLayout;
	public TextView timeView;
	public View micView;
	public View dustinView;
	public View dustinCoverView;
	public Handler handler;
	public Animation jumpAnimation;
	public Animation jumpFastAnimation;
	public Animation blinkAnimation;
	public RecordingListener recordingListener;
	/**
	 * Both the cancel and send branches of finishRecording cancel this task, so it must be set
	 * before either branch runs.
	 */
	public RecordingTimerTask timerTask;
	public Timer timer;
	/**
	 * Copied from recordSeconds when recording ends. The send path reads it back as the message
	 * duration.
	 */
	public int recordingDuration;
	/**
	 * Seconds counted by RecordingTimerTask, incremented after each label update.
	 */
	public int recordSeconds;
	public boolean busy;

	/**
	 * finishRecording resets the gesture state (lock state, start and last touch points) so the
	 * next press starts fresh.
	 */
	public LockState lockState = LockState.NONE;
	public float touchStartX;
	public float touchStartY;
	public float lastX;
	public float lastY;
	
	public AudioRecordView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// the timer shows the seconds recorded, from 0:00 whatever the phone's time zone
		timeFormat.setTimeZone(TimeZone.getTimeZone("UTC"));
		
		// The layout is inflated without a parent and then added, so its root becomes a child of
		// this frame.
		View v = inflate(getContext(), R.layout.audio_recording_view, null);
		addView(v);
		cameraView = v.findViewById(R.id.imageViewCamera);
		messageView = v.findViewById(R.id.editTextMessage);
		sendImage = v.findViewById(R.id.imageSend);
		stopImage = v.findViewById(R.id.imageStop);
		ImageView micImage = v.findViewById(R.id.imageAudio);
		audioView = v.findViewById(R.id.imageViewAudio);
		stopView = v.findViewById(R.id.imageViewStop);
		sendView = v.findViewById(R.id.imageViewSend);
		cancelView = v.findViewById(R.id.cancelButton);
		lockView = v.findViewById(R.id.imageViewLock);
		lockArrowView = v.findViewById(R.id.imageViewLockArrow);
		dustinLayout = v.findViewById(R.id.layoutDustin);
		messageLayout = v.findViewById(R.id.layoutMessage);
		timeView = v.findViewById(R.id.textViewTime);
		slideCancelLayout = v.findViewById(R.id.layoutSlideCancel);
		lockLayout = v.findViewById(R.id.layoutLock);
		micView = v.findViewById(R.id.imageViewMic);
		dustinView = v.findViewById(R.id.dustin);
		dustinCoverView = v.findViewById(R.id.dustin_cover);
		
		// Main-thread handler. The timer task posts its UI updates here, and the cancel path
		// schedules its reset here.
		handler = new Handler(Looper.getMainLooper());
		dpUnit =
				TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getContext().getResources().getDisplayMetrics());

		blinkAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.blink);
		jumpAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.jump);
		jumpFastAnimation = AnimationUtils.loadAnimation(getContext(), R.anim.jump_fast);
		
		// The send button starts scaled to zero, so it stays invisible until something scales it
		// back up.
		sendView
				.animate()
				.scaleX(0f)
				.scaleY(0f)
				.setDuration(100L)
				.setInterpolator(new LinearInterpolator())
				.start();
		
		messageView.addTextChangedListener(new RecordTextWatcher(this));
		audioView.setOnTouchListener(new RecordTouchListener(this));
		stopView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				// locked must be cleared first, or finishRecording would return before stopping
				// the recording.
				locked = false;
				finishRecording(SlideResult.LOCK_DONE);
			}

		});

		cancelView.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(final View v) {
				locked = false;
				finishRecording(SlideResult.CANCELED);
			}

		});
	}
	
	public View getAudioView() {
		return audioView;
	}
	
	public View getSendView() {
		return sendView;
	}
	
	public View getCameraView() {
		return cameraView;
	}
	
	public ExtendedEditText getMessageView() {
		return messageView;
	}
	
	public RecordingListener getRecordingListener() {
		return recordingListener;
	}
	
	public void setSendButtonImage(int resourceID) {
		this.sendImage.setImageResource(resourceID);
	}
	
	public void setStopButtonImage(int resourceID) {
		this.stopImage.setImageResource(resourceID);
	}
	
	public void setRecordingListener(RecordingListener recordingListener) {
		this.recordingListener = recordingListener;
	}

    public int getRecordingDuration() {
        return recordingDuration;
    }
	
	public final void finishRecording(final SlideResult result) {
        busy = true;
		lastX = 0;
        lastY = 0;
        touchStartX = 0;
        touchStartY = 0;
        lockState = LockState.NONE;
        // These steps run for every result: the mic button snaps back, and the slide and lock
        // hints are hidden.
        audioView
				.animate()
				.scaleX(1.f)
				.scaleY(1.f)
				.translationX(0.f)
				.translationY(0.f)
				.setDuration(100L)
				.setInterpolator(new LinearInterpolator())
				.start();

		slideCancelLayout.setTranslationX(0);
		slideCancelLayout.setVisibility(View.GONE);
		lockLayout.setVisibility(View.GONE);
		lockLayout.setTranslationY(0);
		lockArrowView.clearAnimation();
		lockView.clearAnimation();

		// Once locked, a later touch release returns here while recording continues. Only the stop
		// and cancel buttons, which clear locked first, get past this check.
		if (locked) {
			return;
		}

		// Locking only shows the stop and cancel buttons. The recorder and the timer keep running.
		if (result == SlideResult.LOCKED) {
			stopView.setVisibility(View.VISIBLE);
			cancelView.setVisibility(View.VISIBLE);
		} else if (result == SlideResult.CANCELED) {
			timeView.clearAnimation();
			timeView.setVisibility(View.INVISIBLE);
			micView.setVisibility(View.INVISIBLE);
			stopView.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			timerTask.cancel();
			// The duration is taken from the counter at the moment of cancel.
			recordingDuration = recordSeconds;
			micView.setVisibility(View.VISIBLE);
			micView.setRotation(0f);
			cancelled = true;
			audioView.setEnabled(false);
			// The mic button stays disabled while the bin animation plays. ResetRunnable runs 1250
			// ms later, after the 500 ms throw has ended.
			handler.postDelayed(new ResetRunnable(this), 1250L);
			// throw the mic icon into the bin
			micView
					.animate()
					.translationY(-dpUnit * 150f)
					.rotation(180f)
					.scaleXBy(0.6f)
					.scaleYBy(0.6f)
					.setDuration(500L)
					.setInterpolator(new DecelerateInterpolator())
					.setListener(new DustinAnimationListener(this))
					.start();
			// Cancel stops the recorder without sending anything. The listener must be the
			// MessageDetailsActivity.
			if (recordingListener != null) {
				((MessageDetailsActivity) recordingListener).audioRecorder.stop();
			}
		} else if (result == SlideResult.RELEASED || result == SlideResult.LOCK_DONE) {
			timeView.clearAnimation();
			timeView.setVisibility(View.INVISIBLE);
			micView.setVisibility(View.INVISIBLE);
			messageLayout.setVisibility(View.VISIBLE);
			cameraView.setVisibility(View.VISIBLE);
			stopView.setVisibility(View.GONE);
			cancelView.setVisibility(View.GONE);
			timerTask.cancel();
			recordingDuration = recordSeconds;
			if (recordingListener != null) {
				MessageDetailsActivity activity = (MessageDetailsActivity) recordingListener;
				// a recording already ended (slid away to cancel) or never started is not sent
				boolean wasRecording = activity.audioRecorder.recorder != null;
				activity.audioRecorder.stop();
				AudioRecorder recorder = activity.audioRecorder;
				// recordings of one second or less are dropped
				if (wasRecording && Calendar.getInstance().getTimeInMillis() - recorder.startTime > 1000L) {
					// The recorder writes to one shared path. The storage key is the user id, a
					// slash, the current milliseconds and ".mp4".
					final String filePath = AudioRecorder.recordingPath;
					final int dur = activity.messageDetailsRecordingView.getRecordingDuration();
					String key = PrefsUtil.getString(activity, "userid", "session_Prefs") + "/"
							+ System.currentTimeMillis() + ".mp4";
					// The pending message is added to the list before the upload starts. Its voice
					// record gets the duration and a link back to the message, and message.text is
					// used below as the local file path.
					ChatMessage message = activity.conversation.createPendingMessage(activity, filePath, MessageType.VOICE_MSG, null, dur, false);
					SessionRecord voice = message.voice;
					voice.duration = dur;
					message.view = activity;
					voice.message = message;
					// The credentials come from the application object and the endpoint and bucket
					// come from prefs. If any of the four is null, no upload is made and the voice
					// message takes its retry path instead.
					String accessKey = ((MyApplication) activity.getApplication()).lastBannerUnitId;
					String secretKey = ((MyApplication) activity.getApplication()).lastAdUnitId;
					String endPoint = PrefsUtil.getString(activity, "linode_end_point", null);
					String bucket = PrefsUtil.getString(activity, "linode_bucket", null);
					if (accessKey != null && secretKey != null && endPoint != null && bucket != null) {
						ClientConfiguration configuration = new ClientConfiguration();
						configuration.b = 3;
						configuration.f = 300000;
						configuration.e = 300000;
						// An S3 client built from these keys, using the US_EAST_1 region and the
						// configuration above.
						BasicAWSCredentials credentials = new BasicAWSCredentials(accessKey, secretKey);
						AmazonS3Client client = new AmazonS3Client(credentials,
								RegionUtils.a(Regions.US_EAST_1.getName()), configuration);
						client.u(endPoint);
						TransferUtility.Builder builder = new TransferUtility.Builder();
						builder.b = activity.getApplicationContext();
						builder.a = client;
						TransferUtility utility = builder.a();
						File file = new File(message.text);
						// A missing file or a directory is only reported. The upload call still
						// follows.
						if (!file.exists()) {
							Reports.reportException("s3FileUpload", new Exception("file does not exist"));
						}
						if (file.isDirectory()) {
							Reports.reportException("s3FileUpload", new Exception("file is directory"));
						}
						// The object is uploaded as publicly readable, and VoiceUploadListener
						// receives the voice record, the message and the key.
						CannedAccessControlList acl = CannedAccessControlList.PublicRead;
						utility.d(bucket, key, file, new ObjectMetadata(), acl).a(new VoiceUploadListener(voice, message, key));
					} else {
						voice.message.retryVoice();
						AppUtils.logFirebaseEvent(activity, "missing_linode_data");
					}
					// Runs whether or not the upload started, so the pending message always
					// appears in the list before it scrolls into view.
					activity.adapter.notifyDataSetChanged();
					activity.scrollToBottom();
				}
			}
		}
	}
	
	/**
	 * Upward movement arrives as a negative y. For example, with lockThreshold 200, y = -250
	 * locks, while y = -120 moves the mic up 120 px and the lock hint up 60 px.
	 */
	public final void onVerticalSlide(float y) {
		if (y < -lockThreshold) {
			busy = true;
			finishRecording(SlideResult.LOCKED);
			// locked is set after the call, so finishRecording still passes its early-return check
			// and shows the stop and cancel buttons.
			locked = true;
			audioView.setTranslationY(0);
		} else {
			if(lockLayout.getVisibility() != View.VISIBLE) {
				lockLayout.setVisibility(View.VISIBLE);
			}
			audioView.setTranslationY(y);
			lockLayout.setTranslationY(y/2f);
			audioView.setTranslationX(0);
		}
	}
	
	public final void onHorizontalSlide(float x) {
		// In Arabic the cancel slide goes right (positive x). In any other language it goes left.
		boolean arabic = AppUtils.isArabic(this.getContext());
		if ((arabic && x > slideThreshold) || (!arabic && x < -slideThreshold)) {
            busy = true;
			finishRecording(SlideResult.CANCELED);
			audioView.setTranslationX(0);
			slideCancelLayout.setTranslationX(0);
		} else {
			audioView.setTranslationX(x);
			slideCancelLayout.setTranslationX(x);
			lockLayout.setTranslationY(0);
			audioView.setTranslationY(0);

			// The lock hint shows only while the sideways offset is under half the mic icon's
			// width, using integer division. A 48 px icon keeps the hint for offsets under 24 px.
			if (Math.abs(x) < micView.getWidth()/2) {
				if (lockLayout.getVisibility() != View.VISIBLE) {
					lockLayout.setVisibility(View.VISIBLE);
				}
			} else {
				if (lockLayout.getVisibility() != View.GONE) {
					lockLayout.setVisibility(View.GONE);
				}
			}
		}
	}

}
