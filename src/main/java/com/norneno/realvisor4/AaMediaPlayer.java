/*
 * Plays one audio source at a time through an Android MediaPlayer on the music stream.
 * set_new_source replaces the player and prepares it asynchronously; start_if_can starts playback
 * at once when prepared, otherwise it sets a flag that the onPrepared callback checks to start it
 * later. Pause, resume, seeking by a fraction of the duration, and stop or release act on the
 * current player and do nothing when none exists.
 */
package com.norneno.realvisor4;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;

public class AaMediaPlayer {
	MediaPlayer mMediaPlayer = null;
	Context context = null;
	int cur_Duration_msec = 0;
	/**
	 * Argument values for do_pause: YES_PAUSE pauses and YES_PLAY resumes.
	 */
	static final boolean YES_PAUSE = true;
	static final boolean YES_PLAY = false;
	/**
	 * can_start becomes true when preparation completes; waite_start records a start request made
	 * before that, which onPrepared then carries out.
	 */
	boolean can_start = false;
	boolean waite_start = false;

	public AaMediaPlayer(Context context) {
		this.context = context;

	}

	public boolean set_new_source(String filepath) {
		boolean res = true;
		// The previous player is stopped and released before a new one is built, so only one
		// instance is held at a time.
		stop_MediaPlayer(true);
		can_start = false;
		waite_start = false;
		mMediaPlayer = new MediaPlayer();

		mMediaPlayer.reset();

		mMediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);

		Uri myUri;
		

		myUri = Uri.parse(filepath);
		try {
			mMediaPlayer.setDataSource(context, myUri);
		} catch (Exception e) {
			// On a bad source no preparation begins, so can_start stays false and start_if_can
			// only sets waite_start.
			res = false;
			return res;
		}

		try_start_play();

		return res;
	}

	public void start_if_can() {
		if (mMediaPlayer != null) {
			waite_start = false;
			if (can_start) {
				mMediaPlayer.start();
			} else
				waite_start = true; // запуск отложен до окончания подготовки
		}
	}

	private boolean try_start_play() {
		boolean res = false;
		if (mMediaPlayer != null) {
			try {
				mMediaPlayer
						.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
							@Override
							public void onPrepared(MediaPlayer mp) {
								try {
									mp.setLooping(false);
									cur_Duration_msec = mMediaPlayer
											.getDuration();
									can_start = true;
									if (waite_start) {
										mp.start();
										waite_start = false;
									}
								} catch (Exception ee) {
								}
							}
						});

				mMediaPlayer.prepareAsync();
				res = true;
			} catch (Exception e) {
			}
		}
		return res;
	}

	public void do_pause(boolean yes_pause) {
		if (mMediaPlayer != null) {
			try {

				if (yes_pause) {
					mMediaPlayer.pause();
				} else {

					mMediaPlayer.start();
				}
			} catch (Exception e) {

			}
		}

	}

	/**
	 * ksi is a fraction of the track: with cur_Duration_msec 200000 and ksi 0.25 the seek goes to
	 * 50000 ms. The duration is taken in onPrepared, so it belongs to the last prepared source.
	 */
	public void set_position(float ksi) {
		if (mMediaPlayer != null) {
			int new_ms = (int) (cur_Duration_msec * ksi);
			try {
				mMediaPlayer.seekTo(new_ms);
			} catch (Exception e) {
			}
		}
	}

	public void stop_MediaPlayer(boolean yes_release) {
		if (mMediaPlayer != null) {
			try {
				// stop is called only while playing; with yes_release the player is freed and the
				// field set to null, so later calls do nothing until set_new_source.
				if (mMediaPlayer.isPlaying()) {
					mMediaPlayer.stop();
					can_start = false;
				}

				if (yes_release) {
					mMediaPlayer.release();
					mMediaPlayer = null;
				}

			} catch (Exception ee) {

			}
		}
	}
}
