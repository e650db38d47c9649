/*
 * Passes game analytics events from string arguments to UMGameAgent, turning numeric strings into
 * int or double with Integer.valueOf and Double.valueOf. Each event is then logged with its raw
 * arguments joined by "&". A non-numeric argument throws NumberFormatException before the agent
 * call, so that event is neither sent nor logged.
 */
package com.vallavel.line.sdk;

import android.util.Log;

import com.umeng.analytics.game.UMGameAgent;

public class UMGame {
    public static final String TAG = "UMGame";

    public static void startLevel(String levelName) {
        // startLevel logs before calling the agent, so its log line appears even if the agent call
        // throws; the other methods log afterwards.
        Log.i(TAG , "startLevel: " + levelName);

        UMGameAgent.startLevel(levelName);
    }

    public static void finishLevel(String levelName) {
        UMGameAgent.finishLevel(levelName);
        Log.i(TAG , "finishLevel: " + levelName);
    }

    public static void failLevel(String levelName) {
        UMGameAgent.failLevel(levelName);
        Log.i(TAG , "failLevel: " + levelName);
    }

    public static void setLevel(String lv) {
        // lv must be an integer string, for example "12".
        UMGameAgent.setPlayerLevel(Integer.valueOf(lv));
        Log.i(TAG , "setLevel: " + lv);
    }

    public static void itemPay(String itemName, String num, String count, String price, String vcname, String cnt, String order) {

        // price and num are parsed as doubles, count and cnt as ints.
        UMGameAgent.pay(Double.valueOf(price), itemName, Integer.valueOf(count), Double.valueOf(num), Integer.valueOf(cnt));
        // The exchange amount is count times num, so count "3" and num "10" give 30.0.
        UMGameAgent.exchange(Double.valueOf(price), vcname, Double.valueOf(count) * Double.valueOf(num), Integer.valueOf(cnt), order);
        String pay = itemName + "&" + num + "&" + count + "&" + price + "&" + vcname + "&" + cnt + "&" + order ;
        Log.i(TAG , "itemPay: " + pay);
    }

    public static void itemBuy(String itemName, String num, String count) {

        UMGameAgent.buy(itemName, Integer.valueOf(count), Double.valueOf(num));
        String buy = itemName + "&" + num + "&" + count;
        Log.i(TAG , "itemBuy: " + buy);
    }

    public static void itemGet(String itemName, String num, String count, String reason) {

        // reason must also be an integer string, since the agent takes it as an int.
        UMGameAgent.bonus(itemName, Integer.valueOf(count), Double.valueOf(num), Integer.valueOf(reason));
        String get = itemName + "&" + num + "&" + count + "&" + reason;
        Log.i(TAG , "itemGet: " + get);
    }

    public static void itemConsume(String itemName, String num, String count) {

        UMGameAgent.use(itemName, Integer.valueOf(count), Double.valueOf(num));
        String use = itemName + "&" + num + "&" + count;
        Log.i(TAG , "itemConsume: " + use);
    }

    public static void onProfileSignIn(String singleid, String openid) {

        UMGameAgent.onProfileSignIn(singleid, openid);
        String signIn = singleid + "&" + openid;
        Log.i(TAG , "onProfileSignIn: " + signIn);
    }
}
