/*
 * RecyclerView adapter that lists countries, highlights the selected row and hands a tapped
 * country to the country picker's host activity. Rows are bound from filteredCountries only, and
 * getFilter gives a new CountryFilter this adapter to work on. A tap sets selectedIndex, rebinds
 * every row, builds a DataOption from the picker's position and the country's label and value,
 * passes it to IDnowActivity.onCountrySelected and pops the picker off the back stack.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.DataOption;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.ui.ThemeColors.ColorRole;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class CountryOptionListAdapter
        extends RecyclerView.Adapter<RecyclerView.ViewHolder>
        implements Filterable {

    /**
     * When null, a tap only moves the highlight; when set it must be a CountrySelectionFragment,
     * because onClick casts it.
     */
    public CountrySelectListener selectListener;
    public List<DataOption> allCountries = new ArrayList<>();
    public List<DataOption> filteredCountries = new ArrayList<>();
    /**
     * Position in filteredCountries of the highlighted row; -1 highlights none.
     */
    public int selectedIndex = -1;
    public Context context;
    public LayoutInflater inflater;

    public CountryOptionListAdapter(Context context) {
        this.context = context;
        this.inflater = LayoutInflater.from(context);
    }

    /**
     * Static accessor the inner view holder uses to reach this adapter's context.
     */
    public static Context getContext(CountryOptionListAdapter adapter) {
        return adapter.context;
    }


    /**
     * Declares no methods; onClick casts the implementation to CountrySelectionFragment to reach
     * its listener and position.
     */
    public interface CountrySelectListener {
    }

    @Override
    public Filter getFilter() {
        return new CountryFilter(this);
    }

    @Override
    public int getItemCount() {
        return UiHelper.sizeOf(filteredCountries);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, final int position) {
        // The cast holds because onCreateViewHolder only creates CountryViewHolder.
        CountryViewHolder vh = (CountryViewHolder) viewHolder;
        final TextView nameView = vh.nameView;
        final ImageView flagView = vh.flagView;

        nameView.setText(filteredCountries.get(position).label);

        // The selected row gets the primary colour, bold font and a visible flag; the others get
        // the text colour, regular font and an INVISIBLE flag, which keeps its space so rows line
        // up.
        if (selectedIndex == position) {
            nameView.setTextColor(ThemeColors.getColor(ColorRole.PRIMARY));
            IDnowCommonUtils.setFont(context, nameView, "bold");
            flagView.setVisibility(View.VISIBLE);
        } else {
            nameView.setTextColor(ThemeColors.getColor(ColorRole.TEXT));
            IDnowCommonUtils.setFont(context, nameView, "regular");
            flagView.setVisibility(View.INVISIBLE);
        }

        // A fresh listener is set on each bind and replaces the one set in the CountryViewHolder
        // constructor.
        viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
            // Captured when the listener is built, so a tap uses the position as of this bind.
            public int clickedPosition = viewHolder.getAdapterPosition();

            @Override
            public void onClick(View v) {

                // Mark the country as selected
                selectedIndex = clickedPosition;
                // notifyDataSetChanged rebinds all rows, so the row selected before also loses its
                // highlight.
                notifyDataSetChanged();

                // Hand the selection to the activity and close the picker
                if (selectListener != null) {
                    int index = clickedPosition;
                    DataOption country = filteredCountries.get(index);
                    // The select listener must be a CountrySelectionFragment, and its listener the
                    // activity's IDnowActivity.CountryListener. Other types throw
                    // ClassCastException.
                    CountrySelectionFragment picker = (CountrySelectionFragment) selectListener;
                    String message = "Country click: " + index;
                    CountrySelectionFragment.CountryCallback listener = picker.listener;
                    // Example: picker position 2 and a country labelled Germany with value DE give
                    // DataOption(2, Germany, DE).
                    DataOption option = new DataOption(picker.position, country.label, country.value);
                    IDnowActivity.onCountrySelected(((IDnowActivity.CountryListener) listener).activity, option);
                    picker.getParentFragmentManager().popBackStack();
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself; the parent only
        // supplies layout params.
        View view = this.inflater.inflate(LayoutRes.COUNTRY_ITEM, viewGroup, false);
        RecyclerView.ViewHolder viewHolder = new CountryViewHolder(view);
        return viewHolder;
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {
        public TextView nameView;
        public ImageView flagView;


        public CountryViewHolder(View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(IdRes.COUNTRY_NAME);
            flagView = itemView.findViewById(IdRes.COUNTRY_FLAG);
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String x = "CountryViewHolder on Click item index: " + getAdapterPosition();
                }
            });
            IDnowCommonUtils.setFont(CountryOptionListAdapter.getContext(CountryOptionListAdapter.this), nameView, "regular");
        }
    }
}
