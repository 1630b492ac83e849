/*
 * Ties a dialog fragment to the lifecycle of its parent fragment, or of its activity when there is
 * none. It quietly dismisses the dialog when the chosen event arrives, or on ON_DESTROY in any
 * case. The observer is added in onAttach and removed in onDestroyView. Without a parent, both
 * steps assume an activity is attached.
 */
package com.calnovo.ui.dialog.base

import android.content.Context
import androidx.fragment.app.DialogFragment
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

open class LifecycleDialogFragment: DialogFragment(),
    LifecycleEventObserver {

    private var viewCache: HashMap<Any, Any>? = null
    /**
     * Defaults to ON_DESTROY. A subclass can pick an earlier event, such as ON_STOP, to dismiss
     * sooner.
     */
    private var dismissEvent: Lifecycle.Event = Lifecycle.Event.ON_DESTROY

    /**
     * Swallows any exception thrown while dismissing, so a lifecycle callback never fails because
     * of it.
     */
    open fun dismissQuietly() {
        try {
            this.dismissAllowingStateLoss()
        } catch (e: Exception) {
        }
    }

    protected fun setDismissEvent(dismissEvent: Lifecycle.Event) {
        this.dismissEvent = dismissEvent
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val parent = this.parentFragment
        if(parent != null) {
            parent.lifecycle.addObserver(this);
        } else {
            activity!!.lifecycle.addObserver(this)
        }
    }

    override fun onDestroyView() {
        val parent = this.parentFragment
        if(parent != null) {
            parent.lifecycle.removeObserver(this);
        } else {
            activity!!.lifecycle.removeObserver(this)
        }
        super.onDestroyView()
        clearViewCache()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if(this.dismissEvent == event) {
            dismissQuietly();
        } else if(event == Lifecycle.Event.ON_DESTROY) {
            dismissQuietly();
        }
    }

    open fun clearViewCache() {
        viewCache?.clear()
    }
}
