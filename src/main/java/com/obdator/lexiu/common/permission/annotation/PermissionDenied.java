/*
 * Marks the method run by reflection when any permission in the request with this requestCode is
 * refused.
 */
package com.obdator.lexiu.common.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限被拒绝注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface PermissionDenied {
	int requestCode();
}
