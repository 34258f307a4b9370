/*
 * Lets the user enter a line of text and style it, then captures the styled text as a bitmap. Five
 * tab buttons send clicks to onClick. Each tab click resets the tab highlights with
 * resetIconColors, highlights the chosen tab in blue and shows its panel with showPanel, so only
 * one of the five panels is visible at a time. The font, text-colour and background grids are
 * filled by the three inner adapters from the asset fonts folder and two colour arrays. Their item
 * clicks go to listener classes that receive this activity. On OK, the screenshot layout is drawn
 * into the static screenshot bitmap and RESULT_OK is returned. onCreate must find all views before
 * resetIconColors and showPanel run, because both use those fields directly.
 */
package garderia.effect.effect.Activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import app.dialog.listener.BackgroundColorListener;
import app.dialog.listener.FontListener;
import app.dialog.listener.TextColorListener;

import androidx.appcompat.app.AppCompatActivity;

import java.io.IOException;

import garderia.effect.effect.R;

public class TextnewActivity extends AppCompatActivity implements View.OnClickListener {

    public Button yesShadowButton, noShadowButton;
    public TextView fontLabel, colorLabel, shadowLabel, bgLabel, opacityLabel;
    public ImageView fontIcon, colorIcon, bgIcon, shadowIcon, opacityIcon;
    public LinearLayout fontLayout, textColorLayout, bgLayout, opacityLayout, shadowLayout;
    public GridView fontGrid, textColorGrid, bgColorGrid;
    public String[] fontFiles;
    public EditText textInput;
    /**
     * Static, so classes outside this activity can read the resolved colours by index. onCreate
     * refills both arrays each time it runs.
     */
    public static int[] textColors;
    public static int[] textBgColors;
    public SeekBar opacitySeekBar;
    /**
     * The OK action hands back its image through this static field, not through the result intent.
     */
    public static Bitmap screenshot;
    public LinearLayout screenshotLayout;
    public ProgressDialog progressDialog;

