/*
 * Shows the recognized text fields of a scanned document as label/value rows and wires the redo
 * and proceed buttons found in the container passed in. Both buttons cast the listener to
 * OcrResultFragment, show its loading overlay with the loading animation, and tell the activity to
 * finish the OCR check. Redo passes false and proceed passes true. Rows all come from one layout,
 * and results is filled by the caller after construction.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.content.res.ColorStateList;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.OcrResult;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.component.IDnowGhostButton;
import de.valvidex.core.ui.component.IDnowPrimaryButton;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.core.util.InsightsTracker;
import de.valvidex.render.AnimationResources;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class OcrResultAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * The single view type returned by getItemViewType for every row.
     */
    private static final int NORMAL_TYPE = 1;

    public LayoutInflater inflater;
    public final OcrResultListener listener;
    public List<OcrResult> results = new ArrayList<>();
    public LinearLayout container;
    public Context context;

    public IDnowPrimaryButton proceedButton;
    public IDnowGhostButton redoButton;

    /**
     * setupButtons runs inside the constructor, so the container must already hold both button
     * views at this point.
     */
    public OcrResultAdapter(Context context, OcrResultListener listener, LinearLayout container) {
        inflater = LayoutInflater.from(context);
        this.listener = listener;
        this.container = container;
        this.context = context;
        setupButtons();
    }

    public final void setupButtons() {
        // The container gets the theme's white as background before the buttons are wired.
        container.setBackgroundColor(ThemeColors.getColor(ThemeColors.ColorRole.WHITE));
        redoButton = container.findViewById(IdRes.ocr_result_ghost_button);
        redoButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v2.checkscreen.redoButton"));
        redoButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The listener must be the OCR result fragment, whose overlay, animation view and
                // activity are used here.
                OcrResultFragment fragment = (OcrResultFragment) listener;
                InsightsTracker.recordEvent("OCR_Result_Retry button");
                fragment.loadingOverlay.setVisibility(View.VISIBLE);
                UiHelper.setLottieAnimation(fragment.loadingAnimationView, "animation_loading.json", AnimationResources.loadingAnimation);
                ((IDnowActivity) fragment.activity).finishOcrCheck(false);
            }
        });

        proceedButton = container.findViewById(IdRes.ocr_result_primary_button);
        proceedButton.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.ocr.v2.checkscreen.proceedButton"));
        // The pressed state takes the dark primary color and any other enabled state the primary
        // color. The pressed entry comes first because a ColorStateList uses the first state set
        // that matches.
        IDnowCommonUtils.setButtonTint(
                proceedButton,
                new ColorStateList(
                        new int[][]{new int[]{android.R.attr.state_pressed}, new int[]{android.R.attr.state_enabled}},
                        new int[]{ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY_DARK), ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY)}
                )
        );
        proceedButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Same steps as redo, but the check is finished with true so the flow continues
                // instead of retrying.
                OcrResultFragment fragment = (OcrResultFragment) listener;
                InsightsTracker.recordEvent("OCR_Result_Continue button");
                fragment.loadingOverlay.setVisibility(View.VISIBLE);
                UiHelper.setLottieAnimation(fragment.loadingAnimationView, "animation_loading.json", AnimationResources.loadingAnimation);
                ((IDnowActivity) fragment.activity).finishOcrCheck(true);
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null results list counts as zero rows instead of failing.
        return UiHelper.isNullOrEmpty(results) ? 0 : results.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        OcrResultViewHolder viewHolder = (OcrResultViewHolder) holder;

        // A null entry leaves the row's views with whatever they held before.
        OcrResult result = results.get(position);
        if (UiHelper.isNotNull(result)) {
            // MRZ results are not written to the row; only other field types set label and value.
            if (!"idnow.platform.ocr.checkscreenLabel.mrz".equals(result.getFieldType())) {
                String fieldType = results.get(position).getFieldType();
                String label = DocumentCaptureKeys.getDisplayName(fieldType);
                String value = results.get(position).getPlainText();
                // Street and city values may wrap to five lines, and every other value is limited
                // to one line. Both branches set the limit because holders are reused between
                // rows.
                if (fieldType.equalsIgnoreCase("idnow.platform.ocr.checkscreenLabel.addressStreet")
                        || fieldType.equalsIgnoreCase("idnow.platform.ocr.checkscreenLabel.addressCity")) {
                    viewHolder.valueView.setMaxLines(5);
                } else {
                    viewHolder.valueView.setMaxLines(1);
                }
                viewHolder.labelView.setText(label);
                viewHolder.valueView.setText(value);
            }
        }
        // Only the last row hides its divider; e.g. with 4 results that is position 3.
        if (position == getItemCount() - 1) {
            viewHolder.divider.setVisibility(View.GONE);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated without attaching, since RecyclerView attaches the row itself.
        View itemView = inflater.inflate(LayoutRes.itemOcrResult, parent, false);
        return new OcrResultViewHolder(itemView);
    }

    @Override
    public int getItemViewType(int position) {
        return NORMAL_TYPE;
    }

    /**
     * Marker interface; the button handlers cast its implementation to OcrResultFragment.
     */
    public interface OcrResultListener {
    }

    /**
     * Inner class so it can use the adapter's context when setting fonts.
     */
    public class OcrResultViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;
        public TextView valueView;
        public View divider;

        public OcrResultViewHolder(View itemView) {
            super(itemView);

            labelView = itemView.findViewById(IdRes.ocrLabel);
            valueView = itemView.findViewById(IdRes.ocrValue);
            divider = itemView.findViewById(IdRes.ocrDivider);

            IDnowCommonUtils.setFont(context, labelView, "regular");
            IDnowCommonUtils.setFont(context, valueView, "regular");
        }
    }
}
