package com.obdator.lexiu.goods.entity.event;

/**
 * 购物车发生变化事件
 */

public class ShoppingCartChangeEvent {
}
