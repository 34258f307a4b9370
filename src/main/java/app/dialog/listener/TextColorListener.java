/*
 * Item-click handler for a text color list. The clicked position indexes the static textColors
 * array, and the color is applied to both the text and the hint of the text input, so an empty
 * field shows it too.
 */
package app.dialog.listener;

import android.view.View;
import android.widget.AdapterView;

import garderia.effect.effect.Activity.TextnewActivity;

public class TextColorListener implements AdapterView.OnItemClickListener
{
    public final TextnewActivity activity;

    public TextColorListener(TextnewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.textInput.setTextColor(   
            TextnewActivity.textColors[position]);
        activity.textInput.setHintTextColor(   
            TextnewActivity.textColors[position]);
    }
}
