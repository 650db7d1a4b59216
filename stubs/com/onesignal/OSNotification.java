// Stand-in for OneSignal 3.x's OSNotification (see OneSignal.java): a notification holding its payload.
package com.onesignal;

public class OSNotification {
    public OSNotificationPayload payload = new OSNotificationPayload();
}
