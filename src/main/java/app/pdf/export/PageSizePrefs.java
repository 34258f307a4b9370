package app.pdf.export;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import java.util.HashMap;

import garderia.effect.effect.R;

public class PageSizePrefs {

    public final String pageSizeName;

    public static String currentPageSize;
    public final HashMap<Integer, Integer> pageSizes;

    public SharedPreferences preferences;

    public final Context context;

    public PageSizePrefs(Context context) {
        this.context = context;
        preferences = PreferenceManager.getDefaultSharedPreferences(context);

        // Falls back to "A4" when no "DefaultPageSize" value has been saved.
        pageSizeName = preferences.getString("DefaultPageSize", "A4");

        // Published statically so other code can read it without an instance; the most recently
        // constructed instance sets it.
        PageSizePrefs.currentPageSize = pageSizeName;

        // Maps each page-size menu item id to the string resource of its label.
        pageSizes = new HashMap<>();
        pageSizes.put(R.id.page_size_default, R.string.a4);
        pageSizes.put(R.id.page_size_legal, R.string.legal);
        pageSizes.put(R.id.page_size_executive, R.string.executive);
        pageSizes.put(R.id.page_size_ledger, R.string.ledger);
        pageSizes.put(R.id.page_size_tabloid, R.string.tabloid);
        pageSizes.put(R.id.page_size_letter, R.string.letter);
    }

    /**
     * Sets currentPageSize from the checked radio button: the A or B spinner value for those
     * series, otherwise the page size name of the button's string resource. With nothing checked
     * it stays as it was.
     */
    public void setCurrentPageSize(int checkedRadioId, String aSeries, String bSeries) {
        if (checkedRadioId == R.id.page_size_a0_a10) {
            currentPageSize = aSeries;
        } else if (checkedRadioId == R.id.page_size_b0_b10) {
            currentPageSize = bSeries;
        } else if (pageSizes.containsKey(checkedRadioId)) {
            currentPageSize = context.getString(pageSizes.get(checkedRadioId));
        }
    }
}
