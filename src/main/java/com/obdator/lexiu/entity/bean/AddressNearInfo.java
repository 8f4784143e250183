package com.obdator.lexiu.entity.bean;

/**
 * A row type of the address picker: the nearby addresses.
 */
public class AddressNearInfo {
}
