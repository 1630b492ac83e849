package com.calnovo.sdk.downloader.http;

/**
 * The request kinds HttpRequestExecutor tells apart by name; any other is sent as POST.
 */
public enum InfoType {
    GET_REQUEST, PUT_REQUEST, DELETE_REQUEST
}
