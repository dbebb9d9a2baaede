package com.jalvolia.zoom.sdk;

public enum ZoomAnimationType {
    SUCCESS,
    FAILURE,
    CANCEL
}
