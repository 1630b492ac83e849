package com.calnovo.activity;

import android.os.Bundle;
import android.view.KeyEvent;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.calnovo.fragment.CubeBaseFragment;

/**
 * Hosts a stack of CubeBaseFragment pages in the container getFragmentContainerId() names, one
 * instance per page class (tagged by class name), each on the back stack under its tag. The current
 * page sees the back key (interceptBackPress) and key events (handleKeyEvent, handleKeyDown) first.
 */
public abstract class CubeFragmentActivity extends FragmentActivity {
    protected CubeBaseFragment mCurrentFragment;

    protected int getFragmentContainerId() {
        return android.R.id.content;
    }

    public boolean isMainPage() {
        return false;
    }

    public CubeBaseFragment getCurrentPage() {
        return mCurrentFragment;
    }

    public void openPage(Class<?> page) {
        openFragment(page, null);
    }

    /**
     * Shows the page, creating it when the manager holds none under its tag. A Bundle is the page's
     * arguments, which it reads as it is created: a page already added is replaced by a new one
     * holding them. Otherwise the current page gets only onDataChanged; a page already added is
     * shown again and gets the new data.
     */
    public void openFragment(Class<?> page, Object data) {
        if (page == null) return;
        try {
            String tag = page.getName();
            FragmentManager fm = getSupportFragmentManager();
            CubeBaseFragment fragment = (CubeBaseFragment) fm.findFragmentByTag(tag);
            // the current page may still wait for its transaction to add it under the tag
            if (fragment == null && mCurrentFragment != null && mCurrentFragment.getClass() == page) fragment = mCurrentFragment;
            CubeBaseFragment replaced = data instanceof Bundle ? fragment : null;
            if (fragment != null && fragment == mCurrentFragment && replaced == null) {
                if (data != null) fragment.onDataChanged(data);
                return;
            }
            FragmentTransaction ft = fm.beginTransaction();
            if (mCurrentFragment != null) ft.hide(mCurrentFragment);
            if (replaced != null) ft.remove(replaced);
            if (fragment == null || replaced != null) {
                fragment = (CubeBaseFragment) page.newInstance();
                fragment.setData(data);
                if (data instanceof Bundle) fragment.setArguments((Bundle) data);
                ft.add(getFragmentContainerId(), fragment, tag);
            } else {
                ft.show(fragment);
                if (data != null) fragment.onDataChanged(data);
            }
            ft.addToBackStack(tag).commitAllowingStateLoss();
            mCurrentFragment = fragment;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /** Clears the stack and opens the page as its only entry. */
    public void pushFragmentToRoot(Class<?> page, Object data) {
        try {
            getSupportFragmentManager().popBackStackImmediate(null, FragmentManager.POP_BACK_STACK_INCLUSIVE);
        } catch (IllegalStateException ignore) {
            // after onSaveInstanceState the stack stays and the page goes on top
        }
        mCurrentFragment = null;
        openFragment(page, data);
    }

    /** Goes back one page; the page below gets the data when there is any. */
    public void popPage(Object data) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1 && fm.popBackStackImmediate()) restoreTop(data);
    }

    /** Goes back to the first page of the stack. */
    public void backToMainPage(Object data) {
        FragmentManager fm = getSupportFragmentManager();
        if (fm.getBackStackEntryCount() > 1
                && fm.popBackStackImmediate(fm.getBackStackEntryAt(0).getName(), 0)) restoreTop(data);
    }

    private void restoreTop(Object data) {
        FragmentManager fm = getSupportFragmentManager();
        int count = fm.getBackStackEntryCount();
        Fragment top = count > 0 ? fm.findFragmentByTag(fm.getBackStackEntryAt(count - 1).getName()) : null;
        mCurrentFragment = top instanceof CubeBaseFragment ? (CubeBaseFragment) top : null;
        if (mCurrentFragment != null && data != null) mCurrentFragment.onDataChanged(data);
    }

    /** Back with more than one page pops one; at the first page it is not handled and the activity finishes. */
    public boolean handleBackPressed() {
        if (getSupportFragmentManager().getBackStackEntryCount() <= 1) return false;
        popPage(null);
        return true;
    }

    @Override
    public void onBackPressed() {
        if (mCurrentFragment != null && mCurrentFragment.interceptBackPress()) return;
        if (!handleBackPressed()) finish();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        return (mCurrentFragment != null && mCurrentFragment.handleKeyEvent(event)) || super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return (mCurrentFragment != null && mCurrentFragment.handleKeyDown(keyCode, event)) || super.onKeyDown(keyCode, event);
    }
}
