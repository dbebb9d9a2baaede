/*
 * Shows a titled expandable list for picking a document type and wires the list's click, collapse
 * and expand handlers. The view is inflated and the list found in onCreateView, and the listeners
 * are attached later in onActivityCreated, which relies on that order because it uses the list
 * field directly. The ready flag turns true at that point, and the callback is only stored for
 * other code to read.
 */
package de.valvidex.core.ui.main;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.ui.ThemeColors;
import de.valvidex.core.util.DocumentCaptureKeys;
import de.valvidex.core.util.IDnowCommonUtils;
import de.valvidex.render.IdRes;
import de.valvidex.render.LayoutRes;

import java.util.LinkedHashMap;
import java.util.List;

public class DocumentTypeListFragment extends Fragment {
    public ExpandableListView list;
    public LinkedHashMap<String, List<DocumentType>> groupedDocuments;
    public DocumentTypeAdapter adapter;
    public Callback callback;
    public boolean ready;
    public List<String> groupTitles;

    public DocumentTypeListFragment() {
    }

    /**
     * Attaches an empty Bundle so getArguments does not return null for instances made here.
     */
    public static DocumentTypeListFragment newInstance() {
        DocumentTypeListFragment fragment = new DocumentTypeListFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Only stores the callback. Callback declares no methods.
     */
    public void setCallback(Callback callback) {
        this.callback = callback;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Set before the listeners are attached; the code here never resets it to false.
        ready = true;
        list.setOnGroupClickListener(new DocumentGroupClickListener(this));
        list.setOnGroupCollapseListener(new GroupCollapseListener(this));
        list.setOnChildClickListener(new DocumentChildClickListener(this));
        list.setOnGroupExpandListener(new NoopGroupExpandListener(this));
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager adds the returned root to
        // the container itself.
        View root = inflater.inflate(LayoutRes.DOCUMENT_TYPE_LIST, container, false);
        list = root.findViewById(IdRes.DOCUMENT_LIST);
        TextView title = root.findViewById(IdRes.TITLE);
        IDnowCommonUtils.setFont(getContext(), title, "bold");
        title.setTextColor(ThemeColors.getColor(ThemeColors.ColorRole.PRIMARY));
        // The title text comes from the key lookup and is colored with the theme's primary role.
        title.setText(DocumentCaptureKeys.getDisplayName("idnow.platform.classification.idselection.select.idtype"));
        return root;
    }

    public interface Callback {
    }
}
