/*
 * Shows splash layouts full screen, one per timed step, then starts MainActivity and finishes
 * itself without a transition. onCreate shows the first layout and schedules the first step. When
 * a step runs, it either opens MainActivity because currentCount has reached splashCount, or
 * schedules the next step and switches layout. onDestroy drops pending steps and releases the
 * static reference.
 */
package com.privozo.zombies;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import com.evvirix.sm.R;

public class SplashActivity extends Activity {

	private final int SPLASH_DISPLAY_LENGHT = 3000;
	/**
	 * This is static so it outlives instances. It keeps a reference to the splash Activity while it
	 * shows, so a launch during that time finishes at once instead of showing the splash again.
	 */
	private static Activity mActivity = null;

	private Handler handler = new Handler();

	int currentCount = 0;
	/**
	 * The number of splash pages shown, which must not exceed splashLayouts.length because a step
	 * reads splashLayouts[currentCount] for each count below it. With 1, splash_layout1 stays for
	 * 2000 ms and then MainActivity opens.
	 */
	int splashCount = 1;

	// 每一页闪屏的显示时长(毫秒)
	int[] deleySets = new int[]{2000, 2000, 2000, 2000, 2000, 2000};
	final int[] splashLayouts = new int[]{
			R.layout.splash_layout1,
			R.layout.splash_layout2,
			R.layout.splash_layout3,
			R.layout.splash_layout4,
			R.layout.splash_layout5,
	};

	public SplashActivity() {
	}

	 @Override
	  protected void onCreate(Bundle savedInstanceState) {
		 
		 super.onCreate(savedInstanceState);
		 // requestWindowFeature has to come before setContentView, or Android throws.
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
	     getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);        
	     setContentView(R.layout.splash_layout1);

		 // 如果当前Activity不是开始的Activity，则忽略显示部分内容，直接结束Activity
		 if (mActivity != null && !mActivity.equals(this)) {
			 finish();
		 } else {
			 mActivity = this;
			 ShowSplash(deleySets[currentCount]);
			 currentCount++;
		 }
	 }

	 public void ShowSplash(long deley){
		 Log.d("Unity", "ShowSplash: " + deley);
		    handler.postDelayed(new Runnable(){   
		        @Override
		        public void run() {
		        	// Traced with splashCount 3: at count 1 the step shows splash_layout2 and
		        	// schedules deleySets[1], at count 2 it shows splash_layout3, and at count 3
		        	// it opens MainActivity.
		        	if(currentCount>=splashCount){
		        		ShowComplete();
					}else{
						ShowSplash(deleySets[currentCount]);
						Log.d("Unity", "currentCount: " + currentCount);
						setContentView(splashLayouts[currentCount]);
						currentCount += 1;
					}
		        }   
		    }, deley); 
	 }
	 
	 public void ShowComplete(){
	        Intent  intent  = new Intent();
	         intent.setClass(SplashActivity. this , MainActivity. class );
	         startActivity(intent);        
	         SplashActivity. this .finish();
	        //不使用切换动画
	         overridePendingTransition(0, 0);
	 }

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// 离开闪屏后不再打开游戏，下次启动重新显示闪屏
		handler.removeCallbacksAndMessages(null);
		// Cleared only by the instance that owns it. A duplicate instance finishing from onCreate
		// leaves it alone, and the next launch after this one passes the check in onCreate.
		if (mActivity == this) {
			mActivity = null;
		}
	}
	
}
