/*
 * Shows a product catalogue as two linked lists, categories and a sectioned product list, with a
 * cart summary bar and a bottom-sheet cart panel. onCreate registers on the event bus, builds
 * ShopCategoryModel with this activity as its view, and then setupLists wires both adapters and
 * calls loadProductCategories. The model answers through showCategories or showError. Tapping a
 * category jumps the products to its section, and scrolling the products checks the matching
 * category. suppressScrollSync stops the jump from feeding back into the category list. Cart
 * contents live in the ShoppingCart singleton, and each ShoppingCartChangeEvent refreshes the
 * lists, the panel and the summary.
 */
package com.obdator.lexiu.goods.ui.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import cn.bingoogolapple.badgeview.BGABadgeFrameLayout;

import com.flipboard.bottomsheet.BottomSheetLayout;
import com.obdator.lexiu.R;
import com.obdator.lexiu.base.TitleBackActivity;
import com.obdator.lexiu.common.widget.MultiStateView;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.goods.adapter.ProductCategoryAdapter;
import com.obdator.lexiu.goods.adapter.ProductListAdapter;
import com.obdator.lexiu.goods.entity.ProductCategoryEntity;
import com.obdator.lexiu.goods.entity.ShoppingCart;
import com.obdator.lexiu.goods.entity.event.ShoppingCartChangeEvent;
import com.obdator.lexiu.goods.ui.order.ShopCategoryModel;
import com.obdator.lexiu.goods.widget.ShoppingCartPanel;
import com.obdator.lexiu.ui.view.ShopProductView;
import com.obdator.lexiu.utils.CollectionUtils;
import com.obdator.lexiu.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import za.co.immedia.pinnedheaderlistview.PinnedHeaderListView;

public class ShopProductActivity extends TitleBackActivity implements View.OnClickListener, ShopProductView {

    private MultiStateView stateView;

    private BottomSheetLayout sheetLayout;
    private ListView categoryList;
    private PinnedHeaderListView productList;
    private LinearLayout shoppingInfoLayout;
    private TextView publishButton;
    private ProductCategoryAdapter categoryAdapter;
    private ProductListAdapter productAdapter;
    private BGABadgeFrameLayout cartBadge;
    private TextView selectedCountText;
    /**
     * Set to true by a category tap and cleared by the next onScroll callback, which then skips
     * re-checking a category.
     */
    private boolean suppressScrollSync;
    private ShoppingCartPanel cartPanel;
    private BottomSheetLayout cartSheet;
    private LinearLayout cartInfoLayout;
    /**
     * Built with this activity passed twice. Its results come back through showCategories and
     * showError.
     */
    private ShopCategoryModel productPresenter;

