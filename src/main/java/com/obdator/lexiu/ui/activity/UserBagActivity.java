/*
 * Coupon screen with two tabs. A ViewPager holds a ShareFragment at index 0 and a BagFragment at
 * index 1, and a RadioGroup mirrors it both ways: checking a button moves the pager, and swiping
 * the pager checks the matching button. A rule icon opens the discount rule page in Html5Activity
 * with a fixed title.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioGroup;

import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.base.BaseFragment;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.goods.adapter.ShopPagerAdapter;
import com.obdator.lexiu.ui.fragment.BagFragment;
import com.obdator.lexiu.ui.fragment.ShareFragment;

import java.util.ArrayList;
import java.util.List;

public class UserBagActivity extends TitleBackActivity {
    private ViewPager viewPager;
    ShopPagerAdapter adapter;
    private RadioGroup tabGroup;
    private ImageView ruleIcon;
    /**
     * The order in which initView adds fragments fixes the page indices that both listeners depend
     * on: 0 is the share tab and 1 is the bag tab.
     */
    List<BaseFragment> fragments = new ArrayList<>();
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bag);
        setTitleText("优惠");
        initView();
    }

    private void initView() {
        tabGroup = (RadioGroup) findViewById(R.id.rg_service);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        ruleIcon = (ImageView) findViewById(R.id.iv_userbag_agreement);

        fragments.add(new ShareFragment());
        fragments.add(new BagFragment());
        adapter = new ShopPagerAdapter(getSupportFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(0);
        // After a button moves the pager, onPageSelected calls check on the id that is already
        // checked, and RadioGroup returns early for that id, so the two listeners do not call each
        // other in a loop.
        tabGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                if(checkedId == R.id.rb_share){
                    viewPager.setCurrentItem(0);
                }
                if(checkedId == R.id.rb_bag){
                    viewPager.setCurrentItem(1);
                }
            }
        });
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Any position other than 0 maps to the bag button, which matches the two-page
                // fragment list.
                if(position==0){
                    tabGroup.check(R.id.rb_share);
                }else {
                    tabGroup.check(R.id.rb_bag);
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        ruleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes the rule page address and title under the extras keys url and title.
                Intent intent = new Intent(UserBagActivity.this, Html5Activity.class);
                intent.putExtra("url", AppConstants.DISCOUNT_RULE_URL);
                intent.putExtra("title", "优惠券规则");
                startActivity(intent);
            }
        });
    }


}
