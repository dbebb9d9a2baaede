/*
 * Shows a searchable country list in a fragment. The static show method puts position, title and
 * options into arguments and adds the fragment through UiHelper with enter and exit animations.
 * onCreateView builds the views and an empty adapter, and hands search typing and the keyboard
 * action to helper listeners that receive this fragment. onActivityCreated then reads the
 * arguments back and fills the adapter. It depends on onCreateView having run first, which the
 * fragment lifecycle ensures, because it uses the adapter and title view that method creates.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.core.data.DataOption;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.IDnowActivity;
import de.valvidex.core.ui.NetworkAwareActivity;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.AnimRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;
import java.util.List;

public class CountrySelectionFragment extends Fragment implements CountryOptionListAdapter.CountrySelectListener {
    public static final String TAG = CountrySelectionFragment.class.getSimpleName();
    /**
     * Read back from the "position_data" argument in onActivityCreated; this class only stores it.
     */
    public int position;
    public CountryCallback listener;
    public CountryOptionListAdapter adapter;
    public TextView titleView;

    public CountrySelectionFragment() {
    }

    /**
     * The raw cast needs the caller's list to actually be an ArrayList; any other List
     * implementation fails at the cast.
     */
    public static void show(NetworkAwareActivity activity, int position, String title, List<DataOption> options) {
        Bundle arguments = new Bundle();
        arguments.putInt("position_data", position);
        arguments.putString("title_data", title);
        arguments.putParcelableArrayList("list_country_data", (ArrayList) options);
        UiHelper.showFragment(activity, IdRes.fragmentContainer, CountrySelectionFragment.class, arguments,
                true, AnimRes.countrySelectionEnterAnim, AnimRes.countrySelectionExitAnim);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        String title = this.getArguments().getString("title_data");
        position = this.getArguments().getInt("position_data");
        // The callback is rebuilt from the host activity on every creation rather than kept in
        // arguments, so it is restored after recreation too; the host must be the activity class
        // cast here.
        listener = new IDnowActivity.CountryListener((IDnowActivity) getActivity());
        ArrayList countries = this.getArguments().getParcelableArrayList("list_country_data");

        // Both fields point to the same list object, so until a search changes the filtered list
        // the full list is shown.
        adapter.allCountries = countries;
        adapter.filteredCountries = countries;
        // Needed because the adapter was attached to the RecyclerView while still empty in
        // onCreateView.
        adapter.notifyDataSetChanged();
        titleView.setText(title);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.countrySelectionLayout, container, false);
        titleView = (TextView) view.findViewById(IdRes.countrySelectionTitle);
        ImageView closeButton = (ImageView) view.findViewById(IdRes.countrySelectionClose);
        closeButton.setColorFilter(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));
        RecyclerView recyclerView = (RecyclerView) view.findViewById(IdRes.countryRecyclerView);
        recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        // The adapter starts with no data; it is filled only once onActivityCreated has read the
        // arguments.
        adapter = new CountryOptionListAdapter(getContext());
        adapter.selectListener = this;
        recyclerView.setAdapter(adapter);
        EditText searchField = (EditText) view.findViewById(IdRes.countrySearchField);
        searchField.addTextChangedListener(new CountrySearchTextWatcher(this));
        searchField.setOnEditorActionListener(new HideKeyboardOnDoneListener(this));

        IDnowCommonUtils.setFont(getContext(), this.titleView, "regular");
        return view;
    }


    /**
     * Declares no methods; the listener field holds an implementation built from the host
     * activity.
     */
    public interface CountryCallback {
    }
}
