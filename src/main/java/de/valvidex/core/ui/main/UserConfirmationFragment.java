/*
 * Fragment that shows a warning screen with a title, detail text and two buttons, all built from a
 * UserInputPrompt passed in its arguments. showIn stores the prompt in a Bundle and adds the
 * fragment to the container with enter and exit animations. onCreateView inflates and colours the
 * views, then onActivityCreated reads the prompt, resolves each key to text and wires the buttons.
 * A timed analytics event runs from onActivityCreated until onDestroyView.
 */
package de.valvidex.core.ui.main;

import android.graphics.PorterDuff;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import de.valvidex.core.dto.UserInputPrompt;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.ThemeColors.ColorRole;
import de.valvidex.core.ui.component.IDnowGhostButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.text.MessageFormat;
import java.util.List;

public class UserConfirmationFragment
        extends Fragment {
    public TextView titleView;
    public TextView detailView;
    public IDnowPrimaryButton confirmButton;
    public IDnowGhostButton cancelButton;
    /**
     * Message keys and MessageFormat arguments taken from the prompt; every key is turned into
     * display text through DocumentCaptureKeys.
     */
    public String titleKey;
    public List<String> titleArgs;
    public String detailKey;
    public List<String> detailArgs;
    public String cancelKey;
    public String confirmKey;
    public UserInputPrompt confirmationData;

    public static void showIn(NetworkAwareActivity activity, UserInputPrompt data) {
        Bundle args = new Bundle();
        args.putSerializable("user_confirmation_data", data);
        int enterAnim = AnimRes.ENTER;
        int exitAnim = AnimRes.EXIT;

        // Finally launch fragment
        UiHelper.showFragment(activity, IdRes.FRAGMENT_CONTAINER, UserConfirmationFragment.class, args, true, enterAnim, exitAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Bundle arguments = getArguments();

        // A missing Bundle or entry makes this line or the next throw NullPointerException; showIn
        // supplies both.
        confirmationData = (UserInputPrompt) arguments.getSerializable("user_confirmation_data");

        // The prompt's fields are reused: options feed the title, choices the detail, label and
        // text are the two message keys, hint names the cancel button and placeholder the confirm
        // button.
        this.titleArgs = confirmationData.options;
        detailArgs = confirmationData.choices;
        detailKey = confirmationData.text;
        titleKey = confirmationData.label;
        cancelKey = confirmationData.hint;
        confirmKey = confirmationData.placeholder;

        String titleMessage = formatMessage(titleKey, this.titleArgs);
        // An empty title is removed with GONE, so it takes no space; the detail view is always
        // shown.
        if (TextUtils.isEmpty(titleMessage)) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setText(titleMessage);
        }

        String detailKeyDisplayName = DocumentCaptureKeys.getDisplayName(this.detailKey);
        String detailMessage = formatMessage(detailKey, detailArgs);
        detailView.setText(detailMessage);
        // Logs the detail key's display name, not the formatted detail text.
        InsightsTracker.recordEventWithMessage("UserConfirmation*", detailKeyDisplayName);

        confirmButton.setText(DocumentCaptureKeys.getDisplayName(confirmKey));
        cancelButton.setText(DocumentCaptureKeys.getDisplayName(cancelKey));

        // Cancel gets ConfirmationClickListener and confirm gets RetryClickListener, both holding
        // this fragment.
        cancelButton.setOnClickListener(new ConfirmationClickListener(this));
        confirmButton.setOnClickListener(new RetryClickListener(this));

        InsightsTracker.recordEvent("User_Confirmation screen shown");
        InsightsTracker.startEvent("TS_User confirmation Screen");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Runs before onActivityCreated, so these view fields are set by the time the texts are
        // filled in.
        View rootView = inflater.inflate(LayoutRes.USER_CONFIRMATION, container, false);

        ImageView warningIcon = (ImageView) rootView.findViewById(IdRes.WARNING_ICON);
        // SRC_IN paints the icon's opaque pixels in the error colour.
        warningIcon.setColorFilter(ThemeColors.getColor(ColorRole.ERROR), PorterDuff.Mode.SRC_IN);

        detailView = (TextView) rootView.findViewById(IdRes.DETAIL_TEXT);
        detailView.setTextColor(ThemeColors.getColor(ColorRole.TEXT));
        titleView = (TextView) rootView.findViewById(IdRes.TITLE_TEXT);
        titleView.setTextColor(ThemeColors.getColor(ColorRole.TEXT));
        IDnowCommonUtils.setFont(getContext(), titleView, "bold");
        confirmButton = (IDnowPrimaryButton) rootView.findViewById(IdRes.CONFIRM_BUTTON);
        cancelButton = (IDnowGhostButton) rootView.findViewById(IdRes.CANCEL_BUTTON);

        IDnowCommonUtils.setFont(getContext(), detailView, "regular");
        return rootView;
    }

    /**
     * With null args the display name is returned as is; with args and a non-empty key it is used
     * as a MessageFormat pattern, e.g. Page {0} of {1} with args 1 and 2 gives Page 1 of 2; with
     * args and an empty key the result is empty.
     */
    public final String formatMessage(String key, List<String> args) {
        if (args == null) {
            return DocumentCaptureKeys.getDisplayName(key);
        } else if (!TextUtils.isEmpty(key)) {
            return MessageFormat.format(DocumentCaptureKeys.getDisplayName(key), args.toArray());
        }
        return "";
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Ends the timed event started in onActivityCreated.
        InsightsTracker.endEvent("TS_User confirmation Screen");
    }
}
