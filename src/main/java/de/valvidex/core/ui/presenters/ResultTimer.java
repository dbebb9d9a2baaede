/*
 * A countdown that ignores its ticks and calls the presenter's finishFlow once the time runs out,
 * which either restarts or closes the flow.
 */
package de.valvidex.core.ui.presenters;

import android.os.CountDownTimer;

public class ResultTimer extends CountDownTimer {

    public final ResultPresenter presenter;

    public ResultTimer(ResultPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Dont do anything here
    }

    @Override
    public void onFinish() {
        presenter.finishFlow();
    }
}
