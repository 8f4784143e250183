package com.obdator.lexiu.utils;

import android.text.TextUtils;
import android.widget.ImageView;

import com.obdator.lexiu.R;

public class PhotoIconHelper {

    /**
     * Null, empty, or any text containing "common" counts as common. A value containing both words
     * is therefore common, never senior.
     */
    public static boolean isCommon(String gradeCode) {
        if(TextUtils.isEmpty(gradeCode) || gradeCode.contains("common")) {
            return true;
        }
        return false;
    }

    public static boolean isSenior(String gradeCode) {
        if(gradeCode != null && gradeCode.contains("senior")) {
            return true;
        }
        return false;
    }

    /**
     * Only worker type 1 has a separate senior icon; types 2 and 3 show the same icon either way.
     * Other types, or a grade code that is neither common nor senior, leave the image unchanged.
     */
    public static void setLevelIcon(ImageView imageView, int workerTypeId, String gradeCode) {
        if(workerTypeId == 1) {
            if(isCommon(gradeCode)) {
                imageView.setImageResource(R.mipmap.photo_elec);
            }
            else if(isSenior(gradeCode)) {
                imageView.setImageResource(R.mipmap.photo_elec_higher);
            }
        }
        else if(workerTypeId == 3) {
            if(isCommon(gradeCode)) {
                imageView.setImageResource(R.mipmap.photo_other);
            }
            else if(isSenior(gradeCode)) {
                imageView.setImageResource(R.mipmap.photo_other);
            }
        }
        else if(workerTypeId == 2) {
            if(isCommon(gradeCode)) {
                imageView.setImageResource(R.mipmap.photo_other);
            }
            else if(isSenior(gradeCode)) {
                imageView.setImageResource(R.mipmap.photo_other);
            }
        }
    }
}
