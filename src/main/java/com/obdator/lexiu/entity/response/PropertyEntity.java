/*
 * A BaseEntity subtype that declares no fields or methods.
 */
package com.obdator.lexiu.entity.response;

public class PropertyEntity extends BaseEntity {
}
