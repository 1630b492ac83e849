/*
 * Caps how many Call.AsyncCall tasks run at once and tracks them by the tag of each Request.
 * enqueue starts a call on the pool while fewer than maxRequests are running and otherwise parks
 * it in readyCalls. finished, cancel(tag) and setMaxRequests then call promoteCalls, which moves
 * waiting calls to runningCalls in insertion order. pause snapshots both lists, and resume
 * re-enqueues snapshot calls that are no longer queued. Every public method that changes the lists
 * is synchronized on the dispatcher.
 */
package app.dispatch;

import com.calnovo.sdk.util.CopyUtil;

import app.sdk.core.task.cache.CacheRequest;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 *  Tag调度器:
 *      添加Tag来管理准备中和运行中的队列
 *      对被调用的队列进行Tag的打标签
 *      按Tag取消相同的Call, 调用其cancel()
 *  线程队列
 *
 */
public final class Dispatcher {
    // 最大的执行数量
    private int maxRequests = 3;
    // 准备中的队列
    private final List<Call.AsyncCall> readyCalls = new ArrayList<>();
    // 正在运行的队列
    private final List<Call.AsyncCall> runningCalls = new ArrayList<>();
    // 执行任务的线程池
    private ExecutorService executor;
    // 暂停状态
    private boolean paused;
    // 保存准备中的队列
    private List<Call.AsyncCall> savedReadyCalls;
    // 保存正在运行的队列
    private List<Call.AsyncCall> savedRunningCalls;

    public Dispatcher() {

    }

    /**
     * 检测前缀tag
     * */
    public static boolean matchesTagPrefix(Object prefixTag, Object tag) {
        // Prefix matching applies only to a String first argument that starts with "com" and ends
        // with ":". For example, "com.x:" matches the tag "com.x:42", while any other tag is
        // matched by equality alone in the callers.
        if (prefixTag instanceof String) {
            String prefix = (String) prefixTag;
            if (prefix.startsWith("com") && prefix.endsWith(":") && tag instanceof String) {
                String tagText = (String) tag;
                return tagText.startsWith(prefix);
            }
        }

        return false;
    }

    /**
     * 1. 运行队列的数量大于或者等于最大的数量, 跳过
     * 2. 准备队列为空, 跳过
     * 3. 遍历准备队列 - 到运行队列 - 执行执行这个准备就绪的call
     * 4. 如果执行的任务大于允许的, 则直接跳出循环
     **/
    private void promoteCalls() {
        // 运行数已达上限
        if (runningCalls.size() >= maxRequests)
            return;

        // 无需要执行的
        if (readyCalls.isEmpty())
            return;

        // 去除等待中, 添加到运行队列, 运行 -- 直到运行数超出限制
        for (Iterator<Call.AsyncCall> iterator = readyCalls.iterator(); iterator.hasNext(); ) {
            // Only synchronized methods call this, so the dispatcher lock is already held while
            // both lists change.
            Call.AsyncCall call = iterator.next();
            // Example with maxRequests 3: with two running and three waiting, only the first
            // waiting call moves, and the size check below ends the loop.
            if (runningCalls.size() < maxRequests) {
                // Removing through the iterator lets the ArrayList change during iteration without
                // a ConcurrentModificationException.
                iterator.remove();
                runningCalls.add(call);
                executorService().execute(call);
            }

            if (runningCalls.size() >= maxRequests)
                break;
        }
    }

    /**
     * 取消所有包含Tag的Call
     */
    public synchronized void cancel(Object tag) {

        // A Request passed in is replaced by its tag, which is the request itself when no tag was
        // set.
        if (tag instanceof Request<?>) {
            Request<?> request = (Request<?>) tag;
            tag = request.getTag();
        }

        // 遍历queue被加载的Call
        for (int i = 0; i < readyCalls.size(); i++) {
            Call.AsyncCall call = readyCalls.get(i);

            // 如果相同, 则去除
            if (isEqual(tag, call.getTag()) || matchesTagPrefix(tag, call.getTag())) {
                call.cancel();
                readyCalls.remove(i);
                // Steps the index back so the element that shifts into slot i is also checked.
                i--;
            }
        }

        // 遍历running_queue被加载的call
        for (int i = 0; i < runningCalls.size(); i++) {
            Call.AsyncCall call = runningCalls.get(i);

            // 如果相同, 则去除
            if (isEqual(tag, call.getTag()) || matchesTagPrefix(tag, call.getTag())) {
                call.cancel();
                // A running call leaves the list at once, which frees its slot for promoteCalls.
                // Its thread still completes run(), and the later finished() finds nothing to
                // remove.
                runningCalls.remove(i);
                i--;
            }
        }

        // 调用
        promoteCalls();
    }

    /**
     * 取消所有的tag
     */
    public synchronized void cancelAll() {

        // 遍历所有等待中的, 取消
        for (Call.AsyncCall call : readyCalls) {
            call.cancel();
        }

        // 遍历所有运行中的, 取消
        for (Call.AsyncCall call : runningCalls) {
            call.getCall().cancel();
        }

        // 清空
        runningCalls.clear();
        readyCalls.clear();
    }

    /**
     * 加入执行的内容
     */
    public synchronized void enqueue(Call.AsyncCall call) {
        // 未达上限则直接执行, 否则加入ready等待
        if (runningCalls.size() < maxRequests) {
            // The call counts as running before it is submitted, so the next enqueue's limit check
            // already includes it.
            runningCalls.add(call);
            executorService().execute(call);
        } else {
            readyCalls.add(call);
        }
    }

