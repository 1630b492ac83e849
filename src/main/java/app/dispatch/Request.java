/*
 * Base for a cancellable unit of work: execute() does the work, a volatile flag records
 * cancellation, and an optional tag groups requests for the Dispatcher.
 */
package app.dispatch;

/**
 *  可取消的任务, 取消时同时取消next
 */
public abstract class Request<T> {

	public Request next;

	private volatile boolean canceled;

	/**
	 * Tag标签
	 */
	private Object tag;

	/**
	 * 取消任务
	 */
	public void cancel() {
		this.canceled = true;
		// Cancellation follows the next chain, so cancelling a request also cancels each request
		// linked after it.
		if (next != null) {
			next.cancel();
		}
	}

	/**
	 * 是否取消
	 */
	public boolean isCanceled() {
		return canceled;
	}

	/**
	 * 重置
	 */
	public void reset() {
		this.canceled = false;
	}

	/**
	 * 设置tag
	 */
	public Request<T> setTag(Object tag) {
		this.tag = tag;
		return this;
	}

	/**
	 * 获取tag, 未设置时返回自身
	 */
	public Object getTag() {
		return tag == null ? this : tag;
	}

	/**
	 * 执行体
	 */
	public abstract T execute();
}
