/*
 * UI-thread task that enables Proceed only when the terms are accepted and the supplied network
 * flag is true; termsAccepted is read when the task runs, not when it is created.
 */
package de.valvidex.core.ui.consent;

public class ProceedEnableTask implements Runnable{
  public final IDnowPrivacyActivity activity;
  public final boolean enabled;

  public ProceedEnableTask(IDnowPrivacyActivity activity, boolean enabled) {
    this.activity = activity;
    this.enabled = enabled;
  }

  @Override
  public void run() {
    activity.proceedButton.setEnabled(activity.termsAccepted && enabled);
  }
}
