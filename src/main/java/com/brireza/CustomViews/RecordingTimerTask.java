/*
 * A timer task that ticks the recording clock. Each run posts to the view's main-thread handler,
 * which shows recordSeconds as m:ss, ends the recording as a release and signals the ringer once
 * it reaches 90, and then advances the counter.
 */
package com.brireza.CustomViews;

import app.util.AppUtils;

import java.util.Date;
import java.util.TimerTask;

public final class RecordingTimerTask extends TimerTask {
	public final AudioRecordView recordView;

	public RecordingTimerTask(AudioRecordView recordView) {
		this.recordView = recordView;
	}

	@Override
	public final void run() {
		this.recordView.handler.post(new Runnable() {
			@Override
			public final void run() {
				recordView.timeView.setText(recordView.timeFormat.format(new Date(recordView.recordSeconds * 1000)));
				// recording stops by itself after 90 seconds
				if (recordView.recordSeconds == 90) {
					recordView.locked = false;
					recordView.finishRecording(AudioRecordView.SlideResult.RELEASED);
					AppUtils.signalRingerMode(recordView.getContext());
				}
				// The counter is incremented after the label is drawn, so the first tick shows
				// 0:00.
				recordView.recordSeconds++;
			}
		});
	}
}
