/*
 * Page adapter backed by a list of fragments, with a title for each fragment. The list order is
 * the page order, and getItemPosition compares the list with the pages already shown when
 * notifyDataSetChanged runs. Callers change pages through addFragment or the live list from
 * getFragments.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Pager of fragments, each with a String page title. Titles are kept per fragment, so callers may
 * remove fragments straight from getFragments() and then call notifyDataSetChanged; the titles of
 * dropped fragments go with them (weak keys).
 */
public class StringFragmentAdapter extends FragmentStatePagerAdapter {

    /**
     * The index here is the page index.
     */
    private final List<Fragment> mFragments = new ArrayList<>();
    private final Map<Fragment, String> mFragmentTitles = new WeakHashMap<>();

    public StringFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, String title) {
        mFragments.add(fragment);
        // Adding the same fragment twice lists it twice, but it keeps only the last title.
        mFragmentTitles.put(fragment, title);
    }

    @Override
    public Fragment getItem(int position) {
        return mFragments.get(position);
    }

    @Override
    public int getCount() {
        return mFragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null when the fragment was never added through addFragment.
        return mFragmentTitles.get(mFragments.get(position));
    }

    /**
     * On notifyDataSetChanged a page keeps its fragment, at the fragment's new index, while the
     * fragment is still listed; the pages of dropped fragments are removed (POSITION_NONE).
     */
    @Override
    public int getItemPosition(Object object) {
        // Example: pages [A, B, C] with B removed give C position 1 and B POSITION_NONE, so B's
        // page is destroyed.
        int position = mFragments.indexOf(object);
        return position >= 0 ? position : POSITION_NONE;
    }

    public List<Fragment> getFragments() {
        // The live list, not a copy; any change must be followed by notifyDataSetChanged.
        return mFragments;
    }
}
