/*
 * Custom RelativeLayout base that inflates the layout named by getContentViewId, adds it as a
 * child, binds ButterKnife fields against it, and then calls the subclass hooks findViews,
 * init(null) and widgetListener, in that order. All of this happens inside the constructor.
 * Progress and toast calls are passed to the host when the context is a BaseActivity. Bindings are
 * released on detach and rebuilt on re-attach.
 */
package com.peldetra.modulecommon.baseclass;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.peldetra.modulecommon.R;
import com.peldetra.modulecommon.utils.LogUtil;
import com.peldetra.modulecommon.utils.ToastUtil;

/**
 * Description : view基类
 */
public abstract class BaseViewGroup extends RelativeLayout implements BaseViewInterface {
    protected Context context;
    protected Unbinder unbinder;
    protected View viewParent;


    public BaseViewGroup(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
        // onCreateInit runs inside the superclass constructor, so subclass field initializers have
        // not run yet when the hooks execute, and they run afterwards, overwriting any values the
        // hooks gave those fields.
        onCreateInit();
        // Attributes are read only after the layout and hooks have run, and the one-argument
        // constructor never calls initTypeArray.
        initTypeArray(attrs);
    }

    public BaseViewGroup(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        onCreateInit();
        initTypeArray(attrs);
    }

    public BaseViewGroup(Context context) {
        super(context);
        this.context = context;
        onCreateInit();
    }

    /**
     * Empty hook for subclasses that want to read XML attributes.
     */
    public void initTypeArray(AttributeSet attrs) {

    }

    @Override
    public void onCreateInit() {
        viewParent = initContentView(getContentViewId());
        setContentView(viewParent);
        unbinder = ButterKnife.bind(this, viewParent);
        findViews();
        init(null);
        widgetListener();
    }

    public void setContentView(View view) {
        addView(view);
    }

    /**
     * 加载布局
     *
     * @param contentViewId
     * @return
     */
    @Override
    public View initContentView(int contentViewId) {
        // With a null root, the layout's root layout_ attributes are not applied, and addView then
        // gives it this RelativeLayout's default layout params.
        return View.inflate(context, contentViewId, null);
    }

    @Override
    public <T extends View> T findViewByIds(int id) {
        // Searches only the inflated content view, so views added to this group outside it are not
        // found.
        return viewParent.findViewById(id);
    }

    /**
     * 加载动画框
     */
    @Override
    public void showProgress() {
        showProgress(true);
    }

    /**
     * 加载动画框
     */
    @Override
    public void showProgress(boolean isHalfTransparent) {
        if (context == null) {
            return;
        }
        showProgress(context.getString(R.string.process_handle_wait), isHalfTransparent);
    }

    /**
     * 加载动画框
     */
    @Override
    public void showProgress(String hint, boolean isHalfTransparent) {
        if (context == null) {
            return;
        }

        // Any context other than a BaseActivity makes this and dismissProgress do nothing.
        if (context instanceof BaseActivity) {
            ((BaseActivity)context).showProgress(hint, isHalfTransparent);
        }
    }

    /**
     * 关闭加载框
     */
    @Override
    public void dismissProgress() {
        if (context == null) {
            return;
        }

        if (context instanceof BaseActivity) {
            ((BaseActivity)context).dismissProgress();
        }
    }

    /**
     * 显示Toast
     *
     * @param msg
     */
    @Override
    public void showToast(String msg) {
        if (context == null){
            return;
        }

        if (context instanceof BaseActivity) {
            ((BaseActivity) context).showToast(msg);
        }
        else {
            // A non-BaseActivity context still shows a toast, through ToastUtil.
            ToastUtil.showToast(context, msg);
        }

    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (visibility == View.VISIBLE) {
            LogUtil.d("可见" + getClass().getSimpleName());
        }
        else if (visibility == View.INVISIBLE || visibility == View.GONE) {
            LogUtil.d("不可见" + getClass().getSimpleName());
        }
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // The binding made in the constructor is still live on first attach, so this rebinds only
        // after a detach has released it.
        if (unbinder == null) {
            unbinder = ButterKnife.bind(this, viewParent);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        // Views are bound during construction and bound again when re-attached. After detach the
        // ButterKnife-bound fields are released.
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        super.onDetachedFromWindow();
    }

    /**
     * Layout resource inflated during construction; it must be valid before any constructor runs.
     */
    protected abstract int getContentViewId();

    /**
     * 初始化控件
     */
    abstract protected void findViews();

    /**
     * 初始化
     *
     * @param savedInstanceState
     */
    abstract protected void init(Bundle savedInstanceState);

    /**
     * 添加监听器
     */
    abstract protected void widgetListener();

}
