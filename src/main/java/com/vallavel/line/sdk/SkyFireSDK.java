/*
 * Connects Lua game script calls to the JKSdk account and payment SDK and sends the results back
 * to Lua. Lua passes callbacks as integer handles. Each method stores its handle in a static slot,
 * releasing any earlier handle first, then posts the SDK action to the main thread. The listeners
 * set in addListener answer on the GL thread: they call the stored Lua function with a string,
 * release it and zero the slot. Results only reach Lua once addListener has run, and login and
 * logout also update the shared openId, user_id and user_token.
 */
package com.vallavel.line.sdk;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;

import com.bradedex.track.JKSdk;
import com.bradedex.track.Listener.LoaderListener;
import com.bradedex.track.Listener.LoginListener;
import com.bradedex.track.Listener.PayListener;
import com.evlato.sdk.utils.ResourceUtils;
import com.vallavel.line.Origin;

import org.cocos2dx.lib.Cocos2dxGLSurfaceView;
import org.cocos2dx.lib.Cocos2dxLuaJavaBridge;
import org.json.JSONException;
import org.json.JSONObject;

public class SkyFireSDK {

    private static final String TAG = "SkyFireSDK";
    private static final String Product_Key = "YOUR_PRODUCT_KEY";
    private static final String Product_Code = "YOUR_PRODUCT_CODE";
    /**
     * Filled from a successful login response and reset to empty by onLogout, so an empty user_id
     * means no account is signed in.
     */
    public static String user_id = "";
    public static String user_token = "";

    /**
     * Lua function handles, where 0 means none is held; a listener releases and zeroes its handle
     * right after calling it, so each stored handle is called at most once.
     */
    public static int luaLoginFunc = 0;
    public static int luaLogoutFunc = 0;
    public static int luareLoginFunc = 0;
    public static int luaPayFunc = 0;
    public static int luaExitFunc = 0;
    public static int luaPlayWheelFunc = 0;

    /**
     * Account id from the last accepted login, used to tell a repeat login from an account switch
     * and passed to launchPay; empty before the first login and after logout.
     */
    private static String openId ="";

