/*
 * Consent screen that must be passed before identification: Proceed opens the identification
 * activity only while the consent checkbox is ticked and a network is available. onCreate binds
 * texts, colors and fonts and attaches one small listener object per control; those listeners call
 * back into this class's static helpers or read its public fields. Proceed's enabled state is
 * recomputed on the UI thread from termsAccepted plus a network flag, supplied either by the
 * checkbox listener or by the network callback; that callback is registered in onResume and
 * unregistered in onStop. Cancelling goes through the abort popup or straight to
 * cancelIdentification, which reports CANCELLED and finishes.
 */
package de.valvidex.core.ui.consent;

import android.content.Intent;
import android.content.res.ColorStateList;
import android.net.ConnectivityManager;
import android.net.Network;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.IDnowResult;
import de.valvidex.core.BaseResponseCallback;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.network.ServerEnvironment;
import de.valvidex.core.store.FontCache;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowLottieCheckBox;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.main.AbortPopupFragment;
import de.valvidex.core.ui.main.AbortReasonFragment;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.CancelMessages;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.ResourceIds;
import de.valvidex.insights.Insights;

public class IDnowPrivacyActivity extends NetworkAwareActivity {
  /**
   * Set only through setTermsAccepted. ProceedClickListener and ProceedEnableTask both read it, so
   * Proceed neither acts nor enables while it is false.
   */
  public boolean termsAccepted;
  public TextView termsView;
  public TextView privacyPolicyView;
  public IDnowLottieCheckBox checkBox;
  public TextView messageView;
  /**
   * Its enabled state changes only through setProceedEnabled, apart from the initial disable in
   * onCreate.
   */
  public IDnowPrimaryButton proceedButton;

  /**
   * Connects the abort fragments back to this activity as they attach, so their outcome reaches
   * cancelIdentification; fragments of any other type are left untouched.
   */
  @Override
  public void onAttachFragment(Fragment fragment) {
    if (fragment instanceof AbortPopupFragment) {
      ((AbortPopupFragment) fragment).resultListener =
              new AbortPopupFragment.AbortResultListener() {
                @Override
                public void onAbortResult(Boolean abort) {
                  // The popup is hidden whatever the answer; only a true answer goes on to cancel
                  // the identification.
                  closeConsentDialog(IDnowPrivacyActivity.this);
                  if (abort) {
                    cancelIdentification(IDnowPrivacyActivity.this);
                  }
                }
              };
    } else if (fragment instanceof AbortReasonFragment) {
      ((AbortReasonFragment) fragment).listener =
              new AbortReasonFragment.AbortListener() {
                @Override
                public void onAbort() {
                  // Any onAbort call from the reason fragment cancels without a further prompt.
                  cancelIdentification(IDnowPrivacyActivity.this);
                }
              };
    }
  }

  public static void closeConsentDialog(final IDnowPrivacyActivity activity) {
    AbortPopupFragment.hideAbortPopup(activity);
  }

  /**
   * Returns its argument unchanged and leaves the button alone, so callers follow it with
   * setProceedEnabled to refresh Proceed.
   */
  public static boolean setTermsAccepted(IDnowPrivacyActivity activity, boolean accepted) {
    activity.termsAccepted = accepted;
    return accepted;
  }

  /**
   * Posting through runOnUiThread lets the network callback call this from another thread. The
   * final state still depends on termsAccepted: enabled=true with the terms unchecked leaves
   * Proceed disabled.
   */
  public static void setProceedEnabled(IDnowPrivacyActivity activity, boolean enabled) {
    ProceedEnableTask btnTask = new ProceedEnableTask(activity, enabled);
    activity.runOnUiThread(btnTask);
  }

  /**
   * Informs the server, then reports CANCELLED with an empty message. Token and short name are
   * read before release runs.
   */
  public static void cancelIdentification(IDnowPrivacyActivity activity) {
    // delete cached fonts
    FontCache.deleteCachedFonts();
    IDnowOrchestrator orchestrator = IDnowOrchestrator.getInstance();
    String token = IDnowOrchestrator.config.endpoint;
    String shortName = orchestrator.shortName;
    BaseResponseCallback callback = new BaseResponseCallback(orchestrator);
    // The CANCELLED result built below does not depend on the server's reply to this request.
    UiHelper.enqueueCall(ServerEnvironment.getRestInterface().cancelIdent(token, shortName), callback);
    IDnowOrchestrator resultOrchestrator = IDnowOrchestrator.getInstance();
    IDnowResult result =
        new IDnowResult(
            IDnowResult.IDnowStatusCode.CANCELLED,
            "");
    // release runs before the listener is notified, and identActivity is cleared only after the
    // listener returns. resultListener must be set, or this throws.
    resultOrchestrator.release();
    resultOrchestrator.resultListener.onIdentResult(result);
    resultOrchestrator.identActivity = null;
    // These run last, after the host has already received the CANCELLED result.
    CancelMessages.onPause();
    activity.finish();
  }

