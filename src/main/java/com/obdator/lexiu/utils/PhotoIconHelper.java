package com.obdator.lexiu.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.obdator.lexiu.R;

public class PhotoIconHelper {

    /**
     * Null, empty, or any text containing "common" counts as common. A value containing both words
     * is therefore common, never senior.
     */
    public static boolean isCommon(String specialty) {
        if(TextUtils.isEmpty(specialty) || specialty.contains("common")) {
            return true;
        }
        return false;
    }

    public static boolean isSenior(String specialty) {
        if(specialty != null && specialty.contains("senior")) {
            return true;
        }
        return false;
    }

    /**
     * Only level 1 has a separate senior icon; levels 2 and 3 show the same icon either way. Other
     * levels, or a specialty that is neither common nor senior, leave the image unchanged.
     */
    public static void setLevelIcon(ImageView imageView, int level, String specialty) {
        if(level == 1) {
            if(isCommon(specialty)) {
                imageView.setImageResource(R.mipmap.photo_elec);
            }
            else if(isSenior(specialty)) {
                imageView.setImageResource(R.mipmap.photo_elec_higher);
            }
        }
        else if(level == 3) {
            if(isCommon(specialty)) {
                imageView.setImageResource(R.mipmap.photo_other);
            }
            else if(isSenior(specialty)) {
                imageView.setImageResource(R.mipmap.photo_other);
            }
        }
        else if(level == 2) {
            if(isCommon(specialty)) {
                imageView.setImageResource(R.mipmap.photo_other);
            }
            else if(isSenior(specialty)) {
                imageView.setImageResource(R.mipmap.photo_other);
            }
        }
    }
}
