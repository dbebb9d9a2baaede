/*
 * Screen where the user types extra document fields. onCreateView inflates the layout and binds
 * the views. onActivityCreated, which runs after it, builds one DocumentData per input field from
 * the shared image store, sets localized texts, fills the list adapter and attaches validation and
 * submit listeners. It also installs a connection callback on the activity that disables the
 * continue button while a connection runs and enables it again one second after it stops. A timed
 * analytics event spans from setup until the view is destroyed.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.ai.websocket.additionalDocument.UserInputResult;
import de.valvidex.core.data.DocumentData;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.dto.SessionImageStore;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimRes;
import de.valvidex.render.ColorRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class UserInputFragment extends Fragment {

    /**
     * Rebuilt from the store each time the activity is created; it is cleared first so entries are
     * not doubled.
     */
    public List<DocumentData> inputFields = new ArrayList<>();
    public List<UserInputResult> inputResults = new ArrayList<>();

    public RecyclerView inputList;
    public LottieAnimationView animationView;
    public TextView messageView;
    /**
     * Holds the session id, from which the header key is derived.
     */
    public String titleKey;
    public IDnowPrimaryButton continueButton;

    public UserInputAdapter inputAdapter;
    public UserInputListener listener;
    public ConstraintLayout contentLayout;

    /**
     * Looks the fragment up by its simple class name and returns null when none is present.
     */
    public static UserInputFragment findInstance(NetworkAwareActivity context) {
        Fragment frag = context
                .getSupportFragmentManager()
                .findFragmentByTag(UserInputFragment.class.getSimpleName());
        if (frag != null) {
            return (UserInputFragment) frag;
        }
        return null;
    }

    public static void dismiss(NetworkAwareActivity context) {
        UiHelper.removeFragment(context, UserInputFragment.class);
    }

    public static void show(NetworkAwareActivity context) {
        int enterAnim = AnimRes.enterAnimation;
        int exitAnim = AnimRes.exitAnimation;
        // Shown in the main fragment container with enter and exit animations and no arguments.
        UiHelper.showFragment(
                context,
                IdRes.fragmentContainer,
                UserInputFragment.class,
                null,
                true,
                enterAnim,
                exitAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The session id selects the header text through getHeaderKey.
        titleKey = SessionImageStore.getInstance().sessionId;

        inputFields.clear();
        List<UserInputField> fields = SessionImageStore.getInstance().userInputFields;
        // A null field list leaves the screen with no rows.
        if (fields != null) {
            for (UserInputField field : fields) {
                inputFields.add(new DocumentData(field));
            }
        }

        // The views already exist here because onCreateView has run before this method.
        messageView.setText(DocumentCaptureKeys.getDisplayName(DocumentCaptureKeys.getHeaderKey(titleKey)));
        continueButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.documentcapture.v2.userInput.continueButton"));

        // Requires the activity to be the session activity, since the cast would fail otherwise.
        listener = new IDnowActivity.UserInputListener((IDnowActivity) getActivity());
        inputAdapter = new UserInputAdapter(getActivity());
        inputAdapter.listener = new FieldValidationListener(this);

        // set up the list of input fields
        inputList.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        inputList.setLayoutManager(layoutManager);
        inputList.setItemAnimator(new DefaultItemAnimator());
        inputList.setAdapter(inputAdapter);
        // items is set after setAdapter, so notifyDataSetChanged is needed to show the rows.
        inputAdapter.items = inputFields;
        inputAdapter.notifyDataSetChanged();

        continueButton.setOnClickListener(new UserInputSubmitClickListener(this));


        IDnowActivity activity = (IDnowActivity) getActivity();
        // Replaces any connection callback set earlier on the activity.
        activity.connectionCallback = new ConnectionCallback() {

            @Override
            public void onStart() {
                continueButton.setEnabled(false);
            }

            @Override
            public void onStop() {
                // Re-enabling waits 1000 ms after the connection stops.
                continueButton.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        continueButton.setEnabled(true);
                    }
                }, 1000);
            }
        };

        // Records that the screen was shown and starts the timed event that onDestroyView ends.
        InsightsTracker.recordEvent("User_Input screen shown");
        InsightsTracker.startEvent("TS_User input Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(LayoutRes.fragmentUserInput, container, false);

        messageView = rootView.findViewById(IdRes.userInputTitle);
        // The title color comes from the color resource, not from the theme colors used on other
        // screens.
        messageView.setTextColor(getContext().getResources().getColor(ColorRes.textTitle));
        inputList = rootView.findViewById(IdRes.userInputList);
        continueButton = rootView.findViewById(IdRes.userInputContinueButton);

        contentLayout = rootView.findViewById(IdRes.userInputContentLayout);
        animationView = rootView.findViewById(IdRes.userInputAnimation);

        IDnowCommonUtils.setFont(getContext(), messageView, "regular");
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the timed event begun in onActivityCreated.
        InsightsTracker.endEvent("TS_User input Screen");
    }

    /**
     * Marker interface for the listener field, which is filled with the activity's own
     * implementation.
     */
    public interface UserInputListener {
    }
}
