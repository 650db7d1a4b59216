// Stand-in for OneSignal 3.x's OSNotificationOpenResult (see OneSignal.java): the notification that was opened.
package com.onesignal;

public class OSNotificationOpenResult {
    public OSNotification notification = new OSNotification();
}
