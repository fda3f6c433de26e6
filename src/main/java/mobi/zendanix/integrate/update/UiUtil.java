/*
 * UI helpers that copy plain text to the clipboard and show a short toast.
 */
package mobi.zendanix.integrate.update;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.widget.Toast;

public class UiUtil {

    /**
     * 复制文字到剪贴板
     */
    public static void copyToClipboard(Context context, String text) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        // Replaces whatever primary clip was there; "text" is only the clip's label, not its
        // content.
        clipboard.setPrimaryClip(ClipData.newPlainText("text", text));
    }

    public static void showToast(Activity activity, String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }
}
