/*
 * Feeds a pager one fragment per EventData page, with each page title taken from that event's
 * first short text. addFragment and clear always change both lists together, so a fragment and its
 * data share the same index.
 */
package cz.dalrodor.eventlist.core.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

import cz.dalrodor.eventlist.db.domain.EventData;

import java.util.ArrayList;
import java.util.List;

public class LectureFragmentAdapter extends FragmentStatePagerAdapter {

    private final List<Fragment> mFragments = new ArrayList<>();
    private final List<EventData> mFragmentData = new ArrayList<>();

    public LectureFragmentAdapter(FragmentManager fm) {
        super(fm);
    }

    public void addFragment(Fragment fragment, EventData eventData) {
        mFragments.add(fragment);
        mFragmentData.add(eventData);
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
        EventData eventData = mFragmentData.get(position);
        // Breaks a title at either dash separator: "Hall A – Morning" becomes two lines.
        return eventData.getShortText1().replace(" – ", "\n").replace(" - ", "\n");
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
        // which a clear and refill needs.
        return POSITION_NONE;
    }

    public void clear() {
        mFragments.clear();
        mFragmentData.clear();
    }

    public List<Fragment> getFragments() {
        return mFragments;
    }

}
