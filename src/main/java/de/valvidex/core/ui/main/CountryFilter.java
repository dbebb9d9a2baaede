package de.valvidex.core.ui.main;

import android.widget.Filter;

import java.util.ArrayList;

/**
 * Case-insensitive prefix match on country names: "ger" matches "Germany" but not "Algeria".
 */
public class CountryFilter extends Filter {


    private final CountryListAdapter adapter;

    public CountryFilter(CountryListAdapter adapter) {
        super();
        this.adapter = adapter;
    }

    @Override
    public FilterResults performFiltering(CharSequence constraint) {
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

    @Override
    public void publishResults(CharSequence charSequence, FilterResults filterResults) {
        // Runs on the UI thread and assigns the same list that performFiltering already stored.
        adapter.filteredCountries = (ArrayList<String>) filterResults.values;
        adapter.notifyDataSetChanged();
    }
}
