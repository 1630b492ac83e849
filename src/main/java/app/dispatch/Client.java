/*
 * Owns one Dispatcher and creates Calls bound to this Client, so its Calls share one queue and
 * limit.
 */
package app.dispatch;

public class Client implements Cloneable {
    // 加载调度器
    private Dispatcher dispatcher = new Dispatcher();

    public Client() {

    }

    public Dispatcher getDispatcher() {
        return this.dispatcher;
    }

    public Call newCall(Request<?> request) {
        return new Call(this, request);
    }
}
