package com.evlato.sdk.eventbus;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class EventBus2Test {

    public static class Subscriber {
        final List<String> calls = new ArrayList<>();

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void showLoading() {
            calls.add("showLoading " + (Looper.myLooper() == Looper.getMainLooper()));
        }

        @Subscribe
        public void loginAccountFail(Integer code) {
            calls.add("loginAccountFail " + code);
        }

        public void finishActivity() {
            calls.add("finishActivity");
        }
    }

    @Test
    public void deliversATagToItsSubscribersOnly() throws Exception {
        Subscriber subscriber = new Subscriber();
        Subscriber other = new Subscriber();
        EventBus2.getDefault().register(subscriber);
        EventBus2.getInstance().register(other);
        EventBus2.getInstance().unregister(other);

        EventBus2.getInstance().post("finishActivity");
        EventBus2.getInstance().post("loginAccountFail");
        EventBus2.getDefault().post(1102, "loginAccountFail");
        EventBus2.getDefault().post("text", "loginAccountFail");
        Thread poster = new Thread(() -> EventBus2.getDefault().post("showLoading"));
        poster.start();
        poster.join();
        assertEquals(1, subscriber.calls.size());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[loginAccountFail 1102, showLoading true]", subscriber.calls.toString());
        assertEquals(0, other.calls.size());
        EventBus2.getDefault().unregister(subscriber);
    }
}
