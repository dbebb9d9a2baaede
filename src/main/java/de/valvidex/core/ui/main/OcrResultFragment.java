/*
 * Shows the recognized OCR fields in a list, with the adapter's proceed and redo buttons below.
 * show() parks the result list in the static ResultStore and passes only its long key in the
 * arguments. onActivityCreated looks the list up again, builds the greeting from a first-name
 * field, and fills an OcrResultAdapter that owns those buttons. A ConnectionCallback installed on
 * the host toggles the buttons. onDestroy drops the stored list unless state was saved, and closes
 * the timed tracking event opened in onActivityCreated.
 */
package de.valvidex.core.ui.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;

import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.network.ConnectionCallback;
import de.valvidex.core.store.ResultStore;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowGhostButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;
import de.valvidex.render.RawRes;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Displays the OCR results for the user to check
 */
public class OcrResultFragment extends Fragment implements OcrResultAdapter.OcrResultListener {

    /**
     * The store is static, so it and its stateSaved flag are shared by every instance and outlive
     * any one fragment. Entries are addressed by the long key returned from put.
     */
    public static ResultStore store = new ResultStore();

    public Activity activity;

    public ConstraintLayout rootLayout;
    public RecyclerView recyclerView;

    public View headerView;
    public TextView greetingText;
    public TextView instructionsText;
    public LottieAnimationView illustration;
    public View loadingOverlay;
    public LottieAnimationView loadingAnimationView;

    public LinearLayout buttonContainer;
    public IDnowGhostButton ghostButton;
    public IDnowPrimaryButton primaryButton;

    /**
     * Created in onActivityCreated; the connection callback reaches into its proceed and redo
     * buttons.
     */
    public OcrResultAdapter adapter;
    /**
     * Never null after onActivityCreated, because a missing store entry becomes an empty list.
     */
    public List<OcrResult> results;

    /**
     * Closes the {@link OcrResultFragment}
     *
     * @param activity holding the fragment
     */
    public static void close(final NetworkAwareActivity activity) {
        // Removes the fragment by class through UiHelper; the stored list itself is released in
        // onDestroy.
        UiHelper.removeFragment(activity, OcrResultFragment.class);
    }

