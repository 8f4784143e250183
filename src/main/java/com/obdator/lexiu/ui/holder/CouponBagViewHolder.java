/*
 * Shows one coupon bag in a list row: the first coupon in the entity's list fills the fixed views,
 * and each later coupon is inflated as an extra row inside contentLayout. Every claim button goes
 * through redeem, which asks the presenter to claim the discount; on success it shows a toast and
 * relabels that button as claimed. The "all" button, the close icon and the agreement text share
 * this holder's onClick. The close icon posts a RemoveUserBagViewEvent on the bus, and the
 * agreement text opens the coupon rules page. The constructor casts the context to BaseActivity
 * for the presenter, so that context must be one.
 */
package com.obdator.lexiu.ui.holder;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.entity.bean.MainUserBagInfo;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.entity.event.RemoveUserBagViewEvent;
import com.obdator.lexiu.ui.presenter.BasePresenter;
import com.obdator.lexiu.ui.presenter.MainDataPresenter;
import com.obdator.lexiu.utils.CollectionUtils;
import com.obdator.lexiu.utils.ToastUtils;

import java.util.List;

public class CouponBagViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

    private TextView allButton;
    private TextView getButton;
    private TextView moneyText;
    private TextView agreementText;
    private ImageView closeButton;
    private LinearLayout contentLayout;
    /**
     * Built once per holder and reused for every claim made from this row and its extra rows.
     */
    MainDataPresenter presenter;
    private Context context;

    public CouponBagViewHolder(View itemView, Context context) {
        super(itemView);

        allButton = (TextView) itemView.findViewById(R.id.txt_all);
        getButton = (TextView) itemView.findViewById(R.id.txt_get);
        moneyText = (TextView) itemView.findViewById(R.id.txt_money);
        agreementText = (TextView) itemView.findViewById(R.id.txt_agreement);
        closeButton = (ImageView) itemView.findViewById(R.id.iv_close);
        contentLayout = (LinearLayout) itemView.findViewById(R.id.layout_content);

        this.context = context;
        allButton.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        agreementText.setOnClickListener(this);
        presenter = new MainDataPresenter((BaseActivity) context);
    }

    public void bind(final MainUserBagInfo entity) {

        // The discount id is stored as the tag so that the txt_all case in onClick can read it
        // back; it is set even when the list is empty.
        allButton.setTag(entity.getDiscoutId());
        // Holders are reused, so extra rows from an earlier bind are removed first; with an empty
        // or null list the row keeps no extra rows.
        contentLayout.removeAllViews();
        List<MainUserBagInfo.UserBagInfo> list = entity.getList();

        if (CollectionUtils.isNotEmpty(list)) {
            final MainUserBagInfo.UserBagInfo first = list.get(0);
            agreementText.setOnClickListener(this);
            moneyText.setText(first.getMoney());
            // A coupon that is already claimed gets a disabled button labelled as claimed, so it
            // cannot be claimed twice from here.
            getButton.setEnabled(!first.isAcquire());
            if(first.isAcquire()) {
                getButton.setText("已领取");
            }else {
                getButton.setText("立即领取");
            }
            getButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Passing the button lets a successful claim relabel this exact view; on
                    // failure the label stays as it was.
                    redeem(first.getDiscoutId(), getButton);
                }
            });

            // 多个
            if (CollectionUtils.isNotEmpty(list)) {

                for (MainUserBagInfo.UserBagInfo item : entity.getList()) {

                    // Index 0 is skipped because the first coupon is already shown in the top
                    // views; a list of three coupons adds two rows. indexOf matches by equals, so
                    // any item equal to the first is skipped as well.
                    if(entity.getList().indexOf(item) != 0) {
                        contentLayout.addView(createItemView(item));
                    }
                }
            }
        }
    }

    /**
     * The claim outcome reaches the user only through a toast: the success text, or the failure
     * message passed back by the presenter. A null button is allowed, and then only the toast
     * appears.
     */
    private void redeem(String discoutId, final TextView button) {

        presenter.loadDiscountAction(discoutId , new BasePresenter.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {

                ToastUtils.showToast("领取成功");
                if(button != null) {
                    button.setText("已领取");
                }
            }

            @Override
            public void onFailure(String msg) {

                ToastUtils.showToast(msg);
            }
        });
    }

    /**
     * Builds one standalone row for a later coupon, with its own money text, claim button and
     * agreement link.
     */
    public View createItemView(final MainUserBagInfo.UserBagInfo userBagInfo) {

        LinearLayout contentLayout = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.item_main_single_user_bag, null);
        final TextView button = (TextView) contentLayout.findViewById(R.id.txt_get);
        TextView moneyText = (TextView) contentLayout.findViewById(R.id.txt_money);
        TextView agreementText = (TextView) contentLayout.findViewById(R.id.txt_agreement);

        button.setEnabled(!userBagInfo.isAcquire());
        // The row's agreement view has the id txt_agreement, so clicks reach the rules case in
        // onClick.
        agreementText.setOnClickListener(this);
        if(userBagInfo.isAcquire()) {
            button.setText("已领取");
        }else{
            button.setText("立即领取");
        }
        moneyText.setText(userBagInfo.getMoney());
        // The row's claim button has the id txt_get, which onClick does not handle, so it needs
        // its own listener.
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redeem(userBagInfo.getDiscoutId(), button);
            }
        });

        return contentLayout;
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()) {

            case R.id.txt_all:
                // The tag holds the discount id that bind stored.
                TextView button = (TextView) v;
                redeem((String) button.getTag(), button);
                break;
            case R.id.iv_close:

                BusProvider.get().post(new RemoveUserBagViewEvent());
                break;
            case R.id.txt_agreement:
                Intent intent = new Intent(context, Html5Activity.class);
                intent.putExtra("url", AppConstants.DISCOUNT_RULE_URL);
                intent.putExtra("title", "优惠券规则");
                context.startActivity(intent);
                break;
        }
    }
}
