/*
 * Shows the filtered country names as RecyclerView rows, each with a flag, and highlights the row
 * the user picked. CountryFilter swaps the filteredCountries list and notifies the adapter, so
 * binding and clicks always read whatever list is current. A row click stores the chosen country
 * name and code on the IdSelectionFragment and may enable its select button. It then groups that
 * country's document types and installs a fresh DocumentTypeAdapter on the manual document type
 * page. Clicks only work when listener is a DocumentListFragment whose listener is a
 * DocumentPagerAdapter; otherwise the casts fail.
 */
package de.valvidex.core.ui.main;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;

import de.valvidex.ai.websocket.DocumentOption;
import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.data.Country;
import de.valvidex.core.data.DataRepository;
import de.valvidex.core.data.easyrs.UiHelper;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.ColorRes;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Objects;

public class CountryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> implements Filterable {

    /**
     * allCountries is the unfiltered source. For empty filter text CountryFilter makes
     * filteredCountries the same list object as allCountries, so changing one changes the other
     * until the next non-empty filter.
     */
    public ArrayList<String> allCountries = new ArrayList<>();
    public ArrayList<String> filteredCountries = new ArrayList<>();

    public LayoutInflater inflater;
    public Context context;

    /**
     * Binding overwrites both fields with the last row bound, which need not be the clicked row.
     * The click handler overwrites the code again from the controller's options.
     */
    public String selectedCountry;
    public String selectedCountryCode;

    public CountrySelectionListener listener;
    public DataRepository dataRepository;
    /**
     * Keyed by country name. Binding calls get(name).getCountryCode(), so every name in
     * filteredCountries needs an entry here, or binding throws a NullPointerException.
     */
    public Map<String, DocumentOption> documentOptions;
    /**
     * -1 means no row is highlighted. The click handler sets it, and onBindViewHolder compares it
     * with each bound position.
     */
    public int selectedPosition = -1;

    public CountryListAdapter(Context context, DataRepository dataRepository, Map<String, DocumentOption> documentOptions) {
        this.inflater = LayoutInflater.from(context);
        this.dataRepository = dataRepository;
        this.documentOptions = documentOptions;
        this.context = context;
    }

    @Override
    public Filter getFilter() {
        // Each call builds a new CountryFilter that writes directly into this adapter's
        // filteredCountries.
        return new CountryFilter(this);
    }