    /**
     * Creates a new instance of {@link OcrResultFragment} and displays it
     *
     * @param activity  holding the fragment
     * @param ocrResult OCR result list for which fragment to be shown
     */
    public static void show(final NetworkAwareActivity activity, final List<OcrResult> ocrResult) {
        // store.put returns the key under which the list is kept; only that long travels in the
        // arguments.
        final Bundle bundle = new Bundle();
        //add parameters
        bundle.putLong("ocr_result_data_key", store.put(ocrResult));
        UiHelper.navigateTo(activity, OcrResultFragment.class, bundle);
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        /*Retrieving the activity*/
        activity = getActivity();

        //get parameters
        final Long ocrResultKey = getArguments().getLong("ocr_result_data_key");
        // getLong yields 0 when the key is absent, and the raw cast accepts whatever the store
        // holds under that key.
        results = (List) store.items.get(ocrResultKey);
        // A key no longer in the store, for example after onDestroy removed it, gives an empty
        // list and an empty screen rather than a crash.
        if (results == null) {
            results = new ArrayList<>();
        }

        /*Registering the connection callback on the activity, it enables or disables the buttons*/
        ((IDnowActivity) activity).connectionCallback = new ConnectionCallback() {
            // onStart disables the adapter's proceed and redo buttons and onStop enables them
            // again. Assigning the field replaces any callback the host held before.
            @Override
            public void onStart() {
                adapter.proceedButton.setEnabled(false);
                adapter.redoButton.setEnabled(false);
            }

            @Override
            public void onStop() {
                adapter.proceedButton.setEnabled(true);
                adapter.redoButton.setEnabled(true);
            }
        };
        // The platform text gets a trailing space and is used as a MessageFormat pattern, with the
        // name as its argument.
        final String greeting = DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v2.checkscreen.hello") + " ";
        String name = null;
        for (final OcrResult result : results) {
            // The first result whose field type contains "firstname" supplies the name; later
            // matches are ignored.
            if (result.getFieldType().contains("firstname")) {
                name = MessageFormat.format(greeting, result.getPlainText());
                break;
            }
        }
        //no first name found
        if (name == null) {
            // Without a first name, the pattern is formatted with an empty string and a comma is
            // appended.
            name = MessageFormat.format(greeting, "") + ",";
        }

        /*Setting the texts from the platform*/
        greetingText.setText(name);
        instructionsText.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v2.checkscreen.instructions"));
        //set the colors
        greetingText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_HEADER));
        headerView.setBackgroundColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_HEADER));
        instructionsText.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_HEADER));

        //setup adapter
        adapter = new OcrResultAdapter(activity, this, buttonContainer);
        recyclerView.setAdapter(adapter);

        //add data to adapter and update the list
        adapter.results = results;
        // The results are assigned to the adapter before notifyDataSetChanged, so the list redraws
        // with them.
        adapter.notifyDataSetChanged();

        //add listeners
        recyclerView.addOnScrollListener(new ScrollToEndListener(this));
        recyclerView.getViewTreeObserver().addOnGlobalLayoutListener(new ScrollCheckLayoutListener(this));

        //track event
        InsightsTracker.recordEvent("OCR_Result screen shown");
        // Opens a timed event that onDestroy ends under the same name.
        InsightsTracker.startEvent("TS_OCR result Screen");
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {

        //inflate the view
        final View view = inflater.inflate(LayoutRes.fragment_ocr_result, container, false);

        rootLayout = view.findViewById(IdRes.ocr_result_root);
        illustration = view.findViewById(IdRes.illustration);
        loadingOverlay = view.findViewById(IdRes.loading_layer);
        loadingAnimationView = (LottieAnimationView) view.findViewById(IdRes.loading_animation);
        /*Adding the close button to the fragment*/
        final LottieAnimationView closeButton = view.findViewById(IdRes.close_button);
        //Close Button Lottie animation
        UiHelper.setLottieAnimation(closeButton,
                "animation_close.json",
                RawRes.close_animation);

        final RelativeLayout headerLayout = view.findViewById(IdRes.ocr_result_header);

        recyclerView = view.findViewById(IdRes.ocr_result_list);
        // A fixed size lets the RecyclerView skip re-measuring itself when its items change.
        recyclerView.setHasFixedSize(true);

        closeButton.setContentDescription(DocumentCaptureKeys.getDisplayName("idnow.platform.label.close"));

        final LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        buttonContainer = view.findViewById(IdRes.ocr_result_buttons);
        // The ghost and primary buttons are looked up inside the same button container that is
        // later handed to the adapter.
        ghostButton = buttonContainer.findViewById(IdRes.ocr_result_ghost_button);
        primaryButton = buttonContainer.findViewById(IdRes.ocr_result_primary_button);

        greetingText = view.findViewById(IdRes.greeting_text);
        IDnowCommonUtils.setFont(getContext(),greetingText,"bold");
        headerView = view.findViewById(IdRes.header_line);
        instructionsText = view.findViewById(IdRes.ocr_result_instructions);
        IDnowCommonUtils.setFont(getContext(),instructionsText,"regular");

        headerLayout.setOnClickListener(new OcrResultNoOpClickListener(this));

        rootLayout.setOnClickListener(new OcrResultNoOpClickListener(this));

        closeButton.setOnClickListener(new OcrCancelClickListener(this));
        return view;
    }

    @Override
    public void onDestroy() {
        final Long ocrResultKey = getArguments().getLong("ocr_result_data_key");
        // The list is dropped only while the shared flag is unset. Once onSaveInstanceState has
        // run, the entry stays, so a recreated fragment can find it with the same key.
        if (!store.stateSaved) {
            store.items.remove(ocrResultKey);
        }

        InsightsTracker.endEvent("TS_OCR result Screen");

        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Set on the static store, so it applies to every OcrResultFragment, not just this one.
        store.stateSaved = true;
    }
}
