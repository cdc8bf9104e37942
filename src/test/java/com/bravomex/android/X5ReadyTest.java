/*
 * Registers a subscriber on the default EventBus and pumps the main looper up to 100 times with 50
 * ms sleeps, about 5 s at most, until an XEvent arrives. It idles once more and then expects
 * exactly one event.
 */
package com.bravomex.android;

import static org.junit.Assert.assertEquals;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;

/** Alone in its class: the X5 SDK reports its init once per JVM, and surefire forks a JVM per class. */
@RunWith(RobolectricTestRunner.class)
public class X5ReadyTest {
    public static class Subscriber {
        final List<XEvent> events = new ArrayList<>();

        @Subscribe
        public void on(XEvent event) {
            events.add(event);
        }
    }

    @Test
    public void x5ReadyPostsOneEvent() throws Exception {
        Subscriber subscriber = new Subscriber();
        EventBus.getDefault().register(subscriber);
        for (int i = 0; i < 100 && subscriber.events.isEmpty(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(50);
        }
        // This extra idle delivers any second event posted after the first, so the size check
        // catches duplicates.
        ShadowLooper.idleMainLooper();
        EventBus.getDefault().unregister(subscriber);
        assertEquals(1, subscriber.events.size());
    }
}
