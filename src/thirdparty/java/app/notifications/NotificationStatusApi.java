/*
 * Continuation-based calls that mark one notification as opened or received for a given user and
 * device and send a request body; failures are thrown as ApiException.
 */
package app.notifications;

import runtime.Unit;

import requests.NotificationRequest;

import coroutines.Continuation;

import app.error.ApiException;

public interface NotificationStatusApi
{

    Object updateNotificationAsOpened(
        String userId,
        String notificationId,
        String deviceId,
        NotificationRequest request,
        Continuation<? super Unit> continuation) throws ApiException;

    Object updateNotificationAsReceived(
        String userId,
        String notificationId,
        String deviceId,
        NotificationRequest request,
        Continuation<? super Unit> continuation) throws ApiException;

}