    @Override
    public int getItemCount() {
        return UiHelper.sizeOf(filteredCountries);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        TextView nameView;
        ImageView flagView;
        ConstraintLayout rowLayout;

        // A position past the current filtered list skips the view updates, but the click listener
        // below is still attached.
        if (position < UiHelper.sizeOf(filteredCountries)) {
            CountryViewHolder countryViewHolder = (CountryViewHolder) holder;

            nameView = countryViewHolder.nameView;
            flagView = countryViewHolder.flagView;
            rowLayout = countryViewHolder.rowLayout;

            selectedCountry = filteredCountries.get(position);
            nameView.setText(selectedCountry);
            //set flag icon
            selectedCountryCode = documentOptions.get(selectedCountry).getCountryCode();
            // The flag key is the text after the last dot, so "x.y.DE" gives "DE". With no dot,
            // lastIndexOf returns -1 and substring(0) keeps the whole code.
            int index = selectedCountryCode.lastIndexOf(".");
            flagView.setImageResource(Country.resIdForCode(selectedCountryCode.substring(index + 1)));

            // Row views are recycled, so the else branch must reset font, text colour and
            // background. Without it a reused view would keep an old highlight.
            if(selectedPosition == position) {
                IDnowCommonUtils.setFont(context, nameView, "bold");
                rowLayout.setBackgroundColor(context.getResources().getColor(ColorRes.selectedRowBackground));
            } else {
                nameView.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.TEXT));
                IDnowCommonUtils.setFont(context, nameView, "regular");
                rowLayout.setBackgroundColor(context.getResources().getColor(ColorRes.rowBackground));
            }
        }
        // The position is read once when the row is bound and kept in the listener's field. A
        // click therefore uses the bind-time position, not the position at click time.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            int position = holder.getAdapterPosition();

            @Override
            public void onClick(View v) {
                // notifyDataSetChanged rebinds every row so the highlight moves to this row. This
                // happens even when no listener is set.
                selectedPosition = position;
                notifyDataSetChanged();
                if (listener != null) {
                    Objects.requireNonNull(dataRepository);
                    // Fall back to the first entry if the position is out of range
                    if (position >= UiHelper.sizeOf(filteredCountries)) {
                        position = 0;
                    }
                    String country = filteredCountries.get(position);
                    // The listener is the country page of the id selection, whose listener is the
                    // pager adapter and whose host is the IdSelectionFragment.
                    DocumentListFragment fragment = (DocumentListFragment) listener;
                    // Both the code and the document types come from the controller's
                    // documentOptions, not from this adapter's map.
                    DocumentPagerAdapter controller = (DocumentPagerAdapter) fragment.listener;
                    selectedCountryCode = controller.documentOptions.get(country).getCountryCode();
                    controller.documentTypes = controller.documentOptions.get(country).getDocumentTypes();
                    String countryCode = selectedCountryCode;
                    IdSelectionFragment selectionView = (IdSelectionFragment) controller.host;
                    // The name prefills the country field on the type page; the code is sent with the type.
                    selectionView.issuingCountry = country;
                    selectionView.selectedCountry = countryCode;
                    // Enables the select button once the code is non-empty and the screen may
                    // proceed. Nothing here disables it again.
                    if (selectionView.canProceed && !TextUtils.isEmpty(countryCode)) {
                        selectionView.selectButton.setEnabled(true);
                    }

                    // Group the country's document types and show them in the document type list
                    DocumentTypeGrouper grouper = new DocumentTypeGrouper(controller.documentTypes);
                    DocumentTypeListFragment documentTypeFragment = controller.manualFragment;
                    LinkedHashMap groups = new LinkedHashMap<>();
                    ArrayList<DocumentType> passportTypes = new ArrayList<>();
                    DocumentType passport = DocumentType.PASSPORT;
                    grouper.putGroup(groups, grouper.collect(passportTypes, passport, passport),
                            "idnow.platform.classification.idselection.typegroup.passport");
                    grouper.putGroup(groups,
                            grouper.collect(new ArrayList<>(), DocumentType.DRIVERS_LICENSE, DocumentType.DRIVERS_LICENSE_PAPER),
                            "idnow.platform.classification.idselection.typegroup.license.driver");
                    grouper.putGroup(groups,
                            grouper.collect(new ArrayList<>(), DocumentType.RESIDENCE_PERMIT, DocumentType.RESIDENCE_PERMIT_PAPER),
                            "idnow.platform.classification.idselection.typegroup.residence.permit");
                    grouper.putGroup(groups,
                            grouper.collect(new ArrayList<>(), DocumentType.IDCARD, DocumentType.IDCARD_PAPER),
                            "idnow.platform.classification.idselection.typegroup.id.document");
                    // Each click replaces the fragment's map, titles and adapter, so the type list
                    // always shows only the latest country.
                    documentTypeFragment.groupedDocuments = groups;
                    documentTypeFragment.groupTitles = new ArrayList<>(groups.keySet());
                    DocumentTypeAdapter documentTypeAdapter = documentTypeFragment.adapter = new DocumentTypeAdapter(
                            documentTypeFragment.getActivity(), documentTypeFragment.groupTitles, groups);
                    documentTypeFragment.list.setAdapter(documentTypeAdapter);
                    IDnowCommonUtils.hideKeyboard(fragment.getContext(), selectionView.countryInput);
                }
            }
        });
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Passing false builds layout params from the parent without attaching the view, because
        // RecyclerView attaches rows itself.
        View view = inflater.inflate(LayoutRes.countryListItem, parent, false);
        return new CountryViewHolder(view);
    }

    public class CountryViewHolder extends RecyclerView.ViewHolder {

        public TextView nameView;
        public ImageView flagView;
        public ConstraintLayout rowLayout;

        public CountryViewHolder(final View itemView) {
            super(itemView);
            nameView = (TextView) itemView.findViewById(IdRes.countryName);
            flagView = (ImageView) itemView.findViewById(IdRes.countryFlag);
            itemView.findViewById(IdRes.expandedContainer);
            rowLayout = (ConstraintLayout) itemView.findViewById(IdRes.countryRow);

            // A view keeps only one click listener. The listener set in onBindViewHolder replaces
            // this empty one, so row clicks are handled there.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    /**
     * This declares no methods. The click handler casts any listener to DocumentListFragment, so
     * other implementers would throw a ClassCastException on click.
     */
    public interface CountrySelectionListener {
    }
}
