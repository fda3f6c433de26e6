/*
 * Checks that starting MyActivity shows the init-success toast.
 */
package com.example.demo_xiaomi;

import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;

import mobi.zendanix.AppTest;

public class MyActivityTest extends AppTest {

    @Test
    public void startReportsInitSuccess() {
        Robolectric.buildActivity(MyActivity.class).setup();
        // Asserted with no wait, so the toast must already be shown when setup returns.
        assertTrue(ShadowToast.showedToast("初始化成功"));
    }
}
