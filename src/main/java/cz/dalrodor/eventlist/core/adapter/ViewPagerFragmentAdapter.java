/*
 * Lets a StringFragmentAdapter drop all its pages in one call, by clearing the collection that
 * getFragments returns; nothing here notifies the pager.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.support.v4.app.FragmentManager;

/**
 * StringFragmentAdapter whose pages can all be dropped, so that each query rebuilds them.
 */
public class ViewPagerFragmentAdapter extends StringFragmentAdapter {

    public ViewPagerFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void clear() {
        getFragments().clear();
    }
}
