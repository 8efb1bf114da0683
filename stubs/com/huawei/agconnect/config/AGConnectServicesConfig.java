// Stand-in for Huawei AGConnect (com.huawei.agconnect.config.AGConnectServicesConfig), which no
// registry serves: reads a value from the app's agconnect-services.json asset by its path
// ("client/app_id"); null when the asset or the value is not there.
package com.huawei.agconnect.config;

import android.content.Context;

import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;

public class AGConnectServicesConfig {

    private static final String ASSET = "agconnect-services.json";

    private final Context context;

    private AGConnectServicesConfig(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    public static AGConnectServicesConfig fromContext(Context context) {
        return new AGConnectServicesConfig(context);
    }

    public String getString(String path) {
        try (InputStream in = context.getAssets().open(ASSET)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            Object node = new JSONObject(new String(out.toByteArray(), StandardCharsets.UTF_8));
            for (String key : path.split("/")) {
                if (!(node instanceof JSONObject)) {
                    return null;
                }
                node = ((JSONObject) node).opt(key);
            }
            return node == null || node == JSONObject.NULL ? null : String.valueOf(node);
        } catch (Exception e) {
            return null;
        }
    }
}
