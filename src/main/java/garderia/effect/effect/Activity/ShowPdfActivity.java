/*
 * Opens the PDF named by the launching intent's data URI in a PDFView with vertical swiping,
 * annotations and a scroll handle. onCreate picks the source: URIs of this app's provider under
 * external_files are turned into a storage path and loaded from the file, and others are loaded
 * from the URI. displayPdf first opens the file with iText's PdfReader as a probe; if that throws,
 * a password dialog is shown whose submit retries the load with the typed password. After a load
 * without a password completes, the document's bookmark outline is written to the log.
 */
package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;

import app.dialog.RenameDialog;
import app.dialog.listener.FinishClickListener;
import app.lib.core.util.FilePathResolver;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.github.barteksc.pdfviewer.listener.OnLoadCompleteListener;
import com.github.barteksc.pdfviewer.listener.OnPageChangeListener;
import com.github.barteksc.pdfviewer.scroll.DefaultScrollHandle;
import com.itextpdf.text.pdf.PdfReader;
import com.shockwave.pdfium.PdfDocument;

import java.io.File;
import java.util.List;

import garderia.effect.effect.R;

/**
 * The activity is its own load and page-change listener for loads that need no password.
 */
public class ShowPdfActivity extends AppCompatActivity implements OnLoadCompleteListener, OnPageChangeListener {
    /**
     * Set either in onCreate from the rewritten URI or in displayPdf from FilePathResolver; the
     * probe and PasswordDialogCallback both open this path.
     */
    public String filePath;
    public Uri pdfUri;
    public PDFView pdfView;

    public String logTag = "PdfActivity";
    /**
     * Stays true unless onCreate rewrote a provider URI into a path.
     */
    public boolean loadFromUri = true;

