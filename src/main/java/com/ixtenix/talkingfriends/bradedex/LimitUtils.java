package com.ixtenix.talkingfriends.bradedex;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import com.evlato.sdk.Initialization;

import org.cocos2dx.lib.Cocos2dxHelper;

/**
 * What the limit dialog's buttons do: keep the spending limit, open the SDK's user centre or its
 * real-name step, or hand the verification to the channel.
 */
public class LimitUtils {
    private static LimitUtils sInstance;
    private ChannelVerifyInterface channelVerifyInterface;

    public interface ChannelVerifyInterface {
        void channelVerify();
    }

    public static LimitUtils getInstance() {
        if (sInstance == null) {
            sInstance = new LimitUtils();
        }
        return sInstance;
    }

    // The game's activity.
    public Activity getActivity() {
        return Cocos2dxHelper.getActivity();
    }

    public SharedPreferences getSP() {
        return getActivity().getSharedPreferences("limit_utils", Context.MODE_PRIVATE);
    }

    public void setLimitMoney(int limitMoney, int limitCount) {
        getSP().edit().putInt("limitMoney", limitMoney).putInt("limitCount", limitCount).apply();
    }

    public void startUserCenter() {
        Initialization.startUserCenter();
    }

    // The real-name step of this build.
    public void showBradedexIDCardView() {
        Initialization.startVerifyActivity();
    }

    public ChannelVerifyInterface getChannelVerifyInterface() {
        return channelVerifyInterface;
    }

    public void setChannelVerifyInterface(ChannelVerifyInterface channelVerifyInterface) {
        this.channelVerifyInterface = channelVerifyInterface;
    }
}
