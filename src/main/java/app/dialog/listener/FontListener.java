/*
 * Item-click handler for a font list. The clicked position picks an asset path from the activity's
 * fontFiles array, and a Typeface loaded from that asset is applied to the text input.
 */
package app.dialog.listener;

import android.graphics.Typeface;
import android.view.View;
import android.widget.AdapterView;

import garderia.effect.effect.Activity.TextnewActivity;

public class FontListener implements AdapterView.OnItemClickListener
{
    public final TextnewActivity activity;

    public FontListener(TextnewActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
        activity.textInput.setTypeface(Typeface.createFromAsset(   
            activity.getAssets(),
            activity.fontFiles[position]));
    }
}
