/*
 * View-side interface of the MVP split: three showPro overloads, dismissPro, and showToa taking a
 * string.
 */
package com.peldetra.modulecommon.baseclass;

/**
 * MVP中View层的基类接口
 */
public interface MvpBaseView {

    void showPro();

    void showPro(boolean isHalfTransparent);

    void showPro(String hint, boolean isHalfTransparent);

    void dismissPro();

    void showToa(String str);
}
