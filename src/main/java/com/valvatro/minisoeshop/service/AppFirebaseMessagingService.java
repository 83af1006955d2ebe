/*
 * Handles Firebase Cloud Messaging callbacks. A notification message whose data carries a
 * non-empty type is passed to ActionDispatcher together with its title, body and orderSn. A
 * refreshed push token is handed to PushTaskPresenter for upload.
 */
package com.valvatro.minisoeshop.service;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.valvatro.minisoeshop.CustomApplication;
import com.valvatro.minisoeshop.component.presenter.PushTaskPresenter;

import java.util.Map;

import unnamed.StringUtils;
import unnamed.ActionDispatcher;

public class AppFirebaseMessagingService extends FirebaseMessagingService {

    @Override
    public void onDeletedMessages() {
        super.onDeletedMessages();
    }

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        Map<String, String> map = remoteMessage.getData();
        RemoteMessage.Notification notification = remoteMessage.getNotification();
        // A data-only message has no notification part, so it skips dispatch and only reaches the
        // superclass.
        if (notification != null) {
            String body = notification.getBody();
            String title = notification.getTitle();
            String pushType = map.get("type");
            // orderSn may be missing from the data map, in which case null is dispatched.
            String orderSn = map.get("orderSn");
            if (!StringUtils.isEmpty(pushType)) {
                ActionDispatcher actionDispatcher = new ActionDispatcher(CustomApplication.context);
                actionDispatcher.dispatch(body, title, pushType, orderSn);
            }
        }
        super.onMessageReceived(remoteMessage);
    }

    /**
     * A new push token is uploaded for the member logged in (PushTaskPresenter skips it otherwise).
     */
    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);
        new PushTaskPresenter().uploadPushToken(s);
    }
}