    public void onClick(View v) {
        // Any click routed here first hides the soft keyboard.
        View view = getCurrentFocus();
        if (view != null) {
            ( (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).hideSoftInputFromWindow( view.getWindowToken(), 0);
        }

        switch (v.getId()) {
            case R.id.imgTextOk:
                InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View currentFocusedView = getCurrentFocus();
                if (currentFocusedView == null) {
                    currentFocusedView = new View( this);
                }
                if (inputManager != null) {
                    inputManager.hideSoftInputFromWindow( currentFocusedView.getWindowToken(), 0);
                }
                // Empty input shows a toast and keeps the screen open, so no bitmap is made.
                if (this.textInput.length() == 0) {
                    Toast.makeText(this, "Please Enter Some Text", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The cursor is hidden and focus cleared so the caret is not drawn into the
                // captured bitmap.
                this.textInput.setCursorVisible(false);
                this.textInput.clearFocus();
                LinearLayout screenshotContainer = this.screenshotLayout;
                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                View focusedView = getCurrentFocus();
                if (focusedView == null) {
                    focusedView = new View(this);
                }
                if (imm != null) {
                    imm.hideSoftInputFromWindow( focusedView.getWindowToken(), 0);
                }
                // The bitmap matches the container's current size, for example 1080×400 pixels for
                // a 1080×400 layout. The container must have been laid out, because createBitmap
                // rejects a width or height of zero.
                Bitmap bmp = Bitmap.createBitmap(screenshotContainer.getWidth(), screenshotContainer.getHeight(), Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(bmp);
                screenshotContainer.draw(canvas);
                // Callers read TextnewActivity.screenshot after RESULT_OK. The next capture
                // replaces it.
                screenshot = bmp;
                setResult(RESULT_OK);
                finish();
                break;
            // Each tab case follows the same three steps: clear all highlights, make the chosen
            // icon and label blue, then show that tab's panel.
            case R.id.txtBg:
                resetIconColors();
                this.bgIcon.setColorFilter(getResources().getColor(R.color.blue));
                this.bgLabel.setTextColor(getResources().getColor(R.color.blue));
                showPanel(this.bgLayout);
                break;
            case R.id.txtColor:
                resetIconColors();
                this.colorIcon.setColorFilter(getResources().getColor(R.color.blue));
                this.colorLabel.setTextColor(getResources().getColor(R.color.blue));
                showPanel(this.textColorLayout);
                break;
            case R.id.txtFont:
                resetIconColors();
                this.fontIcon.setColorFilter(getResources().getColor(R.color.blue));
                this.fontLabel.setTextColor(getResources().getColor(R.color.blue));
                showPanel(this.fontLayout);
                break;
            case R.id.txtOpacity:
                resetIconColors();
                this.opacityIcon.setColorFilter(getResources().getColor(R.color.blue));
                this.opacityLabel.setTextColor(getResources().getColor(R.color.blue));
                showPanel(this.opacityLayout);
                break;
            case R.id.txtShadow:
                resetIconColors();
                this.shadowIcon.setColorFilter(getResources().getColor(R.color.blue));
                this.shadowLabel.setTextColor(getResources().getColor(R.color.blue));
                showPanel(this.shadowLayout);
                // The yes/no shadow buttons get their listeners only here, so taps on them do
                // nothing until the shadow tab has been opened once.
                this.yesShadowButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // Shadow with radius 3, offset one pixel left and one pixel down, in
                        // black.
                        TextnewActivity.this.textInput.setShadowLayer(3.0f, -1.0f, 1.0f, getResources().getColor(R.color.black));
                    }
                });
                this.noShadowButton.setOnClickListener(new View.OnClickListener() {
                    public void onClick(View v) {
                        // A radius of 0 removes the shadow layer, so the colour passed here has no
                        // visible effect.
                        TextnewActivity.this.textInput.setShadowLayer(0.0f, 0.0f, 0.0f, Color.WHITE);
                    }
                });
                break;
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        // FLAG_FULLSCREEN is set before super.onCreate.
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_textnew);
        findViewById(R.id.ivBack).setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                TextnewActivity.this.finish();
            }
        });
        findViewById(R.id.txtFont).setOnClickListener(this);
        findViewById(R.id.txtColor).setOnClickListener(this);
        findViewById(R.id.txtShadow).setOnClickListener(this);
        findViewById(R.id.txtBg).setOnClickListener(this);
        findViewById(R.id.txtOpacity).setOnClickListener(this);
        findViewById(R.id.imgTextOk).setOnClickListener(this);
        this.progressDialog = new ProgressDialog(this);
        this.progressDialog.setMessage("Please wait...");

        // Resolves the colour resource array into plain ints. An entry that is not a colour falls
        // back to 0, which is fully transparent.
        TypedArray textColorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorarray);
        textColors = new int[textColorArray.length()];
        for (int i = 0; i < textColorArray.length(); i++) {
            textColors[i] = textColorArray.getColor(i, 0);
        }
        // Typed arrays must be recycled after use. Both are read completely before recycling.
        textColorArray.recycle();

        TypedArray bgColorArray = getApplication().getResources().obtainTypedArray(R.array.textcolorbgarray);
        textBgColors = new int[bgColorArray.length()];
        for (int i = 0; i < bgColorArray.length(); i++) {
            textBgColors[i] = bgColorArray.getColor(i, 0);
        }
        bgColorArray.recycle();

        this.screenshotLayout = findViewById(R.id.ll_screenshort);
        this.shadowIcon = findViewById(R.id.icShadow);
        this.bgIcon = findViewById(R.id.iv_bg);
        this.opacityIcon = findViewById(R.id.iv_opacity);
        this.colorIcon = findViewById(R.id.iv_color);
        this.fontIcon = findViewById(R.id.iv_font);
        this.fontLabel = findViewById(R.id.fontTxt);
        this.colorLabel = findViewById(R.id.colorTxt);
        this.shadowLabel = findViewById(R.id.shadowTxt);
        this.bgLabel = findViewById(R.id.bgTxt);
        this.opacityLabel = findViewById(R.id.opacityTxt);
        // This tint is replaced shortly after, when resetIconColors runs and the font tab is
        // highlighted in blue.
        this.fontIcon.setColorFilter(getResources().getColor(R.color.transparent));
        this.fontLabel.setTextColor(getResources().getColor(R.color.blue));
        LinearLayout textLayout = findViewById(R.id.rlText);
        this.fontLayout = findViewById(R.id.llFonts);
        this.textColorLayout = findViewById(R.id.llTextColor);
        this.opacityLayout = findViewById(R.id.llTextOpacity);
        this.shadowLayout = findViewById(R.id.llShadow);
        this.bgLayout = findViewById(R.id.llTextBg);
        this.fontGrid = findViewById(R.id.gridFont);
        this.textColorGrid = findViewById(R.id.gridTextColor);
        this.bgColorGrid = findViewById(R.id.gridTextBg);
        this.textInput = findViewById(R.id.edText);
        // Runs only after all icons and labels have been found, because resetIconColors uses every
        // one of them.
        resetIconColors();
        this.fontIcon.setColorFilter(getResources().getColor(R.color.blue));
        this.fontLabel.setTextColor(getResources().getColor(R.color.blue));
        // Focuses the text field and asks for the keyboard, so typing can start at once.
        this.textInput.requestFocus();
        ((InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE)).showSoftInput(this.textInput, InputMethodManager.SHOW_IMPLICIT);

        this.opacitySeekBar = findViewById(R.id.seekBarOpacity);
        // 255 is full opacity. The listener attached below is not yet set, so this call leaves the
        // text's alpha unchanged.
        this.opacitySeekBar.setProgress(255);

        try {
            // Asset names are listed without their folder. They are prefixed so that
            // createFromAsset gets the full path, for example "a.ttf" becomes "fonts/a.ttf".
            this.fontFiles = getAssets().list("fonts");
            if (this.fontFiles != null) {
                for (int i = 0; i < this.fontFiles.length; i++) {
                    this.fontFiles[i] = "fonts/" + this.fontFiles[i];
                }
                this.fontGrid.setAdapter(new FontAdapter(this.fontFiles, this));
                this.fontGrid.setOnItemClickListener(new FontListener( this));
            }
        } catch ( IOException e) {
            e.printStackTrace();
        }
        if (textColors != null) {
            this.textColorGrid.setAdapter(new TextColorAdapter(textColors, this));
            this.textColorGrid.setOnItemClickListener(new TextColorListener( this));
        }
        if (textBgColors != null) {
            this.bgColorGrid.setAdapter(new BgColorAdapter(textBgColors, this));
            this.bgColorGrid.setOnItemClickListener(new BackgroundColorListener( this));
        }
        // Opens the font panel first, matching the font tab highlighted above.
        showPanel(this.fontLayout);
        this.opacitySeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch( SeekBar seekBar) {
            }

            public void onStartTrackingTouch( SeekBar seekBar) {
            }

            public void onProgressChanged( SeekBar seekBar, int progress, boolean fromUser) {
                // Maps progress 0–255 onto view alpha 0–1. For example, 128 gives about 0.502.
                TextnewActivity.this.textInput.setAlpha(((float) progress) / 255.0f);
            }
        });
        // These buttons are found only at the end of onCreate. The shadow tab, which attaches
        // their listeners, can only be clicked after this.
        this.yesShadowButton = findViewById(R.id.yesShadowBtn);
        this.noShadowButton = findViewById(R.id.noShadowBtn);
    }

    /**
     * Hides all five panels, then shows the one given.
     * layout should be one of the five panels.
     */
    public final void showPanel( LinearLayout layout) {
        this.textColorLayout.setVisibility(View.GONE);
        this.fontLayout.setVisibility(View.GONE);
        this.bgLayout.setVisibility(View.GONE);
        this.opacityLayout.setVisibility(View.GONE);
        this.shadowLayout.setVisibility(View.GONE);
        layout.setVisibility(View.VISIBLE);
    }


    /**
     * Supplies the font grid with one sample row per asset path. Each row's typeface is loaded
     * from its asset path.
     */
    public class FontAdapter extends BaseAdapter {
        public String[] fontfiles;
        public Context mContext;


        public FontAdapter( String[] fontfiles, Context myContext) {
            this.fontfiles = fontfiles;
            this.mContext = myContext;
            LayoutInflater.from( mContext);
        }

        public int getCount() {
            return this.fontfiles.length;
        }

        public Object getItem( int position) {
            // Returns the position itself, boxed, rather than the font path.
            return Integer.valueOf(position);
        }

        public long getItemId( int position) {
            return (long) position;
        }

        /**
         * A new row is inflated on every call and convertView is not reused. If no inflater is
         * available, the incoming convertView is returned unchanged.
         */
        public View getView( int position,  View convertView,  ViewGroup parent) {
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                return convertView;
            }
            convertView = inflater.inflate(R.layout.item_font1, null);
            ( (TextView) convertView.findViewById(R.id.txtFont)).setTypeface(Typeface.createFromAsset(this.mContext.getAssets(), this.fontfiles[position]));
            return convertView;
        }
    }

    /**
     * Supplies the text-colour grid. Each cell tints the imgColor image with the colour at its
     * position.
     */
    public class TextColorAdapter extends BaseAdapter {
        public int[] colorList;
        public Context mContext;

         @SuppressLint("ViewHolder")
         public View getView( int position,  View convertView,  ViewGroup parent) {
            View colorView;
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                // A missing inflater stops with an AssertionError instead of returning an empty
                // view.
                throw new AssertionError();
            }
            colorView = inflater.inflate(R.layout.item_color1, null);
            ( (ImageView) colorView.findViewById(R.id.imgColor)).setColorFilter(this.colorList[position]);
            return colorView;
        }

        public TextColorAdapter( int[] textColors, Context myContext) {
            this.colorList = textColors;
            this.mContext = myContext;
            LayoutInflater.from( mContext);
        }

        public int getCount() {
            return this.colorList.length;
        }

        public Object getItem( int position) {
            return Integer.valueOf(position);
        }

        public long getItemId( int position) {
            return (long) position;
        }
    }

    /**
     * Supplies the background-colour grid. It takes an Activity because getView uses its window
     * manager.
     */
    public class BgColorAdapter extends BaseAdapter {
        public int[] colorList;
        public Activity mContext;

        public BgColorAdapter( int[] textColors, Activity myContext) {
            this.colorList = textColors;
            this.mContext = myContext;
            LayoutInflater.from( mContext);
        }

        public int getCount() {
            return this.colorList.length;
        }

        public Object getItem( int position) {
            return Integer.valueOf(position);
        }

        public long getItemId( int position) {
            return (long) position;
        }

        @SuppressLint("ViewHolder")
        public View getView( int position,  View convertView,  ViewGroup parent) {
            convertView = null;
            LayoutInflater inflater = (LayoutInflater) this.mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (inflater == null) {
                throw new AssertionError();
            }
            convertView = inflater.inflate(R.layout.item_bgcolor, null);
            ImageView bgImage = convertView.findViewById(R.id.imgBg);
            // Cell 0 shows the bgtrans drawable instead of a tint, so the colour at index 0 is
            // never displayed.
            if (position == 0) {
                bgImage.setImageResource(R.drawable.bgtrans);
            } else {
                bgImage.setColorFilter(this.colorList[position]);
            }
            Display display = this.mContext.getWindowManager().getDefaultDisplay();
             Point displaySize = new  Point();
            display.getSize(displaySize);
            bgImage.requestLayout();
            return convertView;
        }
    }

    /**
     * Turns all five tab icons and labels white. Callers then make the selected tab blue.
     */
    public final void resetIconColors() {
        this.opacityIcon.setColorFilter(getResources().getColor(R.color.white));
        this.shadowIcon.setColorFilter(getResources().getColor(R.color.white));
        this.bgIcon.setColorFilter(getResources().getColor(R.color.white));
        this.colorIcon.setColorFilter(getResources().getColor(R.color.white));
        this.fontIcon.setColorFilter(getResources().getColor(R.color.white));
        this.fontLabel.setTextColor(getResources().getColor(R.color.white));
        this.colorLabel.setTextColor(getResources().getColor(R.color.white));
        this.shadowLabel.setTextColor(getResources().getColor(R.color.white));
        this.bgLabel.setTextColor(getResources().getColor(R.color.white));
        this.opacityLabel.setTextColor(getResources().getColor(R.color.white));
    }

    public void onBackPressed() {
        super.onBackPressed();
    }

    public void onResume() {
        super.onResume();
    }
}
