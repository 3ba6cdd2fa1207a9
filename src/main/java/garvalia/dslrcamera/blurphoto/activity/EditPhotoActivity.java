/*
 * Runs the photo editing screen: it takes an image path and starting preset indices and strengths
 * from the Intent, shows the picture on a GL surface, and lets the user layer filter, light, dust,
 * gradient, mask and adjustment effects plus an optional date stamp. Every effect is one config
 * string in the configs map, keyed by its type number; each change rewrites one entry and re-sends
 * the space-joined chain of all entries to the surface. A tool strip toggles which bottom panel is
 * slid up, tracked in currentTool, and the back button walks that state down before leaving.
 * Saving reads the rendered bitmap back from the surface on a background task, draws the date
 * label in the bottom-right corner when it is visible, writes the file and hands its path to the
 * share screen.
 */
package garvalia.dslrcamera.blurphoto.activity;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.exifinterface.media.ExifInterface;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.flask.colorpicker.ColorPickerView;
import com.flask.colorpicker.OnColorSelectedListener;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.github.pavlospt.CircleView;
import com.jaredrummler.materialspinner.MaterialSpinner;
import com.kaopiz.kprogresshud.KProgressHUD;
import com.pesonal.adsdk.AppManage;
import com.tsongkha.spinnerdatepicker.DatePicker;
import com.tsongkha.spinnerdatepicker.DatePickerDialog;
import com.tsongkha.spinnerdatepicker.SpinnerDatePickerDialogBuilder;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.MessageFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import garvalia.dslrcamera.blurphoto.GarvaLiaSplashExit.TokanData.Glob;
import garvalia.dslrcamera.blurphoto.R;
import garvalia.dslrcamera.blurphoto.util.DateUtil;
import garvalia.dslrcamera.blurphoto.util.ImageUtil;
import garvalia.dslrcamera.blurphoto.util.ResourceUtil;
import garvalia.dslrcamera.blurphoto.util.SystemUtil;
import garvalia.dslrcamera.blurphoto.util.adapter.AdjustAdapter;
import garvalia.dslrcamera.blurphoto.util.adapter.AdjustListener;
import garvalia.dslrcamera.blurphoto.util.adapter.ColorAdapter;
import garvalia.dslrcamera.blurphoto.util.adapter.EditingToolsAdapter;
import garvalia.dslrcamera.blurphoto.util.adapter.FilterAdapter;
import garvalia.dslrcamera.blurphoto.util.bean.FilterConfig;
import garvalia.dslrcamera.blurphoto.util.picker.utils.FileUtils;
import garvalia.dslrcamera.blurphoto.util.picker.utils.PermissionsUtils;
import garvalia.dslrcamera.blurphoto.view.ToolType;

import org.wysaid.view.ImageGLSurfaceView;

/**
 * Acts as the listener for the tool strip, every FilterAdapter, the adjust list and the color
 * list, so each of those selections lands in one of the methods below.
 */
