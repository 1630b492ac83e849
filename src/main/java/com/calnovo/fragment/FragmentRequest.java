package com.calnovo.fragment;

/**
 * A page to open: the fragment class and the data handed to it.
 */
public class FragmentRequest {
    public Class<?> fragmentClass;
    public Object data;
}
