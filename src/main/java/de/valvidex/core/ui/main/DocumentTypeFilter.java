/*
 * Picks document types out of the list given at construction and groups them under title keys,
 * adding a group only when it has entries.
 */
package de.valvidex.core.ui.main;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.core.data.easyrs.UiHelper;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

public class DocumentTypeFilter {

    public List<DocumentType> documentTypes = new ArrayList<>();

    public DocumentTypeFilter(List<DocumentType> types) {

        this.documentTypes = types;
    }

    /**
     * Appends matches to the caller's list in the order of the constructor's list and returns that
     * same list. A type matching both selectors is still added once per occurrence.
     */
    public final List<DocumentType> filterTypes(List<DocumentType> typeList,
                                                DocumentType selectType1, DocumentType selectType2
    ) {
        for (DocumentType documentType : documentTypes) {
            if (documentType.equals(selectType1) || documentType.equals(selectType2))
                typeList.add(documentType);
        }
        return typeList;
    }

    /**
     * Null or empty lists are skipped, so no title appears without types; a repeated key replaces
     * the earlier list.
     */
    public final void putIfNotEmpty(LinkedHashMap<String, List<DocumentType>> filteredGroup, List<DocumentType> typeList, String titleKey) {
        if (!UiHelper.isNullOrEmpty(typeList)) {
            filteredGroup.put(titleKey, typeList);
        }
    }
}
