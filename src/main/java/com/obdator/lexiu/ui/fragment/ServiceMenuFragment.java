/*
 * Shows a menu of three service tiles and routes taps on them. Repair opens MapMainActivity, shop
 * opens ShopProductActivity, and clean only shows a toast built from R.string.toast_no_feature.
 * initView must run after the layout is inflated because it looks up the tiles in rootView and
 * registers this fragment as their click listener.
 */
package com.obdator.lexiu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.BaseFragment;
import com.obdator.lexiu.goods.ui.activity.ShopProductActivity;
import com.obdator.lexiu.ui.activity.MapMainActivity;
import com.obdator.lexiu.utils.ResourceUtils;
import com.obdator.lexiu.utils.ToastUtils;

/**
 * A simple {@link Fragment} subclass.
 * Use the {@link ServiceMenuFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class ServiceMenuFragment extends BaseFragment implements View.OnClickListener {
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
     * @return A new instance of fragment ServiceMenuFragment.
     */
    public static ServiceMenuFragment newInstance(String param1, String param2) {
        ServiceMenuFragment fragment = new ServiceMenuFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    public ServiceMenuFragment() {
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
        rootView = inflater.inflate(R.layout.fragment_main, null);
        // initView reads rootView, so it is called only after that field has been set by the
        // inflate.
        initView();
        return rootView;
    }

    private LinearLayout shopLayout;
    private LinearLayout repairLayout;
    private LinearLayout cleanLayout;
    private RelativeLayout contentLayout;

    private void initView() {
        shopLayout = (LinearLayout) rootView.findViewById(R.id.layout_shop);
        cleanLayout = (LinearLayout) rootView.findViewById(R.id.layout_clean);
        repairLayout = (LinearLayout) rootView.findViewById(R.id.layout_go_repair);
        contentLayout = (RelativeLayout) rootView.findViewById(R.id.layout_content);
        // Only these three views are given this listener, so onClick receives only their ids.
        shopLayout.setOnClickListener(this);
        repairLayout.setOnClickListener(this);
        cleanLayout.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        // Any id not listed falls through without action because the switch has no default branch.
        switch (view.getId()) {
            case R.id.layout_go_repair:
                // navigateTo comes from BaseFragment and is given the activity class to open.
                navigateTo(MapMainActivity.class);
                break;
            case R.id.layout_shop:
                navigateTo(ShopProductActivity.class);
                break;
            case R.id.layout_clean:
                // The toast text is the string resource with two dashes in front.
                ToastUtils.showToast("--" + ResourceUtils.getString(R.string.toast_no_feature));
                break;
        }
    }
}
