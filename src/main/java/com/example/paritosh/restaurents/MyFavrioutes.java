package com.example.paritosh.restaurents;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * The user's favourites: a tab of favourite restaurants and a tab of favourite products. The pages
 * live in the activity's fragment manager, because they replace the activity's container
 * themselves.
 */
public class MyFavrioutes extends Fragment {

    Fragment hotels = new FavHotelListFragment(), products = new FavProductsFragment();

    public MyFavrioutes() {
    }

    @SuppressLint("ValidFragment")
    public MyFavrioutes(String favourites) {
        NavigationMainActivity.strs = favourites;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_my_favrioutes, container, false);
        ViewPager pager = (ViewPager) v.findViewById(R.id.fav_pager);
        TabLayout tabLayout = (TabLayout) v.findViewById(R.id.fav_tab_layout);
        OfferPagerAdapter adapter = new OfferPagerAdapter(getFragmentManager());
        adapter.addFrag(hotels, getResources().getString(R.string.fav_restaurants));
        adapter.addFrag(products, getResources().getString(R.string.fav_products));
        pager.setAdapter(adapter);
        tabLayout.setupWithViewPager(pager);
        return v;
    }

    /**
     * The pages go with this screen: left in the activity's fragment manager, the pager of a later
     * visit would find them there and show nothing.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        getFragmentManager().beginTransaction().remove(hotels).remove(products).commitAllowingStateLoss();
    }
}
