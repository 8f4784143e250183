package com.obdator.lexiu.entity.bean;

/**
 * A row type of the address picker: the usual addresses.
 */
public class AddressUsualInfo {
}
