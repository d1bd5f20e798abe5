/*
 * A trimmer overlay for the video player built from one layout, holding a range slider, elapsed
 * and remaining time labels, and trim and undo buttons. Playback progress moves the slider and
 * refreshes the labels. Slider callbacks pause playback, issue throttled seeks and toggle the trim
 * button. Trimming queues camera, microphone and screen tracks and runs one trim task per track
 * from that shared queue. Undo deletes the trimmed tracks. The dragging, seekPending, lastSeekMs
 * and the seek-issued flags are shared across these callbacks.
 */
package com.galvera.Galvera.view.videoplayer.a;

import android.annotation.TargetApi;
import android.content.Context;
import android.util.Pair;
import android.view.View;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.galvera.Galvera.R;
import com.galvera.Galvera.view.videoplayer.GalveraGenericVideoPlayerView;
import com.galvera.Galvera.view.videoplayer.GalveraRangeSlider;
import com.galvera.external.mp4parser.FileDataSourceImpl;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.ArrayList;

public final class p extends com.galvera.Galvera.view.videoplayer.aj implements com.galvera.Galvera.view.videoplayer.l
{
	GalveraRangeSlider	c;

	TextView				k;

	TextView				l;
	ImageButton				i;
	ImageButton				j_2;
	private View			trimmerView;

	/**
	 * Works with nextLabelRefreshMs, the earliest wall-clock time at which the labels may be
	 * refreshed again.
	 */
	private int labelRefreshIntervalMs = 500;
	private long nextLabelRefreshMs;
	/**
	 * Set whenever seekTo issues a seek and cleared only in f(player). While it is set, only
	 * bypassing seeks can pass.
	 */
	private boolean seekPending;
	/**
	 * These record whether the last drag seek and the last min-handle seek actually ran, so
	 * release callbacks can retry a refused one with the bypass.
	 */
	private boolean dragSeekIssued;
	private boolean handleSeekIssued;
	private boolean dragging, resumeAfterDrag;
	/**
	 * Minimum gap between two issued seeks, compared against lastSeekMs.
	 */
	private int seekThrottleMs = 220;
	private long lastSeekMs = 0;

	public p(Context context) {
		super(context);
		b(com.galvera.Galvera.view.videoplayer.g.ERROR);
		b(com.galvera.Galvera.view.videoplayer.g.IDLE);

		resumeAfterDrag = false;

		trimmerView = a(R.layout.galvera_editor_trimmer);

		c = (GalveraRangeSlider)trimmerView.findViewById( R.id.editorRangeSlider);
		c.setAllowMinMaxExceedValue( true);
		c.setListener(this);

		k = (TextView) trimmerView.findViewById(R.id.editorTimeElapsedTextView);

		l = (TextView) trimmerView.findViewById(R.id.editorTimeLeftTextView);

		i = (ImageButton) trimmerView.findViewById(R.id.editorTrimButton);
		i.setOnClickListener(new q(this));
		// The button starts disabled and dimmed until updateTrimButton sees a range that differs
		// from the full clip.
		i.setEnabled(false);
		i.setAlpha(0.3f);
		
		j_2 = (ImageButton) trimmerView.findViewById(R.id.editorUndoTrimButton);
		j_2.setOnClickListener(new r(this));

		com.galvera.Galvera.c.a.c session = com.galvera.Galvera.c.a.j.d();
		boolean hadTrimmedScreenRecording = false;
		// A session is treated as trimmed only when it holds a SCREEN_TRIMMED entry. Then the trim
		// button is hidden and the undo button shown.
		if (session.c() != null) {
			hadTrimmedScreenRecording = (session.c(com.galvera.Galvera.c.a.g.SCREEN_TRIMMED).size() != 0);
		}
		if (hadTrimmedScreenRecording) {
			i.setEnabled(true);
			i.setVisibility(View.GONE);
			j_2.setVisibility(View.VISIBLE);
			if (e_3 != null) {
				((com.galvera.Galvera.view.videoplayer.n)e_3).i();
				com.galvera.Galvera.communication.ac.a(e_3, "enterTrimmedState");
			}
		}
		seekPending = false;
		dragging = false;
	}

	/**
	 * Static entry point that forwards to the private trimNextPair.
	 */
	static void access$3000(p trimmer, ArrayList mediaPairsToTrim, double trimStart, double trimEnd)
	{
		trimmer.trimNextPair(mediaPairsToTrim, trimStart, trimEnd);
	}

