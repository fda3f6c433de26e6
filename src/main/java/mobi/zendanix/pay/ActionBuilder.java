/*
 * Builds an intent action string at run time from two fragments. Only mode 0x01 returns an action,
 * and every other mode returns an empty string; PaymentLauncher calls it with mode 0x01.
 */
package mobi.zendanix.pay;

public class ActionBuilder {

    public static String getAction(int mode) {
        String head = "2m2o2bi3sho2ume2ng32acti";
        String result = "";

        switch (mode) {
            case 0x01:
                result = buildAction(head);
                break;
        }

        return result;
    }


    // Drops the '2' filler characters and turns '3' into '.'
    private static String buildAction(String prefix) {
        String tail = "2vity3acti2on3G2O2L2D2E2N2";
        String action = (prefix + tail).replace("2", "").replace("3", ".");

        return action;
    }

}
