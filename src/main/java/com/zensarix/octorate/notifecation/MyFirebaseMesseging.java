/*
 * Receives Firebase messages, reads title1, body, numero and refer from the data payload, and
 * hands them to the shared NotifecationManager, which shows one notification.
 */
package com.zensarix.octorate.notifecation;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

public class MyFirebaseMesseging extends FirebaseMessagingService
{

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage)
    {

        String title = remoteMessage.getData().get("title1");
        String body = remoteMessage.getData().get("body");

        String numero = remoteMessage.getData().get("numero");

        String refer = remoteMessage.getData().get("refer");

        String referCount = remoteMessage.getData().get("referCount");

        // A key absent from the payload yields null; a null numero makes the notification open
        // chat with refer instead of reservation details.
        NotifecationManager.notifecationManager(getApplicationContext()).displayNotifection(title,body,numero,refer);
    }

    @Override
    public void onNewToken(String token)
    {
        super.onNewToken(token);
    }

}
