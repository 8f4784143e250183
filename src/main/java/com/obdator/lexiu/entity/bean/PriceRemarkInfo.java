package com.obdator.lexiu.entity.bean;

/**
 * A row type of the price list: the remark row.
 */
public class PriceRemarkInfo {
}
