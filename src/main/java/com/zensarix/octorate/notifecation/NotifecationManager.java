/*
 * Builds and posts a notification that opens a screen when tapped. One lazily created instance is
 * shared through notifecationManager and keeps the context it was first given. displayNotifection
 * chooses the target screen from numero, wraps it in a PendingIntent and posts the result.
 */
package com.zensarix.octorate.notifecation;

import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import androidx.core.app.NotificationCompat;

import com.zensarix.octorate.R;
import com.zensarix.octorate.Reservation_Details;
import com.zensarix.octorate.chat.ChatActivity;

public class NotifecationManager
{
    private Context context;
    private static NotifecationManager notifecationManager;

    public NotifecationManager(Context context)
    {
        this.context = context;
    }

    public static synchronized NotifecationManager notifecationManager(Context con)
    {
        // The method is synchronized, so only one instance is ever created across threads; later
        // calls ignore their context argument.
        if (notifecationManager == null)
        {
            notifecationManager = new NotifecationManager(con);
        }
        return notifecationManager;
    }

    public void displayNotifection(String title,String body,String numero,String refer)
    {
        NotificationCompat.Builder builder = new NotificationCompat.Builder(context, Constant.id)
                .setSmallIcon(R.drawable.octorate)
                .setContentTitle(title)
                .setContentText(body);
        Intent intent = null;
        // Any non-null numero, even an empty one, selects reservation details; otherwise chat
        // opens with refer, which may be null.
        if (numero != null)
        {
            intent = new Intent(context, Reservation_Details.class);
            intent.putExtra("numero",numero);
        }else
        {
            intent = new Intent(context, ChatActivity.class);
            intent.putExtra("refer",refer);
        }
        builder.setAutoCancel(true);

        // Request code 0 with FLAG_UPDATE_CURRENT makes every notification reuse one PendingIntent
        // whose extras are replaced by the latest ones.
        PendingIntent pendingIntent = PendingIntent.getActivity(context,0,intent,PendingIntent.FLAG_UPDATE_CURRENT);
        builder.setContentIntent(pendingIntent);

        NotificationManager notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        if (notificationManager != null)
        {
            // Fixed id 0, so each new notification replaces the previous one instead of stacking.
            notificationManager.notify(0,builder.build());
        }
    }
}
