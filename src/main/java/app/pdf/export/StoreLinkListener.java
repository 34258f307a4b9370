/*
 * Opens the Play Store details page for the Result's package name when the attached view is
 * tapped. The context is the Activity the ArticleView was built with, so the ACTION_VIEW intent
 * starts without a new-task flag.
 */
package app.pdf.export;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import garderia.effect.effect.Retrofit.Model.Result;

public class StoreLinkListener implements View.OnClickListener {

    public final ArticleView articleView;
    public final Result result;

    public StoreLinkListener(ArticleView articleView, Result result) {
        this.articleView = articleView;
        this.result = result;
    }

    @Override
    public void onClick(View v) {
        Context context = articleView.getContext();
        context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + this.result.getPakageName())));
    }
}
