/*
 * Lets the user pick a coupon of one type and returns it to the caller. start launches this screen
 * for a result with a typeId, and loadDiscounts asks MainDataPresenter for coupons of that type on
 * create and on every pull-to-refresh. Tapping a coupon sets RESULT_OK with its id and price, then
 * finishes. A rule icon opens the coupon rules page.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.entity.response.discount.DiscountEntity;
import com.obdator.lexiu.ui.adapter.DiscountAdapter;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.MainDataPresenter;
import com.obdator.lexiu.utils.ItemBinder;
import com.obdator.lexiu.utils.ToastUtils;
import com.obdator.pulltorefresh.PtrClassicFrameLayout;
import com.obdator.pulltorefresh.PtrDefaultHandler;
import com.obdator.pulltorefresh.PtrFrameLayout;

import java.util.List;

public class UserBagSelectActivity extends TitleBackActivity {
    private RecyclerView recyclerView;
    private DiscountAdapter adapter;
    private MainDataPresenter presenter;
    private PtrClassicFrameLayout refreshLayout;
    private ImageView ruleIcon;
    private ImageView emptyIcon;
    /**
     * The coupon type comes from the launching intent. It is 0 when the caller passed none, and
     * that 0 is sent to the presenter unchanged.
     */
    private int typeId;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_user_bag_select);
        setTitleText("选择优惠券");
        // Read before loadDiscounts runs, so the first request already uses the caller's type.
        typeId = getIntent().getIntExtra("typeId",0);
        presenter = new MainDataPresenter(this);
        initView();
        loadDiscounts();
    }

    private void initView() {
        emptyIcon = (ImageView) findViewById(R.id.iv_404);
        refreshLayout = (PtrClassicFrameLayout) findViewById(R.id.layout_content);
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout ptrFrameLayout) {
                loadDiscounts();
            }
        });
        ruleIcon = (ImageView) findViewById(R.id.iv_userbag_agreement);
        recyclerView = (RecyclerView) findViewById(R.id.recycleview);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(linearLayoutManager);
        adapter = new DiscountAdapter();
        // A tap on any item ends the activity. The caller receives discountId and money in
        // onActivityResult under the requestCode it gave to start.
        adapter.setItemListener(new ItemBinder<DiscountEntity>() {
            @Override
            public void bind(int position, DiscountEntity itemData, int id, View view) {
                Intent  intent =new Intent();
                intent.putExtra("discountId",itemData.getDiscountId());
                intent.putExtra("money",itemData.getPrice());
                setResult(RESULT_OK,intent);
                finish();
            }
        });
        recyclerView.setAdapter(adapter);
        ruleIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(UserBagSelectActivity.this, Html5Activity.class);
                intent.putExtra("url", AppConstants.DISCOUNT_RULE_URL);
                intent.putExtra("title", "优惠券规则");
                startActivity(intent);
            }
        });
    }

    /**
     * The caller must handle the reply in its own onActivityResult. Leaving with back and no
     * choice keeps Android's default RESULT_CANCELED.
     */
    public static void start(BaseActivity activity ,int typeId,int requestCode){
        Intent intent = new Intent(activity, UserBagSelectActivity.class);
        intent.putExtra("typeId",typeId);
        activity.startActivityForResult(intent,requestCode);
    }

    /**
     * Both callbacks call refreshComplete, so the pull-to-refresh header closes whether the
     * request succeeds or fails.
     */
    private void loadDiscounts() {
        presenter.loadTypeDiscountList(typeId, new BasePresenter.ResultCallback<List<DiscountEntity>>() {
            @Override
            public void onSuccess(List<DiscountEntity> discountEntities) {
                refreshLayout.refreshComplete();
                // The empty icon is hidden first and shown again only for a null or zero-size
                // list. A non-empty list replaces the adapter's contents instead of appending to
                // them.
                emptyIcon.setVisibility(View.GONE);
                if(discountEntities==null||discountEntities.size()==0){
                    ToastUtils.showToast("暂无优惠券");
                    emptyIcon.setVisibility(View.VISIBLE);
                }else{
                    adapter.clear();
                    adapter.addAll(discountEntities);
                }

            }

            @Override
            public void onFailure(String e) {
                refreshLayout.refreshComplete();
            }
        });
    }
}
