/*
 * One ordered test runs NotificationController against the Robolectric application. It inserts a
 * notification, rejects a second one with the same message id, counts unread items, reads the
 * fields back, marks them read and deletes everything. Each step checks the state the previous
 * step left behind.
 */
package com.fenvaro.bueno.database;

import com.fenvaro.bueno.model.Notifications;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class NotificationControllerTest {

    @Test
    public void storesAFetchedNotificationUnreadIgnoresItsIdAgainAndDeletesAll() {
        NotificationController controller = new NotificationController(RuntimeEnvironment.getApplication());
        assertTrue(controller.insertBoxRecords(new Notifications(7, "Your pick-up is confirmed", "17/12/2026", "10:30:00")) > 0);
        // Reusing message id 7 with a different text gives -1. The first row stays, as the
        // read-back below shows.
        assertEquals(-1, controller.insertBoxRecords(new Notifications(7, "Same message again", "17/12/2026", "10:31:00")));
        assertEquals(1, controller.checkUnReadNotification());
        Notifications stored = controller.getAllNotifications().get(0);
        assertEquals("Your pick-up is confirmed", stored.getMessage());
        assertEquals(7, stored.getMessageID());
        assertEquals("17/12/2026", stored.getDate());

        // The call takes no argument, and the unread count is expected to drop from 1 to 0.
        controller.updateRecord();
        assertEquals(0, controller.checkUnReadNotification());
        controller.deleteAllRecords();
        assertEquals(0, controller.getAllNotifications().size());
    }
}
