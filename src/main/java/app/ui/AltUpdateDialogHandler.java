package app.ui;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.dialog.UpdateDialog;

import garderia.effect.effect.MainActivity;
import garderia.effect.effect.MyApplication;

/**
 * Handles the update dialog's three buttons. Each handler catches and prints its own exceptions,
 * so a failure leaves the activity running.
 */
public class AltUpdateDialogHandler implements UpdateDialog.UpdateListener
{
    public final MainActivity activity;

    public AltUpdateDialogHandler(MainActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onCancel(Dialog dialog)
    {
        try {
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onUpdate(Dialog dialog)
    {
        try {
            // Opens the app's store listing through an ACTION_VIEW intent, then closes the dialog.
            activity.startActivity(
                new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=garderia.effect.effect")));
            dialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onDontShow(Dialog dialog)
    {
        try {
            dialog.dismiss();
            // Mode 0 is MODE_PRIVATE. The latest version is stored next to the opt-out flag.
            SharedPreferences.Editor edit = activity.getSharedPreferences("update_dialog", 0).edit();
            edit.putBoolean("show", false);
            edit.putInt(
                "version",
                MyApplication.updateData.latestVersion);
            edit.apply();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
