package de.valvidex.core.services;

import de.valvidex.core.util.TimerCallbacks;

/**
 * Adjusts the minimum interval between frame submissions for security checks
 * based on the number of accepted frames.
 * Once the timer expires it evaluates how often frames have been sent and
 * chooses a new interval accordingly.
 */
public class SecurityIntervalAdjuster implements TimerCallbacks.Listener {

    public final SecurityFeatureService owner;

    /**
     * @param owner security feature service associated with this adjuster
     */
    public SecurityIntervalAdjuster(SecurityFeatureService owner) {
        this.owner = owner;
    }

    @Override
    public void onTick(long millisUntilFinished){
        // No action needed on each tick.
    }

    @Override
    public void onFinish() {
        // Tiers by attempts after 4 s: 0–3 → 0 ms, 4–7 → 60, 8–9 → 100, above 20 → 130. Counts 10
        // to 20 keep the current value, 120 from start.
        int attempts = owner.attempts;
        if(attempts < 4)
        {
            owner.minIntervalMs = 0;
        }
        else if(attempts < 8)
        {
            owner.minIntervalMs = 60;
        }
        else if(attempts < 10)
        {
            owner.minIntervalMs = 100;
        }
        else if(attempts > 20)
        {
            owner.minIntervalMs = 130;
        }

    }
}
