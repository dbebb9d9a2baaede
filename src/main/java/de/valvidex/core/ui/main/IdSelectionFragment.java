/*
 * Runs the screen where the user picks an issuing country and document type. show() parks the
 * option map in the static ResultStore and passes only the returned long key in the arguments, and
 * onActivityCreated reads the map back by that key and builds the pager adapter from it. During a
 * connection the callback's onStart locks the controls and onStop unlocks them one second later.
 * onCreateView must run first, because the callback and the adapter setup use the views it binds.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.store.ResultStore;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.ui.component.SwipeDisabledViewPager;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.AnimationResources;

import java.util.Map;

public class IdSelectionFragment extends Fragment implements DocumentPagerAdapter.ManualSelectionHost {
    public static final String TAG = IdSelectionFragment.class.getSimpleName();

    public DocumentPagerAdapter adapter;
    public SwipeDisabledViewPager viewPager;
    public TextView feedbackView;
    public TextView countryLabel;
    public EditText countryInput;
    public IDnowPrimaryButton selectButton;
    public String selectedCountry;
    public String issuingCountry;
    /**
     * Static, so options put here by show() are still there when the new fragment instance reads
     * them back; every instance shares it.
     */
    public static ResultStore store = new ResultStore();
    public Map<String, DocumentOption> documentOptions;
    public LottieAnimationView helpAnimation;

    /**
     * Cleared while a connection is in progress and set again one second after it stops; it gates
     * enabling the select button.
     */
    public boolean canProceed;

    /** Shows the country and document type choice over the given document options. */
    public static void show(NetworkAwareActivity activity, Map<String, DocumentOption> documentOptions) {
        Bundle args = new Bundle();
        // The map itself is not put in the Bundle; only the long key returned by store.put travels
        // with the arguments.
        args.putLong("document_option_data", store.put(documentOptions));
        UiHelper.navigateTo(activity, IdSelectionFragment.class, args);
    }

    public static void launch(NetworkAwareActivity activity) {
        // Removes any IdSelectionFragment from the activity; it shows nothing.
        UiHelper.removeFragment(activity, IdSelectionFragment.class);
    }

    /**
     * Static setter that also returns the value written; the anonymous callback below calls it.
     */
    public static boolean setCanProceed(IdSelectionFragment fragment, boolean canProceed) {
        fragment.canProceed = canProceed;
        return canProceed;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        canProceed = true;
        IDnowActivity activity = ((IDnowActivity) getActivity());
        // Replaces any connection callback the activity held before with one tied to this
        // fragment's views.
        activity.connectionCallback = new ConnectionCallback() {
            @Override
            public void onStart() {
                setCanProceed(IdSelectionFragment.this, false);
                helpAnimation.setClickable(false);
                selectButton.setEnabled(false);
                adapter.manualFragment.ready = false;
            }

            @Override
            public void onStop() {
                // Re-enabling waits 1000 ms after the connection stops; the select button turns on
                // again only if a country has been chosen, so an empty or null selectedCountry
                // leaves it disabled.
                viewPager.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        setCanProceed(IdSelectionFragment.this, true);
                        helpAnimation.setClickable(true);
                        if (canProceed && !TextUtils.isEmpty(selectedCountry)) {
                            selectButton.setEnabled(true);
                        }
                        adapter.manualFragment.ready = true;
                    }
                }, 1000L);

            }
        };
        Bundle args = getArguments();
        // getLong returns 0 when the key is absent, and the result is boxed to look up the stored
        // map.
        Long documentOptionId = args.getLong("document_option_data");
        this.documentOptions = (Map<String, DocumentOption>) store.entries.get(documentOptionId);
        adapter = new DocumentPagerAdapter(getActivity().getSupportFragmentManager(), documentOptions);
        // The adapter gets this fragment as its host so it can call back through the
        // ManualSelectionHost interface.
        adapter.host = this;
        viewPager.setAdapter(adapter);
        InsightsTracker.recordEvent("ID_Selection screen shown");
        // This timing event is closed in onDestroyView.
        InsightsTracker.startEvent("TS_ID selection Screen");
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.ID_SELECTION, container, false);
        viewPager = root.findViewById(IdRes.VIEW_PAGER);

        feedbackView = root.findViewById(IdRes.FEEDBACK_VIEW);
        feedbackView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.classification.idselection.userfeedback"));
        countryLabel = root.findViewById(IdRes.COUNTRY_LABEL);
        countryLabel.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.classification.idselection.select.issuing.country"));
        selectButton = root.findViewById(IdRes.SELECT_BUTTON);
        selectButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.classification.idselection.button.select"));
        countryInput = root.findViewById(IdRes.COUNTRY_INPUT);
        countryInput.setHint(DocumentCaptureKeys.getDisplayName("idnow.platform.classification.idselection.select.issuing.country.hint"));
        // Starts disabled; in this file only the connection callback's onStop enables it.
        selectButton.setEnabled(false);
        helpAnimation = root.findViewById(IdRes.HELP_ANIMATION);

        IDnowCommonUtils.setFont(getContext(), feedbackView, "bold");
        IDnowCommonUtils.setFont(getContext(), countryLabel, "bold");
        IDnowCommonUtils.setFont(getContext(), countryInput, "regular");

        countryLabel.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));

        LottieAnimationView closeButton = root.findViewById(IdRes.CLOSE_BUTTON);
        UiHelper.setLottieAnimation(closeButton, "animation_close.json", AnimationResources.CLOSE);
        UiHelper.setLottieColor(closeButton, "disabledState", ThemeColors.getColor(ThemeColors.ColorRole.BUTTON_GREY));
        closeButton.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));
        closeButton.setOnClickListener(new IdSelectionCloseClickListener(this));

        // Selection, paging, search text and help taps are each handled by a separate listener
        // class that holds this fragment.
        selectButton.setOnClickListener(new ContinueClickListener(this));
        viewPager.addOnPageChangeListener(new PageChangeListener(this));
        countryInput.addTextChangedListener(new SearchTextWatcher(this));
        helpAnimation.setOnClickListener(new PagerBackListener(this));
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        InsightsTracker.endEvent("TS_ID selection Screen");
    }
}
