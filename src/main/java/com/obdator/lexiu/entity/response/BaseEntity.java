/*
 * Common Serializable supertype that bounds the payload types of BaseResponse and
 * BaseListResponse.
 */
package com.obdator.lexiu.entity.response;

import java.io.Serializable;

public class BaseEntity implements Serializable {
}
