/*
 * EventBus event holding no state; only its class identifies it.
 */
package com.peldetra.modulebase.event;

/**
 * EventBus 事件，发送时带事件类型
 */
public class OrderStatusEvent {

    public OrderStatusEvent(int type) {
    }
}
