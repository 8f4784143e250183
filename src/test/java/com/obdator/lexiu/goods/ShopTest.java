/*
 * Walks the goods flow up to a published order: the catalogue and its cart, the confirm screen
 * with address, arrival time and photo, the server's copy of the order, then nearby shops, a
 * shop's detail and its comments. Each test starts logged in with a saved address and an empty
 * ShoppingCart singleton. Each ends by destroying its screens and emptying the cart again, since
 * the cart outlives both screens and tests. Screens the app opens are caught by nextScreen and
 * then started by the test. Rows come straight from adapters through row, productRow and
 * categoryBadge, choices go through selectProperty, and confirmWithAddress chains these into a
 * filled confirm screen.
 */
package com.obdator.lexiu.goods;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.FileProvider;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.R;
import com.obdator.lexiu.config.AppConfig;
import com.obdator.lexiu.entity.bean.AddressInfo;
import com.obdator.lexiu.entity.request.CommonRequest;
import com.obdator.lexiu.entity.request.RequestModuleEnum;
import com.obdator.lexiu.entity.response.AddressEntity;
import com.obdator.lexiu.goods.entity.ShopOrderEntity;
import com.obdator.lexiu.goods.entity.ShopResponseEntity;
import com.obdator.lexiu.goods.entity.ShoppingCart;
import com.obdator.lexiu.goods.ui.activity.ShopCommentActivity;
import com.obdator.lexiu.goods.ui.activity.ShopDetailActivity;
import com.obdator.lexiu.goods.ui.activity.ShopMapListActivity;
import com.obdator.lexiu.goods.ui.activity.ShopProductActivity;
import com.obdator.lexiu.goods.ui.activity.ShopProductConfirmActvity;
import com.obdator.lexiu.goods.ui.activity.ShopResponseListActivity;
import com.obdator.lexiu.ui.activity.AddressListActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.Map;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The catalogue and cart, publishing a goods order, nearby shops, a shop and its comments. */
public class ShopTest extends AppTestBase {

    private static final String PHONE = "13800000015";
    /**
     * Id of the address saved before each test; it is handed back as the picked address and
     * checked on the published order.
     */
    private String custAddrId;

    @Before
    public void logInWithAddress() throws Exception {
        // ShoppingCart.getInstance() is process-wide, so it is emptied before login as well as
        // after each test.
        ShoppingCart.getInstance().clearAll();
        login(PHONE);
        // near the shops S101-S103 (the stub's location fix)
        custAddrId = call(RequestModuleEnum.USER_ADDR_SAVE_INFO.getModuleName(), CommonRequest.create()
                .addParam("addr", "红星路二段70号").addParam("lat", 30.5728).addParam("lng", 104.0668).addParam("doorNum", "3栋2单元")
                .addParam("linker", "张三").addParam("linkTel", PHONE), AddressEntity.class).getData().getCustAddrId();
    }

    @After
    public void destroyScreens() {
        for (ActivityController<?> c : controllers) {
            if (!c.get().isDestroyed()) c.pause().stop().destroy();
        }
        ShoppingCart.getInstance().clearAll();
    }

    /** Waits for the app to open the screen (passing over pickers asked for a result), and opens it. */
    private <T extends Activity> T nextScreen(Class<T> expected) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Each poll pops one started intent. Intents with no component, such as pickers started
        // for a result, are dropped, and polling goes on until one names a screen. The one-slot
        // array carries the found intent out of the lambda, which can only capture effectively
        // final locals.
        Intent[] opened = new Intent[1];
        waitFor(() -> {
            Intent i = shadowOf(app).getNextStartedActivity();
            if (i != null && i.getComponent() != null) opened[0] = i;
            return opened[0] != null;
        });
        // The first named screen must be the expected one; any other fails the test instead of
        // being skipped.
        assertEquals(expected.getName(), opened[0].getComponent().getClassName());
        return start(expected, opened[0]);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A freshly bound row of a RecyclerView (rows need no layout pass that way). */
    private static View row(RecyclerView list, int position) {
        // Creating and binding a holder by hand through the raw Adapter type gives a row for any
        // position, even one a layout pass would not have placed on screen.
        RecyclerView.Adapter adapter = list.getAdapter();
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(list, adapter.getItemViewType(position));
        adapter.onBindViewHolder(holder, position);
        return holder.itemView;
    }

