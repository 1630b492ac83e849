/*
 * Running the task sets the context to its stopped state and then notifies it of the stop.
 */
package com.pelmezo.ktv;

public class StopTask extends BaseSource {
    public String tag = StopTask.class.getSimpleName();

    public StopTask(SourceContext context) {
        super(context);
    }

    @Override
    public String getTag() {
        return tag;
    }

    @Override
    public void run() {
        // The state is set first, so anything reacting to notifyStopped already sees the stopped
        // state.
        context.setState(context.getStoppedState());
        context.notifyStopped();
    }
}
