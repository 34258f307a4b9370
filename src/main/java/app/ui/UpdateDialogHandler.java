/*
 * Handles the three buttons of the update dialog for MainActivity. Cancel only dismisses the
 * dialog. Update opens the app's Play Store page and dismisses. Don't-show dismisses and records
 * an opt-out in the private update_dialog preferences. Each action catches any Exception and
 * prints it, so none escapes to the activity.
 */
package app.ui;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;

import app.dialog.UpdateDialog;

import garderia.effect.effect.MainActivity;
import garderia.effect.effect.MyApplication;

public class UpdateDialogHandler implements UpdateDialog.UpdateListener
{
    public final MainActivity activity;

    public UpdateDialogHandler(MainActivity activity)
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
            // If no app can handle the view intent, startActivity throws before dismiss runs, so
            // the dialog stays open and the catch prints the error.
            activity.startActivity(
                new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=garderia.effect.effect")));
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
            // The latest version is stored next to the opt-out flag.
            SharedPreferences.Editor edit = activity.getSharedPreferences("update_dialog", Context.MODE_PRIVATE).edit();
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