    /**
     * 判断两个TAG是否相等
     */
    public boolean isEqual(Object obj1, Object obj2) {
        // Compares identity first, then equals on the first argument; a null first argument
        // matches only null.
        return (obj1 == obj2 || (obj1 != null && obj1.equals(obj2)));
    }

    /**
     * 执行完毕 - 移除运行队列, 继续加载准备中的ready_queue
     */
    public synchronized void finished(Call.AsyncCall call) {
        // Reached from AsyncCall.run's finally block, so every run, including a skipped or failed
        // one, frees its slot for the next ready call.
        runningCalls.remove(call);
        promoteCalls();
    }

    /**
     * 维护管理线程
     */
    public synchronized ExecutorService executorService() {
        if (executor == null) {
            // With no core threads, an unbounded maximum and a SynchronousQueue, each call gets an
            // idle thread or a new one, and idle threads end after 60 seconds. Concurrency is
            // therefore bounded by maxRequests, not by the pool.
            executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60, TimeUnit.SECONDS, new SynchronousQueue<Runnable>(), threadFactory("Dispatcher", false));
        }
        return executor;
    }

    /**
     * cache request
     */
    public synchronized CacheRequest findByTag(String tag) {

        // 遍历等待
        for (Call.AsyncCall item : readyCalls) {
            // Ready calls are searched before running ones. A tag match whose request is not a
            // CacheRequest is passed over instead of ending the search.
            if (isEqual(tag, item.getTag())) {
                Request request = item.getRequest();
                if (request instanceof CacheRequest)
                    return (CacheRequest) request;
            }
        }

        // 遍历运行中
        for (Call.AsyncCall item : runningCalls) {
            if (isEqual(tag, item.getTag())) {
                Request request = item.getRequest();
                if (request instanceof CacheRequest)
                    return (CacheRequest) request;
            }
        }


        return null;
    }

    /**
     * 正在请求队列
     */
    public synchronized List<String> runningTags() {

        List<String> res = new ArrayList<>();
        for (Call.AsyncCall item : runningCalls) {
            // getTag never returns null, because an untagged Request returns itself; such requests
            // appear here under their own toString.
            res.add(item.getTag().toString());
        }

        return res;
    }

    /**
     * queued count.
     */
    public synchronized int queuedCount() {
        return runningCalls.size() + readyCalls.size();
    }

    public synchronized boolean isEnqueued(Object tag) {

        // Uses equality only, not the "com" prefix matching that cancel applies.
        if (tag instanceof Request<?>) {
            Request<?> request = (Request<?>) tag;
            tag = request.getTag();
        }

        // 准备中
        for (Call.AsyncCall item : readyCalls) {
            if (isEqual(tag, item.getTag()))
                return true;
        }

        // 运行中
        for (Call.AsyncCall item : runningCalls) {
            if (isEqual(tag, item.getTag()))
                return true;
        }

        return false;
    }

    public synchronized boolean isRunning(Object tag) {

        if (tag instanceof Request<?>) {
            Request<?> request = (Request<?>) tag;
            tag = request.getTag();
        }

        for (Call.AsyncCall item : runningCalls) {
            if (isEqual(tag, item.getTag()))
                return true;
        }

        return false;
    }

    /**
     * 恢复请求
     */
    public synchronized void resume() {

        try {
            if (!paused)
                return;

            paused = false;

            if (this.savedRunningCalls != null) {
                for (Call.AsyncCall running : savedRunningCalls) {
                    // Skips calls whose tag is still waiting or running, so a call that never left
                    // the lists is not started twice. Snapshot running calls are replayed before
                    // ready ones.
                    if (isEnqueued(running.getTag()))
                        continue;
                    // reset
                    running.reset();
                    // Because the cancel flag was cleared just above, a call canceled since the
                    // pause runs again; enqueue applies the maxRequests limit as usual.
                    enqueue(running);
                }
            }

            // ready
            if (this.savedReadyCalls != null) {
                for (Call.AsyncCall ready : savedReadyCalls) {
                    if (isEnqueued(ready.getTag()))
                        continue;
                    // reset
                    ready.reset();
                    enqueue(ready);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


    }

    /**
     * 暂停
     */
    public synchronized void pause() {
        try {
            paused = true;
            // Only snapshots are taken here; the live lists keep running and accepting calls until
            // resume replays the snapshots.
            savedReadyCalls = (List) CopyUtil.copy(readyCalls);
            savedRunningCalls = (List) CopyUtil.copy(runningCalls);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * 最大数量
     */
    public synchronized void setMaxRequests(int max) {
        if (max < 1) {
            throw new IllegalArgumentException("max < 1: " + max);
        }
        // Raising the limit starts waiting calls at once. Lowering it stops no running call, and
        // promotion continues once the running count drops below the new limit.
        this.maxRequests = max;
        promoteCalls();
    }


    /**
     * 线程工厂
     */
    public ThreadFactory threadFactory(final String name, final boolean daemon) {
        return new ThreadFactory() {
            @Override
            public Thread newThread(Runnable runnable) {
                // Every pool thread gets the same name, and Dispatcher passes false, so they are
                // non-daemon threads.
                Thread result = new Thread(runnable, name);
                result.setDaemon(daemon);
                return result;
            }
        };
    }
}
