/*
 * Base fragment that lazily creates its own AntsQueue and ties it to the lifecycle: the queue is
 * paused in onPause, resumed in onResume and destroyed in onDestroyView. If antsQueue() has never
 * been called, these lifecycle hooks leave the queue alone.
 */
package com.telnonix.app.fragment;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.telnonix.ants.Ants;
import com.telnonix.ants.AntsQueue;
import com.telnonix.app.TelnonixActivity;

public class TelnonixFragment extends Fragment {
	private AntsQueue antsQueue;

	/**
	 * Returns null when there is no host activity or it is not an TelnonixActivity.
	 */
	public TelnonixActivity getTelnonixActivity() {
		Activity acitivity = getActivity();
		if (acitivity instanceof TelnonixActivity) {
			acitivity = ((TelnonixActivity) acitivity);
		} else {
			acitivity = null;
		}
		return (TelnonixActivity) acitivity;
	}

	/**
	 * The queue is only created on first use, so a fragment that never sends a request never
	 * creates one. Each later call returns the same instance.
	 */
	public AntsQueue antsQueue() {
		if (antsQueue == null) {
			antsQueue = Ants.antsQueue();
		}
		return antsQueue;
	}

	public void onPause() {
		super.onPause();
		if (antsQueue != null) {
			antsQueue.pause();
		}
	}

	public void onResume() {
		super.onResume();
		if (antsQueue != null) {
			antsQueue.resume();
		}
	}

	public void onDestroyView() {
		super.onDestroyView();
		if (antsQueue != null) {
			antsQueue.destory();
		}
	}
}
