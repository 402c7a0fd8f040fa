/*
 * Plain holder that pairs an integer code with an arbitrary payload object.
 */
package com.peldetra.modulebase.utils.eventbus;

public class EventMessage {

    public int what;
    public Object obj;

}
