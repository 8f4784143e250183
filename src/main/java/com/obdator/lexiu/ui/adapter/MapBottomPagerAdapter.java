/*
 * Shows one ViewPager page per MapWorkTypeInfo. Each page is inflated from layout_map_bottom and
 * set up by createPageView according to the entry's type. On every page, the address text opens
 * AddressSelectActivity. instantiateItem adds the built view to the container and returns it as
 * the key, so isViewFromObject compares by identity and destroyItem removes the same view.
 */
package com.obdator.lexiu.ui.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.entity.bean.MapWorkTypeInfo;
import com.obdator.lexiu.ui.activity.AddressSelectActivity;
import com.obdator.lexiu.utils.ResourceUtils;

import java.util.ArrayList;

public class MapBottomPagerAdapter extends PagerAdapter {
    private Context context;
    private LayoutInflater inflater;
    private ArrayList<MapWorkTypeInfo> workTypes;
    /**
     * Overwritten by each createPageView call, so it refers to the bottom layout of the page built
     * most recently, not of the page on screen.
     */
    private LinearLayout bottomLayout;

    public MapBottomPagerAdapter(ArrayList<MapWorkTypeInfo> workTypes, Context context) {
        this.workTypes = workTypes;
        this.context = context;
        inflater = LayoutInflater.from(context);
    }

    private View createPageView(MapWorkTypeInfo bean) {
        // Inflated without a parent; instantiateItem attaches it.
        View view = inflater.inflate(R.layout.layout_map_bottom,null);
        bottomLayout = (LinearLayout) view.findViewById(R.id.ll_bottom);
        TextView txtAddress = (TextView) view.findViewById(R.id.txt_address);
        TextView txt_type_all = (TextView) view.findViewById(R.id.txt_type_all);
        TextView txt_type_senior = (TextView) view.findViewById(R.id.txt_type_senior);
        TextView txt_type_no = (TextView) view.findViewById(R.id.txt_type_no);
        txtAddress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, AddressSelectActivity.class));
            }
        });
        // Type 1 makes the bottom layout visible and shows both worker labels. Types 2 and 3 hide
        // the first label and show only the second, with the photo_other drawable above its text.
        // Type 4 and any other value leave the layout's defaults. All three handled types hide
        // txt_type_no and enable the address text.
        switch (bean.getType()){
            case 1:
                bottomLayout.setVisibility(View.VISIBLE);
                txtAddress.setEnabled(true);
                txt_type_all.setText("电工");
                txt_type_senior.setText("资深电工");
                txt_type_all.setVisibility(View.VISIBLE);
                txt_type_senior.setVisibility(View.VISIBLE);
                txt_type_no.setVisibility(View.GONE);
                break;
            case 2:
                txt_type_senior.setCompoundDrawables(null, ResourceUtils.getDrawable(R.mipmap.photo_other),null,null);
                txt_type_senior.setText("空调工");
                txt_type_all.setVisibility(View.GONE);
                txt_type_senior.setVisibility(View.VISIBLE);
                txtAddress.setEnabled(true);
                txt_type_no.setVisibility(View.GONE);
                break;
            case 3:
                txtAddress.setEnabled(true);
                txt_type_senior.setText("管道工");
                txt_type_senior.setCompoundDrawables(null, ResourceUtils.getDrawable(R.mipmap.photo_other),null,null);
                txt_type_all.setVisibility(View.GONE);
                txt_type_senior.setVisibility(View.VISIBLE);
                txt_type_no.setVisibility(View.GONE);
                break;
            case 4:
                break;
        }
        return view;
    }

    @Override
    public int getCount() {
        // A null list gives zero pages.
        return workTypes == null ? 0 : workTypes.size();
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // A page is rebuilt from its entry each time the pager instantiates that position; nothing
        // is cached.
        View view = createPageView(workTypes.get(position));
        container.addView(view);
        return view;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
