package com.peldetra.modulebase.event;

/**
 * EventBus 事件，type 区分事件类型
 */
public class ChatServiceEvent {

    private int type;

    public ChatServiceEvent(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
