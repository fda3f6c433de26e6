package examples;

import com.example.demo_xiaomi.MyActivity;

import org.junit.Test;

/** The SDK demo's start: MyActivity. Run: mvn -B test -Dtest=DemoStartExample */
public class DemoStartExample extends StartHost {

    @Test
    public void start() throws Exception {
        // Runs the demo's start through StartHost, which prints each screen and report.
        start(MyActivity.class);
    }
}
