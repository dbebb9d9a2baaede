/*
 * Declares an empty class with no fields or methods.
 */
package de.valvidex.core.ui.test;

public class EmptyTestHook {
}
