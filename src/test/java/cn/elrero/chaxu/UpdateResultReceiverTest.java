/*
 * Robolectric tests of how UpdateResultReceiver answers PackageInstaller status broadcasts, judged
 * by the toast it shows or the activity it starts. Each test builds a status intent with status().
 * toastAfter delivers that intent and returns the newest toast text.
 */
package cn.elrero.chaxu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.os.Looper;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdateResultReceiverTest {
    private final Application app = RuntimeEnvironment.getApplication();

    private String toastAfter(Intent status) {
        // Setting the component makes the broadcast explicit, so it reaches UpdateResultReceiver
        // without any intent filter.
        app.sendBroadcast(status.setComponent(new ComponentName(app, UpdateResultReceiver.class)));
        // Delivery is queued on the main looper, and idling it runs onReceive before the toast is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        return ShadowToast.getTextOfLatestToast();
    }

    private static Intent status(int status) {
        return new Intent().putExtra(PackageInstaller.EXTRA_STATUS, status);
    }

    @Test
    public void successAsksToReopenTheApp() {
        assertEquals("更新完成，请重新打开青石茶叙", toastAfter(status(PackageInstaller.STATUS_SUCCESS)));
    }

    @Test
    public void pendingUserActionStartsTheConfirmationOrAsksToReopen() {
        Intent pending = status(PackageInstaller.STATUS_PENDING_USER_ACTION)
                .putExtra(Intent.EXTRA_INTENT, new Intent("cn.elrero.chaxu.CONFIRM"));
        toastAfter(pending);
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals("cn.elrero.chaxu.CONFIRM", started.getAction());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        // With activity checking on, the CONFIRM action resolves to nothing, so the second start
        // fails and the receiver's fallback toast is exercised.
        shadowOf(app).checkActivities(true);
        assertEquals("请重新打开应用后安装更新", toastAfter(pending));
    }

    @Test
    public void missingStatusAsksToRetry() {
        // An intent without EXTRA_STATUS covers the missing-status path.
        assertEquals("更新未完成，可稍后重试", toastAfter(new Intent()));
    }
}
