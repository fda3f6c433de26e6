/*
 * Connects the game's activity to a game SDK through the GameMethod singleton. onCreate sets up
 * the SDK and its six listeners, and each Activity lifecycle event is then passed on to the SDK.
 * The public methods post their work to the UI thread. There they parse the given JSON into the
 * reused SelfPayInfo or SelfRoleInfo field, copy it into the SDK's PayInfo or RoleInfo and hand
 * that over. Results come back through the listeners, which call inherited methods such as
 * sdkLoginSuccess, PaySuccess or exitPay. game_roleInfo is shared: the latest role call also
 * supplies the guild name that pay sends.
 */
package com.privozo.zombies;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.util.Log;

import mobi.zendanix.integrate.game.Constants;
import mobi.zendanix.integrate.game.GameSDKExitListener;
import mobi.zendanix.integrate.game.GameSDKInitListener;
import mobi.zendanix.integrate.game.GameSDKLoginListener;
import mobi.zendanix.integrate.game.GameSDKLogoutListener;
import mobi.zendanix.integrate.game.GameSDKPaymentListener;
import mobi.zendanix.integrate.game.GameSDKPreventAddictionListener;
import mobi.zendanix.integrate.game.PayInfo;
import mobi.zendanix.integrate.game.RoleInfo;
import mobi.zendanix.integrate.game.UserInfo;
import mobi.zendanix.integrate.game.method.GameMethod;

public class MainActivity extends UnityPlayerActivity {

    /**
     * Overwritten by every reportRoleData, createRole and enterServer call. pay reads only its
     * guildName, which stays null until one of those has run.
     */
    SelfRoleInfo game_roleInfo = new SelfRoleInfo();
    /**
     * Reused by every pay call. A field read from an optional JSON key keeps the previous
     * payment's value when the new JSON omits that key.
     */
    SelfPayInfo game_payInfo = new SelfPayInfo();
    /**
     * Set from the SDK's UserInfo on each successful login and null before the first one.
     */
    String loginAccount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // After super, the orientation, debug flag, game name and all six listeners are set before
        // the SDK's own onCreate, so every listener is registered before the SDK starts. The
        // community check runs last.
        super.onCreate(savedInstanceState);

        // 横竖屏：横屏为2，竖屏为1
        // The SDK gets 2 for landscape and 1 for any other orientation, read once at creation.
        GameMethod.setScreentOrient(this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? Constants.LANDSCAPE : Constants.PORTRAIT);

        // 设置是否为调试模式
        GameMethod.setDebug(false);

        // 设置游戏名称
        GameMethod.getInstance().setGameName("末世军团");

        // 设置监听器
        // 初始化监听器
        GameMethod.getInstance().setGameSDKInitListener(gameSDKInitListener);
        // 登录监听器
        GameMethod.getInstance().setGameSDKLoginListener(gameSDKLoginListener);
        // 注销监听器
        GameMethod.getInstance().setGameSDKLogoutListener(gameSDKLogoutListener);
        // 支付监听器
        GameMethod.getInstance().setGameSDKPaymentListener(gameSDKPaymentListener);
        // 退出监听器
        GameMethod.getInstance().setGameSDKExitListener(gameSDKExitListener);
        // 防沉迷监听器
        GameMethod.getInstance().setGameSDKPreventAddictionListener(gameSDKPreventAddictionListener);

        // 游戏Activity统一的生命周期方法
        GameMethod.getInstance().onCreate(this);

