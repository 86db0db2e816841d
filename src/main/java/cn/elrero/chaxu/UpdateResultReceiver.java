/*
 * Handles the status broadcast from a PackageInstaller session: a pending-user-action status
 * launches the installer's confirmation screen, while success or any other status shows a long
 * toast.
 */
package cn.elrero.chaxu;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInstaller;
import android.widget.Toast;

public final class UpdateResultReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context c, Intent i) {
        // A missing status extra defaults to STATUS_FAILURE, so it lands in the final else branch.
        int status = i.getIntExtra(PackageInstaller.EXTRA_STATUS, PackageInstaller.STATUS_FAILURE);
        if (status == PackageInstaller.STATUS_PENDING_USER_ACTION) {
            // The installer needs the user to confirm; launch its confirmation screen.
            Intent confirm = i.getParcelableExtra(Intent.EXTRA_INTENT);
            if (confirm != null) {
                try {
                    // Starting an activity from a receiver's non-Activity context requires
                    // FLAG_ACTIVITY_NEW_TASK.
                    c.startActivity(confirm.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
                } catch (Exception ignored) {
                    Toast.makeText(c, "请重新打开应用后安装更新", Toast.LENGTH_LONG).show();
                }
            }
        } else if (status == PackageInstaller.STATUS_SUCCESS) {
            Toast.makeText(c, "更新完成，请重新打开青石茶叙", Toast.LENGTH_LONG).show();
        } else {
            Toast.makeText(c, "更新未完成，可稍后重试", Toast.LENGTH_LONG).show();
        }
    }
}
