/*
 * A BaseEntity subtype that adds no fields or methods of its own.
 */
package com.obdator.lexiu.entity.response;

public class CityEntity extends BaseEntity {
}
