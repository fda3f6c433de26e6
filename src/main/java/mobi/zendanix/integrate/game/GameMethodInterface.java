package mobi.zendanix.integrate.game;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;

/**
 * 联运SDK接口
 */
public interface GameMethodInterface {

    /**
     * Application初始化方法，用于第三方SDK需要在Application中初始化的情况。
     * @param application 引用Application对象，从Application的onCreate()调用。
     */
    public void applicationInit(Context application);

    /**
     * 此方法必须在onCreate()中调用。它进行了联运SDK必要的初始化工作。
     * @param activity 引用Activity对象。
     */
    public void onCreate(Activity activity);

    /**
     * 此方法必须在onStart()中调用。
     * @param activity 引用Activity对象。
     */
    public void onStart(Activity activity);

    /**
     * 此方法必须在onResume()中调用。
     * @param activity 引用Activity对象。
     */
    public void onResume(Activity activity);

    /**
     * 此方法必须在onRestart()中调用。
     * @param activity 引用Activity对象。
     */
    public void onRestart(Activity activity);

    /**
     * 此方法必须在onNewIntent()中调用。
     * @param activity 引用Activity对象。
     */
    public void onNewIntent(Activity activity, Intent intent);

    /**
     * 此方法必须在onStop()中调用。
     * @param activity 引用Activity对象。
     */
    public void onStop(Activity activity);

    /**
     * 此方法必须在onPause()中调用。
     * @param activity 引用Activity对象。
     */
    public void onPause(Activity activity);

    /**
     * 此方法必须在onDestroy()中调用。
     * @param activity 引用Activity对象。
     */
    public void onDestroy(Activity activity);

    /**
     * 此方法必须在Activity的onConfigurationChanged()中调用。
     * @param newConfig 引用Configuration对象。
     * @param activity 引用Activity对象。
     */
    public void onConfigurationChanged(Activity activity, Configuration newConfig);

    /**
     * 此方法必须在Activity的onActivityResult()中调用。
     * @param requestCode 请求码
     * @param resultCode 结果码
     * @param data 返回数据
     */
    public void onActivityResult(Activity activity, int requestCode, int resultCode,Intent data);

    /**
     * 此方法传递渠道标签。
     */
    public String getChannelLabel();

    /**
     * 此方法传递SDK版本参数。
     */
    public String getVersion();
    /**
     * 此方法传递ShoumengSDK版本参数。
     */
    public String getZendanixVersion();

    /**
     * 游戏进行登录操作
     * @param activity 引用Activity对象。
     */
    public void login(Activity activity);

    /**
     * 游戏进行登出操作
     * @param activity 引用Activity对象。
     */
    public void logout(Activity activity);

    /**
     * 调起支付界面
     *
     * @param info 支付对象，详见{@link PayInfo}。
     */
    public void pay(Activity activity, PayInfo info);

    /**
     *保存角色信息
     * @param roleInfo 角色具体信息，详见{@link RoleInfo}。
     */
    public void saveRoleInfo(Activity activity, RoleInfo roleInfo);

    /**
     * 游戏开发使用
     * @param activity 游戏界面Activity
     * @param isSingle 游戏是否单机标志，true：游戏是单机游戏；false：游戏是网游，存在用户数据交互。
     */
    public void checkPreventAddiction(Activity activity, boolean isSingle);

    /**
     * 游戏开发使用
     * @param activity 游戏界面Activity
     */
    public void showFloatButton(Activity activity, boolean isOnline);


    /**
     * 退出联运的接口
     * @param activity 游戏界面Activity
     */
    public void exit(Activity activity);

    /**
     * 获取游戏论坛入口。
     * @param activity 游戏界面Activity
     */
    public void getGameCommunity(Activity activity);

    /**
     * 检查游戏论坛入口是否存在。
     * @param activity 游戏界面Activity
     */
    public boolean checkGameCommunity(Activity activity,boolean isNew);

    /**
     * 记录游戏币的产出。注意每次调用都要向接口传入当前游戏币的最新数量。
     * @param activity 游戏界面Activity
     * @param gameCoinInfo 注意每次调用都要向接口传入当前游戏币的最新数量。
     */
    public void gainGameCoin(Activity activity, GameCoinInfo gameCoinInfo);

    /**
     * 当游戏币被玩家消耗时调用。注意每次调用都要向接口传入当前游戏币的最新数量。
     * @param activity 游戏界面Activity
     * @param gameCoinInfo 注意每次调用都要向接口传入当前游戏币的最新数量。
     */
    public void consumeGameCoin(Activity activity, GameCoinInfo gameCoinInfo);


}
