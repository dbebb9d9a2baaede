/*
 * Shows the session-timeout screen: a message and a single button, with both texts read through
 * DocumentCaptureKeys.getOverrideOrDefault with built-in fallbacks. show() navigates to it with no
 * arguments, and the button's clicks go to a CancelTimeoutListener holding this fragment.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

/**
 * The {@link SessionTimeoutFragment} will be called when session is timedout
 * <p/>
 */
public class SessionTimeoutFragment extends Fragment {
    /**
     * Creates a new instance of {@link SessionTimeoutFragment} and displays it
     *
     * @param activity the {@link NetworkAwareActivity}
     */
    public static void show(final NetworkAwareActivity activity) {
        // Uses UiHelper.navigateTo rather than an explicit container, and the fragment reads no
        // arguments.
        UiHelper.navigateTo(activity, SessionTimeoutFragment.class, null);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //inflate the view
        final View view = inflater.inflate(LayoutRes.fragment_session_timeout , container , false);

        final TextView messageText = view.findViewById(IdRes.session_timeout_message);
        // The view must be an IDnowPrimaryButton or the cast throws; after that it is used only
        // through the Button API.
        final Button timeoutButton = (IDnowPrimaryButton) view.findViewById(IdRes.session_timeout_button);

        // The message takes the theme's primary header colour role.
        messageText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_HEADER));

        messageText.setText(DocumentCaptureKeys.getOverrideOrDefault("idnow.platform.session.timeout.message","Your session timeout! \n Click OK to start again"));

        timeoutButton.setText(DocumentCaptureKeys.getOverrideOrDefault("idnow.platform.session.timeout.button","OK"));
        timeoutButton.setOnClickListener(new CancelTimeoutListener(this));
        IDnowCommonUtils.setFont(getContext(),messageText,"regular");

        return view;
    }
}
