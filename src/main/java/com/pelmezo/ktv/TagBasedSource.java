/*
 * A BaseSource that reports its own simple class name as its tag and, on reset, resets the
 * inherited buffer and clears the inherited cache.
 */
package com.pelmezo.ktv;

public class TagBasedSource extends BaseSource {

    public String TAG = TagBasedSource.class.getSimpleName();

    public TagBasedSource(SourceContext context) {
        super(context);
    }

    @Override
    public String getTag() {
        return TAG;
    }

    @Override
    public void reset() {
        buffer.reset();
        cache.clear();
    }


}
