// Stand-in for Firebase Remote Config (not served). There is no config server: a fetch completes
// as failed, nothing is ever activated, and reads answer from the defaults loaded from an XML
// resource (<defaultsMap><entry><key>..</key><value>..</value></entry></defaultsMap>), read
// through the application context that the Fabric stand-in keeps.
package com.google.firebase.remoteconfig;

import android.content.res.XmlResourceParser;
import android.util.Log;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import org.xmlpull.v1.XmlPullParser;

import java.util.HashMap;
import java.util.Map;

public final class FirebaseRemoteConfig {
    private static final String TAG = "RemoteConfig";
    private static FirebaseRemoteConfig instance;

    private final Map<String, String> defaults = new HashMap<>();
    private FirebaseRemoteConfigSettings settings;

    private FirebaseRemoteConfig() {
    }

    public static synchronized FirebaseRemoteConfig getInstance() {
        if (instance == null) {
            instance = new FirebaseRemoteConfig();
        }
        return instance;
    }

    public void setConfigSettings(FirebaseRemoteConfigSettings configSettings) {
        settings = configSettings;
    }

    public void setDefaults(int xmlRes) {
        XmlResourceParser parser = io.fabric.sdk.android.Fabric.context().getResources().getXml(xmlRes);
        try {
            String tag = null;
            String key = null;
            String value = null;
            for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                if (event == XmlPullParser.START_TAG) {
                    tag = parser.getName();
                } else if (event == XmlPullParser.TEXT && "key".equals(tag)) {
                    key = parser.getText().trim();
                } else if (event == XmlPullParser.TEXT && "value".equals(tag)) {
                    value = parser.getText().trim();
                } else if (event == XmlPullParser.END_TAG) {
                    if ("entry".equals(parser.getName()) && key != null) {
                        defaults.put(key, value != null ? value : "");
                        key = null;
                        value = null;
                    }
                    tag = null;
                }
            }
        } catch (Exception e) {
            // Firebase logs a malformed defaults file and keeps the entries it read, but this stub
            // throws and may leave the defaults half-filled.
            throw new IllegalStateException("cannot read remote config defaults", e);
        } finally {
            parser.close();
        }
    }

    public Task<Void> fetch(long cacheExpirationSeconds) {
        // Developer mode only shows in this log line here, while in Firebase it lifts the fetch
        // throttling.
        boolean developerMode = settings != null && settings.developerMode;
        Log.d(TAG, "fetch (cache " + cacheExpirationSeconds + " s, developer mode " + developerMode + "): no config server");
        return Tasks.forException(new IllegalStateException("no remote config server"));
    }

    public boolean activateFetched() {
        // Nothing is ever fetched, so there is nothing to activate.
        return false;
    }

    public double getDouble(String key) {
        String value = defaults.get(key);
        if (value == null) {
            return 0.0;
        }
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }
}
