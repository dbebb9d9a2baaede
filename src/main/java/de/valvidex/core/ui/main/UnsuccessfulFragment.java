/*
 * Shows the failure screen with a localized message and a finish button. launch() passes the
 * session state as a serializable argument, which onActivityCreated reads back, while the message
 * text comes only from the unsuccessful key. Tapping finish hands control to
 * UnsuccessfulFinishListener, which reports the error and closes the activity.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.SessionState;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.core.data.easyrs.UiHelper;

public class UnsuccessfulFragment extends Fragment {

    public TextView messageView;
    public IDnowPrimaryButton finishButton;

    public static void launch(NetworkAwareActivity activity, SessionState sessionState) {
        Bundle data = new Bundle();
        // Stored under session_state, the same key onActivityCreated reads.
        data.putSerializable("session_state", sessionState);
        UiHelper.navigateTo(activity, UnsuccessfulFragment.class, data);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle data = getArguments();
        // Relies on the Bundle set by launch(); a fragment created without arguments would make
        // data null here.
        SessionState sessionState = (SessionState) data.getSerializable("session_state");

        // The same key supplies the error text that UnsuccessfulFinishListener sends with its
        // result.
        messageView.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.finish.unsuccessful"));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(LayoutRes.UNSUCCESSFUL, container, false);
        ConstraintLayout rootLayout = root.findViewById(IdRes.ROOT_LAYOUT);
        LottieAnimationView illustration = root.findViewById(IdRes.ILLUSTRATION);
        finishButton = root.findViewById(IdRes.FINISH_BUTTON);
        messageView = root.findViewById(IdRes.MESSAGE);

        finishButton.setOnClickListener(new UnsuccessfulFinishListener(this));

        IDnowCommonUtils.setFont(getContext(), messageView, "regular");
        return root;
    }
}
