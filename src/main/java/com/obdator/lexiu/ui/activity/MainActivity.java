/*
 * Four fragments fill the ViewPager, and two listeners keep the tab bar and the page in step by
 * index. A location fix is requested once, when the screen starts. The first result is written
 * into App as both the user's own position and the working position, along with the address text,
 * and is then announced.
 */
package com.obdator.lexiu.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;
import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.BaseFragment;
import com.obdator.lexiu.common.location.LocationManager;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.LocationEvent;
import com.obdator.lexiu.ui.adapter.ViewPagerAdapter;
import com.obdator.lexiu.ui.fragment.HomeFragment;
import com.obdator.lexiu.ui.fragment.OrdersPagerFragment;
import com.obdator.lexiu.ui.fragment.PriceFragment;
import com.obdator.lexiu.ui.fragment.UserFragment;

import java.util.ArrayList;
import java.util.List;

/**
 * The main screen: one page per tab of the tab bar (a tab's place in the bar is its page's place),
 * opened on the tab of the extra EXTRA_TAB_ID (openMainPage) or on home. It starts a location fix and
 * posts LocationEvent (sticky: the home page may be made after the fix), on which the home page waits.
 */
public class MainActivity extends BaseActivity {

    private ViewPager viewPager;
    private RadioGroup tabGroup;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        // This order must match the order of the buttons in rg_tab, since both listeners map by
        // index.
        List<BaseFragment> fragments = new ArrayList<>();
        fragments.add(new HomeFragment());
        fragments.add(new OrdersPagerFragment());
        fragments.add(PriceFragment.newInstance(false));
        fragments.add(new UserFragment());
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new ViewPagerAdapter(fragments, getSupportFragmentManager()));
        tabGroup = (RadioGroup) findViewById(R.id.rg_tab);
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Converts the checked button to its child index and jumps to that page without a
                // smooth scroll.
                viewPager.setCurrentItem(group.indexOfChild(group.findViewById(checkedId)), false);
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                // In RadioGroup, checking the button that is already checked does nothing, so this
                // listener and the tab listener don't call each other endlessly.
                tabGroup.check(tabGroup.getChildAt(position).getId());
            }
        });
        // Checking fires the tab listener, which selects the page. EXTRA_TAB_ID must hold the id
        // of a button in rg_tab, and without it home opens.
        tabGroup.check(getIntent().getIntExtra(EXTRA_TAB_ID, R.id.action_home));
        startLocating();
    }

    private void startLocating() {
        final LocationManager locationManager = App.getInstance().getLocationManager();
        locationManager.addListener(new BDAbstractLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation location) {
                // Because the listener removes itself on the first fix, only one location is used
                // each time this screen starts.
                locationManager.removeListener(this);
                App.getInstance().setMyLatitude(location.getLatitude());
                App.getInstance().setMyLongitude(location.getLongitude());
                // The user's own position and the working position both start out as this fix.
                App.getInstance().setLatitude(location.getLatitude());
                App.getInstance().setLongitude(location.getLongitude());
                App.getInstance().setAddress(location.getAddrStr());
                // The event is sticky, so a subscriber that registers after the fix still receives
                // it.
                BusProvider.get().postSticky(new LocationEvent());
            }
        });
        locationManager.start();
    }
}
