/*
 * Gives MyFirebaseService a data-only message with "title" and "text" keys. Checks that it creates
 * channel test_channel_01 and posts on it a notification with those texts, whose content intent
 * opens MainActivity.
 */
package garderia.effect.effect;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MyFirebaseServiceTest {
  @Test public void messagePostsNotificationThatOpensHome() {
    MyFirebaseService s = Robolectric.setupService(MyFirebaseService.class);
    // No notification payload is set, so the shown title and text come from the data keys.
    s.onMessageReceived(new RemoteMessage.Builder("x@gcm.googleapis.com").addData("title", "Hello").addData("text", "New scan tips").build());
    NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    // get(0) needs at least one posted notification, so an empty list fails here.
    Notification n = shadowOf(nm).getAllNotifications().get(0);
    assertEquals("test_channel_01", n.getChannelId());
    assertNotNull(nm.getNotificationChannel("test_channel_01"));
    assertEquals("Hello", n.extras.getString(Notification.EXTRA_TITLE));
    assertEquals("New scan tips", n.extras.getString(Notification.EXTRA_TEXT));
    // Reads the intent saved in the PendingIntent's shadow.
    assertEquals(MainActivity.class.getName(), shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
  }
}
