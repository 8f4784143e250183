/*
 * Checks the shared cart singleton against the app's event bus. Each test empties the cart and
 * registers itself, so onCartChanged counts every ShoppingCartChangeEvent. It then drives push,
 * pop and clearAll with products parsed from catalogue JSON.
 */
package com.obdator.lexiu.goods;

import com.google.gson.Gson;
import com.obdator.lexiu.AppTestBase;
import com.obdator.lexiu.entity.event.BusProvider;
import com.obdator.lexiu.goods.entity.ProductCategoryEntity;
import com.obdator.lexiu.goods.entity.ProductEntity;
import com.obdator.lexiu.goods.entity.ShoppingCart;
import com.obdator.lexiu.goods.entity.event.ShoppingCartChangeEvent;

import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The cart's rules: one business, push and pop one unit, counts, clear, and an event on every change. */
public class ShoppingCartTest extends AppTestBase {

    /**
     * getInstance hands back the one cart for the whole process, so lines left by any test would
     * show up in the next; listen and stop both clear it.
     */
    private final ShoppingCart cart = ShoppingCart.getInstance();
    private int events;

    @Subscribe
    public void onCartChanged(ShoppingCartChangeEvent event) {
        events++;
    }

    @Before
    public void listen() {
        // Clearing before registering keeps this clear's own change event out of the count, so
        // every test starts with events at 0.
        cart.clearAll();
        BusProvider.get().register(this);
    }

    @After
    public void stop() {
        BusProvider.get().unregister(this);
        cart.clearAll();
    }

    private static ProductCategoryEntity category(String json) {
        return new Gson().fromJson(json, ProductCategoryEntity.class);
    }

    @Test
    public void cartKeepsOneBusinessAndCountsItsLines() {
        ProductCategoryEntity tools = category("{goodsDirecName:'五金',list:[{goodsId:11,pGoodsId:1},{goodsId:12,pGoodsId:1}]}");
        ProductCategoryEntity bath = category("{goodsDirecName:'卫浴',list:[{goodsId:21,pGoodsId:2}]}");
        ProductEntity wrench = tools.getProducts().get(0);
        ProductEntity driver = tools.getProducts().get(1);
        ProductEntity toilet = bath.getProducts().get(0);

        assertTrue(cart.push(wrench));
        assertTrue(cart.push(wrench));
        assertTrue(cart.push(driver));
        // The toilet's pGoodsId is 2 while the cart holds lines of pGoodsId 1, so the push is
        // refused and posts no event: three accepted pushes give three events.
        assertFalse(cart.push(toilet));
        assertEquals(3, events);
        assertEquals(2, cart.getQuantityForProduct(wrench));
        assertEquals(0, cart.getQuantityForProduct(toilet));
        // The category count sums its lines: wrench 2 + driver 1 = 3.
        assertEquals(3, cart.getQuantityForCategory(tools));
        assertEquals(0, cart.getQuantityForCategory(bath));
        assertEquals(3, cart.getTotalQuantity());
        // A repeated push raises a line's quantity instead of adding a line, so the wrench and the
        // driver make two lines, in the order first pushed.
        assertEquals(2, cart.getShoppingList().size());
        assertEquals(11, cart.getShoppingList().get(0).getId());
        assertTrue(cart.getShoppingList().get(0).getProduct().getPropertyList().isEmpty());
        // the same product from a reloaded catalogue is the same line
        assertEquals(2, cart.getQuantityForProduct(category("{list:[{goodsId:11,pGoodsId:1}]}").getProducts().get(0)));

        // Pop takes one unit; the driver had one, so its line goes. The second pop finds nothing,
        // returns false and posts nothing, so events reaches 4 only.
        assertTrue(cart.pop(driver));
        assertEquals(1, cart.getShoppingList().size());
        assertFalse(cart.pop(driver));
        assertEquals(4, events);

        // clearAll posts an event too (5). With the cart empty, a product of the other business is
        // accepted again.
        cart.clearAll();
        assertEquals(5, events);
        assertEquals(0, cart.getTotalQuantity());
        assertTrue(cart.getShoppingList().isEmpty());
        assertTrue(cart.push(toilet));
        assertEquals(1, cart.getQuantityForCategory(bath));
    }
}
