/*
 * Mutable EventBus event whose int type is set after creation and defaults to 0.
 */
package com.peldetra.modulebase.event;

/**
 * EventBus 事件，type 区分事件类型
 */
public class BindUserFriendEvent {

    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
