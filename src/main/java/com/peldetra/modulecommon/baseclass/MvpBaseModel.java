package com.peldetra.modulecommon.baseclass;

/**
 * MVP中Model层的基类
 */
public abstract class MvpBaseModel {
}
