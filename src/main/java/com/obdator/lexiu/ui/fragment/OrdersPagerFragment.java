/*
 * Hosts three order pages in a ViewPager and keeps a RadioGroup of tabs in step with the shown
 * page in both directions. The pages are child fragments created in initView and handed to
 * ShopPagerAdapter through the child fragment manager. Whenever this fragment becomes visible it
 * posts a VisibleEvent on the bus, which OrderListFragment handles by reloading its list.
 */
package com.obdator.lexiu.ui.fragment;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseFragment;
import com.obdator.lexiu.base.LazyLoadFragment;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.VisibleEvent;
import com.obdator.lexiu.goods.adapter.ShopPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link OrdersPagerFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class OrdersPagerFragment extends LazyLoadFragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment OrdersPagerFragment.
     */
    public static OrdersPagerFragment newInstance(String param1, String param2) {
        OrdersPagerFragment fragment = new OrdersPagerFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public OrdersPagerFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    private View rootView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_shop_order, null);
        if (rootView != null) {
            // initView looks up the pager and tabs in the inflated layout, so it runs only once
            // the view exists.
            initView(rootView);
        }
        return rootView;
    }

    private ViewPager viewPager;
    private RadioGroup tabGroup;
    /**
     * Page order: 0 is RepairOrderFragment, 1 is OrderFragment, 2 is OrderListFragment. Both listeners
     * below map these indices to rb_repair, rb_goods and rb_home, so reordering pages means
     * changing all three places.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    ShopPagerAdapter pagerAdapter;

    private void initView(View rootView) {
        tabGroup = (RadioGroup) rootView.findViewById(R.id.rg_service);
        viewPager = (ViewPager) rootView.findViewById(R.id.viewpager);
        // fragments is a field, so clearing it keeps a repeated onCreateView from appending three
        // more pages to the old ones.
        fragments.clear();
        fragments.add(new RepairOrderFragment());
        fragments.add(new OrderFragment());
        fragments.add(new OrderListFragment());
        // The child fragment manager is used because the pages are nested inside this fragment.
        pagerAdapter = new ShopPagerAdapter(getChildFragmentManager(), fragments);
        viewPager.setAdapter(pagerAdapter);
        // Starts on the repair page.
        viewPager.setCurrentItem(0);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int position) {
                // The listener's second argument is the id of the checked button, not a page
                // index; each tab id is mapped to a fixed page.
                if (position == R.id.rb_repair) {
                    viewPager.setCurrentItem(0);
                }
                if (position == R.id.rb_goods) {
                    viewPager.setCurrentItem(1);
                }
                if (position == R.id.rb_home) {
                    viewPager.setCurrentItem(2);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Swiping updates the checked tab to match the page; any other position leaves the
                // tabs unchanged.
                if (position == 0)
                    tabGroup.check(R.id.rb_repair);
                else if (position == 1)
                    tabGroup.check(R.id.rb_goods);
                else if (position == 2)
                    tabGroup.check(R.id.rb_home);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    @Override
    protected void loadData() {
        super.loadData();
    }

    @Override
    protected void onVisibleToUser() {
        super.onVisibleToUser();
        // Among the classes shown, only OrderListFragment subscribes to VisibleEvent, and it
        // receives the event only after its onCreateView has registered it on the bus.
        BusProvider.get().post(new VisibleEvent());
    }
}
