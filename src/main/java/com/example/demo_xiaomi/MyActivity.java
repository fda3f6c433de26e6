/*
 * Wires a game SDK, reached through the GameMethod singleton, into one Activity. onCreate sets the
 * screen orientation, the debug flag, the game name and five result listeners, then starts the
 * SDK. Each later lifecycle callback calls super and then forwards to the SDK method of the same
 * name. onClick maps buttons to login, payment, logout, float-button toggling, exit, and reports
 * of role and coin events. A successful login stores the account in loginAccount, and every role
 * or coin report sends it as the role id; logout and exit clear it, and a successful logout starts
 * a new login at once.
 */
package com.example.demo_xiaomi;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import com.evvirix.sm.R;

import java.util.UUID;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameCoinInfo;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class MyActivity extends Activity {
    //初始化回调
    private GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
            showToast("初始化成功");
        }

        @Override
        public void onInitFailed(int errorCode, String msg) {
            showToast("初始化失败");
        }
    };
    //登录回调
    private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginFailed(int errorCode, String msg) {
            showToast("登录失败");
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            showToast("登录成功");
            // This must run before saveRoleInfo, which reads loginAccount as the role id. Swapping
            // the two lines would report the previous value, which is null on the first login.
            loginAccount = userInfo.getLoginAccount();
            // Every successful login sends the same enterServer report that the enter-server
            // button sends.
            saveRoleInfo("enterServer");            //上报进入服务器的角色信息
        }

        @Override
        public void onLoginCancel() {
            showToast("登录取消");
        }
    };
    //切换账号回调
    private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            showToast("登出成功");
            // Until the next login succeeds, any role or coin report sends a null role id.
            loginAccount = null;                    //将保存的登录信息清空
            // If this login fails or is cancelled, loginAccount stays null.
            GameMethod.getInstance().login(MyActivity.this);          //登出成功后直接登录
        }

        @Override
        public void onLogoutFailed(int errorCode, String msg) {
            showToast("登出失败");
        }
    };
    //支付回调
    private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {
        @Override
        public void onPaySuccess() {
            showToast("支付成功");
        }

        @Override
        public void onPayFailed(int errorCode, String msg) {
            showToast("支付失败");
        }

        @Override
        public void onPayCancel() {
            showToast("支付取消");
        }

        @Override
        public void onPayFinished(int errorCode, String msg) {
            // This toast does not depend on errorCode or msg.
            showToast("操作完成");
        }
    };
    //退出回调
    private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int errorCode, String msg) {
            showToast("确定退出");
            loginAccount = null;
            // finish() also drives onPause, onStop and onDestroy below, so the SDK is told about
            // the shutdown through those forwards.
            finish();//退出应用
        }

        @Override
        public void onCancel(int errorCode, String msg) {
            showToast("退出取消");
        }
    };
    /**
     * Null before the first successful login and after a logout or exit. Every report built below
     * copies it as the role id.
     */
    public String loginAccount;
    /**
     * This is the value handed to showFloatButton on a click, and it is flipped afterwards. The
     * first click passes false, the second true, and so on.
     */
    boolean isShow = false;//控制悬浮按钮切换

    /**
     * The static setters and all listener registrations run before GameMethod.onCreate(this), so
     * the SDK starts with orientation, debug flag, name and every callback already set. A
     * landscape configuration maps to Constants.LANDSCAPE, and any other orientation maps to
     * PORTRAIT.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This layout comes from the com.evvirix.sm R class, while most button ids come from
        // com.obtalix.fyzh.mi.R.
        setContentView(R.layout.splash_layout1);

        // 设置横竖屏显示 1:竖屏；2:横屏
        GameMethod.setScreentOrient(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Constants.LANDSCAPE : Constants.PORTRAIT);
        // 设置是否为调试模式
        GameMethod.setDebug(false);
        // 设置游戏名称
        GameMethod.getInstance().setGameName("烈焰战魂");
        // 设置初始化监听器
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        // 设置登录监听器
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        // 设置切换帐号监听器
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        // 设置支付监听器
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        // 设置退出监听器
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);

        // 初始化SDK，传入参数为当前Activity
        GameMethod.getInstance().onCreate(this);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Every lifecycle override keeps this pattern: call super first, then the SDK method with
        // this Activity.
        GameMethod.getInstance().onStop(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        GameMethod.getInstance().onDestroy(this);
    }

    // 游戏中Activity和SDK的生命周期保持一致
    @Override
    public void onResume() {
        super.onResume();
        GameMethod.getInstance().onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        GameMethod.getInstance().onPause(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        GameMethod.getInstance().onStart(this);
    }

    @Override
    public void onRestart() {
        super.onRestart();
        GameMethod.getInstance().onRestart(this);
    }

    //将返回码和返回参数交给SDK处理
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The SDK receives every activity result unfiltered, whatever the requestCode.
        GameMethod.getInstance().onActivityResult(this, requestCode, resultCode, data);
    }

    //屏幕配置改变时交给SDK处理
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        GameMethod.getInstance().onConfigurationChanged(this, newConfig);
    }

    //将新的Intent交给SDK处理
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        GameMethod.getInstance().onNewIntent(this, intent);
    }

    @Override
    public void onBackPressed() {
        // super is not called, so Back never closes the Activity directly. It closes only through
        // the exit listener's onExit, which calls finish().
        GameMethod.getInstance().exit(this);
    }
    //按钮被点击时执行的方法
    public void onClick(View v) {
        // The ids come from two R classes and must stay distinct for the switch to compile.
        // guideImage and btn_demo_zendanix_login share the value 0x7f060000, so a view with either
        // id reaches the login case.
        switch (v.getId()) {
            case R.id.guideImage://登录
                GameMethod.getInstance().login(MyActivity.this);  // 游戏登录调用的接口
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_pay://购买
                pay();
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_logout://切换帐号
                GameMethod.getInstance().logout(MyActivity.this);
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_float_button://悬浮按钮
                // Passes the current flag and only then inverts it, so the next click sends the
                // opposite value.
                GameMethod.getInstance().showFloatButton(MyActivity.this, isShow);
                isShow = !isShow;
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_exit://退出游戏
                GameMethod.getInstance().exit(this);
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_create_role://创建角色
                saveRoleInfo("createRole");
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_level_up://升级
                saveRoleInfo("levelUp");
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_enter_server://进入服务器
                saveRoleInfo("enterServer");
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_gain_game_coin://获取游戏币
                gainGameCoin();                 //上报游戏币购买等获取的信息
                break;
            case com.obtalix.fyzh.mi.R.id.btn_demo_zendanix_consume_game_coin://消费游戏币
                consumeGameCoin();              //上报游戏币消耗的信息
                break;
            // Clicks from views with any other id are ignored.
            default:
                break;
        }
    }

    //支付
    private void pay() {
        PayInfo payInfo = new PayInfo();
        payInfo.setGameServerId(1);
        // A random UUID makes each order id new on every call. For example, "smtest-" (7
        // characters) plus a 36-character UUID gives 43 characters.
        payInfo.setCpOrderId("smtest-" + UUID.randomUUID().toString());
        // These are fixed sample values; the order id is the only field that changes between
        // calls.
        payInfo.setTotalFee(1);
        payInfo.setRatio(100);
        payInfo.setIsChange(false);
        payInfo.setCoinName("元宝");

        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setArea("大闹天宫");
        roleInfo.setAreaId("1");
        roleInfo.setRoleName("孙悟空");
        roleInfo.setLevel("33");
        roleInfo.setVip("0");
        roleInfo.setSociaty("XX公会");
        // This RoleInfo sets no role id, unlike the one built in saveRoleInfo.
        roleInfo.setTotalCoin(10000L);
        payInfo.setRoleInfo(roleInfo);
        GameMethod.getInstance().pay(MyActivity.this, payInfo);   // 游戏支付调用的接口
    }

    //上报游戏币购买等获取的信息
    private void gainGameCoin() {
        GameCoinInfo gameCoinInfo = new GameCoinInfo();
        gameCoinInfo.setCoinNumber(100);     //本次获得的游戏币数量
        // The total is a 10000 base plus the 100 gained.
        gameCoinInfo.setTotalCoin(10100L);       //本次获得游戏币后角色账号里游戏币的总数量
        // Null if no login has succeeded yet.
        gameCoinInfo.setRoleId(loginAccount); //角色id
        gameCoinInfo.setRoleName("无名");     //角色名
        gameCoinInfo.setRoleLevel("6");       //角色等级
        gameCoinInfo.setServerId("1");        //游戏区服id
        gameCoinInfo.setServerName("大侠区"); //游戏区服名
        gameCoinInfo.setVip("0");             //vip信息
        gameCoinInfo.setSociaty("yy公会");      //公会信息
        // Integer division truncates to whole seconds; for example, 12,345 ms becomes 12.
        gameCoinInfo.setCoinTime(System.currentTimeMillis() / 1000L);                  //获取游戏币的时间
        GameMethod.getInstance().gainGameCoin(MyActivity.this, gameCoinInfo);
    }

    //上报游戏币消耗的信息
    private void consumeGameCoin() {
        GameCoinInfo gameCoinInfo = new GameCoinInfo();
        gameCoinInfo.setCoinNumber(50);     //本次消费的游戏币数量
        // The total is 10100 minus the 50 spent. The two coin methods differ only in these amounts
        // and the SDK call they make.
        gameCoinInfo.setTotalCoin(10050L);       //本次消费游戏币后角色账号里游戏币的总数量
        gameCoinInfo.setRoleId(loginAccount); //角色id
        gameCoinInfo.setRoleName("无名");     //角色名
        gameCoinInfo.setRoleLevel("6");       //角色等级
        gameCoinInfo.setServerId("1");        //游戏区服id
        gameCoinInfo.setServerName("大侠区"); //游戏区服名
        gameCoinInfo.setVip("0");             //vip信息
        gameCoinInfo.setSociaty("yy公会");      //公会信息
        gameCoinInfo.setCoinTime(System.currentTimeMillis() / 1000L);          //消费游戏币的时间
        GameMethod.getInstance().consumeGameCoin(MyActivity.this, gameCoinInfo);
    }

    //上报角色信息
    private void saveRoleInfo(String roleType) {
        // Each call builds a fresh RoleInfo. Only the role type, the time and the current
        // loginAccount vary between the login, create-role, level-up and enter-server reports.
        RoleInfo roleInfo = new RoleInfo();
        roleInfo.setRoleId(loginAccount);           //角色id
        roleInfo.setRoleName("无名");               //角色名称
        roleInfo.setAreaId("11");                   //游戏区服ID
        roleInfo.setArea("十一区XXX");              //游戏区服名称
        roleInfo.setSociaty("XX公会");              //公会信息
        roleInfo.setVip("10");                      //VIP信息
        roleInfo.setLevel("99");                    //角色等级
        roleInfo.setTotalCoin(10000L);               //角色账号里游戏币的总数量
        roleInfo.setRoleType(roleType);             //角色行为类型 createRole(创建角色)；enterServer（进入服务器）；levelUp（升级）
        // Milliseconds are divided by 1000 and truncated to seconds, the unit the comment above
        // asks for.
        roleInfo.setRoleCreateTime(System.currentTimeMillis() / 1000L); //角色对应以上操作的时间，以秒为单位
        GameMethod.getInstance().saveRoleInfo(MyActivity.this, roleInfo);
    }

    private void showToast(String msg) {
        // Uses this Activity as the context; every listener callback shows its result through
        // here.
        Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }
}
