/*
 * A countdown that ignores its ticks. When it runs out and the presenter is still active, it stops
 * the session and disconnects the orchestrator's network task.
 */
package de.valvidex.core.ui.presenters;

import android.os.CountDownTimer;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.network.NetworkComponent;
import de.valvidex.core.network.WebSocketClient;

public class TimeoutTimer extends CountDownTimer {

    public final CountdownPresenter presenter;

    public TimeoutTimer(CountdownPresenter presenter, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.presenter = presenter;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        // Dont do anything here
    }

    @Override
    public void onFinish() {
        // When the presenter is inactive, the expiry does nothing.
        if (presenter.active) {
            NetworkComponent networkTask = IDnowOrchestrator.getInstance().networkTask;

            IDnowOrchestrator.getInstance().stopSession();

            // Any non-null task is cast to WebSocketClient before it is disconnected.
            if (networkTask != null) {
                ((WebSocketClient) (networkTask)).disconnect();
            }
        }
    }

}
