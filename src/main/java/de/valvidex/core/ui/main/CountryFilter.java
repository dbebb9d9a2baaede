package de.valvidex.core.ui.main;

import android.widget.Filter;

import de.valvidex.core.data.DataOption;

import java.util.ArrayList;
import java.util.List;

/**
 * Case-insensitive prefix match on country names: "ger" matches "Germany" but not "Algeria".
 * It filters either the country names of a CountryListAdapter or the option rows of a
 * CountryOptionListAdapter, matching row.label.
 */
public class CountryFilter extends Filter {
    private final CountryListAdapter adapter;
    public final CountryOptionListAdapter optionAdapter;

    public CountryFilter(CountryListAdapter adapter) {
        super();
        this.adapter = adapter;
        this.optionAdapter = null;
    }

    public CountryFilter(CountryOptionListAdapter adapter) {
        super();
        this.adapter = null;
        this.optionAdapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
        if (optionAdapter != null) {
            return filterOptions(constraint);
        }
        // The constraint must be non-null. Android runs this method on a worker thread.
        String filterPattern = constraint.toString();
        //If no filter text is used then send complete list to RecyclerView
        if (filterPattern.isEmpty()) {
            // An empty pattern shares the allCountries list itself instead of copying it.
            adapter.filteredCountries = adapter.allCountries;
        }
        //Else compare the custom list with the complete list and send the filtered list
        else {
            ArrayList<String> filteredCountryList = new ArrayList<>();
            for (String country : adapter.allCountries) {
                if (country.toLowerCase().startsWith(filterPattern.toLowerCase())) {
                    filteredCountryList.add(country);
                }
            }
            adapter.filteredCountries = filteredCountryList;
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = adapter.filteredCountries;
        return filterResults;
    }

    public FilterResults filterOptions(CharSequence charSequence) {
        // A null constraint throws here.
        String filterText = charSequence.toString();
        if (filterText.isEmpty()) {
            // Empty text restores the full list by sharing the same list object, not a copy.
            optionAdapter.filteredCountries = optionAdapter.allCountries;
        } else {
            ArrayList<DataOption> filterList = new ArrayList<>();
            for (DataOption row : optionAdapter.allCountries) {
                // Case-insensitive match on the start of the label
                if (row.label.toLowerCase().startsWith(filterText.toLowerCase())) {
                    filterList.add(row);
                }
            }
            optionAdapter.filteredCountries = filterList;
        }
        FilterResults filterResults = new FilterResults();
        filterResults.values = optionAdapter.filteredCountries;
        return filterResults;
    }

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        if (optionAdapter != null) {
            // For empty text this is allCountries itself.
            optionAdapter.filteredCountries = (List<DataOption>) filterResults.values;
            optionAdapter.notifyDataSetChanged();
            return;
        }
        // Runs on the UI thread and assigns the same list that performFiltering already stored.
        adapter.filteredCountries = (ArrayList<String>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
