/*
 * Shows the text decoded from a scanned code and offers four actions on it: open it in a browser,
 * copy it, share it, or save it as a text file. The text arrives in the STRING_I_NEED intent extra
 * on first creation. onSaveInstanceState puts it back under the same key, so it survives
 * recreation. Saving writes a new file under saveFolderPath, then opens QRActivity and finishes
 * this screen.
 */
package garderia.effect.effect.Activity;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;

import garderia.effect.effect.R;

public class QRSaveActivity extends Activity {

    public String linkText;
    public TextView linkNameView;
    public String saveFolderPath = Environment.getExternalStorageDirectory().getPath() + "/QRCode/";

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putSerializable("STRING_I_NEED", linkText);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        getWindow().setFlags(
                WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_qr_save);

        if (savedInstanceState == null) {
            Bundle extras = getIntent().getExtras();
            // A missing extras bundle leaves linkText null, which the save action writes as an
            // empty file.
            linkText = extras == null ? null : extras.getString("STRING_I_NEED");
        } else {
            linkText = (String) savedInstanceState.getSerializable("STRING_I_NEED");
        }

        linkNameView = findViewById(R.id.txt_link_name);
        linkNameView.setText(linkText);
        LinearLayout openLinkLayout = findViewById(R.id.img_search);
        LinearLayout copyLinkLayout = findViewById(R.id.img_copy);
        LinearLayout shareLinkLayout = findViewById(R.id.img_share);
        LinearLayout saveLinkLayout = findViewById(R.id.img_save);


        openLinkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Text that is not a web URL becomes a search query URL with the text appended as
                // is. For example, "hello world" fails the WEB_URL match and becomes a search
                // address, which already starts with http and so gets no prefix below.
                final String url = Patterns.WEB_URL.matcher(linkText).matches() ? linkText : "http://www.google.com/#q=" + linkText;
                // A link without a scheme, such as "example.com", opens as http; a scheme is
                // lowercased ("HTTP://" to "http://") as intent filters match it case-sensitively.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url.matches("(?is)(http|https|rtsp|ftp)://.*") ? url : "http://" + url).normalizeScheme());
                startActivity(intent);
            }
        });

        copyLinkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                ClipboardManager clipboardManager = (ClipboardManager) getSystemService(Context.CLIPBOARD_SERVICE);
                // Copies the raw text as plain text, not as a URI.
                ClipData clipData = ClipData.newPlainText("", linkText);
                clipboardManager.setPrimaryClip(clipData);
                Toast.makeText(getApplicationContext(), "Copied to clipboard", Toast.LENGTH_SHORT).show();
            }
        });

        shareLinkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent sharingIntent = new Intent(Intent.ACTION_SEND);
                // Shared as plain text through a chooser, so the user picks the target app.
                sharingIntent.setType("text/plain");
                sharingIntent.putExtra(Intent.EXTRA_TEXT, linkText);
                startActivity(Intent.createChooser(sharingIntent, "Share "));
            }
        });

        saveLinkLayout.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                try {
                    File folder = new File(saveFolderPath);
                    if (!folder.exists())
                        folder.mkdirs();
                    // Each save gets a new file named by the current time in milliseconds, so
                    // earlier saves are kept. The folder path already ends in a slash, and
                    // java.io.File collapses the doubled slash.
                    File textFile = new File(saveFolderPath + "/" + System.currentTimeMillis() + ".txt");
                    // The delete matters only if two saves land in the same millisecond.
                    if (textFile.exists()) textFile.delete();
                    textFile.createNewFile();
                    FileOutputStream fOut = new FileOutputStream(textFile);
                    try {
                        if (linkText != null) {
                            // getBytes encodes the text with the platform default charset.
                            fOut.write(linkText.getBytes());
                        }
                        fOut.flush();
                    } finally {
                        fOut.close();
                    }
                    // On success the user is sent to QRActivity. On any exception the screen stays
                    // open, and the error is only printed.
                    Intent intent = new Intent(getApplicationContext(), QRActivity.class);
                    startActivity(intent);
                    finish();
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }
        });

        findViewById(R.id.cancelButton).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                onBackPressed();
            }
        });
    }
}
