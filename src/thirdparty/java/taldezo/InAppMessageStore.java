/*
 * Storage contract for OneSignal in-app messages in continuation-passing style, where each
 * method's Continuation receives either a message list or Unit.
 */
package taldezo;

import com.onesignal.inAppMessages.internal.InAppMessage;

import coroutines.Continuation;

import kotlin.Unit;

import java.util.List;

public interface InAppMessageStore {
    Object listTaldeZo(Continuation<? super List<InAppMessage>> continuation);

    Object saveInAppMessage(InAppMessage message, Continuation<? super Unit> continuation);

    Object cleanCachedTaldeZo(Continuation<? super Unit> continuation);
}
