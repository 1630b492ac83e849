/*
 * FrameChunkHandler with a title field that subclasses assign; the constructor leaves it unset.
 */
package com.pelmezo.ktv;

public abstract class NamedBaseTask extends FrameChunkHandler
{
    protected String  title;

    protected NamedBaseTask(String strTaskTitle, ChunkContext context)
    {
        super( strTaskTitle, context);
    }

    public String getTitle()
    {
        return title;
    }
}
