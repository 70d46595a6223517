/*
 * The constructor builds and posts a notification that opens MainActivity with the query under "t"
 * and the text under "c". On Android 8.0 and later it first creates the channel the notification
 * needs.
 */
package pdf.anypdf.pdfsearcher.utils;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import pdf.anypdf.pdfsearcher.R;
import pdf.anypdf.pdfsearcher.ui.activity.MainActivity;

public class ShowNotification {
    private String CHANNEL_ID="internet connected";
    public ShowNotification(Context context, String query, String query_content) {
        Intent intent = new Intent(context.getApplicationContext(), MainActivity.class);
        intent.putExtra("t", query);
        intent.putExtra("c", query_content);
        // Request code 79 with FLAG_UPDATE_CURRENT reuses one PendingIntent and replaces its
        // extras with the latest query.
        PendingIntent pIntent = PendingIntent.getActivity(context.getApplicationContext(), 79, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        NotificationManager notificationManager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, CHANNEL_ID)
                .setContentTitle("See more PPT on - " + query)
                .setContentText(query_content)
                .setSmallIcon(R.mipmap.ic_launcher)
                .setContentIntent(pIntent)
                .setAutoCancel(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating a channel with an existing ID does not reset the settings of that channel.
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ID, "channel name", NotificationManager.IMPORTANCE_DEFAULT);
            builder.setChannelId(CHANNEL_ID);
            notificationChannel.setSound(null, null);
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.GREEN);
            notificationChannel.enableVibration(false);
            notificationManager.createNotificationChannel(notificationChannel);

        }

        // The fixed ID 0 makes each new notification replace the previous one.
        notificationManager.notify(0, builder.build());
    }
}
