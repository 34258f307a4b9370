/*
 * Shows a full-screen notice in one of two modes, set by a boolean extra: an update prompt for
 * this app or a promotion for another app. Texts, the logo URL and the store link in promotion
 * mode come from the shared MyApplication.updateData. The single button opens a store URL with
 * ACTION_VIEW. Back presses are ignored.
 */
package garderia.effect.effect.Activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.airbnb.lottie.LottieAnimationView;

import com.bumptech.glide.Glide;

import app.dialog.model.UpdateInfo;

import garderia.effect.effect.MyApplication;
import garderia.effect.effect.R;

/**
 * Two modes, chosen by the "getNotificationType" extra. True prompts an update of this app; false
 * promotes another app, using texts and URLs from MyApplication.updateData.
 */
public class UpdateActivity extends AppCompatActivity {
    public void onCreate( Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_update);
        // A missing extra reads as false, which selects promotion mode.
        boolean isUpdate = getIntent().getBooleanExtra("getNotificationType", false);
        ImageView ivNewAppLogo = findViewById(R.id.iv_new_app_logo);
        TextView tvSubText = findViewById(R.id.tv_subtext);
        TextView tvTitle = findViewById(R.id.tv_title);
        TextView tvSubTitle = findViewById(R.id.tv_subtitlemain);
        TextView tvUpdateBtn = findViewById(R.id.tv_updatebtn);
        LottieAnimationView lottieUpdate = findViewById(R.id.anim_update);
        if (isUpdate) {
            tvTitle.setText("New Update Available");
            tvUpdateBtn.setText("Update Now");
            ivNewAppLogo.setVisibility(View.GONE);
            tvSubTitle.setVisibility(View.GONE);
            lottieUpdate.setVisibility(View.VISIBLE);
        } else {
            tvTitle.setText("Important Notification");
            tvUpdateBtn.setText("Download New App");
            // MyApplication.updateData must be set before launch. This line and the image check
            // read it before the null check further down.
            tvSubTitle.setText(MyApplication.updateData.subtitle);
            ivNewAppLogo.setVisibility(View.VISIBLE);
            tvSubTitle.setVisibility(View.VISIBLE);
            lottieUpdate.setVisibility(View.GONE);
        }

        // The bundled logo is used in update mode or when imageUrl is empty. Otherwise Glide loads
        // the remote image, using the application context.
        if (MyApplication.updateData.imageUrl.equalsIgnoreCase("") || isUpdate) {
                Glide.with(this.getApplicationContext()).load(R.drawable.logo).into( ivNewAppLogo);
        } else {
            Glide.with(this.getApplicationContext()).load( MyApplication.updateData.imageUrl).into( ivNewAppLogo);
        }
        UpdateInfo updateInfo = MyApplication.updateData;
        if (updateInfo != null) {
            tvSubText.setText(updateInfo.subText);
        }
        tvUpdateBtn.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent;
                Uri uri;
                if (isUpdate) {
                    // Update mode always opens this app's own store listing and ignores
                    // updateData.storeUrl.
                    uri = Uri.parse("https://play.google.com/store/apps/details?id=garderia.effect.effect");
                    intent = new Intent(Intent.ACTION_VIEW, uri);
                    UpdateActivity.this.startActivity(intent);
                    return;
                }
                // Promotion mode opens whatever URL is stored in storeUrl.
                uri = Uri.parse(MyApplication.updateData.storeUrl);
                intent = new Intent(Intent.ACTION_VIEW, uri);
                UpdateActivity.this.startActivity(intent);
            }
        });
    }

    /**
     * The empty body ignores the back key. The button starts another activity but does not finish
     * this one.
     */
    public void onBackPressed() {
    }
}
