/*
 * Sends a blocking HTTP request and returns the whole response body as a UTF-8 string. get and
 * post differ only in the method and in whether a body is written. Every failure reaches the
 * caller as an IOException.
 */
package mobi.zendanix.integrate.task;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * http请求，返回响应内容
 */
public class HttpUtils {

    /**
     * In milliseconds, and used for both the connect timeout and the read timeout, so either phase
     * gives up after 15 seconds.
     */
    private static final int TIMEOUT = 15000;

    public static String get(String url) throws IOException {
        return request(url, "GET", null);
    }

    public static String post(String url, String body) throws IOException {
        return request(url, "POST", body);
    }

    private static String request(String url, String method, String body) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT);
            connection.setReadTimeout(TIMEOUT);
            connection.setRequestMethod(method);
            // get passes a null body, so output is enabled and written only for POST.
            if (body != null) {
                connection.setDoOutput(true);
                OutputStream out = connection.getOutputStream();
                out.write(body.getBytes("UTF-8"));
                out.close();
            }
            // For status codes of 400 and above, HttpURLConnection throws an IOException here, so
            // error bodies are never returned.
            InputStream in = connection.getInputStream();
            ByteArrayOutputStream content = new ByteArrayOutputStream();
            byte[] buffer = new byte[2048];
            int len;
            while ((len = in.read(buffer)) != -1) {
                content.write(buffer, 0, len);
            }
            in.close();
            return content.toString("UTF-8");
        } finally {
            // Runs on success and on any exception, so the connection is released in both cases.
            connection.disconnect();
        }
    }
}
