/*
 * Feeds a list of fragments to a view pager, with optional tab titles read at the same index as
 * each fragment.
 */
package com.obdator.lexiu.goods.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.obdator.lexiu.base.BaseFragment;

import java.util.List;

public class ShopPagerAdapter extends FragmentPagerAdapter {


    private List<BaseFragment> fragments = null;
    private String[] titles;


    public ShopPagerAdapter(FragmentManager fm, List<BaseFragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    public ShopPagerAdapter(FragmentManager fm, List<BaseFragment> fragments, String[] titles) {
        super(fm);
        this.fragments = fragments;
        this.titles = titles;
    }

    @Override
    public int getCount() {
        // The fragment list must be non-null; its size sets the page count.
        return fragments.size();
    }

    @Override
    public Fragment getItem(int position) {
        // A position past the end of the list falls back to the first fragment.
        if(position<fragments.size()){
            return fragments.get(position);
        }else{
            return fragments.get(0);
        }
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // Null or empty titles give no title. Otherwise the title is read by position, so the
        // array needs an entry for every page.
        return titles != null && titles.length > 0 ?  titles[position] : null;
    }
}
