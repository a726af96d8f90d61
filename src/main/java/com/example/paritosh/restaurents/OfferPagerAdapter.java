/*
 * A fragment pager adapter backed by two parallel lists. addFrag grows both lists together, so
 * getItem and getPageTitle read the same index and getCount gives the number of pages.
 */
package com.example.paritosh.restaurents;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages added with addFrag, each with the title its tab shows.
 */
public class OfferPagerAdapter extends FragmentPagerAdapter {

    private final List<Fragment> fragments = new ArrayList<>();
    private final List<String> titles = new ArrayList<>();

    public OfferPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Pages appear in the order they are added. MyFavrioutes adds both pages before setAdapter,
     * and nothing here notifies the pager of later changes.
     */
    public void addFrag(Fragment fragment, String title) {
        fragments.add(fragment);
        titles.add(title);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
