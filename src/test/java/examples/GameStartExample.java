package examples;

import org.junit.Test;

import mobi.zendanix.integrate.activity.view.SplashActivity;

/** The game's start: channel splash, the game's splash, MainActivity. Run: mvn -B test -Dtest=GameStartExample */
public class GameStartExample extends StartHost {

    @Test
    public void start() throws Exception {
        // Starts at the channel splash, and StartHost follows each activity it starts.
        start(SplashActivity.class);
    }
}