	@TargetApi(5)
	private void trimNextPair(ArrayList<Pair<com.galvera.Galvera.c.a.g, com.galvera.Galvera.c.a.g> > mediaPairsToTrim, final double trimStart, final double trimEnd)
	{
		com.galvera.Galvera.c.a.c session = ((com.galvera.Galvera.view.videoplayer.n)e_3).getSession();
		// A null or empty queue ends the chain without starting a task.
		if (session == null || mediaPairsToTrim == null || mediaPairsToTrim.size() <= 0) {
			return;
		}
		
		// Removing the head shrinks the shared list, so the list later handed to s with the same
		// range holds only the pairs still waiting.
		Pair<com.galvera.Galvera.c.a.g, com.galvera.Galvera.c.a.g> mediaToTrim = mediaPairsToTrim.get(0);
		mediaPairsToTrim.remove(0);
		
		com.galvera.Galvera.c.a.i trimTask = new com.galvera.Galvera.c.a.i(session, mediaToTrim.first, mediaToTrim.second, trimStart, trimEnd, new s(this, mediaPairsToTrim, trimStart, trimEnd));
		trimTask.execute();
	}
	
	/**
	 * Seeks to a fraction of the duration, refused while a seek is pending (unless bypassed) or
	 * within seekThrottleMs of the last one; the time gate applies even when bypassed. Example:
	 * last seek at 1000 ms, a call at 1150 is refused until 1220.
	 */
	private boolean seekTo(float fraction, boolean bypassPending)
	{
		boolean seekIssued = true;
		if ((seekPending && !bypassPending) || System.currentTimeMillis() < lastSeekMs + seekThrottleMs) {
			String str = "Will not seek: " + System.currentTimeMillis() + " < " + (lastSeekMs + seekThrottleMs);
			seekIssued = false;
		} else {
			seekPending = true;
			// The fraction scales the duration in milliseconds. Example: 0.25 of 60000 gives
			// 15000.
			e_3.a((int)(e_3.getDuration() * fraction));
			lastSeekMs = System.currentTimeMillis();
		}
		return seekIssued;
	}

