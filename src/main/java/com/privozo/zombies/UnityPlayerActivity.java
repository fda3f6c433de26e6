package com.privozo.zombies;

import android.app.Activity;
import android.os.Bundle;
import android.view.Window;

import com.unity3d.player.UnityPlayer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The game's Unity activity: shows the engine's view and sends the SDK's results to the game.
 */
public class UnityPlayerActivity extends Activity {

    /** The game object that receives the SDK's messages. */
    public static final String GAME_OBJECT = "SDKManager";

    protected UnityPlayer mUnityPlayer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Window features must be requested before any content is set, so this stays ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        mUnityPlayer = new UnityPlayer(this);
        setContentView(mUnityPlayer);
        // Focus goes to the player view so that key events reach the engine.
        mUnityPlayer.requestFocus();
    }

    /** The login result as a JSON object of keys[i] to values[i], with its type. */
    public void sdkLoginSuccess(int type, String[] keys, String[] values) {
        JSONObject message = new JSONObject();
        try {
            message.put("type", type);
            // keys[i] pairs with values[i], so values needs at least keys.length entries. A
            // repeated key keeps its last value, a "type" entry in keys replaces the type, and a
            // null value drops the key.
            for (int i = 0; i < keys.length; i++) {
                message.put(keys[i], values[i]);
            }
        } catch (JSONException e) {
            // A failed put is only printed. The message is still sent with whatever was added
            // before it.
            e.printStackTrace();
        }
        // The game object named by GAME_OBJECT needs a method of this name that takes one string.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "sdkLoginSuccess", message.toString());
    }

    public void switchAccountSuccess() {
        // These callbacks carry no data, so an empty string is the message argument.
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "switchAccountSuccess", "");
    }

    public void PaySuccess() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "PaySuccess", "");
    }

    public void exitPay() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "exitPay", "");
    }

    public void exitByUnity() {
        UnityPlayer.UnitySendMessage(GAME_OBJECT, "exitByUnity", "");
    }
}