public class EditPhotoActivity extends AppCompatActivity implements EditingToolsAdapter.OnItemSelected,
        FilterAdapter.FilterListener, AdjustListener,
        ColorAdapter.ColorChangeListener {

    /**
     * Ordered map from effect type to its formatted config. Insertion order fixes the chain order
     * as 5, 0, 2, 1, 3, 4, and a later put on an existing key keeps that key's place, so effects
     * are always composed in this order whichever one the user changed last.
     */
    private LinkedHashMap<Integer, String> configs;

    private ImageGLSurfaceView glSurfaceView;
    private FilterAdapter dustAdapter;
    private FilterAdapter filterAdapter;
    private FilterAdapter lightAdapter;
    private FilterAdapter maskAdapter;
    private FilterAdapter gradientAdapter;
    private KProgressHUD hud;
    private RecyclerView mRvFilterView;
    private LinearLayout adjust;
    private AdjustAdapter mAdjustAdapter;

    private DegreeSeekBar adjustLevel;
    private RecyclerView rvAdjust;

    private Bitmap mBitmap;
    private ViewGroup viewGroup;

    /**
     * Stamp color, shared by the time label, the color swatch and whichever date format label is
     * currently chosen.
     */
    private int currentColor = Color.parseColor("#FF7700");

    private TextView formatOne;
    private TextView formatTwo;
    private TextView formatThree;

    /**
     * currentDate and currentFormat together decide the stamp text; every place that changes
     * either one re-renders time through DateUtil.getDateFormat.
     */
    private Date currentDate = new Date();
    private String currentFormat = "MM dd yy";

    /**
     * Tracks which bottom panel is up. NONE means no panel is open, and null marks that back was
     * pressed once with nothing open, so the next back press leaves the screen.
     */
    private ToolType currentTool = ToolType.NONE;
    private EditingToolsAdapter mEditingToolsAdapter = new EditingToolsAdapter(this);
    private RecyclerView mRvTools;
    private TextView time;
    private LinearLayout timer;
    private FrameLayout wrapPicture;
    private SeekBar intensive;
    private MaterialSpinner dateDialog;
    private CircleView dateColor;
    private CircleView color;
    private LinearLayout dateFormat;
    /**
     * Entry last selected in the open filter-type list; the intensity seek bar writes its strength
     * into this object.
     */
    private FilterConfig currentFilterConfig;

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The title must be dropped before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.edit_layout);

        // Preloads the interstitial ad that onPostExecute shows after a successful save.
        AppManage.getInstance(EditPhotoActivity.this).loadintertialads(EditPhotoActivity.this, AppManage.ADMOB_I1, "");

        // Used only as the parent when inflating the permission dialog layout, which is inflated
        // without attaching it.
        viewGroup = (ViewGroup) findViewById(android.R.id.content);

        // Extras use the same type numbers as the configs keys, with an _intensive suffix for
        // strengths. A missing extra falls back to item 0 and the default shown, for example light
        // at 80 and mask at 25.
        int filterIndex = getIntent().getIntExtra("0", 0);
        int dustIndex = getIntent().getIntExtra("2", 0);
        int dustIntensive = getIntent().getIntExtra("2_intensive", 100);
        int lightIndex = getIntent().getIntExtra("1", 0);
        int lightIntensive = getIntent().getIntExtra("1_intensive", 80);
        int maskIndex = getIntent().getIntExtra("4", 0);
        int maskIntensive = getIntent().getIntExtra("4_intensive", 25);
        int gradientIndex = getIntent().getIntExtra("3", 0);
        int gradientIntensive = getIntent().getIntExtra("3_intensive", 40);
        String imagePath = getIntent().getStringExtra("path");

        dateFormat = (LinearLayout) findViewById(R.id.dateFormat);
        findViewById(R.id.back).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                EditPhotoActivity.this.finish();
            }
        });

        findViewById(R.id.save).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Saving starts only when the check passes; otherwise this tap does nothing more.
                if (PermissionsUtils.checkWriteStoragePermission(EditPhotoActivity.this)) {

                    new SaveFilterAsBitmap().execute();

                }
            }
        });

        this.configs = new LinkedHashMap<>();
        // Key 5 holds the adjustment chain. It starts empty and is put first, so once onScrollEnd
        // fills it, the adjustments lead the chain.
        configs.put(5, "");
        // MessageFormat puts the strength into any {0} placeholder of each template. The base
        // filter always starts at 100 and takes no strength from the Intent.
        this.configs.put(0, MessageFormat.format(ResourceUtil.getFilterConfig().get(filterIndex).getConfig(), 100));
        this.configs.put(2, MessageFormat.format(ResourceUtil.getDustConfig().get(dustIndex).getConfig(), dustIntensive));
        this.configs.put(1, MessageFormat.format(ResourceUtil.getLightConfig().get(lightIndex).getConfig(), lightIntensive));
        this.configs.put(3, MessageFormat.format(ResourceUtil.getGradientConfig().get(gradientIndex).getConfig(), gradientIntensive));
        this.configs.put(4, MessageFormat.format(ResourceUtil.getMaskConfig().get(maskIndex).getConfig(), maskIntensive));
        this.intensive = (SeekBar) findViewById(R.id.intensive);

        // The intensity bar stays hidden until a filter-type tool is opened.
        this.intensive.setVisibility(View.GONE);
        formatOne = (TextView) findViewById(R.id.format_one);
        // Tapping a format label makes it the chosen format, shows it in the stamp color and
        // re-renders the stamp. time is assigned further down in onCreate, which works because
        // clicks arrive only after onCreate has returned.
        formatOne.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                formatOne.setTextColor(currentColor);
                // The two formats that are not chosen are drawn in black and the chosen one in
                // currentColor.
                formatTwo.setTextColor(Color.BLACK);
                formatThree.setTextColor(Color.BLACK);
                currentFormat = "MM dd yy";
                time.setText(DateUtil.getDateFormat(currentDate, currentFormat));
            }
        });

        formatTwo = (TextView) findViewById(R.id.format_two);
        formatTwo.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                formatTwo.setTextColor(currentColor);
                formatThree.setTextColor(Color.BLACK);
                formatOne.setTextColor(Color.BLACK);
                currentFormat = "dd MM yy";
                time.setText(DateUtil.getDateFormat(currentDate, currentFormat));
            }
        });

        formatThree = (TextView) findViewById(R.id.format_three);
        formatThree.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                formatThree.setTextColor(currentColor);
                formatTwo.setTextColor(Color.BLACK);
                formatOne.setTextColor(Color.BLACK);
                currentFormat = "yy MM dd";
                time.setText(DateUtil.getDateFormat(currentDate, currentFormat));
            }
        });

        // The three labels preview today's date in each format so the user can compare them before
        // choosing.
        this.currentDate = Calendar.getInstance().getTime();
        this.formatOne.setText(DateUtil.getDateFormat(this.currentDate, "MM dd yy"));
        this.formatTwo.setText(DateUtil.getDateFormat(this.currentDate, "dd MM yy"));
        this.formatThree.setText(DateUtil.getDateFormat(this.currentDate, "yy MM dd"));

        // Looks up the same view id as color below, so the swatch filled after a color pick is the
        // same view the user taps.
        this.dateColor = findViewById(R.id.color);

        this.dateDialog = (MaterialSpinner) findViewById(R.id.dateDialog);
        // The listener matches these items by position: 0 hides the stamp, 1 shows it and 2 opens
        // a date picker.
        this.dateDialog.setItems(new String[]{"No Date", "Current (" + DateUtil.getCurrentDate() + ")", "Pick a date"});
        this.dateDialog.setSelectedIndex(1);
        this.dateDialog.setOnItemSelectedListener(new MaterialSpinner.OnItemSelectedListener() {
            public final void onItemSelected(MaterialSpinner materialSpinner, int position, long id, Object item) {
                if (position == 0) {
                    // INVISIBLE keeps the stamp's space in the layout. The save task reads this
                    // visibility to decide whether to draw the stamp onto the picture.
                    EditPhotoActivity.this.time.setVisibility(View.INVISIBLE);
                    EditPhotoActivity.this.dateFormat.setVisibility(View.GONE);
                    EditPhotoActivity.this.color.setVisibility(View.GONE);
                } else if (position == 1) {
                    EditPhotoActivity.this.time.setVisibility(View.VISIBLE);
                    EditPhotoActivity.this.dateFormat.setVisibility(View.VISIBLE);
                    EditPhotoActivity.this.color.setVisibility(View.VISIBLE);
                    // Re-renders the stamp and the three previews from currentDate as it currently
                    // stands.
                    EditPhotoActivity.this.time.setText(DateUtil.getDateFormat(EditPhotoActivity.this.currentDate, EditPhotoActivity.this.currentFormat));

                    EditPhotoActivity.this.formatOne.setText(DateUtil.getDateFormat(EditPhotoActivity.this.currentDate, "MM dd yy"));
                    EditPhotoActivity.this.formatTwo.setText(DateUtil.getDateFormat(EditPhotoActivity.this.currentDate, "dd MM yy"));
                    EditPhotoActivity.this.formatThree.setText(DateUtil.getDateFormat(EditPhotoActivity.this.currentDate, "yy MM dd"));
                } else if (position == 2) {
                    EditPhotoActivity.this.time.setVisibility(View.VISIBLE);
                    EditPhotoActivity.this.dateFormat.setVisibility(View.VISIBLE);
                    EditPhotoActivity.this.color.setVisibility(View.VISIBLE);
                    Calendar calendar = Calendar.getInstance();
                    // The picker opens on the date that is currently stamped.
                    calendar.setTime(EditPhotoActivity.this.currentDate);
                    new SpinnerDatePickerDialogBuilder().context(EditPhotoActivity.this).callback(new DatePickerDialog.OnDateSetListener() {
                        // monthOfYear is zero-based like Calendar.MONTH, so it is stored without
                        // any offset.
                        public final void onDateSet(DatePicker datePicker, int year, int monthOfYear, int dayOfMonth) {
                            // A fresh Calendar keeps the present time of day, and only the date
                            // fields are replaced. The three formats show only day, month and
                            // year, so the time part never appears in the stamp.
                            Calendar picked = Calendar.getInstance();
                            picked.set(Calendar.YEAR, year);
                            picked.set(Calendar.MONTH, monthOfYear);
                            picked.set(Calendar.DAY_OF_MONTH, dayOfMonth);
                            EditPhotoActivity.this.currentDate = picked.getTime();

                            EditPhotoActivity.this.formatOne.setText(DateUtil.getDateFormat(EditPhotoActivity.this.currentDate, "MM dd yy"));
                            EditPhotoActivity.this.formatTwo.setText(DateUtil.getDateFormat(EditPhotoActivity.this.currentDate, "dd MM yy"));
                            EditPhotoActivity.this.formatThree.setText(DateUtil.getDateFormat(EditPhotoActivity.this.currentDate, "yy MM dd"));
                            EditPhotoActivity.this.time.setText(DateUtil.getDateFormat(EditPhotoActivity.this.currentDate, EditPhotoActivity.this.currentFormat));
                        }
                    }).spinnerTheme(R.style.NumberPickerStyle).showTitle(false).showDaySpinner(true).defaultDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).build().show();
                }
            }
        });
        this.color = (CircleView) findViewById(R.id.color);
        this.color.setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                // Colors change only on OK. The live-selection listener is empty, and Cancel
                // leaves every color as it was.
                ColorPickerDialogBuilder.with(EditPhotoActivity.this).setTitle("Choose color").initialColor(EditPhotoActivity.this.currentColor).wheelType(ColorPickerView.WHEEL_TYPE.FLOWER).density(12).setOnColorSelectedListener(new OnColorSelectedListener() {
                    public void onColorSelected(int selectedColor) {
                    }
                }).setPositiveButton("OK", new ColorPickerClickListener() {
                    public final void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                        EditPhotoActivity.this.currentColor = selectedColor;
                        EditPhotoActivity.this.dateColor.setFillColor(EditPhotoActivity.this.currentColor);
                        EditPhotoActivity.this.time.setTextColor(EditPhotoActivity.this.currentColor);
                        String format = EditPhotoActivity.this.currentFormat;
                        // Recolor the label of the currently chosen date format
                        if (format.equals("MM dd yy")) {
                            EditPhotoActivity.this.formatOne.setTextColor(EditPhotoActivity.this.currentColor);
                        } else if (format.equals("dd MM yy")) {
                            EditPhotoActivity.this.formatTwo.setTextColor(EditPhotoActivity.this.currentColor);
                        } else if (format.equals("yy MM dd")) {
                            EditPhotoActivity.this.formatThree.setTextColor(EditPhotoActivity.this.currentColor);
                        }
                    }
                }).setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialogInterface, int which) {
                    }
                }).build().show();
            }
        });
        this.mRvTools = (RecyclerView) findViewById(R.id.rvConstraintTools);
        this.mRvTools.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.mRvTools.setAdapter(this.mEditingToolsAdapter);
        this.time = (TextView) findViewById(R.id.time);
        // The shadow is drawn as part of the view, so it is also in the drawing cache that gets
        // copied onto the saved image.
        this.time.setShadowLayer(3.0f, 4.0f, 4.0f, Color.BLACK);
        this.time.setText(DateUtil.getDateFormat(this.currentDate, this.currentFormat));
        this.wrapPicture = (FrameLayout) findViewById(R.id.wrapPicture);
        this.adjust = (LinearLayout) findViewById(R.id.adjust);
        this.adjustLevel = (DegreeSeekBar) findViewById(R.id.adjustLevel);
        this.rvAdjust = (RecyclerView) findViewById(R.id.rvAdjustView);
        this.rvAdjust.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        this.rvAdjust.setHasFixedSize(true);
        this.mAdjustAdapter = new AdjustAdapter(getApplicationContext(), this);
        this.rvAdjust.setAdapter(this.mAdjustAdapter);
        this.timer = (LinearLayout) findViewById(R.id.timer);
        // Each of the five lists gets its own adapter over its ResourceUtil list, preselected at
        // the Intent index. The strength is written into the selected FilterConfig so the seek bar
        // shows it when the tool opens. The base filter list is left with the strength it already
        // stores.
        this.dustAdapter = new FilterAdapter(this, this, ResourceUtil.getDustConfig());
        this.dustAdapter.setSelectedFilterIndex(dustIndex);
        ((FilterConfig) this.dustAdapter.getFilterEffects().get(dustIndex)).setIntensive(dustIntensive);
        this.filterAdapter = new FilterAdapter(this, this, ResourceUtil.getFilterConfig());
        this.filterAdapter.setSelectedFilterIndex(filterIndex);
        this.lightAdapter = new FilterAdapter(this, this, ResourceUtil.getLightConfig());
        this.lightAdapter.setSelectedFilterIndex(lightIndex);
        ((FilterConfig) this.lightAdapter.getFilterEffects().get(lightIndex)).setIntensive(lightIntensive);
        this.maskAdapter = new FilterAdapter(this, this, ResourceUtil.getMaskConfig());
        this.maskAdapter.setSelectedFilterIndex(maskIndex);
        ((FilterConfig) this.maskAdapter.getFilterEffects().get(maskIndex)).setIntensive(maskIntensive);
        this.gradientAdapter = new FilterAdapter(this, this, ResourceUtil.getGradientConfig());
        this.gradientAdapter.setSelectedFilterIndex(gradientIndex);
        ((FilterConfig) this.gradientAdapter.getFilterEffects().get(gradientIndex)).setIntensive(gradientIntensive);
        this.mRvFilterView = (RecyclerView) findViewById(R.id.rvFilterView);
        this.glSurfaceView = (ImageGLSurfaceView) findViewById(R.id.mainImageView);
        this.glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // The image and the first filter chain are handed to the surface from this callback, after
        // the surface has been created.
        this.glSurfaceView.setSurfaceCreatedCallback(new ImageGLSurfaceView.OnSurfaceCreatedCallback() {
            public final void surfaceCreated() {
                try {
                    Uri uri = Uri.fromFile(new File(imagePath));
                    // Decodes the picture at full size before rotating it; the catch below also
                    // covers OutOfMemoryError for this decode.
                    Bitmap original = MediaStore.Images.Media.getBitmap(getContentResolver(), uri);
                    // The EXIF orientation defaults to normal when the tag is missing, so
                    // unrotated files pass through as they are.
                    try (InputStream exif = getContentResolver().openInputStream(uri)) {
                        EditPhotoActivity.this.mBitmap = SystemUtil.rotateBitmap(original, new ExifInterface(exif).getAttributeInt(ExifInterface.TAG_ORIENTATION, ExifInterface.ORIENTATION_NORMAL));
                    }
                    EditPhotoActivity.this.glSurfaceView.setImageBitmap(EditPhotoActivity.this.mBitmap);
                    String config = "";
                    // Joins every config and adds a trailing space after each one. For entries "",
                    // "A" and "B" the result is " A B ", so the still-empty key-5 entry adds only
                    // a space.
                    for (Map.Entry<Integer, String> entry : EditPhotoActivity.this.configs.entrySet()) {
                        StringBuilder sb = new StringBuilder();
                        sb.append(config);
                        sb.append((String) entry.getValue());
                        sb.append(" ");
                        config = sb.toString();
                    }
                    EditPhotoActivity.this.glSurfaceView.setFilterWithConfig(config);
                    // The identity check keeps the bitmap alive when rotateBitmap returned it
                    // unchanged; when a rotated copy was made, the unrotated source is no longer
                    // needed and is freed.
                    if (EditPhotoActivity.this.mBitmap != original) {
                        original.recycle();
                    }
                } catch (Exception | OutOfMemoryError e) {
                    // A picture that cannot be read or decoded leaves nothing to edit.
                    Toast.makeText(getApplicationContext(), "Could not open the picture", Toast.LENGTH_SHORT).show();
                    finish();
                }
            }
        });
        // The strength is applied only when the finger is lifted, so each drag re-renders once.
        // With no current config the bar simply hides itself.
        this.intensive.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            public void onStopTrackingTouch(SeekBar seekBar) {
                if (EditPhotoActivity.this.currentFilterConfig != null) {
                    EditPhotoActivity.this.currentFilterConfig.setIntensive(EditPhotoActivity.this.intensive.getProgress());
                    // onFilterSelected reformats the template with the new strength and rebuilds
                    // the whole chain.
                    EditPhotoActivity.this.onFilterSelected(EditPhotoActivity.this.currentFilterConfig);
                    return;
                }
                EditPhotoActivity.this.intensive.setVisibility(View.GONE);
            }

            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
            }
        });
        this.glSurfaceView.setDisplayMode(ImageGLSurfaceView.DisplayMode.DISPLAY_ASPECT_FIT);
        // The wheel reports -50 to 50 degrees. onScroll and onAdjustSelected convert between that
        // range and each model's own value range.
        this.adjustLevel.setDegreeRange(-50, 50);
        this.adjustLevel.setScrollingListener(new DegreeSeekBar.ScrollingListener() {
            public void onScrollStart() {
            }

            public void onScroll(int i) {
                // Maps the -50..50 seek position onto the model's value range
                AdjustAdapter.AdjustModel currentAdjustModel = EditPhotoActivity.this.mAdjustAdapter.getCurrentAdjustModel();
                // Computes originValue = (i + 50) * (max - mid) / 50 + min, with mid the centre of
                // the range. For min -1 and max 1, i = -50 gives -1, i = 0 gives 0 and i = 50
                // gives 1. Only the model changes while scrolling; the picture updates in
                // onScrollEnd.
                currentAdjustModel.originValue = (((float) Math.abs(i + 50)) * (currentAdjustModel.maxValue - ((currentAdjustModel.maxValue + currentAdjustModel.minValue) / 2.0f)) / 50.0f) + currentAdjustModel.minValue;
            }

            public void onScrollEnd() {
                // Rebuilds key 5 from all adjust models and re-renders the full chain once per
                // gesture, not on every scroll step.
                EditPhotoActivity.this.configs.put(5, EditPhotoActivity.this.mAdjustAdapter.getFilterConfig());
                String config = "";
                for (Map.Entry<Integer, String> entry : EditPhotoActivity.this.configs.entrySet()) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(config);
                    sb.append((String) entry.getValue());
                    sb.append(" ");
                    config = sb.toString();
                }
                EditPhotoActivity.this.glSurfaceView.setFilterWithConfig(config);
            }
        });
        // One HUD is reused for every save. It is dismissed after saving and also in onPause and
        // onDestroy.
        this.hud = KProgressHUD.create(this).setStyle(KProgressHUD.Style.ANNULAR_DETERMINATE).setDimAmount(1f).setLabel("Saving...").setMaxProgress(100);
        // The panels start fully transparent so their first slide-down is never seen.
        this.adjust.setAlpha(0.0f);
        this.mRvFilterView.setAlpha(0.0f);
        this.timer.setAlpha(0.0f);
        // Posting defers the slide until after layout. slideDown moves a view by its own height,
        // and a height of 0 before layout would leave the panel in place.
        findViewById(R.id.activitylayout).post(new Runnable() {
            public final void run() {
                EditPhotoActivity.this.slideDown(EditPhotoActivity.this.adjust);
                EditPhotoActivity.this.slideDown(EditPhotoActivity.this.mRvFilterView);
                EditPhotoActivity.this.slideDown(EditPhotoActivity.this.timer);
            }
        });
        // After the slides have had a second to finish, the panels are already off screen. They
        // are made opaque again so that later slide-ups show them.
        new Handler().postDelayed(new Runnable() {
            public final void run() {
                EditPhotoActivity.this.adjust.setAlpha(1.0f);
                EditPhotoActivity.this.mRvFilterView.setAlpha(1.0f);
                EditPhotoActivity.this.timer.setAlpha(1.0f);
            }
        }, 1000);
    }

    /**
     * Writes a JPEG at quality 100 to a file named yyyyMMdd_HHmmss.jpeg in the
     * Glob.Edit_Folder_name folder under external storage. It stores the full path in Glob._url
     * and asks the media scanner to index the file. Returns only the timestamp part of the name.
     * Two saves in the same second map to the same file name. A write failure is only logged, and
     * the timestamp is still returned.
     */
    private String saveImage(Bitmap bitmap) {
        Log.v("TAG", "saveImageInCache is called");
        File file = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name);
        file.mkdirs();
        String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fileName = format + ".jpeg";
        File imageFile = new File(file, fileName);
        imageFile.renameTo(imageFile);
        Glob._url = Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName;
        Log.d("cache uri=", "file://" + Environment.getExternalStorageDirectory().getAbsolutePath() + "/" + Glob.Edit_Folder_name + "/" + fileName);
        try {
            FileOutputStream fileOutputStream = new FileOutputStream(imageFile);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
            fileOutputStream.flush();
            fileOutputStream.close();
            sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", Uri.fromFile(imageFile)));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return format;
    }


    /**
     * Saves in three steps. First it shows the HUD and caches the stamp on the UI thread. Then it
     * renders and composes the image off the UI thread. Finally it reports the outcome and moves
     * to the share screen. The result is the saved path, or an empty string on any failure.
     */
    class SaveFilterAsBitmap extends AsyncTask<Void, Void, String> {

        @Override
        protected void onPreExecute() {
            hud.show();
            // The stamp's drawing cache is built here, on the UI thread that draws the view.
            time.buildDrawingCache();
        }

        @Override
        protected String doInBackground(Void... voids) {
            try {
                final Bitmap[] bitmapArr = new Bitmap[1];
                // The GL side renders the filtered picture and passes it to this callback. The
                // one-slot array is both the result holder and the lock the worker thread waits
                // on.
                glSurfaceView.getResultBitmap(new ImageGLSurfaceView.QueryResultBitmapCallback() {
                    @Override
                    public final void get(Bitmap bitmap) {
                        synchronized (bitmapArr) {
                            bitmapArr[0] = bitmap;
                            bitmapArr.notifyAll();
                        }
                    }
                });
                ImageUtil.setDefaultFolder("DSLRCamera");
                // Wait until the GL thread delivers the rendered bitmap, or the screen is gone
                synchronized (bitmapArr) {
                    // Waits in 100 ms slices, so a destroyed activity ends the wait even if the
                    // callback never fires, and notifyAll wakes the thread as soon as the bitmap
                    // arrives. If the wait ends with no bitmap, the stamp branch below throws on
                    // it and lands in the catch.
                    while (bitmapArr[0] == null && !isDestroyed()) {
                        try {
                            bitmapArr.wait(100L);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                }
                // With the stamp hidden, for example after No Date, the rendered bitmap is saved
                // as it is, with no downscaling.
                if (time.getVisibility() != View.VISIBLE) {
                    return ImageUtil.saveBitmap(bitmapArr[0]);
                }
                int height = bitmapArr[0].getHeight();
                int width = bitmapArr[0].getWidth();
                boolean landscape = width > height;
                // Scale down so the shorter side is at most 1920 pixels
                if (1920 < Math.min(height, width)) {
                    // Divides by the shorter side. A 4000x3000 image gives scale 1920/3000 = 0.64
                    // and becomes 2560x1920; a portrait 3000x4000 image becomes 1920x2560.
                    float scale = 1920.0f / (landscape ? (float) height : (float) width);
                    bitmapArr[0] = FileUtils.getResizedBitmap(bitmapArr[0], (int) (width * scale), (int) (height * scale));
                }
                // The stamp keeps the share of the width it has on screen. A 300 px label on a
                // 1080 px surface gives about 0.278, so on a 2560 px image the stamp is about 711
                // px wide. Its height is scaled by the same factor in integer math.
                float widthRatio = ((float) time.getWidth()) / ((float) glSurfaceView.getWidth());
                // Returns the cache built in onPreExecute on the UI thread.
                Bitmap drawingCache = time.getDrawingCache();
                int stampWidth = (int) (((float) bitmapArr[0].getWidth()) * widthRatio);
                overlay(bitmapArr[0], FileUtils.getResizedBitmap(drawingCache, stampWidth, (time.getHeight() * stampWidth) / time.getWidth()));
                // Draws the resized stamp onto a copy of the picture and returns the path that
                // ImageUtil.saveBitmap reports; onPostExecute passes that path on.
                return ImageUtil.saveBitmap(overlay(bitmapArr[0], FileUtils.getResizedBitmap(drawingCache, stampWidth, (stampWidth * time.getHeight()) / time.getWidth())));
            } catch (Exception e) {
                e.printStackTrace();
                // Any failure returns "", for which onPostExecute reports the failure.
                return "";
            }
        }

        @Override
        protected void onPostExecute(final String str) {
            try {
                // A failure while dismissing is only logged, so the result is still reported.
                hud.dismiss();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (str.isEmpty()) {
                Toast.makeText(getApplicationContext(), "Could not save the picture", Toast.LENGTH_SHORT).show();
                return;
            }
            // Indexes the new file so it shows up in galleries; the completion callback does
            // nothing.
            MediaScannerConnection.scanFile(getApplicationContext(),
                    new String[]{str}, null, new MediaScannerConnection.OnScanCompletedListener() {
                        public void onScanCompleted(String path, Uri uri) {
                        }
                    });

            // The share screen starts from the ad callback, so it opens only once that callback
            // fires.
            AppManage.getInstance(EditPhotoActivity.this).show_INTERSTIAL(EditPhotoActivity.this, new AppManage.MyCallback() {
                @Override
                public void callbackCall() {

                    Intent intent = new Intent(EditPhotoActivity.this, SaveAndShareActivity.class);
                    intent.putExtra("path", str);
                    startActivity(intent);

                }
            }, AppManage.ADMOB);
        }
    }

    /**
     * Frees the displayed bitmap. If rotation made a copy, the original decode was already
     * recycled in surfaceCreated.
     */
    public void onDestroy() {
        super.onDestroy();
        this.hud.dismiss();
        if (this.mBitmap != null) {
            this.mBitmap.recycle();
        }
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Any denial, or an empty result from a cancelled request, shows the explanation dialog.
        if (grantResults.length != 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // A grant returns here without saving; the save button has to be pressed again.
            return;
        }
        // The dialog cannot be cancelled, so it closes only through its OK button, which then runs
        // the camera permission check.
        final View dialogView = LayoutInflater.from(getApplicationContext()).inflate(R.layout.permission_storage, this.viewGroup, false);
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(false);
        builder.setView(dialogView);
        final AlertDialog dialog = builder.create();
        dialogView.findViewById(R.id.oki).setOnClickListener(new View.OnClickListener() {
            public final void onClick(View view) {
                dialog.dismiss();
                PermissionsUtils.checkCameraPermission(EditPhotoActivity.this);
            }
        });
        // Only the inflated layout's own background is shown.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        dialog.show();
    }

    public void onBackPressed() {
        // Back closes an open panel first. With no panel open, the first press only shows a
        // warning and sets currentTool to null, and the second press leaves the screen. Choosing
        // any tool in between sets currentTool again, so the count starts over.
        if (this.currentTool == null) {
            super.onBackPressed();
            return;
        }
        switch (this.currentTool) {
            // Each case slides its own panel down. The five filter-type tools share mRvFilterView,
            // so they all slide that list.
            case ADJUST:
                slideDown(this.adjust);
                this.currentTool = ToolType.NONE;
                break;
            case DUST:
                slideDown(this.mRvFilterView);
                this.currentTool = ToolType.NONE;
                break;
            case FILTER:
                slideDown(this.mRvFilterView);
                this.currentTool = ToolType.NONE;
                break;
            case GRADIENT:
                slideDown(this.mRvFilterView);
                this.currentTool = ToolType.NONE;
                break;
            case MASK:
                slideDown(this.mRvFilterView);
                this.currentTool = ToolType.NONE;
                break;
            case LIGHT:
                slideDown(this.mRvFilterView);
                this.currentTool = ToolType.NONE;
                break;
            case TIME:
                slideDown(this.timer);
                this.currentTool = ToolType.NONE;
                break;
            case NONE:
                // A further back press (currentTool == null) closes the screen
                this.currentTool = null;
                Toast.makeText(getApplicationContext(), "Press one more time to exit", Toast.LENGTH_SHORT).show();
                break;
            default:
                break;
        }
    }

    public void onPause() {
        // The GL resources are released before the surface is paused. onResume only resumes the
        // surface view.
        super.onPause();
        this.hud.dismiss();
        this.glSurfaceView.release();
        this.glSurfaceView.onPause();
    }

    public void onResume() {
        super.onResume();
        this.glSurfaceView.onResume();
    }

    public void slideDown(View view) {
        // Moves the view from its resting place down by its own height, which puts a bottom panel
        // just out of sight. slideUp plays the same move in reverse.
        ObjectAnimator.ofFloat(view, "translationY", 0.0f, (float) view.getHeight()).start();
    }

    public void slideUp(View view) {
        ObjectAnimator.ofFloat(view, "translationY", (float) view.getHeight(), 0.0f).start();
    }

    public void onToolSelected(ToolType toolType) {
        // Each case first slides down the panel that is open, then either opens its own panel or,
        // if that panel was already open, toggles back to NONE. Moving between two filter-type
        // tools does not slide the list down: only the adapter is swapped, and slideUp plays
        // again.
        switch (toolType) {
            case ADJUST:
                if (this.currentTool == ToolType.TIME) {
                    slideDown(this.timer);
                } else if (this.currentTool == ToolType.ADJUST) {
                    slideDown(this.adjust);
                } else if (this.currentTool != ToolType.NONE) {
                    slideDown(this.mRvFilterView);
                }
                if (this.currentTool != ToolType.ADJUST) {
                    slideUp(this.adjust);
                    this.currentTool = ToolType.ADJUST;
                } else {
                    this.currentTool = ToolType.NONE;
                }
                this.intensive.setVisibility(View.GONE);

                break;
            case DUST:
                this.mRvFilterView.setAdapter(this.dustAdapter);
                if (this.currentTool == ToolType.TIME) {
                    slideDown(this.timer);
                } else if (this.currentTool == ToolType.ADJUST) {
                    slideDown(this.adjust);
                } else if (this.currentTool == ToolType.DUST) {
                    slideDown(this.mRvFilterView);
                }
                if (this.currentTool == ToolType.DUST) {
                    this.currentTool = ToolType.NONE;
                    this.intensive.setVisibility(View.GONE);

                    break;
                } else {
                    slideUp(this.mRvFilterView);
                    this.currentTool = ToolType.DUST;
                    // The seek bar follows the list's selected entry, so reopening a tool shows
                    // that entry's strength.
                    this.currentFilterConfig = (FilterConfig) this.dustAdapter.getFilterEffects().get(this.dustAdapter.getSelectedFilterIndex());
                    this.intensive.setVisibility(View.VISIBLE);
                    // Brings the preselected entry into view; see getPositionToScroll for the
                    // offset.
                    this.mRvFilterView.scrollToPosition(getPositionToScroll(this.dustAdapter));

                    break;
                }
            case FILTER:
                this.mRvFilterView.setAdapter(this.filterAdapter);
                if (this.currentTool == ToolType.TIME) {
                    slideDown(this.timer);
                } else if (this.currentTool == ToolType.ADJUST) {
                    slideDown(this.adjust);
                } else if (this.currentTool == ToolType.FILTER) {
                    slideDown(this.mRvFilterView);
                }
                if (this.currentTool == ToolType.FILTER) {
                    this.currentTool = ToolType.NONE;
                    this.intensive.setVisibility(View.GONE);

                    break;
                } else {
                    slideUp(this.mRvFilterView);
                    this.currentTool = ToolType.FILTER;
                    this.currentFilterConfig = (FilterConfig) this.filterAdapter.getFilterEffects().get(this.filterAdapter.getSelectedFilterIndex());
                    this.intensive.setVisibility(View.VISIBLE);
                    this.mRvFilterView.scrollToPosition(getPositionToScroll(this.filterAdapter));

                    break;
                }
            case GRADIENT:
                this.mRvFilterView.setAdapter(this.gradientAdapter);
                if (this.currentTool == ToolType.TIME) {
                    slideDown(this.timer);
                } else if (this.currentTool == ToolType.ADJUST) {
                    slideDown(this.adjust);
                } else if (this.currentTool == ToolType.GRADIENT) {
                    slideDown(this.mRvFilterView);
                }
                if (this.currentTool == ToolType.GRADIENT) {
                    this.currentTool = ToolType.NONE;
                    this.intensive.setVisibility(View.GONE);
                } else {
                    slideUp(this.mRvFilterView);
                    this.currentTool = ToolType.GRADIENT;
                    this.currentFilterConfig = (FilterConfig) this.gradientAdapter.getFilterEffects().get(this.gradientAdapter.getSelectedFilterIndex());
                    this.intensive.setVisibility(View.VISIBLE);
                    this.mRvFilterView.scrollToPosition(getPositionToScroll(this.gradientAdapter));
                }

                break;
            case MASK:
                this.mRvFilterView.setAdapter(this.maskAdapter);
                if (this.currentTool == ToolType.TIME) {
                    slideDown(this.timer);
                } else if (this.currentTool == ToolType.ADJUST) {
                    slideDown(this.adjust);
                } else if (this.currentTool == ToolType.MASK) {
                    slideDown(this.mRvFilterView);
                }
                if (this.currentTool == ToolType.MASK) {
                    this.currentTool = ToolType.NONE;
                    this.intensive.setVisibility(View.GONE);
                } else {
                    slideUp(this.mRvFilterView);
                    this.currentTool = ToolType.MASK;
                    this.currentFilterConfig = (FilterConfig) this.maskAdapter.getFilterEffects().get(this.maskAdapter.getSelectedFilterIndex());
                    this.intensive.setVisibility(View.VISIBLE);
                    this.mRvFilterView.scrollToPosition(getPositionToScroll(this.maskAdapter));
                }

                break;
            case LIGHT:
                this.mRvFilterView.setAdapter(this.lightAdapter);
                if (this.currentTool == ToolType.TIME) {
                    slideDown(this.timer);
                } else if (this.currentTool == ToolType.ADJUST) {
                    slideDown(this.adjust);
                } else if (this.currentTool == ToolType.LIGHT) {
                    slideDown(this.mRvFilterView);
                }
                if (this.currentTool == ToolType.LIGHT) {
                    this.currentTool = ToolType.NONE;
                    this.intensive.setVisibility(View.GONE);
                } else {
                    slideUp(this.mRvFilterView);
                    this.currentTool = ToolType.LIGHT;
                    this.currentFilterConfig = (FilterConfig) this.lightAdapter.getFilterEffects().get(this.lightAdapter.getSelectedFilterIndex());
                    this.intensive.setVisibility(View.VISIBLE);
                    this.mRvFilterView.scrollToPosition(getPositionToScroll(this.lightAdapter));
                }
                break;
            case TIME:
                if (this.currentTool == ToolType.TIME) {
                    slideDown(this.timer);
                } else if (this.currentTool == ToolType.ADJUST) {
                    slideDown(this.adjust);
                } else if (this.currentTool != ToolType.NONE) {
                    // Any other open tool shows the filter list, which is slid down.
                    slideDown(this.mRvFilterView);
                }
                if (this.currentTool != ToolType.TIME) {
                    slideUp(this.timer);
                    this.currentTool = ToolType.TIME;
                } else {
                    this.currentTool = ToolType.NONE;
                }
                this.intensive.setVisibility(View.GONE);

                break;
        }
        // This block can only hide the bar. ADJUST and TIME hide it above and it stays hidden,
        // even though currentFilterConfig still holds the last filter tool's entry. Entries of
        // type 0, or with an empty config, never show the bar.
        if (this.currentFilterConfig != null) {
            this.intensive.setProgress(this.currentFilterConfig.getIntensive());
            if (this.currentFilterConfig.getConfig().isEmpty() || this.currentFilterConfig.getType() == 0) {
                this.intensive.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Scrolls so that, where possible, two items sit before the selected one. Index 5 scrolls to
     * 3, and indexes 0 to 2 scroll to the start.
     */
    private int getPositionToScroll(FilterAdapter filterAdapter) {
        if (filterAdapter.getSelectedFilterIndex() <= 2) {
            return 0;
        }
        return filterAdapter.getSelectedFilterIndex() - 2;
    }

    public void onFilterSelected(FilterConfig filterConfig) {
        // Replaces the entry for this config's type, so each type holds one effect at a time. The
        // strength goes into the template's {0}, so strength 40 puts 40 in its place.
        this.configs.put(filterConfig.getType(), MessageFormat.format(filterConfig.getConfig(), filterConfig.getIntensive()));
        this.intensive.setProgress(filterConfig.getIntensive());
        this.intensive.setVisibility(View.VISIBLE);
        this.currentFilterConfig = filterConfig;
        // Type 0 and empty configs have no strength to tune, so the bar is hidden for them.
        if (this.currentFilterConfig.getConfig().isEmpty() || this.currentFilterConfig.getType() == 0) {
            this.intensive.setVisibility(View.GONE);
        }
        String config = "";
        for (Map.Entry<Integer, String> entry : this.configs.entrySet()) {
            StringBuilder sb = new StringBuilder();
            sb.append(config);
            sb.append((String) entry.getValue());
            sb.append(" ");
            config = sb.toString();
        }
        this.glSurfaceView.setFilterWithConfig(config);
    }

    /**
     * The inverse of onScroll: degrees = (value - min) / ((max - mid) / 50) - 50. For example,
     * with min -1, max 1 and value 0, this gives (0 - (-1)) / (1/50) - 50 = 50 - 50 = 0, the wheel
     * centre.
     */
    public void onAdjustSelected(AdjustAdapter.AdjustModel adjustModel) {
        // The int cast truncates toward zero before 50 is subtracted. With min -1 and max 1, a
        // value of 0.013 gives 1.013 / 0.02 = 50.65, which truncates to 50, and 50 - 50 = 0.
        this.adjustLevel.setCurrentDegrees( (int)
                        ((adjustModel.originValue - adjustModel.minValue) /
                        ((adjustModel.maxValue -
                                ((adjustModel.maxValue + adjustModel.minValue) / 2.0f)) / 50.0f)) - 50);
    }

    /**
     * The color list callback has no effect on this screen.
     */
    public void onChange(String str) {
    }

    /**
     * Copies bitmap onto a new bitmap with the same size and config, then draws stamp at the
     * bottom-right, 22 dp in from the right edge and 17 dp up from the bottom. The insets are
     * converted with the screen density and are not scaled to the image, so on a large image they
     * take up relatively little space.
     */
    private Bitmap overlay(Bitmap bitmap, Bitmap stamp) {
        Bitmap createBitmap = Bitmap.createBitmap(bitmap.getWidth(), bitmap.getHeight(), bitmap.getConfig());
        Canvas canvas = new Canvas(createBitmap);
        canvas.drawBitmap(bitmap, 0.0f, 0.0f, null);
        // For a 2560x1920 image, a 711x150 stamp and insets of 66 and 51 px, the stamp lands at x
        // = 2560 - 711 - 66 = 1783 and y = 1920 - 150 - 51 = 1719.
        canvas.drawBitmap(stamp, (float) ((bitmap.getWidth() - stamp.getWidth()) - SystemUtil.dpToPx(getApplicationContext(), 22)), (float) ((bitmap.getHeight() - stamp.getHeight()) - SystemUtil.dpToPx(getApplicationContext(), 17)), null);
        return createBitmap;
    }



}
