package garderia.effect.effect.Activity;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.EditText;

import app.dialog.RenameDialog;
import app.dialog.listener.FinishClickListener;
import app.lib.core.util.FilePathResolver;

import c.b.c.g_2;

import com.github.barteksc.pdfviewer.PDFView;
import com.itextpdf.text.pdf.PdfReader;

import e.g.a.a.h.b_2;
import e.g.a.a.h.c_2;
import e.g.a.a.h.d_2;

import java.io.File;
import java.util.List;

import garderia.effect.effect.R;

/**
 * Opens the PDF named by the launching intent's data. If opening fails, a password dialog lets the
 * user retry.
 */
public class ShowPdfActivity extends g_2 implements c_2, d_2 {
    public String filePath;
    public Uri pdfUri;
    public PDFView pdfView;

    public String logTag = "PdfActivity";
    public boolean useFilePath = true;

    /**
     * When useFilePath is true, the URI is resolved to a path and the viewer loads from the URI.
     * When it is false, loading uses the rewritten path. A failure in either branch shows the
     * dialog, and the outer catch only logs.
     */
    public final void displayPdf() {
        RenameDialog renameDialog;
        try {
            Log.i(this.logTag, "displayFromSdcard: " + pdfUri);
            File fileName;
            if (this.useFilePath) {
                filePath = FilePathResolver.getPath(this, this.pdfUri);
                try {
                    // Any exception while building the reader skips the viewer setup and falls
                    // through to the password dialog.
                    PdfReader pdfReader = new PdfReader(String.valueOf(new File(filePath)));
                    pdfReader.isEncrypted();
                    PDFView.b_2 pdfScrollConfigurator = this.pdfView.new b_2(new e.g.a.a.k.c_2(this.pdfUri), null);
                    pdfScrollConfigurator.f = 0;
                    pdfScrollConfigurator.b = true;
                    pdfScrollConfigurator.g = false;
                    pdfScrollConfigurator.e = this;
                    pdfScrollConfigurator.h = true;
                    pdfScrollConfigurator.c = this;
                    pdfScrollConfigurator.j = new e.g.a.a.j.a_2(this);
                    pdfScrollConfigurator.a();
                    fileName = new File(filePath);
                    fileName.getName();
                    return;
                } catch (Exception e) {
                    e.printStackTrace();
                    // Retries from the same URI with the typed password. c(int) dismisses the
                    // dialog. a(Throwable) clears the field on a PdfPasswordException and finishes
                    // the activity on any other error.
                    renameDialog = new RenameDialog(new RenameDialog.RenameListener() {
                        @Override
                        public void onRename(View view, final Dialog dialog_set, final EditText editText_pass) {
                            PDFView.b_2 pdfScrollConfigurator = ShowPdfActivity.this.pdfView.new b_2(new e.g.a.a.k.c_2(ShowPdfActivity.this.pdfUri), null);
                            pdfScrollConfigurator.f = 0;
                            pdfScrollConfigurator.b = true;
                            pdfScrollConfigurator.g = false;
                            pdfScrollConfigurator.i = editText_pass.getText().toString();
                            pdfScrollConfigurator.e = ShowPdfActivity.this;
                            pdfScrollConfigurator.h = true;
                            pdfScrollConfigurator.c = new c_2() {
                                @Override // e.g.a.a.h.c_2
                                public void c(int i) {
                                    dialog_set.dismiss();
                                }
                            };
                            pdfScrollConfigurator.d = new b_2() {
                                @Override // e.g.a.a.h.b_2
                                public void a(Throwable th) {
                                    System.out.println(" PDF Error ==== >>>>>>>> " + th.getMessage());
                                    String message = th.getMessage();
                                    // The exception is recognised by its name appearing in the
                                    // message text.
                                    if (message.contains("PdfPasswordException")) {
                                        editText_pass.setText("");
                                        editText_pass.setError("incorrect Password");
                                        return;
                                    }
                                    ShowPdfActivity.this.finish();
                                }
                            };
                            pdfScrollConfigurator.j = new e.g.a.a.j.a_2(ShowPdfActivity.this);
                            pdfScrollConfigurator.a();

                            new File(filePath).getName();
                        }

                        @Override
                        public void onCancel() {
                            ShowPdfActivity.this.finish();
                        }
                    });
                    Bundle bundle = new Bundle();
                    bundle.putString("filename", "");
                    renameDialog.setArguments(bundle);
                }
            } else {
                try {
                    PdfReader pdfReader = new PdfReader(String.valueOf(new File(filePath)));
                    pdfReader.isEncrypted();
                    PDFView.b_2 pdfScrollConfigurator = this.pdfView.new b_2(new e.g.a.a.k.b_2(new File(filePath)), null);
                    pdfScrollConfigurator.f = 0;
                    pdfScrollConfigurator.b = true;
                    pdfScrollConfigurator.g = false;
                    pdfScrollConfigurator.e = this;
                    pdfScrollConfigurator.h = true;
                    pdfScrollConfigurator.c = this;
                    pdfScrollConfigurator.j = new e.g.a.a.j.a_2(this);
                    pdfScrollConfigurator.a();
                    fileName = new File(filePath);
                    fileName.getName();
                    return;
                } catch (Exception ef) {
                    ef.printStackTrace();
                    // This branch retries from filePath, the rewritten path, rather than the URI.
                    renameDialog = new RenameDialog(new PasswordDialogCallback(this, true));
                    Bundle bundle = new Bundle();
                    bundle.putString("filename", "");
                    renameDialog.setArguments(bundle);
                }
            }
            // Reached only after a load failure, because both success paths return earlier.
            renameDialog.show(getFragmentManager(), "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void c(int pageIndex) {
        pdfView.getDocumentMeta();
        printOutline(pdfView.getTableOfContents(), "-");
    }

    /**
     * Adds one "-" per nesting level; for example, top entries log with "-" and their children
     * with "--".
     */
    public void printOutline(List<e.m.a.a_2.a_3> tableOfContents, String indent) {
        for (e.m.a.a_2.a_3 ottl : tableOfContents) {
            Log.e(logTag, String.format("%s %s, p %d", indent, ottl.b, ottl.c));
            if (!ottl.a.isEmpty()) {
                printOutline(ottl.a, indent + "-");
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(1024, 1024);
        setContentView(R.layout.activity_show_pdf);
        findViewById(R.id.img_back).setOnClickListener(new FinishClickListener(this));
        try {
            this.pdfView = (PDFView) findViewById(R.id.pdfView);

            try {
                // Only this app's provider URIs under external_files are rewritten to a path. For
                // example, ".../external_files/PDFCREATE/a.pdf" becomes
                // "storage/emulated/0/PDFCREATE/a.pdf". Other URIs keep useFilePath true. A
                // missing data URI throws, is logged, and displayPdf still runs.
                String filePath = getIntent().getData().toString();
                if (filePath.contains("content://garderia.effect.effect.provider/external_files/")) {
                    filePath = filePath.replace("content://garderia.effect.effect.provider/external_files/", "storage/emulated/0/");
                    this.useFilePath = false;
                    this.filePath = filePath;
                }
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
