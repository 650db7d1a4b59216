/*
 * Builds and posts app notifications. htmlToText turns HTML into plain text, using the API that
 * suits the running Android version. NotificationBuilder is filled in by setting its public
 * fields. configure then creates the compat builder from those fields and, on Android O and later,
 * registers a channel. getNotification and show(id) both use the builder that configure creates,
 * so they must be called after it.
 */
package app.notification2;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;
import android.text.Html;

import timber.log.Timber;

import np.net.dynamic.hrm.asianBiscuits.R;

public class NotificationHelper {

    @SuppressWarnings("deprecation")
    public static String htmlToText(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // FROM_HTML_MODE_LEGACY gives the same output as the single-argument call used before
            // Android N.
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        } else {
            return Html.fromHtml(html).toString();
        }
    }

    public static class NotificationBuilder
    {
        /**
         * These flags are read only by configure, so they must be set before calling it; changes
         * made afterwards do not affect the builder or the channel.
         */
        public boolean ongoing = false;
        public boolean playSound = false;
        public boolean vibrate = true;
        public Context context;
        public String title, body;
        public String  channelId;
        public String channelName;
        public NotificationManager notificationManager;
        public PendingIntent contentIntent;
        public androidx.core.app.NotificationCompat.Builder builder;
        public NotificationBuilder(Context context)
        {
            // Keeps the application context, so the builder does not hold on to an activity.
            this.context = context.getApplicationContext();
        }

        public NotificationBuilder configure()
        {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {}

            // channelId must be set before configure; the same id names the channel created below.
            builder = new androidx.core.app.NotificationCompat.Builder(context, channelId);
            builder.setColor(this.context.getResources().getColor(R.color.colorPrimary));
            builder.setSmallIcon(R.drawable.logo);
            builder.setContentTitle(title);
            builder.setContentText(body);
            builder.setAutoCancel(true);
            builder.setOngoing(ongoing);
            builder.setContentIntent(contentIntent);
            // Builder-level vibration and sound apply before Android O; on O and later the channel
            // settings below decide them.
            builder.setVibrate(null);
            // Sound plays only when playSound is set, and then uses the system default
            // notification sound.
            builder.setSound(playSound ? android.provider.Settings.System.DEFAULT_NOTIFICATION_URI : null);
            notificationManager = (NotificationManager) this.context.getSystemService(Context.NOTIFICATION_SERVICE);
            // if build is O then create channels
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // Importance is DEFAULT when sound is wanted and LOW otherwise, since
                // low-importance channels make no sound.
                NotificationChannel notificationChannel = new NotificationChannel(channelId,
                        channelName,
                        playSound ? NotificationManager.IMPORTANCE_DEFAULT : NotificationManager.IMPORTANCE_LOW);
                builder.setChannelId(channelId);
                notificationChannel.enableLights(true);
                // Sets the notification light color for notifications posted to this
                // channel, if the device supports this feature.
                notificationChannel.setLightColor(androidx.core.content.ContextCompat.getColor(context, R.color.colorPrimaryDark));
                // vibration for the channel, if enabled
                if (vibrate) {
                    notificationChannel.enableVibration(true);
                    // Durations in milliseconds alternating off and on, starting with a 100 ms
                    // delay.
                    notificationChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
                }
                else
                {
                    notificationChannel.enableVibration(false);
                    notificationChannel.setVibrationPattern(new long[]{0});
                }
                // no sound unless requested
                if(!playSound)
                {
                    // A channel plays the default sound unless it is cleared, so silence needs an
                    // explicit null sound.
                    notificationChannel.setSound(null, null);
                }
                if(notificationManager != null)
                {
                    // Creating a channel whose id already exists does not change its importance,
                    // sound or vibration, so changed flags take effect only under a new channelId.
                    notificationManager.createNotificationChannel(notificationChannel);
                }
            }
            return this;
        }

        /**
         * @return the notification object that has been built
         */
        public Notification getNotification()
        {
            // Throws if configure has not been called, because builder is still null.
            return builder.build();
        }

        /**
         * actually displaying the notification
         * @param id a unique identifier for a notification
         */
        public void show(int id)
        {
            Timber.d("body :: %s", body);
            if(notificationManager!= null)
            {
                // Posting with an id that is already shown replaces that notification; nothing is
                // posted when the manager is null.
                notificationManager.notify(id, builder.build());
            }
        }
    }
}
