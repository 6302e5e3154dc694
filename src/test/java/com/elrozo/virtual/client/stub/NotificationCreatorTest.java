/*
 * Checks that the first NotificationCreator.getInstance call, made on an activity, sets up a
 * silent notification channel and posts one notification on it. It also checks that a later
 * getInstance call with the application context returns the same object without posting again.
 * Robolectric's shadow NotificationManager records the channel and the posted notification.
 */
package com.elrozo.virtual.client.stub;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.support.v4.app.FragmentActivity;

import com.elrozo.virtual.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NotificationCreatorTest {

    @Test
    public void createsSilentChannelAndPostsOnceForTheProcess() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        NotificationManager manager = activity.getSystemService(NotificationManager.class);

        // The channel creation and the posting happen as side effects of this first call, and the
        // assertions below depend on them.
        NotificationCreator creator = NotificationCreator.getInstance(activity);

        NotificationChannel channel = manager.getNotificationChannel("security_chanel");
        assertEquals("Security Notification", channel.getName());
        assertEquals(NotificationManager.IMPORTANCE_DEFAULT, channel.getImportance());
        assertFalse(channel.shouldShowLights());
        assertNull(channel.getSound());
        assertFalse(channel.shouldVibrate());
        // 1994 is the notification id the creator posts under. If nothing was posted under that
        // id, this returns null and the next line fails.
        Notification posted = shadowOf(manager).getNotification(1994);
        assertEquals("security_chanel", posted.getChannelId());
        assertEquals(R.mipmap.ic_launcher, posted.getSmallIcon().getResId());

        // A different context gives the same instance, so the creator is one per process. A size
        // of 1 shows that the second call posted nothing.
        assertSame(creator, NotificationCreator.getInstance(activity.getApplication()));
        assertEquals(1, shadowOf(manager).size());
        assertEquals("security_chanel", creator.getBuilder().build().getChannelId());
    }
}
