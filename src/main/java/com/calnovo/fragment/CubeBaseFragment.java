/*
 * Base fragment that turns hide and show, user-visible hints and pause and resume into onVisible
 * and onInvisible calls, firing each only when the visible flag actually flips. It also defers
 * setup: while pendingInit is true, each resume posts onLazyInit to the main handler with the
 * state saved in onCreate, and onDestroyView sets pendingInit again so a recreated view is set up
 * anew. An override of onLazyInit must call super to clear pendingInit, otherwise every resume
 * posts it again.
 */
package com.calnovo.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import androidx.annotation.IdRes;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.calnovo.activity.CubeFragmentActivity;

public abstract class CubeBaseFragment extends Fragment {
    private Bundle savedState;

    /**
     * True until onLazyInit has run for the current view.
     */
    private boolean pendingInit = true;
    protected boolean visible;
    protected boolean paused;
    protected boolean resumed;
    private Handler mainHandler;
    /**
     * Kept so onPause can cancel a lazy init that has not run yet.
     */
    private Runnable lazyInitTask;

    public Object data;

    /**
     * The visible guard makes repeated hide, pause or hint calls report invisibility only once.
     */
    private void dispatchInvisible() {
        if (this.visible) {
            this.visible = false;
            this.onInvisible();
        }
    }

    private void dispatchVisible() {
        if (!this.visible) {
            this.visible = true;
            this.onVisible();
        }
    }

    protected View findView(@IdRes int id) {
        return this.getView() == null ? null : this.getView().findViewById(id);
    }

    @Override
    public CubeFragmentActivity getContext() {
        // The cast throws ClassCastException when the host activity is not a CubeFragmentActivity;
        // a fragment with no activity gets null.
        FragmentActivity activity = getActivity();
        if (activity != null) {
            return (CubeFragmentActivity) activity;
        } else {
            return null;
        }
    }

    protected Handler getMainHandler() {
        // Created on first use and bound to the main looper, so posted tasks run on the UI thread.
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }

        return mainHandler;
    }

    public void setFragmentArguments(Bundle bundle) {
        this.setArguments(bundle);
    }

    public void setData(Object data) {
        this.data = data;
    }

    public boolean interceptBackPress() {
        return false;
    }

    public void onLazyInit(@Nullable Bundle savedInstanceState) {
        pendingInit = false;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Kept for onLazyInit, which receives null when the fragment was created fresh.
        if (savedInstanceState != null) {
            this.savedState = savedInstanceState;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(null);
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.mainHandler != null) {
            this.mainHandler.removeCallbacks(null);
        }

        this.pendingInit = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            this.dispatchInvisible();
        } else {
            this.dispatchVisible();
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        if (this.mainHandler != null) {
            // A pause before the posted task runs cancels it; pendingInit stays true, so the next
            // resume posts it again.
            this.mainHandler.removeCallbacks(this.lazyInitTask);
        }

        this.paused = true;
        this.resumed = false;
        this.dispatchInvisible();
    }

    @Override
    public void onResume() {
        super.onResume();
        this.paused = false;
        this.resumed = true;
        // On a pending init the fragment is reported visible only when not hidden. onLazyInit
        // is posted so it runs after this resume returns, and any exception it throws is
        // swallowed.
        if (this.pendingInit) {
            if (!this.isHidden()) {
                this.dispatchVisible();
            }
            this.lazyInitTask = new Runnable() {
                @Override
                public void run() {
                    try {
                        CubeBaseFragment.this.onLazyInit(CubeBaseFragment.this.savedState);
                    } catch (Exception ignore) {
                    }
                }
            };
            this.getMainHandler().post(this.lazyInitTask);
        } else if (!this.isHidden()) {
            this.dispatchVisible();
        }

    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // onStopped is an empty hook for subclasses, called after the framework's stop.
        this.onStopped();
    }

    public void onStopped() {
    }

    public void onReset() {
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The hint alone decides visibility here, without checking isHidden or the resume state.
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            this.dispatchVisible();
        } else {
            this.dispatchInvisible();
        }

    }

    public void onInvisible() {
    }

    public void onVisible() {
    }

    public void onRefresh() {
    }

    public void onDataChanged(Object o) {
    }

    public boolean handleKeyEvent(KeyEvent event) {
        return false;
    }

    public boolean handleKeyDown(int keycode, KeyEvent event) {
        return false;
    }
}
