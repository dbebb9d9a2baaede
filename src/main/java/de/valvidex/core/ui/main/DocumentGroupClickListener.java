package de.valvidex.core.ui.main;

import android.view.View;
import android.widget.ExpandableListView;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.data.easyrs.UiHelper;

/**
 * Click listener for expandable list group items
 */
public class DocumentGroupClickListener implements ExpandableListView.OnGroupClickListener {

    public final DocumentTypeListFragment documentList;

    public DocumentGroupClickListener(final DocumentTypeListFragment documentList) {
        this.documentList = documentList;
    }

    @Override
    public boolean onGroupClick(final ExpandableListView parent, final View v, final int groupPosition, final long id) {
        // Returning true consumes the click, so no group expands or selects anything until the
        // list is marked ready.
        if (!documentList.ready) {
            return true;
        }
        final boolean hasNullOrEmptyDocuments = UiHelper.isNull(documentList.groupedDocuments) || documentList.groupedDocuments.isEmpty();
        /*
        If the group holds only one document type, then treat it like a clicked listview item.
        There will be no need for the user to open the group to see the only option
         */
        if (!hasNullOrEmptyDocuments && !UiHelper.isNullOrEmpty(documentList.groupTitles) && (documentList.groupedDocuments.get(documentList.groupTitles.get(groupPosition)).size() == 1)) {
            // A group with exactly one type is handed straight to the callback, which must
            // be the DocumentPagerAdapter or the cast throws.
            final DocumentType documentType = documentList.groupedDocuments.get(documentList.groupTitles.get(groupPosition)).get(0);
            ((DocumentPagerAdapter) documentList.callback).classifyManually(groupPosition,documentType);
            // True stops the list from also expanding the group after the direct selection.
            return true;
        } else {
            //expand the list
            return false;
        }
    }
}
