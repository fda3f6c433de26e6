/*
 * Shows a full-screen splash image from assets, chosen by the current orientation, that fades from
 * transparent to opaque over splashDuration. It then starts this package's activity for the splash
 * MAIN action and finishes. If the image cannot be loaded, a transparent view fades instead.
 * Leaving with Back sets exitRequested, so onDestroy ends the whole process.
 */
package mobi.zendanix.integrate.activity.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;
import android.widget.ImageView;
import android.widget.ImageView.ScaleType;
import android.widget.LinearLayout;

import java.io.InputStream;

public class SplashActivity extends Activity{
	public static final String TAG = "SplashActivity";
	//闪屏时间
	public final int splashDuration = 3000;
	public final String mainActionName = "com.zendanix.channel.splash.MAIN";
	//横屏闪屏图
	public final String landscapeImageName = "zendanix_channel_splash_landscape.png";
	//竖屏闪屏图
	public final String portraitImageName = "zendanix_channel_splash_portrait.png";
	private boolean exitRequested;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window flags and the no-title feature are set before setContentView, since Android
		// requires requestWindowFeature before content is added.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		//不显示标题
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout splashLayout = new LinearLayout(this);
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		splashLayout.setLayoutParams(layoutParams);
		
		ImageView imageView = new ImageView(this);
		imageView.setScaleType(ScaleType.CENTER_CROP);
		LinearLayout.LayoutParams imageParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
		imageView.setLayoutParams(imageParams);
		
		//获取方向
		int orientation = getResources().getConfiguration().orientation;
		// Only landscape gets the landscape image; portrait and undefined orientations use the
		// portrait one.
		String picName =Configuration.ORIENTATION_LANDSCAPE == orientation ?landscapeImageName:portraitImageName;

		
		Drawable drawable = loadAssetDrawable(this, picName);
		if (drawable!=null){
			//可以获取闪屏图, 再添加
			imageView.setImageDrawable(drawable);
		}else{
			//否则设置成透明的
			imageView.setBackgroundColor(0x00000000);
		}
		
		splashLayout.addView(imageView);
		setContentView(splashLayout);
		
		//把布局显示的动画设置为从透明到不透明
		AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
		alphaAnimation.setDuration(splashDuration);
		imageView.startAnimation(alphaAnimation);
		// onAnimationEnd runs once the 3000 ms fade finishes and launches the next activity.
		alphaAnimation.setAnimationListener(new AnimationListener(){
			@Override
			public void onAnimationEnd(Animation animation) {
				//显示完成，启动主Activity
				startMainActivity();
				
			}
			@Override
			public void onAnimationRepeat(Animation animation) {}
			@Override
			public void onAnimationStart(Animation animation) {}
		});
		
		Log.i(TAG, "闪屏开始");
	}
	
	private void startMainActivity() {
		Intent intent = new Intent();
		intent.setAction(mainActionName);
		// Limiting the intent to this package means only this app's activity with that action can
		// receive it.
		intent.setPackage(getPackageName());
		startActivity(intent);
		finish();
		// The cross-fade replaces the default transition and has to follow startActivity and
		// finish.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
	}

	
	public void onBackPressed() {
		//点击后退键，要结束App
		exitRequested = true;
		// Back finishes the splash before the fade ends, and the flag tells onDestroy to exit the
		// process.
		finish();
	}
	
	protected void onDestroy() {
		super.onDestroy();
		//通过后退键退出时，结束进程
		if(exitRequested){
			try{
				// Runs only after super.onDestroy; a normal finish after the fade leaves the flag
				// false and the process alive.
				System.exit(0);
			}catch(Exception e){
				e.printStackTrace();
			}
		}
		Log.i(TAG, "闪屏结束");
	}
	
	/**
	 * Returns null if the asset is missing, unreadable or too large to decode, logging the cause;
	 * try-with-resources closes the stream in every case.
	 */
	public Drawable loadAssetDrawable(Context context, String filePath) {
		Drawable result = null;
		try (InputStream is = context.getAssets().open(filePath)) {
			
			if(is != null) {
				result = BitmapDrawable.createFromStream(is, filePath);
			} else {
				result = null;
			}
		} catch (Exception e) {
			Log.e(TAG, "no resource file from assets:" + filePath);
		} catch(OutOfMemoryError  le){
			Log.e(TAG, "out of memory:" + filePath);
		}
		
		return result;
	}
}