    /**
     * A two-level tree in JSON. Its children carry goodsDirecId equal to the parent's goodId (1),
     * and each property field is itself a JSON array encoded as a string.
     */
    public String sampleProductTree1Json = "{\n" +
            "            \"goodId\": 1,\n" +
            "            \"goodsPhoto\": \"\",\n" +
            "            \"goodsDirecName\": \"五金\",\n" +
            "            \"property\": \"[{\\\"id\\\": 1, \\\"name\\\": \\\"品牌\\\", \\\"type\\\": \\\"input\\\"}]\",\n" +
            "            \"list\": [\n" +
            "                {\n" +
            "                    \"goodId\": 2,\n" +
            "                    \"goodsPhoto\": \"\",\n" +
            "                    \"goodsDirecName\": \"扳手\",\n" +
            "                    \"goodsDirecId\": 1,\n" +
            "                    \"property\": \"[{\\\"id\\\": 1, \\\"name\\\": \\\"品牌\\\", \\\"type\\\": \\\"input\\\"}, {\\\"id\\\": 2, \\\"name\\\": \\\"类型\\\", \\\"type\\\": \\\"select\\\", \\\"property\\\": [{\\\"text\\\": \\\"呆扳手\\\", \\\"value\\\": \\\"1\\\"}, {\\\"text\\\": \\\"梅花扳手\\\", \\\"value\\\": \\\"2\\\"}, {\\\"text\\\": \\\"活扳手\\\", \\\"value\\\": \\\"3\\\"}]}]\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"goodId\": 3,\n" +
            "                    \"goodsPhoto\": \"\",\n" +
            "                    \"goodsDirecName\": \"扳手1\",\n" +
            "                    \"goodsDirecId\": 1,\n" +
            "                    \"property\": \"[{\\\"id\\\": 1, \\\"name\\\": \\\"品牌\\\", \\\"type\\\": \\\"input\\\"}, {\\\"id\\\": 2, \\\"name\\\": \\\"类型\\\", \\\"type\\\": \\\"select\\\", \\\"property\\\": [{\\\"text\\\": \\\"呆扳手\\\", \\\"value\\\": \\\"1\\\"}, {\\\"text\\\": \\\"梅花扳手\\\", \\\"value\\\": \\\"2\\\"}, {\\\"text\\\": \\\"活扳手\\\", \\\"value\\\": \\\"3\\\"}]}]\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"goodId\": 4,\n" +
            "                    \"goodsPhoto\": \"\",\n" +
            "                    \"goodsDirecName\": \"扳手2\",\n" +
            "                    \"goodsDirecId\": 1,\n" +
            "                    \"property\": \"[{\\\"id\\\": 1, \\\"name\\\": \\\"品牌\\\", \\\"type\\\": \\\"input\\\"}, {\\\"id\\\": 2, \\\"name\\\": \\\"类型\\\", \\\"type\\\": \\\"select\\\", \\\"property\\\": [{\\\"text\\\": \\\"呆扳手\\\", \\\"value\\\": \\\"1\\\"}, {\\\"text\\\": \\\"梅花扳手\\\", \\\"value\\\": \\\"2\\\"}, {\\\"text\\\": \\\"活扳手\\\", \\\"value\\\": \\\"3\\\"}]}]\"\n" +
            "                }\n" +
            "            ]\n" +
            "        }";

