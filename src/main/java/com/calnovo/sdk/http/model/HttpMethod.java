package com.calnovo.sdk.http.model;

/**
 * The HTTP method a RequestTaskWrapper builds its request with.
 */
public enum HttpMethod {
    GET, POST, PUT, DELETE
}
