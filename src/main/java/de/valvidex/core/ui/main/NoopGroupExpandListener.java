/*
 * Group expand listener that ignores both its owner fragment and every expansion.
 */
package de.valvidex.core.ui.main;

import android.widget.ExpandableListView;

public class NoopGroupExpandListener implements ExpandableListView.OnGroupExpandListener {
    public NoopGroupExpandListener(DocumentTypeListFragment owner) {
    }

    @Override
    public void onGroupExpand(int groupPosition) {

    }
}
