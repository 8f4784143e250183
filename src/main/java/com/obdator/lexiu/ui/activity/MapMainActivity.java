/*
 * Map screen for requesting a repair worker. The user picks a service type, a worker grade, a
 * real-time or scheduled order and an address, and the order button passes the type, grade and
 * time to the prepay screen. Map work (location, reverse geocoding, loading nearby workers, info
 * windows) goes through MapPresenter. The activity builds the presenter only after initViews and
 * initListeners have produced the MapView and its BaiduMap. Address changes arrive as AddressEvent
 * on the event bus and reload workers for the checked service type, as each service-type change
 * does. The chosen grade, order mode and picked time live in fields that the order button reads.
 */
package com.obdator.lexiu.ui.activity;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.util.TypedValue;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.model.LatLng;
import com.obdator.lexiu.R;
import com.obdator.lexiu.base.StatusBarActivity;
import com.obdator.lexiu.common.util.StringUtils;
import com.obdator.lexiu.common.widget.pickerview.OptionsPickerView;
import com.obdator.lexiu.entity.event.AddressEvent;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.ui.presenter.MapPresenter;
import com.obdator.lexiu.ui.view.MapMainView;
import com.obdator.lexiu.utils.ResourceUtils;
import com.obdator.lexiu.utils.ToastUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MapMainActivity extends StatusBarActivity implements View.OnClickListener,MapMainView{
	private MapView mapView;
	private BaiduMap baiduMap;
	TextView timeText, noTypeText, addressText;
	RadioButton allTypeButton, seniorButton;
	private ImageView backImage, locationButton, listButton;
	private ImageView locationIcon;
	private TextView orderText;
	private RadioGroup serviceGroup;
	private Animation locateAnimation;
	private LinearLayout bottomLayout, timeLayout;
	private String typeId;
	OptionsPickerView pickerView;
	/**
	 * Picked appointment time in seconds since the epoch; 0 means none picked, and every
	 * order-mode switch resets it to 0.
	 */
	private long selectedTime = 0;
	private TextView titleText;
	/**
	 * Grade code sent with the order: "common" or "senior", set only by the grade radio group.
	 */
	private String workerGrade = "common";
	private MapPresenter mapPresenter;
	int orderMode = 1; //1实时 2预约
	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map_main);
		BusProvider.register(this);
		typeId = getIntent().getStringExtra("typeId");
		initViews();
		initListeners();
		// Must follow initListeners, because baiduMap is only assigned there, from the MapView
		// found in initViews.
		mapPresenter = new MapPresenter(this,this,mapView,baiduMap);
		mapPresenter.resume();
		// Preselects the service tab from the typeId extra: "1" electrician, "2" pipe, "3"
		// air-conditioning; an empty or other value leaves the group unchanged. Checking a tab
		// fires the group listener, which uses mapPresenter, already set by the time this runs.
		new Handler().postDelayed(new Runnable() {
			@Override
			public void run() {
				if (StringUtils.isNotEmpty(typeId)) {
					if ("1".equals(typeId))
						serviceGroup.check(R.id.rb_elec);
					else if ("2".equals(typeId)) {
						serviceGroup.check(R.id.rb_pipe);
					}else if ("3".equals(typeId))
						serviceGroup.check(R.id.rb_condition);
				}
			}
		}, 500);
	}


	private void initListeners() {
		// baiduMap is read here rather than in initViews, so onCreate must call this before it
		// builds the presenter.
		baiduMap = mapView.getMap();
		locateAnimation = AnimationUtils.loadAnimation(this, R.anim.anim_ic_loc_zoom);
		locationIcon.setAnimation(locateAnimation);
		backImage.setOnClickListener(this);
		locationButton.setOnClickListener(this);
		listButton.setOnClickListener(this);
		serviceGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkedId) {
				// On each tab change: relabel the grade buttons, re-show the presenter's current
				// address, close any open info window and, once the map has a status, reload
				// workers around the map centre for the new type.
				updateServiceType(checkedId);
				setAddress(mapPresenter.getAddress());
				baiduMap.hideInfoWindow();
				if(mapPresenter.getMapStatus()!=null)
					mapPresenter.loadWorkers(mapPresenter.getMapStatus().target.latitude,
					mapPresenter.getMapStatus().target.longitude,getServiceType());
			}
		});
	} 
	/**
	 * Runs on the main thread, so views are touched directly. Centres the map on the chosen
	 * address, reverse-geocodes it and loads workers there for the checked service type.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onAddressEvent(AddressEvent event) {
		if (event != null) {
			setAddress(event.getAddress());
			mapPresenter.showLocation(event.getLat(),event.getLng(),false);
			mapPresenter.reverseGeocode(new LatLng(event.getLat(),event.getLng()));
			mapPresenter.loadWorkers(event.getLat(),event.getLng(),getServiceType());
		}
	} 
	/**
	 * Maps the checked tab to the type code sent to the presenter and to other screens:
	 * electrician 1, pipe 3, and anything else, including air-conditioning or no checked tab, 2.
	 */
	public int getServiceType(){
		return serviceGroup.getCheckedRadioButtonId() == R.id.rb_elec ? 1  : serviceGroup.getCheckedRadioButtonId() == R.id.rb_pipe ? 3: 2;

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.img_back:
				this.finish();
				break; 
			case R.id.btn_loc:
				mapPresenter.refreshLocation();
				break; 
			// The worker list gets the same type code that the map query uses.
			case R.id.iv_list:
				startActivity(new Intent(this, WorkerListActivity.class).putExtra("workerTypeId", getServiceType()));
				break;

		}
	}


	@Override
	public void showTitle(String title) {
		titleText.setText(title);
	}

	private void initViews() {
		titleText=(TextView)findViewById(R.id.txt_title);
		mapView = (MapView) findViewById(R.id.mTexturemap);
		backImage = (ImageView) findViewById(R.id.img_back);
		timeText = (TextView) findViewById(R.id.txt_time);
		timeLayout = (LinearLayout) findViewById(R.id.layout_time);
		locationIcon = (ImageView) findViewById(R.id.iv_loc);
		locationButton = (ImageView) findViewById(R.id.btn_loc);
		listButton = (ImageView) findViewById(R.id.iv_list);
		orderText = (TextView) findViewById(R.id.txt_order);
		serviceGroup = (RadioGroup) findViewById(R.id.rg_service);
		bottomLayout = (LinearLayout) findViewById(R.id.ll_bottom);
		addressText = (TextView) findViewById(R.id.txt_address);
		allTypeButton = (RadioButton) findViewById(R.id.txt_type_all);
		seniorButton = (RadioButton) findViewById(R.id.txt_type_senior);
		noTypeText = (TextView) findViewById(R.id.txt_type_no);

		pickerView = new OptionsPickerView(this);
		pickerView.init();
		pickerView.setOnOptionsSelectListener(new OptionsPickerView.OnOptionsSelectListener() {
			@Override
			public void onOptionsSelect(int options1, int option2, int options3) {
				//返回的分别是三个级别的选中位置
				String tx = pickerView.getOptions1Items().get(options1).getValue()
						+ pickerView.getOptions2Items().get(options1).get(option2).getName()
						+ pickerView.getOptions3Items().get(options1).get(option2).get(options3).getName();
				// The three picker columns are joined into one string and parsed with this
				// pattern: date, hour followed by 点, minute followed by 分. If the string is not in
				// that form, parse throws, and selectedTime and the shown time keep their old
				// values.
				SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-ddHH点mm分");
				SimpleDateFormat sdf2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");

				Date date = null;
				try {
					date = sdf.parse(tx);
					// Stored in seconds: the parsed milliseconds divided by 1000.
					selectedTime = date.getTime() / 1000;
				} catch (ParseException e1) {
					e1.printStackTrace();
				}
				if (date != null) timeText.setText(sdf2.format(date));

			}
		});
		orderText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Only scheduled orders (mode 2) need a picked time. Real-time orders go through
				// with selectedTime, which starts at 0 and is reset to 0 by each mode switch.
				if (orderMode == 2)
					if (selectedTime <= 0) {
						ToastUtils.showToast("请选择预约时间");
						return;
					}
				Intent intent=new Intent(MapMainActivity.this, OrderPrepayActivity.class);
				intent.putExtra("time",selectedTime );
				intent.putExtra("workerTypeId", getServiceType());
				intent.putExtra("workerGradeCode", workerGrade);
				// isFast is always true for orders made from this screen.
				intent.putExtra("isFast",true);
				startActivity(intent );
			}
		});
		timeText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				pickerView.show();
			}
		});
		addressText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				openActivity(AddressSelectActivity.class);
			}
		});
		((RadioGroup) findViewById(R.id.rg_type)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// The selected grade button gets the larger font, bold weight and full opacity;
				// the other gets the small font, normal weight and half opacity.
				float fontSize = getResources().getDimension(R.dimen.font_middle);
				float smallfontSize = getResources().getDimension(R.dimen.font_small);
				// Any id other than the senior button, including the common one, counts as the
				// common grade.
				if (checkedId == R.id.txt_type_senior) {
					workerGrade = "senior";
					seniorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					allTypeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallfontSize);
					allTypeButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					seniorButton.setAlpha(1);
					allTypeButton.setAlpha((float) 0.5);
					seniorButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				} else {
					workerGrade = "common";
					allTypeButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, fontSize);
					seniorButton.setTextSize(TypedValue.COMPLEX_UNIT_PX, smallfontSize);
					seniorButton.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
					allTypeButton.setAlpha(1);
					seniorButton.setAlpha((float) 0.5);
					allTypeButton.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
				}
			}
		});
		((RadioGroup) findViewById(R.id.rg_order_mode)).setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup radioGroup, int checkedId) {
				// Each mode switch drops the picked time, so a time chosen in one mode never
				// carries into an order in the other.
				selectedTime=0;
				timeText.setText("请选择预约时间");
				if (checkedId==R.id.rb_real){
					orderMode=1;
					timeLayout.setVisibility(View.GONE);
				}else{
					orderMode=2;
					timeLayout.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Only the electrician type offers the senior grade; pipe and air-conditioning hide it and go
	 * back to the common grade. Ids other than these three leave the views untouched.
	 */
	public void updateServiceType(int checkedId) {
		switch (checkedId) {
			case R.id.rb_elec:
				addressText.setEnabled(true);
				allTypeButton.setText("电工");
				seniorButton.setText("资深电工");
				seniorButton.setCompoundDrawables(ResourceUtils.getDrawable(R.mipmap.photo_elec_higher), null,  null, null);
				allTypeButton.setCompoundDrawables(ResourceUtils.getDrawable(R.mipmap.photo_elec), null,  null, null);
				allTypeButton.setVisibility(View.VISIBLE);
				seniorButton.setVisibility(View.VISIBLE);
				break;
			case R.id.rb_pipe:
				addressText.setEnabled(true);
				allTypeButton.setText("管道工");
				allTypeButton.setCompoundDrawables(ResourceUtils.getDrawable(R.mipmap.photo_other), null,  null, null);
				seniorButton.setVisibility(View.GONE);
				allTypeButton.setVisibility(View.VISIBLE);
				// Checking the common button fires the grade group listener, which sets
				// workerGrade to "common" and restyles both buttons.
				allTypeButton.setChecked(true);
				break;
			case R.id.rb_condition:
				allTypeButton.setCompoundDrawables(ResourceUtils.getDrawable(R.mipmap.photo_other), null,  null, null);
				allTypeButton.setText("空调工");
				seniorButton.setVisibility(View.GONE);
				allTypeButton.setVisibility(View.VISIBLE);
				allTypeButton.setChecked(true);
				addressText.setEnabled(true);

				break;
		}

	}

	@Override
	public void setAddress(String address) {
		addressText.setText(address);
	}


	@Override
	protected void onStart() {
		super.onStart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The MapView follows the activity lifecycle: resume, pause and destroy are forwarded to
		// it.
		mapView.onResume();

	}

	@Override
	protected void onPause() {
		super.onPause();
		mapView.onPause();
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		mapView.onDestroy();
		// Releases the presenter after the map view is destroyed.
		mapPresenter.onDestroy();
	}

}
