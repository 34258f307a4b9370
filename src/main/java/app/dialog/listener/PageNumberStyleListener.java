package app.dialog.listener;

import android.content.SharedPreferences;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.afollestad.materialdialogs.MaterialDialog;

import garderia.effect.effect.Activity.SaveActivity;

/**
 * OK of the page-number dialog: the three options are "Page X of N", "X of N" and "N". The picked
 * style and its radio id go to the activity, and also to prefs when "set as default" is ticked.
 * With nothing checked the style is null, so no numbers are drawn.
 */
public class PageNumberStyleListener implements View.OnClickListener
{
    public final SaveActivity activity;
    public final RadioGroup radioGroup;
    public final RadioButton optPageXOfN;
    public final RadioButton optXOfN;
    public final RadioButton optN;
    public final CheckBox setAsDefault;
    public final SharedPreferences.Editor editor;
    public final MaterialDialog dialog;

    public PageNumberStyleListener(SaveActivity activity, RadioGroup radioGroup, RadioButton optPageXOfN,
                                   RadioButton optXOfN, RadioButton optN, CheckBox setAsDefault,
                                   SharedPreferences.Editor editor, MaterialDialog dialog)
    {
        this.activity = activity;
        this.radioGroup = radioGroup;
        this.optPageXOfN = optPageXOfN;
        this.optXOfN = optXOfN;
        this.optN = optN;
        this.setAsDefault = setAsDefault;
        this.editor = editor;
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v)
    {
        int checkedId = radioGroup.getCheckedRadioButtonId();
        String style = null;
        if (checkedId == optPageXOfN.getId())
        {
            style = "pg_num_style_page_x_of_n";
        }
        else if (checkedId == optXOfN.getId())
        {
            style = "pg_num_style_x_of_n";
        }
        else if (checkedId == optN.getId())
        {
            style = "pg_num_style_n";
        }
        activity.pageNumberStyle = style;
        activity.pageNumberStyleRbId = checkedId;
        if (setAsDefault.isChecked())
        {
            editor.putString("pref_page_number_style", style);
            editor.putInt("pref_page_number_style_rb_id", checkedId);
            editor.apply();
        }
        dialog.dismiss();
    }
}
