/*
 * Marks the method run by reflection once every permission in the request with this requestCode is
 * held.
 */
package com.obdator.lexiu.common.permission.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 权限被授予注解
 */
@Retention(RetentionPolicy.RUNTIME)
@Target({ ElementType.METHOD })
public @interface PermissionGranted {
	int requestCode();
}