    public static void loadAD() {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void playAD(int playWheelFunc) {
        // Release the earlier handle before overwriting it so the Lua reference is not leaked.
        if (luaPlayWheelFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPlayWheelFunc);
            luaPlayWheelFunc = 0;
        }
        luaPlayWheelFunc = playWheelFunc;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
            }
        });
    }

    public static void initSDK(){
        JKSdk.init();
    }

    /**
     * Replaces all three login-related handles at once; the success, logout and account-switch
     * outcomes later arrive through the listeners set in addListener.
     */
    public static void startLogin(int lualogincb, int lualogoutcb, int luarelogincb, String extra) {
        if (luaLoginFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaLoginFunc);
            luaLoginFunc = 0;
        }
        if (luaLogoutFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaLogoutFunc);
            luaLogoutFunc = 0;
        }
        if (luareLoginFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luareLoginFunc);
            luareLoginFunc = 0;
        }
        luaLoginFunc = lualogincb;
        luaLogoutFunc = lualogoutcb;
        luareLoginFunc = luarelogincb;

        // Lua calls arrive off the UI thread, and showing the login UI needs the main thread.
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JKSdk.showLogin(Origin.currInstance);
            }
        });
    }

    /**
     * Shares the luaExitFunc slot with exitGame, so a call to either one releases and replaces the
     * other's handle.
     */
    public static void registLogout(int luaCbfunc) {
        if (luaExitFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaExitFunc);
            luaExitFunc = 0;
        }
        luaExitFunc = luaCbfunc;
    }

    /**
     * Only starts the logout; the handle stored here is called later from onLogout with an empty
     * string.
     */
    public static void startLogout(int lualogoutcb) {
        if (luaLogoutFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaLogoutFunc);
            luaLogoutFunc = 0;
        }
        luaLogoutFunc = lualogoutcb;

        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                JKSdk.logout();
            }
        });
 
    }

    public static void loginResult(boolean isLoginSuccess) {
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                if (isLoginSuccess) {
                }
            }
        });
    }

    /**
     * The extra string must hold at least 19 fields separated by two tabs, with fields 0, 4, 5 and
     * 18 and price all integer strings; otherwise the posted runnable throws on the main thread
     * before launchPay is reached.
     */
    public static void pay(final String tradeid, final String price, final String name, final String count, final String id, final String extra, int luaCbfunc) {
        if (luaPayFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPayFunc);
            luaPayFunc = 0;
        }
        luaPayFunc = luaCbfunc;
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Log.i(TAG, "extraInfo: " + extra);
                // For example, extra "7\t\tx\t\tHero\t\tr42\t\t30\t\t2..." gives serverId 7,
                // roleName Hero, roleId r42, roleLv 30 and roleVip 2, and the fields at 8 and 18
                // supply extraParams and the create time.
                String[] extraInfo = extra.split("\t\t");
                int priceAmount = Integer.parseInt(price);
                String iapId = id;
                String cpOrderId = tradeid;
                String extraParams = extraInfo[8];
                // The currency is fixed to USD for every order, whatever the item.
                String realCurrencyType = "USD";
                String roleId = extraInfo[3];
                int serverId = Integer.parseInt(extraInfo[0]);
                String roleName = extraInfo[2];
                int roleLv = Integer.parseInt(extraInfo[4]);
                int roleVip = Integer.parseInt(extraInfo[5]);
                int roleCreateTime = Integer.parseInt(extraInfo[18]);
                String goodsName = name;
                Log.i(TAG, "launchPay para:" + id + tradeid + extraParams + priceAmount + realCurrencyType + serverId + roleId + openId + roleName + roleCreateTime+ goodsName);
                // openId comes from the last accepted login and is still empty if no login has
                // succeeded yet.
                JKSdk.launchPay(iapId,cpOrderId,extraParams,priceAmount,realCurrencyType,
                    serverId,roleId,openId,roleName,roleCreateTime,roleLv,roleVip,goodsName);
            }
        });
    }

    /**
     * Cancel only closes the dialog and keeps luaExitFunc held; only the confirm button calls it,
     * after starting an SDK logout.
     */
    public static void exitGame(int luaCbfunc) {
        if (luaExitFunc != 0) {
            Cocos2dxLuaJavaBridge.releaseLuaFunction(luaExitFunc);
            luaExitFunc = 0;
        }
        luaExitFunc = luaCbfunc;

        Handler handler = new Handler(Looper.getMainLooper());
        handler.post(new Runnable() {
                @Override
                public void run() {
                final Dialog dialog = new Dialog(Origin.currInstance, ResourceUtils.getStyleId(Origin.currInstance, "ExitGameDialog"));
                View view = View.inflate(Origin.currInstance, ResourceUtils.getLayoutId(Origin.currInstance, "exit_game"), null);
                //退出按钮
                final ImageButton SURE = view.findViewById(ResourceUtils.getId(Origin.currInstance, "exit_sure_btn"));

                //取消按钮
                final ImageButton CANCEL = view.findViewById(ResourceUtils.getId(Origin.currInstance, "exit_cancel_btn"));
                //退出按钮
                SURE.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                        JKSdk.logout();
                        // Lua functions are called on the GL thread through queueEvent rather than
                        // from the click handler on the UI thread.
                        Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                            @Override
                            public void run() {
                                Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaExitFunc, "success");
                                Cocos2dxLuaJavaBridge.releaseLuaFunction(luaExitFunc);
                                luaExitFunc = 0;
                            }
                        });
                    }
                });
                //取消按钮
                CANCEL.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });

                Window dialogWindow = dialog.getWindow();
                WindowManager.LayoutParams lp = dialogWindow.getAttributes();
                dialogWindow.setAttributes(lp);
                dialog.setContentView(view);
                dialog.show();
                }
            });
    }

    public static void setData(final String extra, final boolean isCreate) {
        Log.i(TAG, "roleInfo: " + extra);
        String[] extraInfo = extra.split("\t\t");
    }

    /**
     * Must run before login or payment results are expected, because every Lua callback is fired
     * from these listeners.
     */
    public static void addListener() {
        JKSdk.setLoaderListener(new LoaderListener() {
            @Override
            public void onSuccess() {
                Log.i("xyz", "jksdk load success");
                // The notch information is read inside two nested posts to the decor view's queue,
                // so it runs after the tasks already queued there.
                Origin.currInstance.getWindow().getDecorView().post(new Runnable() {
                    @Override
                    public void run() {
                        Origin.currInstance.getWindow().getDecorView().post(new Runnable() {
                            @Override
                            public void run() {
                               String notch = JKSdk.getPhoneNotchInfo();
                                Log.i("xyz", "notch:" + notch);
                            }
                        });
                    }
                });
            }

            @Override
            public void onFail() {
                Log.i("xyz", "jksdk load fail");
            }
        });

        //loginlistener,即登录的监听
        JKSdk.setLoginListener(new LoginListener() {
            @Override
            public void onSuccess(int code, String message) {
                Log.i("xyz", "jksdk login success");
                try {
                    JSONObject jsonObject = new JSONObject(message);
                    // Only a response code of 0 is handled; any other code sends nothing to Lua
                    // and leaves luaLoginFunc held.
                    if(jsonObject.getInt("code") == 0)
                    {
                        Log.i(TAG,"登录成功");
                        //通知游戏授权，并返回账号ID和token
                        String newOpenId = jsonObject.getString("open_id");
                        // A first login, or a login by the same account, goes to the login
                        // callback; a different open_id goes to the relogin callback. For example,
                        // openId "A" followed by a login as "B" stores "B" and calls
                        // luareLoginFunc.
                        if(openId.equals("") || openId.equals(newOpenId)){
                            openId = newOpenId;
                            Log.i(TAG,"登录成功 openId " + openId);
                            user_id = openId;
                            user_token = jsonObject.getString("access_token");
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    String sfLoginInfo = "";
                                    // If either value is empty, Lua receives an empty string
                                    // instead of JSON.
                                    if (!"".equals(user_id) && !"".equals(user_token)) {
                                        // Built by concatenation, so uid u1 and token t9 give
                                        // {"uid" : "u1", "token" : "t9" }.
                                        sfLoginInfo = "{\"uid\" : \"" + user_id + "\", \"token\" : \"" + user_token + "\" }";
                                    }
                                    Log.i(TAG, " sfLoginInfo uid: " + user_id);
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLoginFunc, sfLoginInfo);
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luaLoginFunc);
                                    luaLoginFunc = 0;
                                }
                            });
                        } else {
                            // a different account logged in: ask the game to log in again
                            openId = newOpenId;
                            Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                                @Override
                                public void run() {
                                    Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luareLoginFunc, "");
                                    Cocos2dxLuaJavaBridge.releaseLuaFunction(luareLoginFunc);
                                    luareLoginFunc = 0;
                                }
                            });

                        }
                    }

                } catch (JSONException e) {
                    // Bad JSON or a missing key is only printed here, and no Lua callback fires.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFail(int code, String message) {
                //登录失败
                Log.i("xyz", "jksdk login fail:" + message);
                // A failed login reopens the login UI instead of telling Lua, so luaLoginFunc
                // stays pending.
                JKSdk.showLogin(Origin.currInstance);

            }

            @Override
            public void onLogout(int code, String message) {
                //登出成功
                Log.i("xyz", "jksdk logout success:" + message);
                // Clearing openId lets the next login of any account take the first-login branch
                // and not the relogin branch.
                openId = "";
                user_id = "";
                user_token = "";
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaLogoutFunc, "");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaLogoutFunc);
                        luaLogoutFunc = 0;
                    }
                });


            }
        });

        //paylistener,即支付的监听PayListener
        JKSdk.setPayListener(new PayListener() {
            @Override
            public void onSuccess(int code, String message) {
                //支付成功
                Log.i("xyz", "jksdk pay success:" + message);
                Log.d(TAG, "支付成功");
                // Lua receives "success" here, and both failure and cancel report "failed".
                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaPayFunc, "success");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPayFunc);
                        luaPayFunc = 0;
                    }
                });
            }

            @Override
            public void onFail(int code, String message) {
                //支付失败
                Log.i("xyz", "jksdk pay fail:" + message);
                Log.e(TAG, "支付失败");

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaPayFunc, "failed");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPayFunc);
                        luaPayFunc = 0;
                    }
                });
            }

            @Override
            public void onCancel(int code, String message) {
                //支付取消
                Log.i("xyz", "jksdk pay cancel:" + message);
                Log.d(TAG, "支付取消");

                Cocos2dxGLSurfaceView.getInstance().queueEvent(new Runnable() {
                    @Override
                    public void run() {
                        Cocos2dxLuaJavaBridge.callLuaFunctionWithString(luaPayFunc, "failed");
                        Cocos2dxLuaJavaBridge.releaseLuaFunction(luaPayFunc);
                        luaPayFunc = 0;
                    }
                });

            }

            // A processing notice leaves luaPayFunc held until a success, failure or cancel
            // arrives.
            @Override
            public void onProcessing(int code, String message) {
                //支付中

            }
        });
    }

    /**
     * Opens the URL with an ACTION_VIEW intent started from the current activity, on the main
     * thread.
     */
    public static void openUrl(final String url) {
        Log.i(TAG, "openUrl: " + url);
        Handler mainHandler = new Handler(Looper.getMainLooper());
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                Origin.currInstance.startActivity(intent);
            }
        });
    }

}
