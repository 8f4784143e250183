/*
 * Lists the shopping cart in a RecyclerView, reading items from the ShoppingCart singleton.
 * refreshCart reloads the adapter from the singleton's current list. The clear text opens a
 * confirmation dialog, and confirming empties both the singleton and the adapter. Because the
 * panel only reads the cart when refreshCart runs, outside code must call it after changing the
 * cart.
 */
package com.obdator.lexiu.goods.widget;

import android.content.Context;
import android.content.DialogInterface;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.obdator.lexiu.R;
import com.obdator.lexiu.goods.adapter.ProductAdapter;
import com.obdator.lexiu.goods.entity.ShoppingCart;
import com.obdator.lexiu.goods.entity.bean.ProductInfo;

import java.util.List;

public class ShoppingCartPanel extends FrameLayout implements View.OnClickListener{

    RecyclerView recyclerView;
    TextView clearText;
    private ProductAdapter adapter;

    public ShoppingCartPanel(Context context) {
        this(context, null);
    }

    public ShoppingCartPanel(Context context, AttributeSet attrs) {
        super(context, attrs);
        View container = LayoutInflater.from(context).inflate(R.layout.panel_shopping_cart, this);
        clearText = (TextView) container.findViewById(R.id.txt_clear);
        recyclerView = (RecyclerView) container.findViewById(R.id.recycler_view);
        clearText.setOnClickListener(this);
        initRecycler();
        // Fills the list as soon as the panel is inflated. The returned emptiness flag is ignored
        // here.
        refreshCart();
    }

    private void initRecycler(){
        adapter = new ProductAdapter();
        recyclerView.setAdapter(adapter);
        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
    }

    /**
     * 刷新
     * @return  return false if there're no commodities.
     */
    public boolean refreshCart(){
        // Replaces every adapter item with the singleton's list each time, so one call brings the
        // panel up to date.
        List<ProductInfo> cart = ShoppingCart.getInstance().getShoppingList();
        adapter.replaceItems(cart);
        return !cart.isEmpty();
    }

    @Override
    public void onClick(View v) {
        if(v.getId() == R.id.txt_clear){
            showClearDialog();
        }
    }

    private void showClearDialog(){
        new AlertDialog.Builder(getContext())
                .setTitle(R.string.dialog_clear_shopping_cart_title)
                .setMessage(R.string.dialog_clear_shopping_cart_message)
                .setCancelable(false)
                .setPositiveButton(R.string.dialog_confirm, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The singleton and the adapter are both cleared, so the list empties
                        // without calling refreshCart.
                        ShoppingCart.getInstance().clearAll();
                        adapter.clear();
                    }
                })
                .setNegativeButton(R.string.dialog_cancel, null)
                .create().show();
    }
}
