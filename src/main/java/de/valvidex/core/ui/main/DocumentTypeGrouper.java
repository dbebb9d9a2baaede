package de.valvidex.core.ui.main;

import de.valvidex.ai.websocket.DocumentType;

import java.util.List;
import java.util.Map;

/**
 * Groups the document types a country supports under the titles of the id selection screen.
 */
public class DocumentTypeGrouper {
    public final List<DocumentType> supported;

    public DocumentTypeGrouper(List<DocumentType> supported) {
        this.supported = supported;
    }

    /** Adds each of the given types the country supports to the list, once. */
    public List<DocumentType> collect(List<DocumentType> group, DocumentType... types) {
        for (DocumentType type : types) {
            if (supported != null && supported.contains(type) && !group.contains(type)) {
                group.add(type);
            }
        }
        return group;
    }

    /** Puts a non-empty group under its title key. */
    public void putGroup(Map<String, List<DocumentType>> groups, List<DocumentType> group, String titleKey) {
        if (!group.isEmpty()) {
            groups.put(titleKey, group);
        }
    }
}