	// Trims the screen, camera and microphone tracks to the selected range, unless a trimmed track already exists
	static void access$3200(p trimmer)
	{
		com.galvera.Galvera.c.a.c session = ((com.galvera.Galvera.view.videoplayer.n)trimmer.e_3).getSession();
		if (session != null && session.c(com.galvera.Galvera.c.a.g.CAMERA_TRIMMED).size() <= 0
				&& session.c(com.galvera.Galvera.c.a.g.MICROPHONE_TRIMMED).size() <= 0
				&& session.c(com.galvera.Galvera.c.a.g.SCREEN_TRIMMED).size() <= 0) {
			// The duration is in milliseconds and the slider values are fractions, so the bounds
			// come out in seconds, computed in float and then widened. Example: 60000 ms with min
			// 0.25 and max 0.75 gives 15.0 and 45.0.
			double trimStart = trimmer.e_3.getDuration() * trimmer.c.getMinValue() / 1000.0f;
			double trimEnd = trimmer.e_3.getDuration() * trimmer.c.getMaxValue() / 1000.0f;
			ArrayList<Pair<com.galvera.Galvera.c.a.g, com.galvera.Galvera.c.a.g> > mediaPairsToTrim = new ArrayList<>();

			// Commentary tracks lasting under 2 seconds past the trim start, or whose file can't be read, are left out
			if (session.c(com.galvera.Galvera.c.a.g.CAMERA).size() > 0) {
				FileDataSourceImpl dataSource;
				try {
					dataSource = new FileDataSourceImpl(new File(((String) session.c(com.galvera.Galvera.c.a.g.CAMERA).get(0)).toString()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					dataSource = null;
				}
				com.galvera.Galvera.c.a.a movieFile;
				try {
					movieFile = dataSource == null ? null : new com.galvera.Galvera.c.a.a(dataSource);
				} catch (IOException e) {
					e.printStackTrace();
					movieFile = null;
				}
				// The length in seconds is the header duration divided by its timescale. Example:
				// 90000 / 1000 = 90 s; with trimStart 89.5 only 0.5 s remains, so the track is
				// skipped. An unreadable file counts as 0.
				double trackDuration = movieFile == null ? 0 : (double) movieFile.a().getMovieHeaderBox().getDuration() / movieFile.a().getMovieHeaderBox().getTimescale();
				if (trackDuration - trimStart < 2.0) {
					String str = "Facecam commentary length is under 2 seconds. Duration: " + (trackDuration - trimStart);
				} else {
					mediaPairsToTrim.add(new Pair<>(com.galvera.Galvera.c.a.g.CAMERA, com.galvera.Galvera.c.a.g.CAMERA_TRIMMED));
				}
			}
			if (session.c(com.galvera.Galvera.c.a.g.MICROPHONE).size() > 0) {
				FileDataSourceImpl dataSource;
				try {
					dataSource = new FileDataSourceImpl(new File(((String) session.c(com.galvera.Galvera.c.a.g.MICROPHONE).get(0)).toString()));
				} catch (FileNotFoundException e) {
					e.printStackTrace();
					dataSource = null;
				}
				com.galvera.Galvera.c.a.a movieFile;
				try {
					movieFile = dataSource == null ? null : new com.galvera.Galvera.c.a.a(dataSource);
				} catch (IOException e) {
					e.printStackTrace();
					movieFile = null;
				}
				double trackDuration = movieFile == null ? 0 : (double) movieFile.a().getMovieHeaderBox().getDuration() / movieFile.a().getMovieHeaderBox().getTimescale();
				if (trackDuration - trimStart < 2.0) {
					String str = "Microphone commentary length is under 2 seconds. Duration: " + (trackDuration - trimStart);
				} else {
					mediaPairsToTrim.add(new Pair<>(com.galvera.Galvera.c.a.g.MICROPHONE, com.galvera.Galvera.c.a.g.MICROPHONE_TRIMMED));
				}
			}
			// The screen track is queued without a length check. It always goes last, after camera
			// and microphone.
			if (session.c(com.galvera.Galvera.c.a.g.SCREEN).size() > 0) {
				mediaPairsToTrim.add(new Pair<>(com.galvera.Galvera.c.a.g.SCREEN, com.galvera.Galvera.c.a.g.SCREEN_TRIMMED));
			}
			if (mediaPairsToTrim.size() > 0) {
				trimmer.trimNextPair(mediaPairsToTrim, trimStart, trimEnd);
			}
		}
	}
	
	private void updateTrimButton() 
	{
		// The range counts as trimmable when either handle has moved from the ends, or when the
		// minimum selection is below the whole clip.
		boolean canTrim = c.getMaxValue() != 1f || c.getMinValue() != 0f || c.getMinSelection() != 1f;
		if (i.isEnabled() && !canTrim) {
			i.setEnabled(false);
			i.setAlpha(0.3f);
		} else if (!i.isEnabled() && canTrim) {
			i.setEnabled(true);
			i.setAlpha(1.0f);
		}
	}
	
	@Override
	public final void a(GalveraGenericVideoPlayerView player, final int currentMs, final int totalDuration)
	{
		// While a handle is dragged, playback progress does not move the slider.
		if (!dragging) {
			// This is float division, so a zero total gives NaN or Infinity rather than an
			// exception.
			float sliderPosition = (float)currentMs/(float)totalDuration;
			c.setValue(sliderPosition);
			// When playback reaches the max handle, t is posted to the view's queue instead of
			// running inside this callback.
			if (sliderPosition >= c.getMaxValue()) {
				final com.galvera.Galvera.view.videoplayer.n videoPlayer = (com.galvera.Galvera.view.videoplayer.n)player;
				trimmerView.post(new t(this, videoPlayer));
			}
		}
		// Time labels refresh at most once every labelRefreshIntervalMs (500 ms).
		if (System.currentTimeMillis() >= nextLabelRefreshMs) {
			// Posting runs u later on the thread that owns the view. The deadline is pushed
			// forward at once, so calls within the next 500 ms skip the refresh.
			trimmerView.post(new u(this, currentMs, totalDuration));
			nextLabelRefreshMs = System.currentTimeMillis() + labelRefreshIntervalMs;
		}
	}
	
	@Override
	public final void a(GalveraGenericVideoPlayerView player, com.galvera.Galvera.view.videoplayer.g state)
	{
		super.a(player, state);
		if (state == com.galvera.Galvera.view.videoplayer.g.PREPARED) {
			// This is the shortest selectable span in seconds; it becomes a slider fraction below.
			float minSelectionSeconds = 4.01f;
			float duration = (float)player.getDuration()/1000.0f;

			// Trimming is offered only for clips of at least 10 seconds whose player is not
			// trim-locked.
			boolean canTrim = duration >= 10.0f;
			boolean isTrimLocked = ((com.galvera.Galvera.view.videoplayer.n)player).l();
			c.setShowMinMaxButtons( canTrim && !isTrimLocked);
			i.setVisibility( canTrim && !isTrimLocked ? View.VISIBLE : View.GONE);
			i.setAlpha(0.3f);

			float minSelection;
			// Examples: a 60 s clip gives 4.01/60 ≈ 0.067, which is used as is. A 300 s clip gives
			// about 0.013, which is raised to 0.025 (7.5 s). A 3 s clip requires the whole clip
			// (1.0).
			float minSelectionFraction = (minSelectionSeconds / duration);
			if (duration < minSelectionSeconds) {
				minSelection = 1.0f;
			} else if (minSelectionFraction > 0.025f) {
				minSelection = Math.min( minSelectionFraction, 1.0f);
			} else {
				minSelection = 0.025f;
			}
			c.setMinSelection( minSelection);

		}
	}

	@Override
	public final void d(GalveraRangeSlider slider)
	{
		// The playhead snaps to the min handle.
		slider.setValue(slider.getMinValue());
		// handleSeekIssued records whether the seek ran, so c() retries it on release.
		handleSeekIssued = seekTo(slider.getValue(), false);
		updateTrimButton();
	}

	@Override
	public final void a_()
	{
		// Playback pauses during the drag; resumeAfterDrag records whether to resume it on release.
		if (e_3.c()) {
			resumeAfterDrag = true;
			e_3.d();
		} else {
			resumeAfterDrag = false;
		}
		dragging = true;
	}
	
	@Override
	public final void b_()
	{
		// Unlike a_, these leave resumeAfterDrag untouched, so whether a(slider) resumes depends
		// on the last a_ call.
		if (e_3.c()) {
			e_3.d();
		}
		dragging = true;
	}
	
	@Override
	public final void c_()
	{
		if (e_3.c()) {
			e_3.d();
		}
		dragging = true;
	}
	
	@Override
	public final void e(GalveraRangeSlider slider)
	{
		// This snaps to the max handle. Its seek result is not stored, so c() acts on
		// handleSeekIssued from the last d call.
		slider.setValue(slider.getMaxValue());
		seekTo(slider.getValue(), false);
		updateTrimButton();
	}

	@Override
	public final void b(GalveraRangeSlider slider)
	{
		// If this refused seek is not followed by a successful one, a(slider) retries it on
		// release. The bypass skips seekPending but not the time throttle.
		dragSeekIssued = seekTo(slider.getValue(), false);
	}

	@Override
	public final void c(GalveraRangeSlider slider)
	{
		if (!handleSeekIssued) {
			seekTo(slider.getValue(), true);
		}
		dragging = false;
	}

	@Override
	public final void a(GalveraRangeSlider slider)
	{
		if (!dragSeekIssued) {
			seekTo(slider.getValue(), true);
		}
		if (resumeAfterDrag) {
			e_3.e();
		}
		dragging = false;
	}

	@Override
	public final void b(GalveraGenericVideoPlayerView player)
	{
		// The overlay is pinned to the bottom of its parent at full width, and its height follows
		// its content.
		RelativeLayout.LayoutParams rlp = new RelativeLayout.LayoutParams( RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		rlp.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		trimmerView.setLayoutParams(rlp);
		c.requestLayout();
	}

	@Override
	public final void f(GalveraGenericVideoPlayerView player)
	{
		super.f(player);
		// Clearing the flag lets the next non-bypassing seekTo through, subject to the throttle.
		seekPending = false;
	}
	
	@Override
	public final void e()
	{
		((com.galvera.Galvera.view.videoplayer.n)e_3).k();
		dragging = false;
	}
	
	/**
	 * Undo restores the untrimmed state: the trim button is shown dimmed and disabled, the undo
	 * button is hidden, and the trimmed entries of all three track types are deleted from the
	 * current session.
	 */
	public final void i() 
	{
		i.setVisibility(View.VISIBLE);
		i.setAlpha(0.3f);
		i.setEnabled(false);
		j_2.setVisibility(View.GONE);
		com.galvera.Galvera.c.a.c session = com.galvera.Galvera.c.a.j.d();
		if (session != null) {
			session.d(com.galvera.Galvera.c.a.g.SCREEN_TRIMMED);
			session.d(com.galvera.Galvera.c.a.g.CAMERA_TRIMMED);
			session.d(com.galvera.Galvera.c.a.g.MICROPHONE_TRIMMED);
		}
		((com.galvera.Galvera.view.videoplayer.n)e_3).h();
	}

	@Override
	public final String d()
	{
		// This fixed string is the identifier returned for this overlay.
		return "trimmer";
	}

	@Override
	public final View c()
	{
		return trimmerView;
	}

}
