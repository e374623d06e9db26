// Stand-in for Firebase RemoteMessage: built from the message bundle; i() is getData, j() getNotification.
package j5;

import android.os.Bundle;

import java.util.Map;

import m.k_2;

public final class m_2 {
    public final Bundle a;

    public m_2(Bundle bundle) {
        this.a = bundle;
    }

    public Map i() {
        k_2 data = new k_2();
        for (String key : a.keySet()) {
            Object value = a.get(key);
            if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                    && !key.equals("from") && !key.equals("collapse_key") && !key.equals("message_type")) {
                data.put(key, (String) value);
            }
        }
        return data;
    }

    public Notification j() {
        String title = a.getString("gcm.notification.title");
        String body = a.getString("gcm.notification.body");
        if (title == null && body == null) {
            return null;
        }
        return new Notification(title, body);
    }

    public static final class Notification {
        public final String a;
        public final String b;

        public Notification(String title, String body) {
            this.a = title;
            this.b = body;
        }
    }
}
