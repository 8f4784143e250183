/*
 * Binds one saved address row and wires three click actions whose effect depends on which activity
 * hosts the list. The constructor creates an AddressPresenter only when the context is an
 * AddressListActivity. Tapping the row hands the address back. On the list screen it goes back as
 * an activity result, and on the select screen as an AddressEvent. In both cases, and for any
 * other host, the AddressInfo itself is then posted on the bus. The edit icon opens
 * AddressAddActivity for a result, but only from the list screen.
 */
package com.obdator.lexiu.ui.holder;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.entity.event.AddressEvent;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.ui.activity.AddressAddActivity;
import com.obdator.lexiu.ui.activity.AddressListActivity;
import com.obdator.lexiu.ui.activity.AddressSelectActivity;
import com.obdator.lexiu.ui.presenter.AddressPresenter;
import com.obdator.lexiu.utils.ToastUtils;

public class AddressViewHolder extends RecyclerView.ViewHolder {
    private LinearLayout layout;
    private TextView titleView;
    private TextView phoneView;
    private ImageView editIcon;
    private TextView nameView;
    private CheckBox defaultBox;
    private Context context;
    private AddressPresenter presenter;

    public AddressViewHolder(View itemView, Context context) {
        super(itemView);
        layout = (LinearLayout) itemView.findViewById(R.id.ll_address);
        titleView = (TextView) itemView.findViewById(R.id.txt_address_title);
        phoneView = (TextView) itemView.findViewById(R.id.txt_phone);
        editIcon = (ImageView) itemView.findViewById(R.id.iv_edit);
        nameView = (TextView) itemView.findViewById(R.id.txt_name);
        defaultBox = (CheckBox) itemView.findViewById(R.id.cb_default);
        this.context = context;
        // For any other host the presenter stays null, which is why the checkbox listener checks
        // it before use.
        if (context instanceof AddressListActivity) {
            AddressListActivity activity = (AddressListActivity) context;
            presenter = new AddressPresenter(activity, activity);
        }
    }

    public void bind(final AddressInfo info) {
        // A null or empty door number becomes "" so the concatenations below do not print the text
        // "null". For example, address "X" with a null door number shows "X" rather than "Xnull".
        // The change is written back into the info object itself.
        if (TextUtils.isEmpty(info.getDoorNum())) {
            info.setDoorNum("");
        }
        // The title is the address followed directly by the door number, with no separator.
        titleView.setText(info.getAddress() + info.getDoorNum());
        phoneView.setText(info.getPhone());
        nameView.setText(info.getName());
        defaultBox.setChecked(info.isDefault());

        // Both branches set visibility explicitly because recycled holders may still carry the
        // state from a previous bind.
        if (!info.isShowDefault()) {
            defaultBox.setVisibility(View.GONE);
            editIcon.setVisibility(View.GONE);
        } else {
            defaultBox.setVisibility(View.VISIBLE);
            editIcon.setVisibility(View.VISIBLE);
        }

        defaultBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (presenter == null) {
                    return;
                }
                // On success the whole list is reloaded, so every row's checked state comes from
                // the server again. On failure only a toast with the server message is shown.
                presenter.setDefaultAddress(info.getCustAddrId(), new AddressPresenter.AddressCallback() {
                    @Override
                    public void onSuccess() {
                        presenter.loadAddresses(true);
                    }

                    @Override
                    public void onFailure(String errorMessage) {
                        ToastUtils.showToast(errorMessage);
                    }
                });
            }
        });
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent();
                // The extras carry the combined address text, the id and the coordinates, and the
                // bundle below adds the whole info as a serializable "info".
                intent.putExtra("address", info.getAddress() + info.getDoorNum());
                intent.putExtra("custAddrId", info.getCustAddrId());
                intent.putExtra("lat", info.getLat());
                intent.putExtra("lng", info.getLng());
                Bundle bundle = new Bundle();
                bundle.putSerializable("info", info);
                intent.putExtras(bundle);
                // The list screen receives the intent as an OK result and then closes.
                if (context instanceof AddressListActivity) {
                    ((AddressListActivity) context).setResult(Activity.RESULT_OK, intent);
                    ((AddressListActivity) context).finish();
                }

                // The select screen gets an AddressEvent with the coordinates and the address
                // without the door number, then closes.
                if (context instanceof AddressSelectActivity) {
                    BusProvider.get().post(new AddressEvent(info.getLat(), info.getLng(), info.getAddress()));
                    ((AddressSelectActivity) context).finish();
                }
                BusProvider.get().post(info);


            }
        });

        editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Editing starts only from AddressListActivity, since the result comes back to
                // that activity under ADD_REQUEST_CODE.
                if (context == null || !(context instanceof AddressListActivity)) {
                    return;
                }
                AddressListActivity activity = (AddressListActivity) context;
                Intent intent = new Intent(activity, AddressAddActivity.class);
                intent.putExtra("info", info);
                activity.startActivityForResult(intent, AddressListActivity.ADD_REQUEST_CODE);
            }
        });
    }

}
