// Stand-in for com.google.firebase.messaging.FirebaseMessaging (firebase-messaging), whose registration token comes
// from Google's servers (Firebase installations and the messaging registration), which can't be had here: the token
// is made on the device, once per process, and handed out as the real client hands out its own. The served
// library's other classes (FirebaseMessagingService, the message broadcast's processing) are used as they are.
package com.google.firebase.messaging;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.security.SecureRandom;
import java.util.Base64;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final String token;

    private FirebaseMessaging() {
        byte[] id = new byte[8], key = new byte[32];
        SecureRandom random = new SecureRandom();
        random.nextBytes(id);
        random.nextBytes(key);
        Base64.Encoder encoder = Base64.getUrlEncoder().withoutPadding();
        token = encoder.encodeToString(id) + ":" + encoder.encodeToString(key);
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) instance = new FirebaseMessaging();
        return instance;
    }

    public Task<String> getToken() {
        return Tasks.forResult(token);
    }
}
