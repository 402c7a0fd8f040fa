/*
 * Image-loading contract with two families of four overloads each, displayImage and
 * displayManagerImage. Each overload takes an Activity or a Context, plus a URL string or a
 * resource id. A call made with an Activity resolves to the Activity overload, since that type is
 * more specific.
 */
package com.peldetra.modulebase.utils.cache;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

/**
 * description ： 图片加载
 */
public interface ImageCache {

    void displayImage(Activity activity, String url, ImageView img);

    void displayImage(Activity activity, int resId, ImageView img);

    void displayImage(Context context, String url, ImageView img);

    void displayImage(Context context, int resId, ImageView img);


    void displayManagerImage(Activity activity, String url, ImageView img);

    void displayManagerImage(Activity context, int resId, ImageView img);

    void displayManagerImage(Context context, String url, ImageView img);

    void displayManagerImage(Context context, int resId, ImageView img);
}
