/*
 * Pairs a session state with a document name and DocumentType, wrapped in DocumentStartParams as
 * the StartStateData payload. Unlike the other params classes in these DTOs, its fields are not
 * final and can be reassigned after construction.
 */
package de.valvidex.core.dto;

import de.valvidex.ai.websocket.DocumentType;
import de.valvidex.ai.websocket.SessionState;

public class DocumentStartData extends StartStateData<DocumentStartData.DocumentStartParams> {
    public DocumentStartData(SessionState state, String name, DocumentType type) {
        super(state, new DocumentStartParams(name, type));
    }
    
    public static class DocumentStartParams implements StartData {
        public String documentName;
        public DocumentType documentType;
        
        public DocumentStartParams(String name, DocumentType type) {
            documentName = name;
            documentType = type;
        }
    }
}