    private static View productRow(Activity shop, int position) {
        ListView list = shop.findViewById(R.id.lv_product_list);
        // getView with no view to reuse builds a fresh row bound to the adapter's current data, so
        // clicks on it act on the cart as a shown row would.
        return list.getAdapter().getView(position, null, list);
    }

    private static BGABadgeFrameLayout categoryBadge(Activity shop, int position) {
        ListView list = shop.findViewById(R.id.lv_product_category);
        // The category list's fresh row is built the same way, so its badge reflects the cart's
        // current counts per category.
        return list.getAdapter().getView(position, null, list).findViewById(R.id.badge_view);
    }

    /** "select property" on a catalogue row: brand typed (if asked), the choice (if any) picked, confirmed. */
    private static void selectProperty(ShopProductActivity shop, int position, String brand, int choice) {
        // The property dialog is a DialogFragment; idling after the click commits it so it can be
        // found by tag.
        productRow(shop, position).findViewById(R.id.txt_select_property).performClick();
        idle();
        ViewGroup rows = ((DialogFragment) shop.getSupportFragmentManager().findFragmentByTag("PropertySelectDialog"))
                .getView().findViewById(R.id.layout_properties);
        // Each property row shows either a text field, which receives brand, or a spinner; a
        // choice of 0 leaves the spinner on its first item, while a positive choice opens its list
        // dialog and clicks that index.
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (row.findViewById(R.id.et_content).getVisibility() == View.VISIBLE) {
                ((EditText) row.findViewById(R.id.et_content)).setText(brand);
            } else if (choice > 0) {
                row.findViewById(R.id.spinner_content).performClick();
                shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(choice);
            }
        }
        // The confirm button is reached through the rows' root view, and idling afterwards lets
        // the cart update or a dialog it raises appear.
        rows.getRootView().findViewById(R.id.txt_property_confirm).performClick();
        idle();
    }

    private ShopProductActivity openShop() throws Exception {
        // Started with no intent; the catalogue counts as ready once its three categories have
        // loaded.
        ShopProductActivity shop = start(ShopProductActivity.class, null);
        waitFor(() -> ((ListView) shop.findViewById(R.id.lv_product_category)).getAdapter().getCount() == 3);
        return shop;
    }

    private ShopProductConfirmActvity confirmWithAddress() throws Exception {
        ShopProductActivity shop = openShop();
        // The wrench in row 1, with its brand typed and type choice 1, is the one line the confirm
        // screen will list.
        selectProperty(shop, 1, "世达", 1);
        shop.findViewById(R.id.btn_publish).performClick();
        ShopProductConfirmActvity confirm = nextScreen(ShopProductConfirmActvity.class);
        confirm.findViewById(R.id.layout_address_content).performClick();
        // The address row starts the address list for a result; the test reads that request,
        // checks it and answers it itself.
        ShadowActivity.IntentForResult forResult = shadowOf(confirm).getNextStartedActivityForResult();
        assertEquals(AddressListActivity.class.getName(), forResult.intent.getComponent().getClassName());
        // The same start is also queued on the application; popping it here keeps a later
        // nextScreen from stopping on the address list.
        shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The picked address comes back both as an AddressInfo and as separate extras, its
        // coordinates matching the saved address.
        AddressInfo info = new AddressInfo();
        info.setCustAddrId(custAddrId);
        info.setAddress("红星路二段70号");
        info.setDoorNum("3栋2单元");
        info.setName("张三");
        info.setPhone(PHONE);
        info.setLat(30.5728);
        info.setLng(104.0668);
        shadowOf(confirm).receiveResult(forResult.intent, Activity.RESULT_OK, new Intent().putExtra("info", info)
                .putExtra("address", info.getAddress()).putExtra("custAddrId", custAddrId).putExtra("lat", 30.5728).putExtra("lng", 104.0668));
        // The confirm screen then looks up shops near the address; the button naming three shops
        // shows that lookup has finished.
        waitFor(() -> text(confirm, R.id.btn_near).equals("附近有3家商店"));
        return confirm;
    }

    @Test
    public void cartOfOneBusinessShowsBadgesSummaryAndSheet() throws Exception {
        ShopProductActivity shop = openShop();
        assertEquals("请先选择商品", text(shop, R.id.txt_selected_count));
        // 扳手 (row 1 under 五金): brand and type, then one more with its counter
        selectProperty(shop, 1, "世达", 1);
        ((ViewGroup) productRow(shop, 1).findViewById(R.id.shopping_count_view)).getChildAt(2).performClick();
        // 螺丝刀 (row 2): the type's first choice
        selectProperty(shop, 2, null, 0);
        // Traced: the wrench selected once and raised to 2 by the counter's child 2, plus one
        // screwdriver, gives 3. Both sit in category 0, so its badge reads 3, category 1 shows
        // none, and the cart icon's badge is on.
        assertEquals("已选择3件商品", text(shop, R.id.txt_selected_count));
        assertEquals("3", categoryBadge(shop, 0).getBadgeViewHelper().getBadgeText());
        assertFalse(categoryBadge(shop, 1).isShowBadge());
        assertTrue(((BGABadgeFrameLayout) ((ViewGroup) shop.findViewById(R.id.layout_shopping_info)).getChildAt(0)).isShowBadge());
        // Row 3 has nothing selected, so its counter stays hidden.
        assertEquals(View.GONE, productRow(shop, 3).findViewById(R.id.shopping_count_view).getVisibility());

        // the cart sheet: two lines, one less of 扳手, then clear
        shop.findViewById(R.id.layout_shopping_info).performClick();
        BottomSheetLayout sheet = shop.findViewById(R.id.bottom_sheet_layout);
        assertTrue(sheet.isSheetShowing());
        RecyclerView lines = sheet.findViewById(R.id.recycler_view);
        // Two lines for two kinds of goods, though the quantity is 3.
        assertEquals(2, lines.getAdapter().getItemCount());
        View line = row(lines, 0);
        assertEquals("扳手", text(line, R.id.txt_name));
        assertEquals("品牌:世达类型:2", text(line, R.id.txt_desc));
        ((ViewGroup) line.findViewById(R.id.shopping_count_view)).getChildAt(0).performClick();
        // Child 0 of a line's counter lowers the wrench by one, so the total drops from 3 to 2.
        assertEquals("已选择2件商品", text(shop, R.id.txt_selected_count));
        // Clearing asks for confirmation; its positive button is pressed and the looper idled
        // before the cart is checked.
        sheet.findViewById(R.id.txt_clear).performClick();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals(0, ShoppingCart.getInstance().getTotalQuantity());
        assertEquals("请先选择商品", text(shop, R.id.txt_selected_count));
        assertFalse(sheet.isSheetShowing());
        // With the cart empty, the wrench row offers property selection again and publishing is
        // refused with a toast.
        assertEquals(View.VISIBLE, productRow(shop, 1).findViewById(R.id.txt_select_property).getVisibility());
        shop.findViewById(R.id.btn_publish).performClick();
        assertEquals("请先选择商品", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void goodsOfAnotherBusinessOfferToClearTheCart() throws Exception {
        ShopProductActivity shop = openShop();
        selectProperty(shop, 1, "世达", 0);
        // 马桶: row 5, under 卫浴
        selectProperty(shop, 5, "九牧", 0);
        // Adding goods from another category while the cart holds the wrench raises the conflict
        // dialog instead of adding, so the count stays at 1 until the clear is accepted.
        AlertDialog conflict = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(shop.getString(R.string.dialog_shopping_cart_business_conflict_message),
                ((TextView) conflict.findViewById(android.R.id.message)).getText().toString());
        assertEquals("已选择1件商品", text(shop, R.id.txt_selected_count));
        conflict.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertEquals("请先选择商品", text(shop, R.id.txt_selected_count));
        // Once the cart is cleared the toilet can be added, and only category 1 gets a badge, of
        // 1.
        selectProperty(shop, 5, "九牧", 0);
        assertEquals("1", categoryBadge(shop, 1).getBadgeViewHelper().getBadgeText());
        assertFalse(categoryBadge(shop, 0).isShowBadge());
    }

    @Test
    public void publishingWithoutAddressIsRefused() throws Exception {
        ShopProductActivity shop = openShop();
        selectProperty(shop, 1, "世达", 0);
        shop.findViewById(R.id.btn_publish).performClick();
        ShopProductConfirmActvity confirm = nextScreen(ShopProductConfirmActvity.class);
        // With no address chosen, publishing is refused and the cart keeps its one item.
        confirm.findViewById(R.id.btn_publish).performClick();
        assertEquals("请先填写地址", ShadowToast.getTextOfLatestToast());
        assertEquals(1, ShoppingCart.getInstance().getTotalQuantity());
    }

    @Test
    public void publishedOrderIsOnTheServerAndOpensTheQuotes() throws Exception {
        ShopProductConfirmActvity confirm = confirmWithAddress();
        // One line for the single wrench.
        assertEquals(1, ((RecyclerView) confirm.findViewById(R.id.recycler_view)).getAdapter().getItemCount());
        // The arrival dialog is a DialogFragment; after idling, its 45 option sets both the shown
        // time and the order's later tranTime of 45.
        confirm.findViewById(R.id.layout_arrive).performClick();
        idle();
        ((DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("ArriveTimeDialog")).getView()
                .findViewById(R.id.txt_arrive_45).performClick();
        assertEquals("45分钟", text(confirm, R.id.tv_arrivetime));
        ((EditText) confirm.findViewById(R.id.et_content)).setText("放门口");

        // a photo from the album, cropped and uploaded
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        // Picking from the album needs external storage reported as mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // AppConfig.DIR_PATH and FileProvider's roots are kept from the first test of the run: bring them together
        ShadowEnvironment.setExternalStorageDirectory(new File(AppConfig.DIR_PATH).getParentFile().toPath());
        // FileProvider keeps its parsed roots in the static sCache map; clearing it makes the next
        // lookup rebuild them for the storage directory set just above.
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
        // Adding a picture opens the upload dialog, whose album option starts the gallery for a
        // result.
        confirm.findViewById(R.id.txt_add_pic).performClick();
        idle();
        ((DialogFragment) confirm.getSupportFragmentManager().findFragmentByTag("UploadHeadDialog")).getView()
                .findViewById(R.id.pop_select_from_album).performClick();
        // Both picked.jpg and crop_photo.jpg are written as 8 × 8 JPEGs before any result is
        // returned, since the gallery answer points at picked.jpg and the crop answer carries no
        // data at all.
        File picked = new File(AppConfig.DIR_PATH, "picked.jpg");
        picked.getParentFile().mkdirs();
        for (File f : new File[]{picked, new File(AppConfig.DIR_PATH, "crop_photo.jpg")}) {
            try (FileOutputStream out = new FileOutputStream(f)) {
                Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        ShadowActivity.IntentForResult gallery = shadowOf(confirm).getNextStartedActivityForResult();
        // Answering the gallery with picked.jpg's file URI makes the app start the crop for a
        // result, read next.
        shadowOf(confirm).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        ShadowActivity.IntentForResult crop = shadowOf(confirm).getNextStartedActivityForResult();
        // cropped square, as its 1:1 frame
        assertEquals(crop.intent.getIntExtra("outputX", 0), crop.intent.getIntExtra("outputY", 1));
        shadowOf(confirm).receiveResult(crop.intent, Activity.RESULT_OK, new Intent());
        // The upload has finished once the success toast appears.
        waitFor(() -> "上传成功".equals(ShadowToast.getTextOfLatestToast()));

        // Publishing opens the quote list for the new order, finishes the confirm screen and
        // empties the cart.
        confirm.findViewById(R.id.btn_publish).performClick();
        ShopResponseListActivity quotes = nextScreen(ShopResponseListActivity.class);
        String shopOrderId = quotes.getIntent().getStringExtra("shopOrderId");
        assertTrue(confirm.isFinishing());
        assertEquals(0, ShoppingCart.getInstance().getTotalQuantity());

        // The order as the server stored it: status 0, the chosen 45 minutes, the note, exactly
        // one photo URL (no comma), the picked address, and one line of item 11 with quantity 1
        // whose property text joins brand and type with a comma.
        ShopOrderEntity order = call(RequestModuleEnum.USER_SHOP_ORDER_DETAIL_GET_INFO.getModuleName(),
                CommonRequest.create().addParam("mold", 1).addParam("shopOrderId", shopOrderId), ShopOrderEntity.class).getData();
        assertEquals(0, order.getOrderStatus());
        assertEquals(45, order.getTranTime());
        assertEquals("放门口", order.getContent());
        assertTrue(order.getPhotoUrls(), order.getPhotoUrls().length() > 0 && !order.getPhotoUrls().contains(","));
        assertEquals(custAddrId, order.getCustAddressId());
        ShopResponseEntity.ProductEntity goods = order.getConvertGoodsList().get(0);
        assertEquals(11, goods.getGoodsDirecId());
        assertEquals(1, goods.getNum());
        assertEquals("品牌:世达,类型:梅花扳手", goods.getProperty());
    }

    @Test
    public void nearbyShopsOpenAShopWithItsComments() throws Exception {
        ShopProductConfirmActvity confirm = confirmWithAddress();
        // The near-shops button opens the map list, which must load three shops.
        confirm.findViewById(R.id.btn_near).performClick();
        ShopMapListActivity shops = nextScreen(ShopMapListActivity.class);
        RecyclerView list = shops.findViewById(R.id.recycler_view);
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        View first = row(list, 0);
        assertEquals("蓉城五金店", text(first, R.id.tv_shopname));
        first.findViewById(R.id.layout_item).performClick();

        // Comments already in the store for S101 are counted before the detail screen loads, since
        // the expected rows depend on that count.
        int total = 0;
        for (Map<String, Object> c : server.store.comments) if ("S101".equals(c.get("shopUserId"))) total++;
        final int count = total;
        ShopDetailActivity detail = nextScreen(ShopDetailActivity.class);
        RecyclerView items = detail.findViewById(R.id.recycler_view);
        // the shop's row, then its first (up to 3) comments
        waitFor(() -> items.getAdapter().getItemCount() == 1 + Math.min(count, 3) && items.getAdapter().getItemViewType(1) == 1);
        View info = row(items, 0);
        assertEquals("蓉城五金店", text(info, R.id.txt_name));
        // The shop row's label shows the full comment count, not just the rows listed.
        assertEquals("评价(" + count + ")", text(info, R.id.txt_comment));
        shadowOf((Application) RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        info.findViewById(R.id.iv_call).performClick();
        Intent dial = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals("tel:02884561001", dial.getDataString());
        // The more link opens the comment list, which holds min(count, 10) rows of view type 2;
        // for example, 12 comments give 10.
        info.findViewById(R.id.txt_more).performClick();

        ShopCommentActivity comments = nextScreen(ShopCommentActivity.class);
        RecyclerView rows = comments.findViewById(R.id.recycler_view);
        waitFor(() -> rows.getAdapter().getItemCount() == Math.min(count, 10) && rows.getAdapter().getItemViewType(0) == 2);
        // A bound comment row must carry a non-empty time.
        assertTrue(text(row(rows, 0), R.id.txt_comment_time).length() > 0);
    }
}
