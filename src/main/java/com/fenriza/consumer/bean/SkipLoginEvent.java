/*
 * Carries no fields, so an instance is a bare signal whose type alone identifies the event.
 */
package com.fenriza.consumer.bean;

public class SkipLoginEvent {//跳转到登陆界面

    public SkipLoginEvent() {
    }
}
