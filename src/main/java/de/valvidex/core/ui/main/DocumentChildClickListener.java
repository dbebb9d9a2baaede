/*
 * Handles taps on document types in an expandable list: while the owning fragment is not ready the
 * tap is swallowed, otherwise the tapped type is looked up and passed with its group position to
 * classifyManually.
 */
package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.ExpandableListView;

import de.valvidex.ai.websocket.DocumentType;

public class DocumentChildClickListener
        implements ExpandableListView.OnChildClickListener {
    public final DocumentTypeListFragment listFragment;

    public DocumentChildClickListener(DocumentTypeListFragment fragment) {
        this.listFragment = fragment;
    }

    @Override
    public boolean onChildClick(ExpandableListView expandableListView, View view, int groupPosition, int childPosition, long id) {
        DocumentTypeListFragment documentTypeListFragment = this.listFragment;
        boolean isReady = documentTypeListFragment.ready;

        // Consume the click while the list is not ready
        if (!isReady) return true;


        DocumentTypeListFragment.Callback callback = documentTypeListFragment.callback;
        // groupTitles turns the group position into a key of groupedDocuments, whose list is
        // indexed by child position.
        DocumentType documentType = documentTypeListFragment.groupedDocuments.get(documentTypeListFragment.groupTitles.get(groupPosition)).get(childPosition);

        // Invoke the selected callback
        DocumentPagerAdapter pagerAdapter = (DocumentPagerAdapter) callback;

        pagerAdapter.classifyManually(groupPosition, documentType);
        // Returning false leaves the click unconsumed, so the list's default handling also runs.
        return false;
    }
}