        // 检查SDK接入信息
        if (GameMethod.getInstance().checkGameCommunity(MainActivity.this, true)) ;

    }

    /********************************************************************************
     * SDK基本接口
     ********************************************************************************/

    public void login() {
        // Callers may be on any thread. runOnUiThread runs the block at once when already on the
        // UI thread and posts it otherwise, and every public SDK method here follows this pattern.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                GameMethod.getInstance().login(MainActivity.this);
            }
        });
    }

    /**
     * payJson is a JSON string in the form SelfPayInfo.init reads. It is parsed on the UI thread,
     * in the post, so each call reads the fields of its own payment.
     */
    public void pay(final String payJson) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // init catches its JSON errors, so a bad or partial payload leaves earlier values
                // in place and the PayInfo below is still built from them.
                game_payInfo.init(payJson);
                // 设置支付信息
                PayInfo payInfo = new PayInfo();
                // 服的id
                payInfo.setGameServerId(Integer.parseInt(game_payInfo.serverId));
                Log.d("Unity", "setGameServerId: " + payInfo.getGameServerId());
                // 商户订单号
                payInfo.setCpOrderId(game_payInfo.order_id);
                Log.d("Unity", "setCpOrderId: " + payInfo.getCpOrderId());
                // 支付金额
                if (game_payInfo.amt.equals("0.01"))
                    game_payInfo.amt = "1";
                // amt must be a decimal integer string: "600" gives 600, and "0.01" has just been
                // rewritten to "1" so it gives 1. Any other fractional text such as "6.00" makes
                // parseInt throw, and serverId above is parsed the same way.
                payInfo.setTotalFee(Integer.parseInt(game_payInfo.amt));
                // 汇率(兑换比例)
                payInfo.setRatio(10);
                // 是否改变金额
                payInfo.setIsChange(false);
                // 积分名称
                payInfo.setCoinName(game_payInfo.productName);
                // 设置玩家信息
                RoleInfo roleInfo = new RoleInfo();
                // The role block comes from the payment JSON itself, except the guild name, which
                // comes from game_roleInfo as the latest role call left it.
                roleInfo.setArea(game_payInfo.serverName);
                roleInfo.setAreaId(game_payInfo.serverId);
                roleInfo.setRoleName(game_payInfo.role_name);
                roleInfo.setLevel(game_payInfo.level);
                roleInfo.setVip(game_payInfo.vip);
                // 门派
                roleInfo.setSociaty(game_roleInfo.guildName);
                // 玩家钻石总额
                roleInfo.setTotalCoin(0);
                payInfo.setRoleInfo(roleInfo);

                Log.d("Unity", "pay: " + payInfo.toString());
                // The outcome arrives later through gameSDKPaymentListener, not as a return value.
                GameMethod.getInstance().pay(MainActivity.this, payInfo);
            }
        });
    }

    /**
     * Same mapping as createRole and enterServer except for the role type, here "levelUp".
     * roleInfo is JSON with the keys SelfRoleInfo.init reads.
     */
    public void reportRoleData(final String roleInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Overwrites the shared game_roleInfo, which later pay calls also read for the
                // guild name.
                game_roleInfo.init(roleInfo);
                RoleInfo mRoleInfos = new RoleInfo();
                // 玩家的ID
                mRoleInfos.setRoleId(game_roleInfo.role_id);
                // 玩家的角色名
                mRoleInfos.setRoleName(game_roleInfo.role_name);
                // 设置大区信息
                mRoleInfos.setAreaId(game_roleInfo.serverId);
                // 大区
                mRoleInfos.setArea(game_roleInfo.serverName);
                // 门派
                mRoleInfos.setSociaty(game_roleInfo.guildName);
                // vip
                mRoleInfos.setVip(game_roleInfo.vip);
                // 设置角色等级信息
                mRoleInfos.setLevel(game_roleInfo.level);
                // 设置角色拥有的钻石总额
                mRoleInfos.setTotalCoin(0);
                // 设置角色类型
                mRoleInfos.setRoleType("levelUp");

                // 角色创建时间
                long createTime = Integer.parseInt(game_roleInfo.create_time);
                // create_time must be a decimal integer within int range, since it is parsed as
                // int and then widened to long. "1500" gives 1500L, while a value above 2147483647
                // makes parseInt throw.
                Log.d("Unity", "createTime: " + createTime);
                mRoleInfos.setRoleCreateTime(createTime);

                GameMethod.getInstance().saveRoleInfo(MainActivity.this, mRoleInfos);
            }
        });
    }

    /**
     * Same mapping as reportRoleData, sending role type "createRole".
     */
    public void createRole(final String roleInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                game_roleInfo.init(roleInfo);
                RoleInfo mRoleInfos = new RoleInfo();
                // 玩家的ID
                mRoleInfos.setRoleId(game_roleInfo.role_id);
                // 玩家的角色名
                mRoleInfos.setRoleName(game_roleInfo.role_name);
                // 设置大区信息
                mRoleInfos.setAreaId(game_roleInfo.serverId);
                // 大区
                mRoleInfos.setArea(game_roleInfo.serverName);
                // 门派
                mRoleInfos.setSociaty(game_roleInfo.guildName);
                // vip
                mRoleInfos.setVip(game_roleInfo.vip);
                // 设置角色等级信息
                mRoleInfos.setLevel(game_roleInfo.level);
                // 设置角色拥有的钻石总额
                mRoleInfos.setTotalCoin(0);
                // 设置角色类型
                mRoleInfos.setRoleType("createRole");

                // 角色创建时间
                long createTime = Integer.parseInt(game_roleInfo.create_time);
                Log.d("Unity", "createTime: " + createTime);
                mRoleInfos.setRoleCreateTime(createTime);

                GameMethod.getInstance().saveRoleInfo(MainActivity.this, mRoleInfos);
            }
        });
    }

    /**
     * Same mapping as reportRoleData, sending role type "enterServer".
     */
    public void enterServer(final String roleInfo) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                game_roleInfo.init(roleInfo);
                RoleInfo mRoleInfos = new RoleInfo();
                // 玩家的ID
                mRoleInfos.setRoleId(game_roleInfo.role_id);
                // 玩家的角色名
                mRoleInfos.setRoleName(game_roleInfo.role_name);
                // 设置大区信息
                mRoleInfos.setAreaId(game_roleInfo.serverId);
                // 大区
                mRoleInfos.setArea(game_roleInfo.serverName);
                // 门派
                mRoleInfos.setSociaty(game_roleInfo.guildName);
                // vip
                mRoleInfos.setVip(game_roleInfo.vip);
                // 设置角色等级信息
                mRoleInfos.setLevel(game_roleInfo.level);
                // 设置角色拥有的钻石总额
                mRoleInfos.setTotalCoin(0);
                // 设置角色类型
                mRoleInfos.setRoleType("enterServer");

                // 角色创建时间
                long createTime = Integer.parseInt(game_roleInfo.create_time);
                Log.d("Unity", "createTime: " + createTime);
                mRoleInfos.setRoleCreateTime(createTime);

                GameMethod.getInstance().saveRoleInfo(MainActivity.this, mRoleInfos);
            }
        });
    }

    public void logout() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The result comes back through gameSDKLogoutListener.
                GameMethod.getInstance().logout(MainActivity.this);
            }
        });
    }

    public void exit() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The SDK answers through gameSDKExitListener: onExit hands control to
                // exitByUnity, and onCancel does nothing.
                GameMethod.getInstance().exit(MainActivity.this);
            }
        });
    }

    /********************************************************************************
     * SDK基本回调
     ********************************************************************************/

    /**
     * SDK初始化回调
     */
    private GameSDKInitListener gameSDKInitListener = new GameSDKInitListener() {
        @Override
        public void onInitSuccess() {
            // 初始化成功

        }

        @Override
        public void onInitFailed(int errcode, String errmsg) {
            // 初始化失败
            showToast("初始化失败");
        }

    };

    /**
     * Each lifecycle override below calls super first and then passes the same event to the SDK
     * along with this activity.
     */
    @Override
    public void onStop() {
        super.onStop();

        GameMethod.getInstance().onStop(MainActivity.this);
    }

    @Override
    public void onResume() {
        super.onResume();

        GameMethod.getInstance().onResume(MainActivity.this);
    }

    @Override
    public void onPause() {
        super.onPause();

        GameMethod.getInstance().onPause(MainActivity.this);
    }

    @Override
    public void onStart() {
        super.onStart();

        GameMethod.getInstance().onStart(MainActivity.this);
    }

    @Override
    public void onRestart() {
        super.onRestart();

        GameMethod.getInstance().onRestart(MainActivity.this);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passed on with every request code unfiltered, so the SDK sees each result whatever code
        // it carries.
        GameMethod.getInstance().onActivityResult(MainActivity.this, requestCode, resultCode, data);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

        GameMethod.getInstance().onConfigurationChanged(MainActivity.this, newConfig);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

        GameMethod.getInstance().onNewIntent(MainActivity.this, intent);
    }

    /**
     * SDK登录回调
     */
    private GameSDKLoginListener gameSDKLoginListener = new GameSDKLoginListener() {
        @Override
        public void onLoginFailed(int errcode, String errmsg) {
            // 登录失败
            showToast("登录失败");
        }

        @Override
        public void onLoginSuccess(UserInfo userInfo) {
            // 登录成功
            showToast("登录成功");

            // Kept on the activity and also sent on together with the session id.
            loginAccount = userInfo.getLoginAccount();
            // keys and params are parallel arrays, so entry i of keys names entry i of params:
            // login_account pairs with loginAccount, and session_id pairs with the session id.
            String[] keys = {"login_account", "session_id"};
            String[] params = {loginAccount, userInfo.getSessionId()};
            sdkLoginSuccess(27, keys, params);
        }

        @Override
        public void onLoginCancel() {
            // 取消登录
            showToast("登录取消");
        }
    };

    /**
     * SDK注销回调
     */
    private GameSDKLogoutListener gameSDKLogoutListener = new GameSDKLogoutListener() {
        @Override
        public void onLogoutSuccess() {
            // 登出成功
            showToast("登出成功");

            // A successful logout is reported to the game as an account switch.
            switchAccountSuccess();
        }

        @Override
        public void onLogoutFailed(int errcode, String errmsg) {
            // 登出失败
            showToast("登出失败");
        }
    };

    /**
     * SDK支付回调
     */
    private GameSDKPaymentListener gameSDKPaymentListener = new GameSDKPaymentListener() {

        @Override
        public void onPaySuccess() {
            // 支付成功
            showToast("支付成功");
            PaySuccess();
        }

        @Override
        public void onPayFailed(int errcode, String errmsg) {
            // 支付失败
            showToast("支付失败");

            // Both failure and cancel end in exitPay, and only onPaySuccess calls PaySuccess.
            // onPayFinished does nothing beyond its toast.
            exitPay();
        }

        @Override
        public void onPayCancel() {
            // 支付取消
            showToast("支付取消");

            exitPay();
        }

        @Override
        public void onPayFinished(int errcode, String errmsg) {
            // 支付操作完成
            showToast("操作完成");
        }
    };

    /**
     * SDK退出游戏回调
     */
    private GameSDKExitListener gameSDKExitListener = new GameSDKExitListener() {
        @Override
        public void onExit(int errcode, String errmsg) {
            // 退出游戏
            exitByUnity();
        }

        @Override
        public void onCancel(int errcode, String errmsg) {
            // 玩家取消退出游戏

        }
    };

    private void showToast(String text) {
    }

    /**
     * SDK防沉迷回调
     */
    private GameSDKPreventAddictionListener gameSDKPreventAddictionListener = new GameSDKPreventAddictionListener() {

        // 防沉迷回调
        @Override
        public void onResult(boolean isOpen) {

        }
    };

    @Override
    protected void onDestroy() {
        Log.d("Unity", "UnityOnDestroy");
        // The order is reversed here: the SDK is told before super.onDestroy runs.
        GameMethod.getInstance().onDestroy(this);
        super.onDestroy();
    }
}
