package de.valvidex.core.ui.main;

import android.widget.Filter;

import de.valvidex.core.data.DataOption;

import java.util.ArrayList;

public class CountryFilter extends Filter {

    public final CountryListAdapter2 adapter;

    public CountryFilter(CountryListAdapter2 adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence charSequence) {
        // A null constraint throws here.
        String filterText = charSequence.toString();
        if (filterText.isEmpty()) {
            // Empty text restores the full list by sharing the same list object, not a copy.
            adapter.filteredCountries = adapter.allCountries;
        } else {
            ArrayList<DataOption> filterList = new ArrayList<>();
            for (DataOption row : adapter.allCountries) {
                // Case-insensitive match on the start of the label
                if (row.label.toLowerCase().startsWith(filterText.toLowerCase())) {
                    filterList.add(row);
                }
            }

            adapter.filteredCountries = filterList;
        }

        FilterResults filterResults = new FilterResults();
        filterResults.values = adapter.filteredCountries;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // The cast needs an ArrayList. For empty text this is allCountries itself.
        adapter.filteredCountries = (ArrayList<DataOption>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
