/*
 * Mirrors each fragment lifecycle callback into a BehaviorSubject so Rx streams can be bound to
 * the lifecycle. Creation events are emitted after the super call, and teardown events before it,
 * so bound streams end before the framework tears the fragment down. bindLifecycle hands that
 * subject to RxLifecycleAndroid, which ends each stream at the event that matches the point where
 * it was bound.
 */
package cn.calnovo.karaoke.container.fragment.base

import android.app.Activity
import android.os.Bundle
import android.view.View

import androidx.annotation.CheckResult

import com.calnovo.fragment.CubeBaseFragment
import com.trello.rxlifecycle2.LifecycleTransformer
import com.trello.rxlifecycle2.android.FragmentEvent
import com.trello.rxlifecycle2.android.RxLifecycleAndroid

import io.reactivex.subjects.BehaviorSubject

/**
 *
 * @Description:     Rx  生命周期管理
 */
abstract class FragmentRxLifecycle : CubeBaseFragment() {
    /**
     * A BehaviorSubject replays the latest event, so a stream bound mid-lifecycle still knows the
     * current state.
     */
    private val lifecycleSubject: BehaviorSubject<FragmentEvent> = BehaviorSubject.create()

    override fun onAttach(activity: Activity) {
        super.onAttach(activity)
        lifecycleSubject.onNext(FragmentEvent.ATTACH)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        lifecycleSubject.onNext(FragmentEvent.CREATE_VIEW)
    }

    override fun onStart() {
        super.onStart()
        lifecycleSubject.onNext(FragmentEvent.START)
    }

    override fun onResume() {
        super.onResume()
        lifecycleSubject.onNext(FragmentEvent.RESUME)
    }

    override fun onPause() {
        // Emitted before super.onPause, so streams bound at RESUME end while the fragment is still
        // intact.
        lifecycleSubject.onNext(FragmentEvent.PAUSE)
        super.onPause()
    }

    override fun onStop() {
        lifecycleSubject.onNext(FragmentEvent.STOP)
        super.onStop()
    }

    override fun onDestroyView() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY_VIEW)
        super.onDestroyView()
    }

    override fun onDestroy() {
        lifecycleSubject.onNext(FragmentEvent.DESTROY)
        super.onDestroy()
    }

    override fun onDetach() {
        lifecycleSubject.onNext(FragmentEvent.DETACH)
        super.onDetach()
    }

    @CheckResult
    open fun <T> bindLifecycle(): LifecycleTransformer<T> {
        // For example, a stream bound after RESUME ends at PAUSE, and one bound after CREATE_VIEW
        // ends at DESTROY_VIEW; binding after DETACH makes the stream fail.
        return RxLifecycleAndroid.bindFragment(lifecycleSubject)
    }
}
