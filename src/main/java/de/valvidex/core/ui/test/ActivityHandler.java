/*
 * A single-method callback that receives the activity to act on.
 */
package de.valvidex.core.ui.test;

import de.valvidex.core.ui.IDnowActivity;

public interface ActivityHandler {
    void handle(IDnowActivity activity);
}
