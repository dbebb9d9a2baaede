package de.valvidex.core.ui.main;

import android.view.View;

import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.core.IDnowOrchestrator;
import de.valvidex.core.data.DocumentData;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.dto.UserInputStartData;
import de.valvidex.core.ui.IDnowActivity;

import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimationResources;

import java.util.List;

/**
 * Submits the current value of every input field, together with the activity's request id.
 */
public class UserInputSubmitClickListener
        implements View.OnClickListener {

    public final UserInputFragment fragment;

    public UserInputSubmitClickListener(UserInputFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {
        fragment.inputResults.clear();
        for (DocumentData field : fragment.inputFields) {
            // Results are rebuilt in the fragment's list, so a repeated tap holds one entry
            // per field.
            fragment.inputResults.add(new UserInputResult(field.field.getFieldType(), field.value));
        }

        // Send the collected results through the orchestrator
        UserInputFragment.UserInputListener listener = fragment.listener;
        List<UserInputResult> results = fragment.inputResults;
        // The listener must be the activity's IDnowActivity.UserInputListener; any other type
        // throws ClassCastException.
        IDnowActivity activity = ((IDnowActivity.UserInputListener) listener).activity;
        UserInputStartData data = new UserInputStartData(activity.requestId, results);
        IDnowOrchestrator.getInstance().sendSessionMessage(data);

        // Show the loading animation
        fragment.contentLayout.setVisibility(View.VISIBLE);
        UiHelper.setLottieAnimation(fragment.animationView, "animation_loading.json", AnimationResources.LOADING);
        InsightsTracker.recordEvent("User_Input_Continue button");
    }

}