  /**
   * Used by the close icon's click listener; back press performs the same two steps inline. The
   * popup's answer comes back through the listener set in onAttachFragment.
   */
  public static void onCancel(IDnowPrivacyActivity aActivity) {
    InsightsTracker.recordEvent("TnC_Cancel Button");
    AbortPopupFragment.showAbortPopupForResult(aActivity, IdRes.fragment_container);
  }

  @Override
  public void onCreate(Bundle aSavedInstanceState) {
    super.onCreate(aSavedInstanceState);
    setContentView(LayoutRes.activity_consent);

    // initInsights runs before the insightsEnabled check, and every Insights call in this class is
    // guarded by that flag.
    InsightsTracker.initInsights(this);

    if(InsightsTracker.insightsEnabled.get())
      Insights.onCreate(this);

    // Starts the timed screen event that onDestroy ends.
    InsightsTracker.startEvent("TS_TnC Screen");
    InsightsTracker.recordEvent("TnC Screen shown");

    // Proceed starts disabled. The checkbox and the network callback enable it, and only while
    // terms are accepted and the network is there.
    proceedButton = (IDnowPrimaryButton) findViewById(IdRes.consent_submit_button);
    proceedButton.setEnabled(false);

    TextView titleText = (TextView) findViewById(IdRes.title_text_view);
    titleText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.consent.v2.header"));
    IDnowCommonUtils.setFont(this, titleText, "regular");

    TextView cancelText = (TextView) findViewById(IdRes.disagreement_text_view);
    cancelText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.consent.v2.cancel"));
    // This plain color is replaced by the pressed-state list set a few lines below.
    cancelText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.GRAY_2));
    IDnowCommonUtils.setFont(this, cancelText, "regular");
    // ColorStateList picks the first state set that matches, so pressed must come before the empty
    // fallback: pressed shows PRIMARY, otherwise GRAY_2.
    int[][] states =
        new int[][] {
            new int[]{android.R.attr.state_pressed}, // pressed state
            new int[]{} // fallback
        };

    int[] colors =
        new int[] {
            ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY),
            ThemeColors.getColor(ThemeColors.ColorRole.GRAY_2)
        };
    ColorStateList cancelColorStateList =
        new ColorStateList(states, colors);
    cancelText.setTextColor(cancelColorStateList);

    messageView = (TextView) findViewById(IdRes.message_text_view);
    messageView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.consent.v2.message"));
    messageView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.TEXT));

    LottieAnimationView lottieAnimationView = findViewById(IdRes.close_lottie);
    UiHelper.setLottieAnimation(
        lottieAnimationView, "animation_close.json", AnimationResources.animation_close);

    UiHelper.setLottieColor(
        lottieAnimationView, "disabledState", ThemeColors.getColor(ThemeColors.ColorRole.BUTTON_GREY));
    // The close icon asks through the abort popup instead of cancelling directly.
    lottieAnimationView.setOnClickListener(new CancelClickListener(this));
    lottieAnimationView.setContentDescription(
        DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));

    checkBox = (IDnowLottieCheckBox) findViewById(IdRes.consent_toggle);

    privacyPolicyView = (TextView) findViewById(IdRes.consentPrivacyPolicyLink);
    privacyPolicyView.setPaintFlags(privacyPolicyView.getPaintFlags());
    privacyPolicyView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));

    UiHelper.setLottieAnimationNoPlay(checkBox, "animation_checkbox.json", AnimationResources.animation_checkbox);

    termsView = (TextView) findViewById(IdRes.consentTermsAndConditionsLink);
    termsView.setPaintFlags(termsView.getPaintFlags());
    termsView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));

    checkBox.setContentDescription(
        DocumentCaptureKeys.getDisplayName("idnow.platform.label.checkbox.unchecked"));
    // Checking or unchecking stores termsAccepted, then re-evaluates Proceed against the current
    // network state.
    checkBox.setOnCheckedChangeListener(new CheckBoxListener(this));

    privacyPolicyView.setOnClickListener(new PrivacyPolicyClickListener(this));
    termsView.setOnClickListener(new TermsClickListener(this));
    // Taps on the message text toggle the checkbox as well.
    messageView.setOnClickListener(new CheckBoxToggleListener(this));
    proceedButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.consent.v2.proceedButton"));
    proceedButton.setOnClickListener(new ProceedClickListener(this));
    // The disagree text cancels immediately, while the close icon and back press first ask through
    // the abort popup.
    cancelText.setOnClickListener(new DisagreeClickListener(this));
    // Translucency is cleared and system bar backgrounds are drawn so that setStatusBarColor takes
    // effect with the solid PRIMARY color.
    Window window = this.getWindow();
    window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
    window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
    window.setStatusBarColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));
    String termsText = DocumentCaptureKeys.getDisplayName("idnow.platform.consent.v2.terms");
    String policyText = DocumentCaptureKeys.getDisplayName("idnow.platform.consent.v2.privacyPolicy");
    privacyPolicyView.setText(policyText);
    termsView.setText(termsText);
    IDnowCommonUtils.setFont(this, messageView, "regular");
    IDnowCommonUtils.setFont(this, privacyPolicyView, "regular");
    IDnowCommonUtils.setFont(this, termsView, "regular");
    getSupportFragmentManager();

    // networkCallback is inherited from NetworkAwareActivity and only assigned here. Its callbacks
    // may arrive off the main thread, which is why they go through setProceedEnabled.
    networkCallback = new ConnectivityManager.NetworkCallback() {
      @Override
      public void onAvailable(Network network) {
        setProceedEnabled(IDnowPrivacyActivity.this, true);
      }

      @Override
      public void onLost(Network network) {
        // Losing the network disables Proceed and shows the no-internet dialog; regaining it
        // re-enables Proceed only if the terms are still accepted.
        setProceedEnabled(IDnowPrivacyActivity.this, false);
        showErrorDialog(getResources().getString(ResourceIds.no_internet_connection));
      }
    };
  }

  @Override
  public void onRestoreInstanceState(Bundle savedInstanceState) {
    super.onRestoreInstanceState(savedInstanceState);

    if (savedInstanceState == null) {
      return;
    }
    // Reads the key written in onSaveInstanceState; if the key is absent, getBoolean returns
    // false.
    termsAccepted = savedInstanceState.getBoolean("term_of_service_data");

    if (termsAccepted) {
      checkBox.setChecked(true);
      checkBox.toggle();
    }
  }

  @Override
  public void onStop() {
    if(InsightsTracker.insightsEnabled.get())
      Insights.sharedInstance().onStop();
    // Unregisters before super.onStop, pairing with the registration in onResume.
    unregisterNetworkListener();
    super.onStop();
  }

  @Override
  public void onStart() {
    super.onStart();

    if(InsightsTracker.insightsEnabled.get())
      Insights.sharedInstance().onStart(this);
  }

  @Override
  public void onResume() {
    super.onResume();
    registerNetworkListener();
  }
  @Override
  public void onDestroy() {
    super.onDestroy();
    // Closes the timed event opened in onCreate.
    InsightsTracker.endEvent("TS_TnC Screen");
  }

  @Override
  public void onSaveInstanceState(Bundle aOutState) {
    super.onSaveInstanceState(aOutState);
    // Saves the checkbox's own checked field under the key that onRestoreInstanceState reads.
    aOutState.putBoolean("term_of_service_data", checkBox.checked);
  }

  @Override
  public void onActivityResult(int requestCode, int resultCode, Intent data) {
    // Any return from the identification activity started by Proceed closes this screen;
    // requestCode, resultCode and data are not inspected.
    finish();
  }

  @Override
  public void onBackPressed() {
    // If an abort-reason fragment is visible, back removes it unless AppConfig.skipIntro is set,
    // in which case back does nothing. Otherwise back behaves like the close icon and opens the
    // abort popup.
    Fragment fragment = AbortReasonFragment.findFragment(this);
    if (fragment != null && fragment.isVisible()) {
      if (!AppConfig.getInstance().skipIntro) {
        UiHelper.removeFragment(this, AbortReasonFragment.class);
      }
    } else {
      InsightsTracker.recordEvent("TnC_Cancel Button");
      AbortPopupFragment.showAbortPopupForResult(this, IdRes.fragment_container);
    }
  }
}
