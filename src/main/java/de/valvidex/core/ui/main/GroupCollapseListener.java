/*
 * Receives group collapse events from an expandable list and takes no action on them; the
 * constructor argument is not stored.
 */
package de.valvidex.core.ui.main;

import android.widget.ExpandableListView;

public class GroupCollapseListener implements ExpandableListView.OnGroupCollapseListener {

    public GroupCollapseListener(DocumentTypeListFragment documentTypeListFragment) {
    }

    @Override
    public void onGroupCollapse(int groupPosition) {

    }
}
