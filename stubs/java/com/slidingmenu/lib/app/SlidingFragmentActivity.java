/*
 * Stand-in for the SlidingMenu library's SlidingFragmentActivity, which no registry serves: a
 * FragmentActivity whose window holds a SlidingMenu, the content view above and the behind
 * content view under it. onCreate adds no content, so window features can still be requested.
 */
package com.slidingmenu.lib.app;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.slidingmenu.lib.SlidingMenu;

public class SlidingFragmentActivity extends FragmentActivity {

    private SlidingMenu mSlidingMenu;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSlidingMenu = new SlidingMenu(this);
    }

    @Override
    public void setContentView(int layoutResID) {
        setContentView(getLayoutInflater().inflate(layoutResID, null));
    }

    @Override
    public void setContentView(View view) {
        mSlidingMenu.setContent(view);
        attachSlidingMenu();
    }

    public void setBehindContentView(int layoutResID) {
        mSlidingMenu.setMenu(getLayoutInflater().inflate(layoutResID, null));
        attachSlidingMenu();
    }

    /**
     * Nothing here checks that both views were set; the library's activity throws in onPostCreate
     * when either of them is missing.
     */
    private void attachSlidingMenu() {
        if (mSlidingMenu.getParent() == null) {
            super.setContentView(mSlidingMenu);
        }
    }

    public SlidingMenu getSlidingMenu() {
        return mSlidingMenu;
    }

    public void showAbove() {
        mSlidingMenu.showAbove();
    }
}
