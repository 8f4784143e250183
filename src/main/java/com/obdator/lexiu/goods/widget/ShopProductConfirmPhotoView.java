/*
 * Collects a text remark and up to maxPhotos photos for an order confirmation. Tapping the add
 * label opens a camera-or-album dialog, which hands off to a PhotoPicker. Each cropped image
 * becomes a thumbnail in picContainer and is uploaded through an OrderPresenter. The presenter
 * reports back through onPhotoUploaded, which adds the URL to photoUrls. Closing a thumbnail
 * removes it and the URL matching its tag. getContent and getPhotoUrls give the caller the remark
 * and the URLs, and getHelper exposes the picker. The context must be a BaseActivity.
 */
package com.obdator.lexiu.goods.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConstants;
import com.obdator.lexiu.base.BaseActivity;
import com.obdator.lexiu.common.util.DensityUtil;
import com.obdator.lexiu.common.util.LogUtil;
import com.obdator.lexiu.entity.response.OrderPayEntity;
import com.obdator.lexiu.goods.PhotoPicker;
import com.obdator.lexiu.ui.view.OrderListener;
import com.obdator.lexiu.ui.presenter.OrderPresenter;
import com.obdator.lexiu.ui.dialog.UploadHeadDialog;
import com.obdator.lexiu.utils.ToastUtils;

import java.io.File;
import java.util.ArrayList;

public class ShopProductConfirmPhotoView extends FrameLayout implements View.OnClickListener, OrderListener{

    private TextView addPicText;
    private LinearLayout picContainer;
    private EditText contentEdit;
    private ArrayList<Bitmap> bitmaps;
    /**
     * Holds non-empty URLs in the order the uploads report back, which need not match the order of
     * the thumbnails.
     */
    private ArrayList<String> photoUrls = new ArrayList<>();
    private PhotoPicker photoHelper;
    private UploadHeadDialog picker;
    private OrderPresenter uploader;
    /**
     * Checked against the number of thumbnails in picContainer, not against photoUrls, so photos
     * still uploading count toward it.
     */
    private int maxPhotos = AppConstants.MAX_PHOTO_COUNT;

    public ShopProductConfirmPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        View container = LayoutInflater.from(context).inflate(R.layout.include_shop_product_confirm_photo, this);
        initViews(container);
    }

    public ShopProductConfirmPhotoView(Context context) {
        this(context, null);
    }

    private void initViews(View container){
        uploader = new OrderPresenter((BaseActivity) getContext(), this);
        // Searches this view, which works because the layout was inflated into it.
        picContainer = (LinearLayout) findViewById(R.id.layout_img);
        contentEdit = (EditText) findViewById(R.id.et_content);
        addPicText = (TextView) findViewById(R.id.txt_add_pic);
        picker = new UploadHeadDialog();
        // Each choice closes the dialog before the camera or album starts.
        picker.setListener(new UploadHeadDialog.PhotoPickListener(){
            @Override
            public void onPickCamera() {
                super.onPickCamera();
                picker.dismiss();
                photoHelper.takePhoto();
            }

            @Override
            public void onPickAlbum() {
                super.onPickAlbum();
                picker.dismiss();
                photoHelper.pickImage();
            }

            @Override
            public void onClose() {
                super.onClose();
                picker.dismiss();
            }
        });

        photoHelper = new PhotoPicker(){
            @Override
            public void onCropped(final Bitmap bitmap, final File file) {
                bitmaps = bitmaps==null ? new ArrayList<Bitmap>(5) : bitmaps;
                // Inflated with no parent, so its size is set by the LayoutParams given after
                // addView.
                final RelativeLayout item = (RelativeLayout) LayoutInflater.from(getContext()).inflate(R.layout.item_order_pic, null);
                ImageView imgClose =  (ImageView)item.findViewById(R.id.iv_close);
                ImageView imgDeal = (ImageView)item.findViewById(R.id.iv_pic);
                imgClose.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        picContainer.removeView(item); //移除imagview
                        // Removes the first URL equal to the tag. If nothing matches, the list is
                        // left as it was.
                        photoUrls.remove(item.getTag()); //从集合中删除该图片路径
                        // With two thumbnails left the label reads 2/ followed by maxPhotos.
                        addPicText.setText(picContainer.getChildCount()+"/"+ maxPhotos); //显示图片个数
                        LogUtil.error("url移除"+item.getTag());
                    }
                });
                picContainer.addView(item);
                // Makes each thumbnail a 55dp square, converted to pixels for this screen.
                item.setLayoutParams(new LinearLayout.LayoutParams(DensityUtil.dpToPx(55.0F, getContext()), DensityUtil.dpToPx(55.0F, getContext())));
                imgDeal.setImageBitmap(bitmap);
                addPicText.setText(picContainer.getChildCount()+"/"+ maxPhotos);
                // Also passes the thumbnail item; the uploaded URL comes back through
                // onPhotoUploaded.
                uploader.uploadPhoto(file, item); //剪裁完毕，将图片上传。

            }
        };

        photoHelper.setActivity((BaseActivity) getContext());
        addPicText.setOnClickListener(this);
    }

    public PhotoPicker getHelper(){
        return photoHelper;
    }

    public String getContent(){
        return contentEdit.getText().toString().trim();
    }

    public ArrayList<String> getPhotoUrls(){
        return photoUrls;
    }

    @Override
    public void onPhotoUploaded(String url){
        // An empty result adds nothing, so that thumbnail stays on screen without a URL.
        if (!TextUtils.isEmpty(url)) {
            photoUrls.add(url);
            LogUtil.error("url添加"+url);
        }
    }

    /**
     * Required by OrderListener; payment and order creation need nothing from this view.
     */
    @Override
    public void onOrderPaid(OrderPayEntity entity) {

    }

    @Override
    public void onOrderCreated(String orderId) {

    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.txt_add_pic) {
            // When the limit is reached a toast replaces the picker, e.g. picking is refused once
            // picContainer holds maxPhotos children.
            if (picContainer.getChildCount() >= maxPhotos){
                ToastUtils.showToast("最多支持"+ maxPhotos +"张图片");
            }else{
                if (getContext() instanceof AppCompatActivity) {
                    AppCompatActivity activity = (AppCompatActivity) getContext();
                    picker.showDialog(activity.getSupportFragmentManager());
                }
            }
        }
    }
}
