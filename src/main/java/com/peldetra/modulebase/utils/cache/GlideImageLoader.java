/*
 * Loads images into ImageViews with Glide in two families that differ only in the drawable shown
 * while loading and on error: displayImage uses login_cat and displayManagerImage uses
 * ic_ymq_logo. Activity overloads skip the load when the activity is null or finishing. Context
 * overloads skip it only when the context is null. In every skipped case the ImageView is left as
 * it was.
 */
package com.peldetra.modulebase.utils.cache;

import android.app.Activity;
import android.content.Context;
import android.widget.ImageView;

import com.peldetra.modulebase.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

public class GlideImageLoader implements ImageCache {
    @Override
    public void displayImage(Activity activity, String url, ImageView img) {
        // Glide.with(activity) binds the request to that activity's lifecycle, so no load is
        // started for an activity that is already finishing.
        if(activity!=null&&!activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            // The same drawable serves as the placeholder during the load and as the fallback if
            // it fails.
            options.placeholder(R.drawable.login_cat).error(R.drawable.login_cat);
            Glide.with(activity).load(url).apply(options).into(img);
        }
    }

    @Override
    public void displayImage(Activity activity, int resId, ImageView img) {
        if(activity!=null&&!activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.login_cat).error(R.drawable.login_cat);
            Glide.with(activity).load(resId).apply(options).into(img);
        }
    }

    @Override
    public void displayImage(Context context, String url, ImageView img) {
        // Only null is rejected here; there is no finishing check for a plain Context.
        if (context!=null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.login_cat).error(R.drawable.login_cat);
            Glide.with(context).load(url).apply(options).into(img);
        }
    }

    @Override
    public void displayImage(Context context, int resId, ImageView img) {
        if (context!=null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.login_cat).error(R.drawable.login_cat);
            Glide.with(context).load(resId).apply(options).into(img);
        }
    }

    @Override
    public void displayManagerImage(Activity activity, String url, ImageView img) {
        if (activity!=null&&!activity.isFinishing()) {
            RequestOptions options = new RequestOptions();
            // Same flow as displayImage, with the logo drawable as placeholder and error image.
            options.placeholder(R.drawable.ic_ymq_logo).error(R.drawable.ic_ymq_logo);
            Glide.with(activity).load(url).apply(options).into(img);
        }
    }

    @Override
    public void displayManagerImage(Activity context, int resId, ImageView img) {
        // The parameter named context is an Activity here, so the finishing check applies.
        if (context!=null&&!context.isFinishing()) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_ymq_logo).error(R.drawable.ic_ymq_logo);
            Glide.with(context).load(resId).apply(options).into(img);
        }
    }

    @Override
    public void displayManagerImage(Context context, String url, ImageView img) {
        if (context!=null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_ymq_logo).error(R.drawable.ic_ymq_logo);
            Glide.with(context).load(url).apply(options).into(img);
        }
    }

    @Override
    public void displayManagerImage(Context context, int resId, ImageView img) {
        if (context!=null) {
            RequestOptions options = new RequestOptions();
            options.placeholder(R.drawable.ic_ymq_logo).error(R.drawable.ic_ymq_logo);
            Glide.with(context).load(resId).apply(options).into(img);
        }
    }
}
