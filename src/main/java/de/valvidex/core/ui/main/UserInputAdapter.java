/*
 * Shows a form of DocumentData rows, each either a free-text field or a dropdown. selectedPosition
 * and previousPosition track the highlighted row. Every handler that changes the selection rebinds
 * the old and new rows with notifyItemChanged. Binding draws the highlight and, for a text row,
 * focuses it and opens the keyboard. Text edits write the trimmed value into the row's item and
 * pass the whole list to the listener, which the handlers cast to FieldValidationListener. A
 * dropdown click gathers that field's options and hands them to the activity to show.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.additionalDocument.UserInputField;
import de.valvidex.core.data.DataOption;
import de.valvidex.core.data.DocumentData;
import de.valvidex.core.data.easyrs.CommonHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.ColorRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Objects;

public class UserInputAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Index-aligned with the rows; the handlers write into these objects in place.
     */
    public List<DocumentData> items;

    public final LayoutInflater inflater;
    public final Context context;

    /**
     * -1 means no row is highlighted. previousPosition is the row to un-highlight on the next
     * selection change.
     */
    public int selectedPosition = -1;
    public int previousPosition = -1;

    public UserInputAdapter.SelectionListener listener;

    public UserInputAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    public static Context getContext(UserInputAdapter userInputAdapter) {
        return userInputAdapter.context;
    }

    @Override
    public int getItemCount() {
        return CommonHelper.size(items);
    }

    /**
     * Returns 1 only for a dropdown field with at least one option. A dropdown with no options
     * falls back to a text row (0). onCreateViewHolder maps these same two values to layouts.
     */
    @Override
    public int getItemViewType(int position) {
        if (CommonHelper.isEmpty(items)) {
            return 0;
        }

        if (items.get(position).field.isDropdown() && !CommonHelper.isEmpty(items.get(position).field.getOptions())) {
            return 1;
        }
        return 0;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        DocumentData item = items.get(position);
        if (holder instanceof UserInputAdapter.TextInputViewHolder) {
            UserInputAdapter.TextInputViewHolder inputViewHolder = (UserInputAdapter.TextInputViewHolder) holder;
            inputViewHolder.labelView.setText(DocumentCaptureKeys.getDisplayName(item.field.getFieldLabel()));
            // Calling setText here fires the row's TextWatcher, so binding also writes the trimmed
            // text back into the item and notifies the listener.
            inputViewHolder.inputView.setText(item.inputText);
            // The selected text row takes focus, with the cursor at the end, and raises the
            // keyboard. Other rows get the secondary label colour and the grey container.
            if (selectedPosition == position) {
                inputViewHolder.labelView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));
                inputViewHolder.container.setBackgroundColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));
                inputViewHolder.inputView.requestFocus();
                inputViewHolder.inputView.setSelection(inputViewHolder.inputView.getText().length());
                IDnowCommonUtils.showKeyboard(context, inputViewHolder.inputView);


            } else {
                inputViewHolder.labelView.setTextColor(context.getResources().getColor(ColorRes.textSecondary));
                inputViewHolder.container.setBackgroundColor(ThemeColors.getColor(ThemeColors.ColorRole.GRAY_2));
            }




            // Uses DONE on the last row or just before a dropdown row, since the keyboard cannot
            // move focus into a dropdown, and NEXT otherwise. With rows [text, text, dropdown],
            // row 0 gets NEXT and row 1 gets DONE. The size check runs first, so position + 1 is
            // never read past the end.
            if (position == (CommonHelper.size(items) - 1) || getItemViewType(position + 1) == 1) {
                inputViewHolder.inputView.setImeOptions(EditorInfo.IME_ACTION_DONE);

            } else {
                inputViewHolder.inputView.setImeOptions(EditorInfo.IME_ACTION_NEXT);
            }

        } else if (holder instanceof UserInputAdapter.DropdownViewHolder) {
            UserInputAdapter.DropdownViewHolder dropdownViewHolder = (UserInputAdapter.DropdownViewHolder) holder;
            dropdownViewHolder.labelView.setText(DocumentCaptureKeys.getDisplayName(item.field.getFieldLabel()));
            dropdownViewHolder.valueView.setText(item.inputText);
            if (selectedPosition == position) {
                dropdownViewHolder.labelView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));
                dropdownViewHolder.container.setBackgroundColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));
            } else {
                dropdownViewHolder.labelView.setTextColor(context.getResources().getColor(ColorRes.textSecondary));
                dropdownViewHolder.container.setBackgroundColor(ThemeColors.getColor(ThemeColors.ColorRole.GRAY_2));
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Type 1 builds a dropdown row; any other value, including 0, builds a text row.
        if (1 == viewType) {
            View view = inflater.inflate(LayoutRes.itemDropdown, parent, false);
            return new UserInputAdapter.DropdownViewHolder(view);
        }
        View view = inflater.inflate(LayoutRes.itemTextInput, parent, false);
        return new UserInputAdapter.TextInputViewHolder(view);
    }

    /**
     * An inner class, so its handlers can read and change the adapter's items, selection fields
     * and listener.
     */
    public class TextInputViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;
        public EditText inputView;
        public View container;

        public TextInputViewHolder(View itemView) {
            super(itemView);

            labelView = (TextView) itemView.findViewById(IdRes.inputLabel);
            inputView = (EditText) itemView.findViewById(IdRes.inputField);
            container = itemView.findViewById(IdRes.container);
            IDnowCommonUtils.setFont(context, inputView, "regular");
            labelView.setTextColor(context.getResources().getColor(ColorRes.textSecondary));
            inputView.setTextColor(context.getResources().getColor(ColorRes.inputText));

            inputView.addTextChangedListener(new TextWatcher() {

                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                    // Both inputText and value get the trimmed text, so typing " AB " stores "AB"
                    // while the field still shows the spaces.
                    String editValue = inputView.getText().toString().trim();
                    int adapterPosition = getAdapterPosition();
                    // A holder being removed or not yet laid out reports NO_POSITION, so writes
                    // are skipped then. The listener must be a FieldValidationListener, or the
                    // cast on the change callback fails.
                    if (RecyclerView.NO_POSITION != adapterPosition) {
                        items.get(adapterPosition).inputText = editValue;
                        items.get(adapterPosition).value = editValue;
                        ((FieldValidationListener) listener).onDocumentsLoaded(items);
                    }
                }

                @Override
                public void afterTextChanged(Editable s) {

                }
            });
            inputView.setOnTouchListener(new View.OnTouchListener() {
                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    // Acts on ACTION_UP only, so it runs once per tap rather than on each move
                    // event. Returning false lets the EditText still handle the touch itself, such
                    // as placing the cursor.
                    if (MotionEvent.ACTION_UP == event.getAction()) {
                        inputView.requestFocus();
                        IDnowCommonUtils.showKeyboard(context, inputView);

                        selectedPosition = getAdapterPosition();

                        // The old row is rebound first to drop its highlight, then the new row to
                        // draw it. previousPosition is updated last so the next change knows which
                        // row to clear.
                        if (previousPosition >= 0) {
                            notifyItemChanged(previousPosition);
                        }
                        notifyItemChanged(selectedPosition);
                        previousPosition = selectedPosition;
                    }
                    return false;
                }
            });

            inputView.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                @Override
                public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                    // NEXT moves the highlight to the following row, and rebinding that row gives
                    // it focus and the keyboard. Returning false keeps the keyboard's default
                    // handling as well.
                    if (actionId == EditorInfo.IME_ACTION_NEXT) {
                        selectedPosition = getAdapterPosition() + 1;
                        if (previousPosition >= 0) {
                            notifyItemChanged(previousPosition);
                        }
                        notifyItemChanged(selectedPosition);
                        previousPosition = selectedPosition;
                    }
                    return false;
                }
            });




            // A tap on the row outside the field acts like a tap on the field.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    inputView.requestFocus();
                    IDnowCommonUtils.showKeyboard(context, inputView);
                    selectedPosition = getAdapterPosition();

                    if (previousPosition >= 0) {
                        notifyItemChanged(previousPosition);
                    }
                    notifyItemChanged(selectedPosition);
                    previousPosition = selectedPosition;
                }
            });


            IDnowCommonUtils.setFont(context, labelView, "regular");
        }
    }

    public class DropdownViewHolder extends RecyclerView.ViewHolder {

        public TextView labelView;
        public TextView valueView;
        public View container;

        public ImageView arrowView;

        public DropdownViewHolder(View itemView) {
            super(itemView);
            labelView = (TextView) itemView.findViewById(IdRes.inputLabel);
            valueView = (TextView) itemView.findViewById(IdRes.valueText);
            container = itemView.findViewById(IdRes.container);
            arrowView = (ImageView) itemView.findViewById(IdRes.arrow);
            labelView.setTextColor(context.getResources().getColor(ColorRes.textSecondary));
            valueView.setTextColor(context.getResources().getColor(ColorRes.textPrimary));
            arrowView.setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.GRAY_2));


            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectedPosition = getAdapterPosition();
                    if (previousPosition >= 0) {
                        notifyItemChanged(previousPosition);
                    }
                    // The keyboard is hidden because a dropdown row takes no typing.
                    IDnowCommonUtils.hideKeyboard(context, itemView);

                    int position = selectedPosition;
                    String label = labelView.getText().toString();
                    FieldValidationListener handler = (FieldValidationListener) listener;
                    Objects.requireNonNull(handler);
                    // Collect the field's options sorted by label and let the activity show them
                    ArrayList<DataOption> options = new ArrayList<>();
                    // Options are read from handler.host.inputFields at this row's index, so that
                    // list must be index-aligned with items.
                    for (UserInputField.Option option : handler.host.inputFields.get(position).field.getOptions()) {
                        options.add(new DataOption(DocumentCaptureKeys.getDisplayName(option.getLabel()), option.getValue()));
                    }
                    Collections.sort(options, new DocumentNameComparator(handler));
                    // The cast requires the screen's listener to be an IDnowActivity.UserInputListener.
                    IDnowActivity.showDropdownOptions(((IDnowActivity.UserInputListener) handler.host.listener).activity, position, label, options);
                    // The new row is rebound after the dropdown is requested, and it draws its
                    // highlight from the updated selectedPosition.
                    notifyItemChanged(selectedPosition);
                    previousPosition = selectedPosition;
                }
            });


            IDnowCommonUtils.setFont(context, labelView, "regular");
            IDnowCommonUtils.setFont(context, valueView, "regular");
        }
    }

    /**
     * Skips negative indexes, so passing -1 for "no selection" is harmless. A null adapter throws
     * before anything else.
     */
    public static void notifyItemChangedIfValid(UserInputAdapter userInputAdapter, int index) {
        Objects.requireNonNull(userInputAdapter);
        if (index >= 0) {
            userInputAdapter.notifyItemChanged(index);
        }
    }

    /**
     * Callback that receives the whole items list; the text holders call it after each change at a
     * valid position.
     */
    public interface SelectionListener {
        void onDocumentsLoaded(List<DocumentData> documents);
    }
}
