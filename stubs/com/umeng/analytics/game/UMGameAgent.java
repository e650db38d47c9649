// Stand-in for UMeng game analytics: each call is written to the log with its arguments.
package com.umeng.analytics.game;

import android.util.Log;

import java.util.Arrays;

public class UMGameAgent {
    private static void log(String method, Object... args) {
        Log.i("UMGameAgent", method + " " + Arrays.toString(args));
    }

    public static void startLevel(String level) { log("startLevel", level); }

    public static void finishLevel(String level) { log("finishLevel", level); }

    public static void failLevel(String level) { log("failLevel", level); }

    public static void setPlayerLevel(int level) { log("setPlayerLevel", level); }

    public static void pay(double money, String item, int number, double price, int source) {
        log("pay", money, item, number, price, source);
    }

    public static void exchange(double money, String currency, double coin, int channel, String orderId) {
        log("exchange", money, currency, coin, channel, orderId);
    }

    public static void buy(String item, int number, double price) { log("buy", item, number, price); }

    public static void bonus(String item, int number, double price, int trigger) {
        log("bonus", item, number, price, trigger);
    }

    public static void use(String item, int number, double price) { log("use", item, number, price); }

    public static void onProfileSignIn(String provider, String puid) { log("onProfileSignIn", provider, puid); }
}