    /**
     * When loadFromUri is true, the URI is resolved to a path and the viewer loads from the URI.
     * When it is false, loading uses the rewritten path. A failure in either branch shows the
     * dialog, and the outer catch only logs.
     */
    public final void displayPdf() {
        // Assigned only in the two catch blocks; each successful probe returns first, so the show
        // call below always has a dialog.
        RenameDialog passwordDialog;
        try {
            Log.i(this.logTag, "displayFromSdcard: " + pdfUri);
            File pdfFile;
            if (this.loadFromUri) {
                // The resolved path serves only the probe, while the viewer still loads from the
                // URI. This call sits outside the inner try, so a failure here skips the dialog
                // and reaches the outer catch.
                filePath = FilePathResolver.getPath(this, this.pdfUri);
                try {
                    // The probe opens the file with iText; the isEncrypted() result is not used,
                    // so only an exception from opening decides whether the password dialog
                    // appears.
                    PdfReader pdfReader = new PdfReader(String.valueOf(new File(filePath)));
                    pdfReader.isEncrypted();
                    pdfReader.close();
                    // Loads without a password, reporting load completion and page changes to this
                    // activity.
                    PDFView.Configurator pdfScrollConfigurator = this.pdfView.fromUri(this.pdfUri);
                    pdfScrollConfigurator.defaultPage(0);
                    pdfScrollConfigurator.enableSwipe(true);
                    pdfScrollConfigurator.swipeHorizontal(false);
                    pdfScrollConfigurator.onPageChange(this);
                    pdfScrollConfigurator.enableAnnotationRendering(true);
                    pdfScrollConfigurator.onLoad(this);
                    pdfScrollConfigurator.scrollHandle(new DefaultScrollHandle(this));
                    pdfScrollConfigurator.load();
                    pdfFile = new File(filePath);
                    pdfFile.getName();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Retries from the same URI with the typed password. loadComplete(int)
                    // dismisses the dialog. onError(Throwable) clears the field on a
                    // PdfPasswordException and finishes the activity on any other error.
                    passwordDialog = new RenameDialog(new RenameDialog.RenameListener() {
                        @Override
                        public void onSubmit(View view, final Dialog dialog, final EditText passwordInput) {
                            // Unlike PasswordDialogCallback, this retry loads from the URI,
                            // matching the branch it belongs to.
                            PDFView.Configurator pdfScrollConfigurator = ShowPdfActivity.this.pdfView.fromUri(ShowPdfActivity.this.pdfUri);
                            pdfScrollConfigurator.defaultPage(0);
                            pdfScrollConfigurator.enableSwipe(true);
                            pdfScrollConfigurator.swipeHorizontal(false);
                            pdfScrollConfigurator.password(passwordInput.getText().toString());
                            pdfScrollConfigurator.onPageChange(ShowPdfActivity.this);
                            pdfScrollConfigurator.enableAnnotationRendering(true);
                            // Closing the dialog only once the document has loaded keeps it open
                            // for another attempt after a wrong password.
                            pdfScrollConfigurator.onLoad(new OnLoadCompleteListener() {
                                @Override
                                public void loadComplete(int i) {
                                    dialog.dismiss();
                                }
                            });
                            pdfScrollConfigurator.onError(new OnErrorListener() {
                                @Override
                                public void onError(Throwable th) {
                                    System.out.println(" PDF Error ==== >>>>>>>> " + th.getMessage());
                                    String message = String.valueOf(th);
                                    // The exception is recognised by its class name appearing in
                                    // its text.
                                    if (message.contains("PdfPasswordException")) {
                                        passwordInput.setText("");
                                        passwordInput.setError("incorrect Password");
                                        return;
                                    }
                                    ShowPdfActivity.this.finish();
                                }
                            });
                            pdfScrollConfigurator.scrollHandle(new DefaultScrollHandle(ShowPdfActivity.this));
                            pdfScrollConfigurator.load();

                            new File(filePath).getName();
                        }

                        @Override
                        public void onCancel() {
                            ShowPdfActivity.this.finish();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("filename", "");
                    passwordDialog.setArguments(bundle);
                }
            } else {
                try {
                    PdfReader pdfReader = new PdfReader(String.valueOf(new File(filePath)));
                    pdfReader.isEncrypted();
                    pdfReader.close();
                    PDFView.Configurator pdfScrollConfigurator = this.pdfView.fromFile(new File(filePath));
                    pdfScrollConfigurator.defaultPage(0);
                    pdfScrollConfigurator.enableSwipe(true);
                    pdfScrollConfigurator.swipeHorizontal(false);
                    pdfScrollConfigurator.onPageChange(this);
                    pdfScrollConfigurator.enableAnnotationRendering(true);
                    pdfScrollConfigurator.onLoad(this);
                    pdfScrollConfigurator.scrollHandle(new DefaultScrollHandle(this));
                    pdfScrollConfigurator.load();
                    pdfFile = new File(filePath);
                    pdfFile.getName();
                    return;
                } catch (Exception ef) {
                    ef.printStackTrace();
                    // Path loads retry through PasswordDialogCallback, which reads filePath and
                    // this activity's pdfView.
                    passwordDialog = new RenameDialog(new PasswordDialogCallback(this, true));
                    Bundle bundle = new Bundle();
                    bundle.putString("filename", "");
                    passwordDialog.setArguments(bundle);
                }
            }
            // Reached only after a failed probe; submitting retries the load and cancelling
            // finishes the activity.
            passwordDialog.show(getFragmentManager(), "");
        } catch (Exception e) {
            // Errors outside the inner try blocks, such as from FilePathResolver, are only printed
            // and no load is started.
            e.printStackTrace();
        }
    }

    /**
     * Only loads started without a password report here; password retries use their own listeners,
     * so their outline is not logged.
     */
    @Override
    public void loadComplete(int pageIndex) {
        pdfView.getDocumentMeta();
        // The outline walk starts at depth one, marked by a single dash.
        printOutline(pdfView.getTableOfContents(), "-");
    }

    /**
     * Logs bookmarks depth-first, adding a dash per level. For example, a top entry "Intro" on
     * page 0 with a child "Scope" on page 2 logs "- Intro, p 0" and then "-- Scope, p 2".
     */
    public void printOutline(List<PdfDocument.Bookmark> tableOfContents, String indent) {
        for (PdfDocument.Bookmark bookmark : tableOfContents) {
            Log.e(logTag, String.format("%s %s, p %d", indent, bookmark.getTitle(), bookmark.getPageIdx()));
            if (bookmark.hasChildren()) {
                printOutline(bookmark.getChildren(), indent + "-");
            }
        }
    }

    /**
     * Page changes are received but not acted on.
     */
    @Override
    public void onPageChanged(int page, int pageCount) {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_show_pdf);
        findViewById(R.id.img_back).setOnClickListener(new FinishClickListener(this));
        try {
            this.pdfView = findViewById(R.id.pdfView);

            try {
                // Only this app's provider URIs under external_files are rewritten to a path. For
                // example, ".../external_files/PDFCREATE/a%20b.pdf" becomes
                // "<external storage>/PDFCREATE/a b.pdf". Other URIs keep loadFromUri true. A
                // missing data URI throws, is logged, and displayPdf still runs.
                String filePath = getIntent().getData().toString();
                if (filePath.contains("content://garderia.effect.effect.provider/external_files/")) {
                    filePath = Uri.decode(filePath.replace("content://garderia.effect.effect.provider/external_files/", Environment.getExternalStorageDirectory() + "/"));
                    this.loadFromUri = false;
                    this.filePath = filePath;
                }
                // In the rewritten case this holds a plain path and serves only the log line,
                // since loadFromUri is then false.
                this.pdfUri = Uri.parse(filePath);
            } catch (Exception e) {
                e.printStackTrace();
            }

            displayPdf();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
