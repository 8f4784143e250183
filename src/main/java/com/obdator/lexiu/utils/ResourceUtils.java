/*
 * Resolves colors, dimensions, strings, drawables, animations, theme attributes and resource ids
 * by name, all against one application context held in a static field. The version branches use
 * the newer theme-aware calls when the running SDK offers them. The name lookups call
 * getIdentifier within the app's own package and return 0 when nothing matches.
 */
package com.obdator.lexiu.utils;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.AnimRes;
import android.support.annotation.ArrayRes;
import android.support.annotation.AttrRes;
import android.support.annotation.ColorRes;
import android.support.annotation.DimenRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.TypedValue;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.obdator.lexiu.app.App;

public class ResourceUtils {

    /**
     * Captured once when the class loads, so App.getInstance() must already return a
     * context before this class is first used.
     */
    private static Context appContext = App.getInstance();

    public static int getColor(@ColorRes int id) {
        int color=0;
        // Context.getColor exists from API 23. Older devices use the Resources call, which takes
        // no theme.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            color = appContext.getColor(id);
        } else {
            color = appContext.getResources().getColor(id);
        }
        return color;
    }

    public static float getDimension(@DimenRes int id) {
        return appContext.getResources().getDimension(id);
    }

    public static String[] getStringArray(@ArrayRes int id) {
        return appContext.getResources().getStringArray(id);
    }

    public static String getString(@StringRes int id) {
        return appContext.getString(id);
    }

    public static Drawable getDrawable(@DrawableRes int id) {
        Drawable drawable = null;
        // The two-argument getDrawable that takes a theme exists from API 21.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            drawable = appContext.getResources().getDrawable(id, appContext.getTheme());
        } else {
            drawable = appContext.getResources().getDrawable(id);
        }
        if (drawable != null) {
            // Bounds are needed because drawables passed to TextView.setCompoundDrawables draw
            // only inside their bounds, and a new drawable's bounds are empty.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//咋都给设置个显示宽高把。
        }
        return drawable;
    }

    public static Animation loadAnimation(@AnimRes int id) {
        return AnimationUtils.loadAnimation(appContext, id);
    }

    /**
     * Returns the resourceId of the resolved attribute, following references. It is 0 when the
     * attribute is missing or resolves to a literal value such as a raw color.
     */
    public static int resolveThemeAttr(@AttrRes int attrRes) {
        TypedValue val = new TypedValue();
        appContext.getTheme().resolveAttribute(attrRes, val, true);
        return val.resourceId;
    }

    public static Resources getResources() {
        return appContext.getResources();
    }

    /**
     * Takes the bare entry name without any type prefix, and returns 0 if no layout of that name
     * exists in this package.
     */
    public static int getLayoutId(String Name) {
        return appContext.getResources().getIdentifier(Name, "layout", appContext.getPackageName());
    }

    public static int getStringId(String Name) {
        return appContext.getResources().getIdentifier(Name, "string", appContext.getPackageName());
    }

    public static int getDrawableId(String Name) {
        return appContext.getResources().getIdentifier(Name, "drawable", appContext.getPackageName());
    }

    public static int getStyleId(String Name) {
        return appContext.getResources().getIdentifier(Name, "style", appContext.getPackageName());
    }

    public static int getViewId(String Name) {
        return appContext.getResources().getIdentifier(Name, "id", appContext.getPackageName());
    }

    public static int getColorId(String Name) {
        return appContext.getResources().getIdentifier(Name, "color", appContext.getPackageName());
    }

    public static int getArrayId(String name) {
        return appContext.getResources().getIdentifier(name, "array", appContext.getPackageName());
    }

    public static int getMipmapId(String Name) {
        return appContext.getResources().getIdentifier(Name, "mipmap", appContext.getPackageName());
    }
}
