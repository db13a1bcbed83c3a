/*
 * Answers an export-request broadcast by sending all saved settings, taken from DataControl's
 * shared DataManager through toBundle, as extras of an export-complete broadcast. Both action
 * names come from string resources, so the requesting app and this receiver must agree on them.
 */
package com.garralin.datacontrol.free.data;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.garralin.datacontrol.free.DataControl;
import com.garralin.datacontrol.free.R;

import java.io.IOException;

public class ExportRequestReceiver extends BroadcastReceiver {
    /**
     * Signature permission, declared in the manifest, that an app must hold to receive the export.
     */
    static final String EXPORT_PERMISSION = "com.garralin.datacontrol.free.permission.EXPORT";

    @Override
    public void onReceive(Context context, Intent intent) {
        // Intents with any other action are ignored.
        if (intent.getAction().equals(context.getString(R.string.action_export_request))) {
            try {
                DataManager manager = DataControl.getDataManager();
                Intent i = new Intent();
                i.setAction(context.getString(R.string.action_export_complete));
                i.putExtras(manager.toBundle(context));
                // The toast shows before the send. An IOException from toBundle skips both and
                // shows the failure toast instead.
                Toast.makeText(context, "Export complete", Toast.LENGTH_SHORT).show();
                // Only receivers holding EXPORT_PERMISSION get the settings.
                context.sendBroadcast(i, EXPORT_PERMISSION);
            } catch (IOException e) {
                e.printStackTrace();
                Toast.makeText(context, "Export failed", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