    /**
     * Same shape as sampleProductTree1Json, with parent goodId 5 and children 6 to 8 pointing back
     * to it through goodsDirecId.
     */
    public String sampleProductTree2Json = "{\n" +
            "            \"goodId\": 5,\n" +
            "            \"goodsPhoto\": \"\",\n" +
            "            \"goodsDirecName\": \"卫浴\",\n" +
            "            \"property\": \"[{\\\"id\\\": 1, \\\"name\\\": \\\"品牌\\\", \\\"type\\\": \\\"input\\\"}]\",\n" +
            "            \"list\": [\n" +
            "                {\n" +
            "                    \"goodId\": 6,\n" +
            "                    \"goodsPhoto\": \"\",\n" +
            "                    \"goodsDirecName\": \"马桶1\",\n" +
            "                    \"goodsDirecId\": 5,\n" +
            "                    \"property\": \"[{\\\"id\\\": 1, \\\"name\\\": \\\"品牌\\\", \\\"type\\\": \\\"input\\\"}, {\\\"id\\\": 2, \\\"name\\\": \\\"类型\\\", \\\"type\\\": \\\"select\\\", \\\"property\\\": [{\\\"text\\\": \\\"呆扳手\\\", \\\"value\\\": \\\"1\\\"}, {\\\"text\\\": \\\"梅花扳手\\\", \\\"value\\\": \\\"2\\\"}, {\\\"text\\\": \\\"活扳手\\\", \\\"value\\\": \\\"3\\\"}]}]\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"goodId\": 7,\n" +
            "                    \"goodsPhoto\": \"\",\n" +
            "                    \"goodsDirecName\": \"马桶2\",\n" +
            "                    \"goodsDirecId\": 5,\n" +
            "                    \"property\": \"[{\\\"id\\\": 1, \\\"name\\\": \\\"品牌\\\", \\\"type\\\": \\\"input\\\"}, {\\\"id\\\": 2, \\\"name\\\": \\\"类型\\\", \\\"type\\\": \\\"select\\\", \\\"property\\\": [{\\\"text\\\": \\\"呆扳手\\\", \\\"value\\\": \\\"1\\\"}, {\\\"text\\\": \\\"梅花扳手\\\", \\\"value\\\": \\\"2\\\"}, {\\\"text\\\": \\\"活扳手\\\", \\\"value\\\": \\\"3\\\"}]}]\"\n" +
            "                },\n" +
            "                {\n" +
            "                    \"goodId\": 8,\n" +
            "                    \"goodsPhoto\": \"\",\n" +
            "                    \"goodsDirecName\": \"马桶3\",\n" +
            "                    \"goodsDirecId\": 5,\n" +
            "                    \"property\": \"[{\\\"id\\\": 1, \\\"name\\\": \\\"品牌\\\", \\\"type\\\": \\\"input\\\"}, {\\\"id\\\": 2, \\\"name\\\": \\\"类型\\\", \\\"type\\\": \\\"select\\\", \\\"property\\\": [{\\\"text\\\": \\\"呆扳手\\\", \\\"value\\\": \\\"1\\\"}, {\\\"text\\\": \\\"梅花扳手\\\", \\\"value\\\": \\\"2\\\"}, {\\\"text\\\": \\\"活扳手\\\", \\\"value\\\": \\\"3\\\"}]}]\"\n" +
            "                }\n" +
            "            ]\n" +
            "        }";

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_product_list);
        setTitleText("商品列表");
        BusProvider.get().register(this);
        productPresenter = new ShopCategoryModel(this, this);
        initViews();
        // setupLists must run after initViews, because it uses categoryList, productList and
        // stateView found there.
        setupLists(savedInstanceState);
    }

    private void initViews() {
        stateView = (MultiStateView) findViewById(R.id.multi_state_view);
        sheetLayout = (BottomSheetLayout) findViewById(R.id.bottom_sheet_layout);
        categoryList = (ListView) findViewById(R.id.lv_product_category);
        productList = (PinnedHeaderListView) findViewById(R.id.lv_product_list);
        shoppingInfoLayout = (LinearLayout) findViewById(R.id.layout_shopping_info);
        publishButton = (TextView) findViewById(R.id.btn_publish);
        cartBadge = (BGABadgeFrameLayout) findViewById(R.id.badge_view);
        selectedCountText = (TextView) findViewById(R.id.txt_selected_count);
        // cartSheet and sheetLayout are looked up by the same id, so they are the same view. The
        // same holds for cartInfoLayout and shoppingInfoLayout.
        cartSheet = (BottomSheetLayout) findViewById(R.id.bottom_sheet_layout);
        cartInfoLayout = (LinearLayout) findViewById(R.id.layout_shopping_info);
        // listener
        cartInfoLayout.setOnClickListener(this);
        publishButton.setOnClickListener(this);
    }


    protected void setupLists(Bundle savedInstanceState) {
        // 购物清单面板
        cartPanel = new ShoppingCartPanel(this);
        // 设置一级分类
        categoryAdapter = new ProductCategoryAdapter();
        categoryList.setAdapter(categoryAdapter);
        // Selecting row 0 happens before any data is loaded. Later selections come from the scroll
        // handler.
        categoryList.setSelection(0);
        categoryList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
                // each preceding section takes its items plus one header row
                int totalCount = 0;
                // Example: if sections 0 and 1 hold 3 and 2 products, tapping category 2 gives
                // (3+1)+(2+1)=7, so row 7, the header of section 2, is selected. Tapping category
                // 0 gives 0.
                for (int j = 0; j < position; j++) {
                    totalCount += productAdapter.getCountForSection(j) + 1;
                }

                // the jump below must not move the category selection again
                suppressScrollSync = true;
                productList.setSelection(totalCount);
            }

        });
        productAdapter = new ProductListAdapter(this);
        // The product adapter is handed the cart logo view found in this layout.
        productAdapter.setHeaderView(findViewById(R.id.img_cart_logo));
        productList.setAdapter(productAdapter);
        productList.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int scrollState) {

            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
                // Clearing the flag on its first use means only one onScroll call after a jump is
                // skipped, and later scrolls resync the category as usual.
                if (suppressScrollSync) {
                    suppressScrollSync = false;
                } else {
                    // The first visible row's section index doubles as the category row
                    // index, which holds only while both adapters get the same list.
                    int categoryIndex = productAdapter.getSectionForPosition(firstVisibleItem);
                    categoryList.setItemChecked(categoryIndex, true);
                }
            }
        });
        // The view is put in state 1 before the request. showProductList or showError later moves
        // it to 0, 3 or 2.
        stateView.setViewState(1);
        productPresenter.loadProductCategories();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCartChanged(ShoppingCartChangeEvent event) {
        // No new data is set; both adapters are only notified so their rows are rebuilt after the
        // cart change.
        categoryAdapter.notifyDataSetChanged();
        productAdapter.notifyDataSetChanged();
        // 更新购物清单
        if (!cartPanel.refreshCart()) {
            cartSheet.dismissSheet();
        }
        refreshCartSummary();
    }

    private void refreshCartSummary() {
        // Example: with a total quantity of 3, the badge dot shows and the label reads 已选择3件商品.
        // With 0, the badge is hidden and the label asks for a selection.
        int selectedCount = ShoppingCart.getInstance().getTotalQuantity();
        if (selectedCount > 0) {
            cartBadge.showCirclePointBadge();
            selectedCountText.setText("已选择" + selectedCount + "件商品");
        } else {
            selectedCountText.setText("请先选择商品");
            cartBadge.hiddenBadge();
        }
    }

    public void showProductList(ArrayList<ProductCategoryEntity> productCategories) {
        // When CollectionUtils.isEmpty reports no categories, the view goes to state 3 with a
        // retry that calls loadProductCategories again.
        if (!CollectionUtils.isEmpty(productCategories)) {
            // The same list goes to both adapters, which keeps each category row index equal to
            // its product section index, as the click and scroll handlers assume.
            categoryAdapter.setData(productCategories);
            productAdapter.setCategories(productCategories);
            refreshCartSummary();
            // After a load, the summary is set from the cart, and the sheet opens if the cart
            // already holds items and the sheet is not showing.
            updateCartPanel();
            stateView.setViewState(0);
        } else {
            stateView.setViewState(3)
                    .setMessage("空数据")
                    .setOnRetryClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            productPresenter.loadProductCategories();
                        }
                    });
        }
    }

    private void updateCartPanel() {
        // Called after each load and on the summary-bar click. With an empty cart, cartPanel is
        // never passed to cartSheet.showWithSheetView.
        if (ShoppingCart.getInstance().getTotalQuantity() <= 0 || cartSheet.isSheetShowing()) {
            cartSheet.dismissSheet();
        } else {
            cartSheet.showWithSheetView(cartPanel);
        }
    }

    @Override
    public void onClick(View v) {
        super.onClick(v);
        switch (v.getId()) {
            case R.id.layout_shopping_info:
                updateCartPanel();
                break;
            case R.id.btn_publish:
                //需要选择商品
                if (ShoppingCart.getInstance().getTotalQuantity() > 0) {
                    openActivity(ShopProductConfirmActvity.class);
                } else {
                    ToastUtils.showToast("请先选择商品");
                }
                break;
        }
    }


    @Override
    public void showCategories(ArrayList<ProductCategoryEntity> categoryEntities) {
        // Model callback. It reuses showProductList, so an empty result gets the same empty state
        // and retry button.
        showProductList(categoryEntities);
    }

    @Override
    public void showError(String msg) {
        // The message is not shown. Only the view state changes, and no retry listener is attached
        // here.
        stateView.setViewState(2);
    }
}
