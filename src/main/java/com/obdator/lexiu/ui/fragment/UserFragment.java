/*
 * Shows the user's profile header and six menu rows. onCreateView binds the widgets and makes the
 * fragment the click listener for every row. It then fills in the name, the phone number after
 * NameUtils.maskPhone, and a rounded avatar, all read from the App singleton. These values are
 * read only when the view is created, so later changes appear only after the view is rebuilt. Five
 * rows open an activity through navigateTo. The teaching row instead starts Html5Activity itself,
 * because it has to add a "url" extra. onCreate copies two string arguments that the shown code
 * does not use.
 */
package com.obdator.lexiu.ui.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.app.App;
import com.obdator.lexiu.base.Html5Activity;
import com.obdator.lexiu.base.LazyLoadFragment;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.common.img.glide.GlideImageLoader;
import com.obdator.lexiu.common.util.NameUtils;
import com.obdator.lexiu.ui.activity.AddressListActivity;
import com.obdator.lexiu.ui.activity.PriceActivity;
import com.obdator.lexiu.ui.activity.SettingActivity;
import com.obdator.lexiu.ui.activity.UserBagActivity;
import com.obdator.lexiu.ui.activity.WorkerCollectActivity;

public class UserFragment extends LazyLoadFragment implements View.OnClickListener {

    private RelativeLayout addressLayout;
    private RelativeLayout collectLayout;
    private RelativeLayout walletLayout;
    private RelativeLayout addTeachLayout;
    private RelativeLayout settingLayout;
    private RelativeLayout priceLayout;
    private ImageView avatarImage;
    private TextView nameText;
    private TextView phoneText;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate, and null when none were given.
     */
    private String param1Value;
    private String param2Value;
    private View rootView;

    public static UserFragment newInstance(String param1, String param2) {
        UserFragment fragment = new UserFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1Value = getArguments().getString(ARG_PARAM1);
            param2Value = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView =  inflater.inflate(R.layout.fragment_user, null);

        // Only views and listeners are set up here. No request is started, unlike the price
        // screen.
        if (rootView != null) {
            initViews(rootView);

        }
        return rootView;
    }

    private void initViews(View rootView) {
        addressLayout  = (RelativeLayout) rootView.findViewById(R.id.layout_address);
        collectLayout = (RelativeLayout) rootView.findViewById(R.id.layout_collect);
        walletLayout = (RelativeLayout) rootView.findViewById(R.id.layout_wallet);
        addTeachLayout = (RelativeLayout) rootView.findViewById(R.id.layout_addTeach);
        settingLayout  = (RelativeLayout) rootView.findViewById(R.id.layout_setting);
        priceLayout  = (RelativeLayout) rootView.findViewById(R.id.layout_price);
        avatarImage = (ImageView) rootView.findViewById(R.id.iv_photo);
        nameText = (TextView) rootView.findViewById(R.id.txt_name);
        phoneText = (TextView) rootView.findViewById(R.id.txt_phone);

        // One listener serves all six rows, so onClick tells them apart by view id.
        addressLayout.setOnClickListener(this);
        priceLayout.setOnClickListener(this);
        collectLayout.setOnClickListener(this);
        walletLayout.setOnClickListener(this);
        addTeachLayout.setOnClickListener(this);
        settingLayout.setOnClickListener(this);

        // The value is read once per view creation, so a name changed elsewhere shows only after
        // the view is recreated.
        nameText.setText(App.getInstance().getUserName());
        // The stored phone number goes through NameUtils.maskPhone before it is displayed.
        phoneText.setText(NameUtils.maskPhone(App.getInstance().getUserPhone()));

        // R.mipmap.photo_user is passed as the placeholder image.
        GlideImageLoader.loadRoundedUrlWithPlaceholder(avatarImage, App.getInstance().getUserAvatar(), getActivity(), R.mipmap.photo_user);
    }

    @Override
    protected void loadData() {
        // Calls the base lazy-load behaviour, which stays in place. This fragment adds no loading
        // of its own.
        super.loadData();

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // This row builds its own Intent because it must carry a "url" extra, which navigateTo
            // is not given.
            case R.id.layout_addTeach:
                Intent intent = new Intent(getActivity(), Html5Activity.class);
                // Passes AppConstants.ADD_TEACH_URL under the key "url".
                intent.putExtra("url", AppConstants.ADD_TEACH_URL);
                startActivity(intent);
                break;
            case R.id.layout_address:
                navigateTo(AddressListActivity.class);
                break;
            case R.id.layout_collect:
                navigateTo(WorkerCollectActivity.class);
                break;
            case R.id.layout_price:
                navigateTo(PriceActivity.class);
                break;
            case R.id.layout_setting:
                navigateTo(SettingActivity.class);
                break;
            case R.id.layout_wallet:
                navigateTo(UserBagActivity.class);
                break;
            // Clicks from any other view id are ignored.
            default:
                break;
        }
    }
}
