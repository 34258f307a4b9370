/*
 * Item-click handler for a background color list. The clicked position indexes the activity's
 * static textBgColors array, and that color becomes the text input's background.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

import garderia.effect.effect.Activity.TextnewActivity;

public class BackgroundColorListener implements AdapterView.OnItemClickListener
{
    public final TextnewActivity activity;

    public BackgroundColorListener(TextnewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.textInput.setBackgroundColor(   
            TextnewActivity.textBgColors[position]);
    }
}
