package de.valvidex.core.ui;

import de.valvidex.core.ui.main.VideoSelfieInstructionFragment;

/**
 * Runnable that re-enables the start button of the video selfie instruction fragment. If that
 * fragment is not found for the activity, it does nothing.
 */
public class EnableButtonTask implements Runnable {
	public final IDnowActivity activity;

	public EnableButtonTask(IDnowActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		var instructionFragment = VideoSelfieInstructionFragment.findInFragmentManager(activity);
		if (instructionFragment != null) {
			instructionFragment.startButton.setEnabled(true);
		}
	}
}
