/*
 * Shows the screen where a user gives a reason for abandoning identification: a close icon, a
 * title, a list of eight reasons, a free-text field for the "other" reason, a submit button, and a
 * thank-you state with a finish button. The selection flags and the text field are public fields
 * on the fragment. The reason-list callback, the text watcher and CancelClickListener read and
 * write them. updateSubmitButton turns those flags into the submit button's enabled state. When
 * AppConfig's skipIntro is false, the button stays enabled throughout, so a user can leave without
 * choosing. A timed analytics event runs from onActivityCreated to onDestroy.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.core.data.easyrs.CommonHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.AppConfig;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;

public class AbortReasonFragment extends Fragment implements ReasonListAdapter.ReasonListener {

    /**
     * Callback that CancelClickListener fires after it removes this fragment, on the branch where
     * skipIntro is false. The listener field may stay null, and that caller checks for it.
     */
    public interface AbortListener {
        void onAbort();
    }

    public static final String TAG = AbortReasonFragment.class.getName();
    public AbortReasonFragment.AbortListener listener;
    /**
     * Text of the chosen reason, which CancelClickListener attaches to its analytics event. It
     * starts empty.
     */
    public String selectedReason = "";
    public boolean reasonSelected;
    public boolean otherSelected;
    public EditText otherReasonInput;
    public IDnowPrimaryButton submitButton;

    /**
     * Looks up an attached instance using its simple class name as the tag, not TAG.
     * findFragmentByTag yields null when nothing matches, so callers must check the result.
     */
    public static AbortReasonFragment findFragment(NetworkAwareActivity host) {
        return (AbortReasonFragment) host.getSupportFragmentManager().findFragmentByTag(AbortReasonFragment.class.getSimpleName());
    }

    public static void showWithRequestCode(final NetworkAwareActivity host, int requestCode) {
        CommonHelper.addFragment(host, requestCode, AbortReasonFragment.class, null, true,
                0, 0);
    }

    public static void show(final NetworkAwareActivity host) {
        CommonHelper.showFragment(host, AbortReasonFragment.class, null);
    }

    /**
     * Needs onCreateView to have run, since it reads submitButton and otherReasonInput. With
     * skipIntro false the button is always enabled. Otherwise a reason must be chosen, and when it
     * is "other" the trimmed text must be non-empty. For example, with otherSelected true and the
     * field holding "  ", trim gives "" and the button is disabled.
     */
    public final void updateSubmitButton() {
        if (!AppConfig.getInstance().skipIntro) {
            submitButton.setEnabled(true);
            return;
        }
        if (reasonSelected && (!otherSelected || !TextUtils.isEmpty(otherReasonInput.getText().toString().trim()))) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        InsightsTracker.recordEvent("Abort_Reason screen shown");
        // Starts the timed event that onDestroy ends under the same name. Renaming one without the
        // other leaves the event unmatched.
        InsightsTracker.startEvent("TS_Abort_Reason Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {

        View view = inflater.inflate(LayoutRes.abortFragment, container, false);

        final ConstraintLayout layout = (ConstraintLayout) view.findViewById(IdRes.rootLayout);

        final LottieAnimationView closeIcon = (LottieAnimationView) view.findViewById(IdRes.closeIcon);
        // The animated icon shows no text, so this description gives screen readers a label.
        closeIcon.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));

        CommonHelper.setAnimation(closeIcon, "animation_close.json", AnimationResources.closeAnimation);
        // Recolours the animation layer named "disabledState". The name must match a layer in the
        // animation file loaded just above.
        CommonHelper.setLayerColor(closeIcon, "disabledState", ThemeColors.getColor(ThemeColors.ColorRole.BUTTON_GREY));
        closeIcon.setOnClickListener(new AbortReasonCancelListener(this));

        final TextView titleView = (TextView) view.findViewById(IdRes.titleView);
        titleView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.header.title"));
        IDnowCommonUtils.setFont(getContext(), titleView, "regular");

        final TextView subtitleView = (TextView) view.findViewById(IdRes.subtitleView);
        subtitleView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.header.subtitle"));
        IDnowCommonUtils.setFont(getContext(), subtitleView, "bold");

        RecyclerView reasonList = (RecyclerView) view.findViewById(IdRes.reasonList);
        reasonList.setLayoutManager(new LinearLayoutManager(getActivity()));
        reasonList.setItemAnimator(new DefaultItemAnimator());
        reasonList.addItemDecoration(new DividerItemDecoration(reasonList.getContext(), LinearLayoutManager.VERTICAL));

        ReasonListAdapter reasonAdapter = new ReasonListAdapter(getContext());
        reasonAdapter.listener = this;

        // The list order is the on-screen order. The free-text reason is the eighth and last
        // entry, after seven fixed reasons.
        ArrayList<String> reasons = new ArrayList<>();
        reasons.add(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.reason.no.document"));
        reasons.add(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.reason.not.ready.selfie"));
        reasons.add(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.reason.privacy.concern"));
        reasons.add(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.reason.not.interested"));
        reasons.add(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.reason.app.frozen"));
        reasons.add(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.reason.complete.later"));
        reasons.add(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.reason.not.scan.properly"));
        reasons.add(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.reason.other"));

        reasonAdapter.reasons = reasons;
        reasonAdapter.notifyDataSetChanged();
        reasonList.setAdapter(reasonAdapter);

        // Cleared on every view creation, so a rebuilt view starts with nothing chosen and the
        // submit rules apply from scratch.
        reasonSelected = false;
        otherSelected = false;
        otherReasonInput = (EditText) view.findViewById(IdRes.otherReasonInput);
        otherReasonInput.setHint(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.other.reason.hint"));
        IDnowCommonUtils.setFont(getContext(), otherReasonInput, "regular");
        otherReasonInput.addTextChangedListener(new OtherReasonTextWatcher(this));
        final TextView thankYouView = (TextView) view.findViewById(IdRes.thankYouView);
        thankYouView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.message.thank.you"));
        IDnowCommonUtils.setFont(getContext(), thankYouView, "regular");

        IDnowPrimaryButton finishButton = (IDnowPrimaryButton) view.findViewById(IdRes.finishButton);
        finishButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.finish.button.text"));
        // The finish button belongs to the thank-you state. CancelClickListener receives it as its
        // last constructor argument and makes it visible.
        finishButton.setOnClickListener(new AbortFinishClickListener(this));

        submitButton = (IDnowPrimaryButton) view.findViewById(IdRes.submitButton);
        submitButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.abort.ident.submit.abort.button.text"));
        // The listener gets the root layout and the header views so it can hide them and swap in
        // the thank-you view and finish button in place.
        submitButton.setOnClickListener(new CancelClickListener(this, layout, closeIcon, titleView, subtitleView, thankYouView, finishButton));

        // This matches what updateSubmitButton would give at the start: with skipIntro true and no
        // reason chosen yet, that method also disables the button.
        if (AppConfig.getInstance().skipIntro) {
            submitButton.setEnabled(false);
        } else {
            submitButton.setEnabled(true);
        }

        return view;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Closes the timed event begun in onActivityCreated.
        InsightsTracker.endEvent("TS_Abort_Reason Screen");
    }
}
