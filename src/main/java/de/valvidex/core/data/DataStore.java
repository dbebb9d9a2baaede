package de.valvidex.core.data;

/**
 * The data repository of the country list.
 */
public class DataStore implements DataRepository {
}
