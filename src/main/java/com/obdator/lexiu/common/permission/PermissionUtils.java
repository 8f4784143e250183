/*
 * Reflection helpers behind PermissionRequest. They list the permissions an Activity still lacks
 * and, once an outcome is known, find the target's method that carries PermissionGranted or
 * PermissionDenied with a matching requestCode and call it with no arguments. When no handler
 * matches, nothing happens, and access errors or exceptions thrown by the handler are only
 * printed, not rethrown.
 */
package com.obdator.lexiu.common.permission;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Build;

import com.obdator.lexiu.common.permission.annotation.PermissionDenied;
import com.obdator.lexiu.common.permission.annotation.PermissionGranted;

import java.lang.annotation.Annotation;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class PermissionUtils {

	/**
	 * 反射 执行method
	 */
	public static void invokeMethod(Object handler, Method runMethod) {
		if (runMethod != null) {
			try {
				if (!runMethod.isAccessible())
					runMethod.setAccessible(true);
				// The handler must take no parameters; a handler with parameters makes invoke
				// throw IllegalArgumentException, which is not caught here.
				runMethod.invoke(handler);
			} catch (IllegalAccessException e) {
				e.printStackTrace();
			} catch (InvocationTargetException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 找到权限申请码对应的注解方法
	 */
	public static <T extends Annotation> Method findAnnotatedMethod(Class clazz, Class<T> annotationClass, int requestCode) {
		// getDeclaredMethods covers only the target's own class, so a handler declared in a
		// superclass is not found. When several methods match, the first in the returned array is
		// used, and that order is unspecified.
		Method[] methods = clazz.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++)
			if (methods[i].isAnnotationPresent(annotationClass) && matchesRequestCode(methods[i], annotationClass, requestCode))
				return methods[i];
		return null;
	}

	/**
	 * 判断annotation是否对应该requestCode
	 */
	public static <T extends Annotation> boolean matchesRequestCode(Method method, Class<T> annnotationClass, int requestCode) {
		// Only the two permission annotations are recognised; any other annotation class never
		// matches.
		if (annnotationClass.equals(PermissionDenied.class)) {
			int code = method.getAnnotation(PermissionDenied.class).requestCode();
			if (requestCode != code) {
				return false;
			}
		} else if (annnotationClass.equals(PermissionGranted.class)) {
			int code = method.getAnnotation(PermissionGranted.class).requestCode();
			if (requestCode != code) {
				return false;
			}
		} else {
			return false;
		}
		return true;
	}

	/**
	 * 返回没有授予的权限，6.0后才起作用
	 */
	@TargetApi(Build.VERSION_CODES.M)
	public static List<String> getDeniedPermissions(Activity activity, String... permissions) {
		List<String> deniedPermisssions = new ArrayList<>();
		for (String permission : permissions) {
			if (activity.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED)
				deniedPermisssions.add(permission);
		}
		return deniedPermisssions;
	}

	public static void invokeGranted(Object target, int requestCode) {
		Method method = findAnnotatedMethod(target.getClass(), PermissionGranted.class, requestCode);

		invokeMethod(target, method);
	}

	public static void invokeDenied(Object target, int requestCode) {
		Method method = findAnnotatedMethod(target.getClass(), PermissionDenied.class, requestCode);
		invokeMethod(target, method);
	}
}
