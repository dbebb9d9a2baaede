/*
 * Single-choice list of abort reasons. Each row shows a reason with a radio button that is checked
 * only for selectedPosition, which starts at -1 so nothing is checked. A row click stores its
 * position and rebinds all rows. When a listener is set, the click writes the choice straight into
 * that listener as an AbortReasonFragment, which then refreshes its submit button.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;

/**
 * List adapter that displays selectable reasons.
 */
public class ReasonListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * -1 means no reason is chosen; any other value is a row index into reasons.
     */
    public int selectedPosition = -1;

    public final LayoutInflater inflater;

    public ReasonListener listener;
    public ArrayList<String> reasons = new ArrayList<>();

    public Context context;

    public ReasonListAdapter(Context context) {
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    @Override
    public int getItemCount() {
        return UiHelper.sizeOf(reasons);
    }

    @Override
    public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {

        ReasonViewHolder reasonViewHolder = (ReasonViewHolder) holder;
        reasonViewHolder.textView.setText(reasons.get(position));

        // Both branches set the checked state because a recycled holder may still carry the check
        // from another row.
        if (selectedPosition == position) {
            reasonViewHolder.radioButton.setChecked(true);
        } else {
            reasonViewHolder.radioButton.setChecked(false);
        }

        holder.itemView.setOnClickListener(new View.OnClickListener() {
            // The position is captured when the row binds, and the click uses this stored value
            // rather than the position at click time.
            int itemPosition = holder.getAdapterPosition();

            @Override
            public void onClick(View v) {
                selectedPosition = itemPosition;
                // A full rebind moves the check mark: the old row is unchecked and this row is
                // checked.
                notifyDataSetChanged();
                if (listener != null) {
                    String reason = reasons.get(itemPosition);
                    // the last entry lets the user type a custom reason
                    boolean custom = itemPosition == reasons.size() - 1;
                    // The listener must be an AbortReasonFragment, whose fields are written
                    // directly.
                    AbortReasonFragment fragment = (AbortReasonFragment) listener;
                    // Set for every choice, including the custom one.
                    fragment.reasonSelected = true;
                    // For the custom entry selectedReason is left unchanged; the typed text is
                    // read from otherReasonInput.
                    if (custom) {
                        fragment.otherSelected = true;
                        fragment.otherReasonInput.setVisibility(View.VISIBLE);
                        fragment.otherReasonInput.requestFocus();
                        IDnowCommonUtils.showKeyboard(fragment.getContext(), fragment.otherReasonInput);
                    } else {
                        fragment.otherSelected = false;
                        // INVISIBLE rather than GONE keeps the input's space in the layout, so
                        // rows do not shift.
                        fragment.otherReasonInput.setVisibility(View.INVISIBLE);
                        IDnowCommonUtils.hideKeyboard(fragment.getContext(), fragment.otherReasonInput);
                        fragment.selectedReason = reason;
                    }
                    // Called last, after all fields above are updated, so the button reflects the
                    // new choice.
                    fragment.updateSubmitButton();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = inflater.inflate(
                LayoutRes.itemReason, parent, false);
        return new ReasonViewHolder(itemView);
    }

    public class ReasonViewHolder extends RecyclerView.ViewHolder {

        public TextView textView;
        public RadioButton radioButton;

        public ReasonViewHolder(View itemView) {
            super(itemView);

            textView = (TextView) itemView.findViewById(IdRes.reasonText);
            radioButton = (RadioButton) itemView.findViewById(IdRes.reasonRadioButton);

            // Only the reason text gets the regular font; the radio button keeps its default.
            IDnowCommonUtils.setFont(context, textView, "regular");
        }
    }

    /**
     * Marker interface; the click handler casts its implementation to AbortReasonFragment.
     */
    public interface ReasonListener {
    }

}
