/*
 * A BaseEntity subtype with no members of its own.
 */
package com.obdator.lexiu.entity.response;

public class WordPriceEntity extends BaseEntity {
}
