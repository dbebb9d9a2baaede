/*
 * Lists document options keyed by name in a RecyclerView, using CountryListAdapter for the rows.
 * The options map travels through a static ResultStore: newInstance stores it and keeps only the
 * returned long key in the arguments, and onActivityCreated reads it back with that key.
 * onCreateView must set up recyclerView before onActivityCreated attaches the adapter, and the
 * fragment lifecycle order provides this.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.DefaultItemAnimator;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.core.data.DataStore;
import de.valvidex.core.store.ResultStore;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;
import java.util.Map;
import java.util.Objects;

public class DocumentListFragment extends Fragment implements CountryListAdapter.CountrySelectionListener {

    public ArrayList<String> documentKeys;
    public RecyclerView recyclerView;
    public LinearLayoutManager layoutManager;
    public CountryListAdapter adapter;
    public DataStore dataStore;
    public Map<String, DocumentOption> documentOptions;
    public DocumentListener listener;

    /**
     * Static, so it is shared by all instances and outlives any single fragment. Nothing in this
     * class removes entries from it.
     */
    public static ResultStore store = new ResultStore();
    public static DocumentListFragment newInstance(Map<String, DocumentOption> countries) {

        DocumentListFragment countryListFragment = new DocumentListFragment();

        Bundle args = new Bundle();
        // Only the key goes into the Bundle; the map itself stays in memory inside store.
        args.putLong("document_option_data", store.put(countries));
        countryListFragment.setArguments(args);

        return countryListFragment;
    }

    public void setListener(DocumentListener c) {
        listener = c;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Requires the arguments set by newInstance, because getArguments() is null for an
        // instance created any other way.
        Long key = getArguments().getLong("document_option_data");
        documentOptions = (Map<String, DocumentOption>) store.entries.get(key);
        dataStore = new DataStore();
        // A key with no stored map yields an empty list and so an empty screen. Row order follows
        // the map's keySet iteration order.
        documentKeys = documentOptions != null ? new ArrayList<>(documentOptions.keySet()) : new ArrayList<>();
        Objects.requireNonNull(dataStore);
        if (documentOptions != null && documentKeys.size() > 0) {
            documentOptions.get(documentKeys.get(0)).getDocumentTypes();
        }
        adapter = new CountryListAdapter(getContext(), dataStore, documentOptions);
        adapter.listener = this;
        recyclerView.setAdapter(adapter);
        // Both adapter lists point at the same list object as documentKeys.
        adapter.filteredCountries = adapter.allCountries = documentKeys;
        adapter.notifyDataSetChanged();

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(LayoutRes.documentList, container, false);

        recyclerView = (RecyclerView) view.findViewById(IdRes.recyclerView);
        // Tells RecyclerView that item changes never alter its own size, so it can skip relayout
        // when items change.
        recyclerView.setHasFixedSize(true);

        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        return view;
    }

    public interface DocumentListener {
    }
}
