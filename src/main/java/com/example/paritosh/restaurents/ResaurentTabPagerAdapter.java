package com.example.paritosh.restaurents;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;

/**
 * The restaurant profile's tabs: the menu, the information page and, again through the
 * information page, the reviews. Both pages read the restaurant id themselves.
 */
public class ResaurentTabPagerAdapter extends FragmentStatePagerAdapter {

    private final int numOfTabs;
    private final String restId;

    public ResaurentTabPagerAdapter(FragmentManager fm, int numOfTabs, String restId) {
        super(fm);
        this.numOfTabs = numOfTabs;
        this.restId = restId;
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new RestaurentProfileMenuItemFragment(restId);
        }
        return new RestaurentProfileInfoFragment();
    }

    @Override
    public int getCount() {
        return numOfTabs;
    }
}
