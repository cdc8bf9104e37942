/*
 * Empty marker event, posted when the browser core's view initialization finishes.
 */
package com.bravomex.android;

public class XEvent {

    public XEvent() {
    }

}
