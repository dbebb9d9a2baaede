/*
 * Orders DataOption entries alphabetically by their label, ignoring case.
 */
package de.valvidex.core.ui.main;

import java.util.Comparator;

import de.valvidex.core.data.DataOption;

/**
 * The Comparator to compare document names
 */
public class DocumentNameComparator implements Comparator {
    public DocumentNameComparator(final FieldValidationListener owner) {}

    @Override
    public int compare(final Object lhsObj, final Object rhsObj) {
        // Arguments that are not DataOption throw ClassCastException; labels that differ only in
        // case compare as 0.
        return (((DataOption) lhsObj).label).compareToIgnoreCase(((DataOption) rhsObj).label);
    }
}
