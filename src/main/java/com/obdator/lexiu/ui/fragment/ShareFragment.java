/*
 * Shows two share icons whose clicks are passed to a PayManager. onCreateView binds the icons and
 * their click listener, then creates the manager and initialises it with the hosting activity. The
 * circle icon calls share(1) and the friends icon calls share(0). onCreate copies the two string
 * arguments from the bundle.
 */
package com.obdator.lexiu.ui.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.base.LazyLoadFragment;
import com.obdator.lexiu.sdk.wechat.PayManager;

public class ShareFragment extends LazyLoadFragment implements View.OnClickListener {

    private ImageView wechatFriendsIcon;
    private ImageView wechatCircleIcon;

    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * Copied from the arguments in onCreate. Both fields stay null when no arguments were set.
     */
    private String param1Value;
    private String param2Value;
    /**
     * Created in onCreateView right after the listeners are attached. Clicks are delivered only
     * after that method has returned, so the field is set by then.
     */
    private PayManager shareHelper;
    private View rootView;

    public static ShareFragment newInstance(String param1, String param2) {
        ShareFragment fragment = new ShareFragment();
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
        rootView =  inflater.inflate(R.layout.fragment_share, null);

        if (rootView != null) {
            initViews(rootView);

            // init needs the hosting activity, so this runs here, once the fragment is attached,
            // and not in the field initialiser.
            shareHelper = new PayManager();
            shareHelper.init(getActivity());
        }
        return rootView;
    }

    private void initViews(View rootView) {
        wechatFriendsIcon  = (ImageView) rootView.findViewById(R.id.ic_wx_frineds);
        wechatCircleIcon = (ImageView) rootView.findViewById(R.id.ic_wx_circle);

        wechatFriendsIcon.setOnClickListener(this);
        wechatCircleIcon.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // The fragment is the listener for both icons, so it tells them apart by view id, and any
        // other id is ignored.
        switch (v.getId()) {
            case R.id.ic_wx_circle:
                shareHelper.share(1);
                break;
            case R.id.ic_wx_frineds:
                shareHelper.share(0);
                break;
            default:
                break;
        }
    }
}
