package de.valvidex.render;

/**
 * Texts the SDK shows before its own texts have come from the server.
 */
public final class ResourceIds {

    public static final int identStartFailureMessage = R.string.idnow_ident_start_failure;
    public static final int requestFailureMessage = R.string.idnow_request_failure;
    public static final int no_internet_connection = R.string.idnow_no_internet_connection;
    public static final int dialogButtonText = R.string.idnow_dialog_button;
    public static final int connectionStatusMessage = R.string.idnow_connection_status;
    public static final int CONNECTION_LOST_MESSAGE = R.string.idnow_connection_lost;
}
