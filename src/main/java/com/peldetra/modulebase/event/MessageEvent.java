/*
 * Immutable EventBus event carrying an int type fixed at construction.
 */
package com.peldetra.modulebase.event;

/**
 * EventBus 事件，type 区分事件类型
 */
public class MessageEvent {

    private int type;

    public MessageEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
