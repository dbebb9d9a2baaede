/*
 * Holds countdown state; TimeoutTimer reads the active flag when it expires to decide whether to
 * stop the session.
 */
package de.valvidex.core.ui.presenters;

import android.os.CountDownTimer;

import de.valvidex.core.ui.viewinterface.ResultScreenView;

public class CountdownPresenter {
    public CountDownTimer       timer;
    public long                 startMillis;
    public boolean              active;
    public ResultScreenView view;

    public CountdownPresenter(ResultScreenView view) {
        this.view = view;
    }

}
