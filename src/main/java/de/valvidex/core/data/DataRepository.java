package de.valvidex.core.data;

/**
 * Source of the data a country list shows; the adapter needs one to be present.
 */
public interface DataRepository {
}
