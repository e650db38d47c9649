/*
 * Static helpers for a Cocos2d-x game: two of them read and update counters in the activity's
 * "user" SharedPreferences, and one reports the app's version name. CheckDate and getDay share the
 * "totaldays" key, and CheckDate resets it.
 */
package com.rensabex;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.util.Log;

import com.vallavel.line.OriginNotification;

import java.util.Calendar;
import java.util.TimeZone;

import org.cocos2dx.lib.Cocos2dxHelper;

public class Jni{

	/**
	 * When "times" is true, it clears that flag and zeroes "days" and "totaldays" before returning
	 * true; all notifications are cancelled either way.
	 */
	public static boolean CheckDate(){
		
			SharedPreferences settings = Cocos2dxHelper.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
			boolean times = settings.getBoolean("times",false);			
			if(times ==true){
				
				
				SharedPreferences.Editor editor = settings.edit();
				editor.putBoolean("times", false);
				editor.putInt("days",0);
				editor.putInt("totaldays", 0);
			  	editor.commit();
			}		

			OriginNotification.CancelAllNotification(Cocos2dxHelper.getActivity());
			return times;
	}

	
	public static String getVer(){
		
      // This fallback is returned when the package lookup throws NameNotFoundException.
      String ver="1.0.0";
      String pkName = Cocos2dxHelper.getActivity().getPackageName();
      try{
        ver = Cocos2dxHelper.getActivity().getPackageManager().getPackageInfo(pkName, 0).versionName;
      }catch(PackageManager.NameNotFoundException e){
        e.printStackTrace();
      }
      return ver;
    }
	
	// Stores today's weekday and returns a code derived from the previous weekday and total days.
	public static int getDay(){
			SharedPreferences settings = Cocos2dxHelper.getActivity().getSharedPreferences("user", Context.MODE_PRIVATE);
	        int oldday = settings.getInt("oldday",0);
	        int totaldays = settings.getInt("totaldays",0);
	        
	        Calendar c = Calendar.getInstance();
	        // The weekday is taken in GMT+8, so the change of day follows that zone and not the
	        // device's; DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
	        c.setTimeZone (TimeZone.getTimeZone ("GMT+8:00"));	        
	        int mWay = c.get(Calendar.DAY_OF_WEEK);

	        Log.d("cocos2d-x debug info", "date: " + mWay);
	        Log.d("cocos2d-x debug info", "olddate: " + oldday);
	        Log.d("cocos2d-x debug info", "totaldays: " + totaldays);
	        // The new weekday is stored before any return, so a second call on the same day takes
	        // the else branch.
	        if (oldday!=mWay){
	            Log.d("cocos2d-x debug info", "day change");
	            SharedPreferences.Editor editor = settings.edit();
	            editor.putInt("oldday",mWay);
                editor.commit();
				// Above 14 total days the result is 5, and from 2 to 14 it is 4, whether or not
				// the day changed.
				if (totaldays>1){
					if (totaldays>14){
						return 5;
					}
					else
					{
	            		return 4;
					}
	            }
	            // Sunday followed by Monday gives 1; any other change from a known day gives 2
	            // (oldday 3, today 4, totaldays 0 returns 2); the first call, with oldday 0, falls
	            // through to 0.
	            if (oldday==1 && mWay==2){
	                return 1;
	            }
	            if (oldday!=0){
	                return 2;
	            }
	        }
	        else
	        {
					if (totaldays>1){
                        if (totaldays>14){
                            return 5;
                        }
						else
                        {
                            return 4;
                        }
	            	}
	        }                        
	        return 0;
	}


	
	

}
