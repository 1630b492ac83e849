/*
 * Source typed OPT_STORE whose key is its path, which stays null after the no-arg constructor.
 */
package com.pelmezo.ktv.element;

public class StoreSource extends Source{
    //资源路径
    public String path;

    public StoreSource() {
        super(Source.OPT_STORE);
    }

    public StoreSource(String path) {
        this();
        this.path = path;
    }

    @Override
    public String getKey() {
        return path;
    }
}
