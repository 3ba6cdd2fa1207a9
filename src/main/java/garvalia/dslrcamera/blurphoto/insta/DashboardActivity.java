/*
 * Builds a square editing canvas from the picture at MainActivity.instaurl: imgPicture sits over
 * imgBackgorund inside frameMAin, which is sized to the screen width. Bottom menus for crop
 * padding, rotation, background color, background images and blur are RecyclerViews that
 * loadCropMenu, loadRotate, loadColor and loadFrame show through allListGone, while loadMenu
 * returns to the adjust bar. Each of those loaders, and the blur button, replaces btnClose's
 * listener, so Close undoes whichever edit is open. A single text tag can be added, typed into and
 * dragged up and down. Submit snapshots frameMAin into createBitmap, saves it as a JPEG, then
 * starts SaveAndShareActivity1 from the AppManage callback.
 */
package garvalia.dslrcamera.blurphoto.insta;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.ParseException;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.flask.colorpicker.builder.ColorPickerClickListener;
import com.flask.colorpicker.builder.ColorPickerDialogBuilder;
import com.pesonal.adsdk.AppManage;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Random;

import garvalia.dslrcamera.blurphoto.GarvaLiaSplashExit.TokanData.Glob;
import garvalia.dslrcamera.blurphoto.MainActivity;
import garvalia.dslrcamera.blurphoto.R;
import garvalia.dslrcamera.blurphoto.activity.SaveAndShareActivity1;
import garvalia.dslrcamera.blurphoto.cameraeffect.CommonUtilities;

public class DashboardActivity extends AppCompatActivity {

    /**
     * Written by the tag's touch listener: true once a drag has moved the tag more than 3 px from
     * its Y at ACTION_DOWN, false otherwise.
     */
    boolean mv = false;
    MenuAdapter cropMenuAdapter, frameAdapter;
    ColorAdapter colorAdapter;
    RecyclerView recyclerSqureCrop, recyclerRotate, recyclerColor, recycyclerFrame, recyclerOptioonsCCat;
    /**
     * Snapshot of frameMAin taken by the submit button. It is static, so it outlives this activity
     * instance.
     */
    public static Bitmap createBitmap;
    /**
     * Y of the tag view at ACTION_DOWN. It is compared with the current Y to decide mv.
     */
    float start_move;
    ImageView menucrop, menublur, menuback, menurotate, menucolor;
    FrameLayout frame;
    private FrameLayout frameMAin;
    private ImageView btnSubmit;
    private LinearLayout lnvAdjust, lnvMain, lnvSelectMenu;
    private TextView txtAdjust, txtMenuTitle;
    private ImageView imgBackgorund, imgPicture;
    private Button btnClose, btndone;
    /**
     * Shared by two features: the blur load writes zoomLayout's scale into both, and the tag's
     * touch listener overwrites dy with the gap between the finger's raw Y and the tag's top.
     */
    private float dx = 0, dy = 0;
    TextView snaptext;
    /**
     * Time of the latest ACTION_DOWN on the tag, in milliseconds.
     */
    private long then;
    ImageView snap;
    /**
     * Null until snap is first tapped, which is why the touch listener in initComponent checks it
     * before use.
     */
    public EditText edtTag;

    private float scale = 1f;
    boolean isBlur = false;
    ZoomLayout zoomLayout;

    public static int profileRequestCode = 201;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dashboard_activity);

        // The ad is requested at creation, ahead of the show_INTERSTIAL call in the submit
        // handler.
        AppManage.getInstance(DashboardActivity.this).loadintertialads(DashboardActivity.this, AppManage.ADMOB_I1, "");
        // The order matters: initComponent finds the views that initData and initClickListner then
        // use, such as btnClose, imgPicture and btnSubmit.
        initComponent();
        initData();
        initClickListner();
    }

    public void initComponent() {
        frame = findViewById(R.id.frame);
        zoomLayout = findViewById(R.id.zoomLayout);

        imgBackgorund = findViewById(R.id.imgBackgorund);
        btndone = findViewById(R.id.btndone);

        recyclerSqureCrop = findViewById(R.id.recyclerSqureCrop);
        recyclerRotate = findViewById(R.id.recyclerRotate);
        recyclerColor = findViewById(R.id.recyclerColor);
        recycyclerFrame = findViewById(R.id.recycyclerFrame);
        recyclerOptioonsCCat = findViewById(R.id.recyclerOptioonsCCat);
        frameMAin = findViewById(R.id.frameMAin);
        lnvMain = findViewById(R.id.lnvMain);
        snaptext = findViewById(R.id.snaptext);

        // A GridLayoutManager with span 1 and HORIZONTAL orientation lays each menu out as a
        // single scrolling row.
        recyclerSqureCrop.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        recyclerRotate.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        recyclerColor.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        recycyclerFrame.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));
        recyclerOptioonsCCat.setLayoutManager(new GridLayoutManager(this, 1, RecyclerView.HORIZONTAL, false));

        lnvAdjust = findViewById(R.id.lnvAdjust);
        btnSubmit = findViewById(R.id.btnSubmit);
        txtAdjust = findViewById(R.id.txtAdjust);

        lnvSelectMenu = findViewById(R.id.lnvSelectMenu);
        btnClose = findViewById(R.id.btnClose);
        txtMenuTitle = findViewById(R.id.txtMenuTitle);

        imgPicture = findViewById(R.id.imgPicture);

        DisplayMetrics displayMetrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        // The canvas side is the screen width in pixels. On a 1080 px wide screen, frameMAin
        // becomes 1080 x 1080, and imgPicture is capped at 1080 px tall.
        int width = displayMetrics.widthPixels;

        frameMAin.getLayoutParams().height = width;
        frameMAin.getLayoutParams().width = width;
        frameMAin.requestLayout();
        imgPicture.setMaxHeight(width);
        imgPicture.requestLayout();


        // Only drops the tag border. It returns false so the touch still reaches child views. Once
        // snap is tapped, this listener is replaced by the one set on the same view in the snap
        // handler.
        frameMAin.setOnTouchListener(new View.OnTouchListener() {


            public boolean onTouch(View v, MotionEvent event) {

                if (edtTag != null) {
                    edtTag.setBackground(null);
                }

                return false;
            }
        });
    }


    public void initData() {

        // Glide loads the picture asynchronously, so imgPicture may still be empty right after
        // onCreate.
        Glide.with(this).load(MainActivity.instaurl).into(imgPicture);

        menucrop = findViewById(R.id.menucrop);
        menucrop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The frame menus show the frame container, while blur hides it below.
                frame.setVisibility(View.VISIBLE);
                loadCropMenu();
            }
        });
        menucolor = findViewById(R.id.menucolor);
        menucolor.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frame.setVisibility(View.VISIBLE);
                loadColor();
            }
        });
        menuback = findViewById(R.id.menuback);
        menuback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frame.setVisibility(View.VISIBLE);
                loadFrame();
            }
        });
        menublur = findViewById(R.id.menublur);
        menublur.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                frame.setVisibility(View.GONE);

                // This scale type stays on imgBackgorund for any later background image, because
                // the FIT_XY call further down runs only once, during initData.
                imgBackgorund.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // The same URL is reloaded so the decoded bitmap can be reached. The drawable is
                // taken as a BitmapDrawable and blurred into the background. Returning false lets
                // Glide still set the drawable into imgPicture as usual.
                Glide.with(DashboardActivity.this).load(MainActivity.instaurl).listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
                        // Records zoomLayout's current scale in dx and dy when the blurred image
                        // is ready.
                        dx = zoomLayout.getScaleX();
                        dy = zoomLayout.getScaleY();
                        imgBackgorund.setImageBitmap(Functions.blur(DashboardActivity.this, ((BitmapDrawable) resource).getBitmap()));
                        return false;
                    }
                }).into(imgPicture);

                // Close for blur removes only the blurred background image (resource 0 clears the
                // image), then returns to the adjust bar.
                btnClose.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        imgBackgorund.setImageResource(0);

                        loadMenu();
                    }
                });
            }
        });
        menurotate = findViewById(R.id.menurotate);
        menurotate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                frame.setVisibility(View.VISIBLE);
                loadRotate();
            }
        });


        // The tag view is inflated once per activity. Every snap tap reuses this one view, and its
        // EditText is held as editText.
        LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        @SuppressLint("ResourceType") final View tag = inflater.inflate(R.layout.taglayout, null);
        EditText editText = tag.findViewById(R.id.edtTag);
        // snaptext works as the tag's delete control: it empties the text, detaches the tag from
        // the square and hides itself. It appears again when the tag is touched.
        snaptext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                editText.getText().clear();
                frameMAin.removeView(tag);
                snaptext.setVisibility(View.GONE);

            }
        });


        snap = findViewById(R.id.snap);
        snap.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                if (edtTag != null) {
                    edtTag.clearFocus();

                }

                // There is one inflated tag view, so tapping snap again re-adds the same EditText.
                // A view has one parent only, so it is taken off the square before it is added.
                edtTag = editText;


                // The inflated root is the EditText itself, so it is added to frameMAin with these
                // layout params.
                tag.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT));

                frameMAin.removeView(edtTag);
                // Focus is requested before the view is attached and before the keyboard is forced
                // open, so typing goes straight into the tag.
                edtTag.requestFocus();
                frameMAin.addView(edtTag);
                // Raises the whole square above its siblings in its parent, so the tag is not
                // hidden by overlapping views.
                frameMAin.bringToFront();

                InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
                imm.toggleSoftInput(InputMethodManager.SHOW_FORCED, InputMethodManager.HIDE_IMPLICIT_ONLY);

                // The border marks the tag as being edited. It is removed on focus loss and on any
                // touch down on the square.
                edtTag.setBackground(getResources().getDrawable(R.drawable.tagborder));
                edtTag.setCompoundDrawables(null, null, null, null);


                // A touch outside the tag drops its focus and hides the keyboard
                FrameLayout rootView = findViewById(R.id.frameMAin);

                // Set again on every snap tap, each time replacing the earlier listener on
                // frameMAin.
                rootView.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {

                        if (event.getAction() == MotionEvent.ACTION_DOWN) {

                            edtTag.setBackground(null);
                            edtTag.setCompoundDrawables(null, null, null, null);

                            if (edtTag.isFocused()) {


                                Rect outRect = new Rect();
                                // Both the global visible rect and the raw event coordinates are
                                // in screen space, so they compare directly. With the tag at rect
                                // (0,600)-(1080,720), a touch at raw Y 900 falls outside, so focus
                                // and the keyboard are dropped.
                                edtTag.getGlobalVisibleRect(outRect);


                                if (!outRect.contains((int) event.getRawX(), (int) event.getRawY())) {

                                    edtTag.setCompoundDrawables(null, null, null, null);
                                    edtTag.clearFocus();
                                    editText.setSelected(false);
                                    InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Activity.INPUT_METHOD_SERVICE);
                                    imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
                                }

                            }
                        }

                        // Returns false so touches on the square still fall through to its other
                        // handling.
                        return false;
                    }
                });

                edtTag.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View view, boolean hasFocus) {

                        if (!hasFocus) {
                            edtTag.setBackground(null);
                            edtTag.setCompoundDrawables(null, null, null, null);
                        }
                    }
                });


                // Touching the tag shows the delete control, moves focus back onto it and drags it
                // vertically inside the square.
                editText.setOnTouchListener(new View.OnTouchListener() {
                    public boolean onTouch(View view, MotionEvent event) {


                        snaptext.setVisibility(View.VISIBLE);

                        edtTag.clearFocus();
                        editText.clearFocus();

                        edtTag = editText;

                        edtTag.requestFocus();


                        int eid = event.getAction();
                        DisplayMetrics dm = new DisplayMetrics();
                        getWindowManager().getDefaultDisplay().getMetrics(dm);
                        int screenHeight = dm.heightPixels;
                        int screenWidth = dm.widthPixels;

                        if (eid == MotionEvent.ACTION_DOWN) {
                            start_move = view.getY();
                            mv = false;
                            // Offset between the finger and the tag's top. With the tag at Y 200
                            // and the finger at raw Y 650, dy is 450; moving the finger to 700
                            // gives newY 250.
                            dy = event.getRawY() - view.getY();
                            then = System.currentTimeMillis();
                        } else if (eid == MotionEvent.ACTION_MOVE) {
                            mv = true;
                            float newY = event.getRawY() - dy;

                            // Movements of 3 px or less still count as a tap rather than a drag.
                            if (Math.abs(start_move - view.getY()) > 3) {
                                mv = true;
                            } else {
                                mv = false;
                            }
                            // The tag stays strictly inside the square. In a 1080 px square with a
                            // 120 px tall tag, newY must lie between 0 and 960. Moves outside that
                            // range are ignored, not clamped.
                            if (newY > 0 && newY < frameMAin.getHeight() - edtTag.getHeight()) {
                                view.setY(newY);

                            }
                        }

                        // Consuming every event stops the EditText's own touch handling, which is
                        // why focus is requested explicitly above.
                        return true;
                    }
                });



                // Any of these IME actions, or Enter, closes the keyboard and ends editing of the
                // tag.
                edtTag.setOnEditorActionListener(new TextView.OnEditorActionListener() {
                    @Override
                    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

                        // The last test catches the Enter key, whose event is null for IME actions.
                        if (actionId == EditorInfo.IME_ACTION_GO
                                || actionId == EditorInfo.IME_ACTION_DONE
                                || actionId == EditorInfo.IME_ACTION_NEXT
                                || actionId == EditorInfo.IME_ACTION_SEND
                                || actionId == EditorInfo.IME_ACTION_SEARCH || (event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {

                            // hideSoftKeyboard needs a focused view, so it has to run before the
                            // tag's focus is cleared on the next line.
                            hideSoftKeyboard(DashboardActivity.this);
                            edtTag.clearFocus();
                            return true;
                        }

                        return false;
                    }
                });
            }
        });

        // The crop entries are matched by their title strings, not by position. Reordering the
        // list therefore keeps each padding tied to its entry.
        ArrayList<Menu> menuList = new ArrayList<>();
        menuList.add(new Menu(R.drawable.icon_square_fit_max, getResources().getString(R.string.square_fit_max)));
        menuList.add(new Menu(R.drawable.icon_square_fit_mid, getResources().getString(R.string.square_fit_mid)));
        menuList.add(new Menu(R.drawable.icon_square_fit_min, getResources().getString(R.string.square_fit_min)));
        cropMenuAdapter = new MenuAdapter(this, menuList);
        recyclerSqureCrop.setAdapter(cropMenuAdapter);

        cropMenuAdapter.setOnMenuClickListner(new OnMenuClickListner() {
            @Override
            public void onMenuClick(Menu menu, int position) {
                cropMenuAdapter.setSelectedColor(position);
                cropMenuAdapter.notifyDataSetChanged();
                if (menu.getTitle().equalsIgnoreCase(getResources().getString(R.string.square_fit_max))) {
                    // Padding is in raw pixels. 0, 30 or 60 px on each side shrinks the picture
                    // inside the square and shows more of the background around it.
                    imgPicture.setPadding(0, 0, 0, 0);
                } else if (menu.getTitle().equalsIgnoreCase(getResources().getString(R.string.square_fit_mid))) {
                    imgPicture.setPadding(30, 30, 30, 30);
                } else if (menu.getTitle().equalsIgnoreCase(getResources().getString(R.string.square_fit_min))) {
                    imgPicture.setPadding(60, 60, 60, 60);

                }


            }
        });

        ArrayList<Menu> menuList1 = new ArrayList<>();
        menuList1.add(new Menu(R.drawable.icon_rotate_left, getResources().getString(R.string.rotate_left)));
        menuList1.add(new Menu(R.drawable.icon_rotate_right, getResources().getString(R.string.rotate_right)));


        MenuAdapter rotateMenuAdapter = new MenuAdapter(this, menuList1);
        recyclerRotate.setAdapter(rotateMenuAdapter);

        rotateMenuAdapter.setOnMenuClickListner(new OnMenuClickListner() {
            @Override
            public void onMenuClick(Menu menu, int position) {


                // Both directions add to the current rotation. Two taps on right give 180 degrees.
                // Left is applied on the next animation frame, right at once. Close in loadRotate
                // resets the rotation to 0.
                if (menu.getTitle().equalsIgnoreCase(getResources().getString(R.string.rotate_left))) {
                    imgPicture.postOnAnimation(new Runnable() {
                        @Override
                        public void run() {
                            imgPicture.setRotation(imgPicture.getRotation() - 90);
                        }
                    });
                } else if (menu.getTitle().equalsIgnoreCase(getResources().getString(R.string.rotate_right))) {
                    imgPicture.setRotation(imgPicture.getRotation() + 90);
                }
            }
        });

        // The first entry opens the color picker. The rest carry a color resource id in the icon
        // slot and an empty title, which the click handler passes to getColor.
        ArrayList<Menu> menuList2 = new ArrayList<>();
        menuList2.add(new Menu(R.drawable.icon_color_filter, getResources().getString(R.string.more_color)));
        menuList2.add(new Menu(R.color.white, ""));
        menuList2.add(new Menu(R.color.them_1, ""));
        menuList2.add(new Menu(R.color.them_2, ""));
        menuList2.add(new Menu(R.color.them_3, ""));
        menuList2.add(new Menu(R.color.them_4, ""));
        menuList2.add(new Menu(R.color.them_5, ""));
        menuList2.add(new Menu(R.color.them_6, ""));
        menuList2.add(new Menu(R.color.them_7, ""));
        menuList2.add(new Menu(R.color.them_8, ""));
        menuList2.add(new Menu(R.color.them_9, ""));
        menuList2.add(new Menu(R.color.them_10, ""));


        colorAdapter = new ColorAdapter(this, menuList2);
        recyclerColor.setAdapter(colorAdapter);

        colorAdapter.setOnMenuClickListner(new OnMenuClickListner() {
            @Override
            public void onMenuClick(Menu menu, int position) {

                colorAdapter.setSelectedPostion(position);
                colorAdapter.notifyDataSetChanged();
                // Removing the background image lets the chosen background color show through.
                imgBackgorund.setImageResource(0);


                // Only the first entry has a non-empty title, so only it can match here.
                if (menu.getTitle().equalsIgnoreCase(getResources().getString(R.string.more_color))) {

                    // The "more color" entry offers any color in the picker dialog.
                    ColorPickerDialogBuilder.with(DashboardActivity.this).setTitle("Choose color").initialColor(Color.WHITE).setPositiveButton("OK", new ColorPickerClickListener() {
                        public void onClick(DialogInterface dialogInterface, int selectedColor, Integer[] allColors) {
                            imgBackgorund.setBackgroundColor(selectedColor);
                        }
                    }).setNegativeButton("Cancel", null).build().show();
                } else {

                    imgBackgorund.setBackgroundColor(getResources().getColor(menu.getIcon()));
                }
            }
        });

        // Five categories of six drawables each. Each category entry carries its sublist, which
        // opens in recyclerOptioonsCCat when tapped.
        ArrayList<Menu> menuList3 = new ArrayList<>();
        ArrayList<Menu> blurList = new ArrayList<>();

        blurList.add(new Menu(R.drawable.blur_1, ""));
        blurList.add(new Menu(R.drawable.blur_2, ""));
        blurList.add(new Menu(R.drawable.blur_3, ""));
        blurList.add(new Menu(R.drawable.blur_4, ""));
        blurList.add(new Menu(R.drawable.blur_5, ""));
        blurList.add(new Menu(R.drawable.blur_6, ""));
        ArrayList<Menu> wallList = new ArrayList<>();
        wallList.add(new Menu(R.drawable.wall_1, ""));
        wallList.add(new Menu(R.drawable.wall_2, ""));
        wallList.add(new Menu(R.drawable.wall_3, ""));
        wallList.add(new Menu(R.drawable.wall_4, ""));
        wallList.add(new Menu(R.drawable.wall_5, ""));
        wallList.add(new Menu(R.drawable.wall_6, ""));
        ArrayList<Menu> floralList = new ArrayList<>();
        floralList.add(new Menu(R.drawable.flor_1, ""));
        floralList.add(new Menu(R.drawable.flor_2, ""));
        floralList.add(new Menu(R.drawable.flor_3, ""));
        floralList.add(new Menu(R.drawable.flor_4, ""));
        floralList.add(new Menu(R.drawable.flor_5, ""));
        floralList.add(new Menu(R.drawable.flor_6, ""));
        ArrayList<Menu> loveList = new ArrayList<>();
        loveList.add(new Menu(R.drawable.love_1, ""));
        loveList.add(new Menu(R.drawable.love_2, ""));
        loveList.add(new Menu(R.drawable.love_3, ""));
        loveList.add(new Menu(R.drawable.love_4, ""));
        loveList.add(new Menu(R.drawable.love_5, ""));
        loveList.add(new Menu(R.drawable.love_6, ""));
        ArrayList<Menu> textureList = new ArrayList<>();
        textureList.add(new Menu(R.drawable.text_1, ""));
        textureList.add(new Menu(R.drawable.text_2, ""));
        textureList.add(new Menu(R.drawable.text_3, ""));
        textureList.add(new Menu(R.drawable.text_4, ""));
        textureList.add(new Menu(R.drawable.text_5, ""));
        textureList.add(new Menu(R.drawable.text_6, ""));

        menuList3.add(new Menu(R.drawable.blur_1, getResources().getString(R.string.blur), blurList));
        menuList3.add(new Menu(R.drawable.wall_1, getResources().getString(R.string.Brick_Wall), wallList));
        menuList3.add(new Menu(R.drawable.flor_1, getResources().getString(R.string.Floral_Bg), floralList));
        menuList3.add(new Menu(R.drawable.love_1, getResources().getString(R.string.Love), loveList));
        menuList3.add(new Menu(R.drawable.text_1, getResources().getString(R.string.Texture), textureList));


        frameAdapter = new MenuAdapter(DashboardActivity.this, menuList3);
        recycyclerFrame.setAdapter(frameAdapter);
        // FIT_XY stretches each background image to fill the square, whatever its aspect ratio.
        imgBackgorund.setScaleType(ImageView.ScaleType.FIT_XY);
        frameAdapter.setOnMenuClickListner(new OnMenuClickListner() {
            @Override
            public void onMenuClick(final Menu menu, int position) {


                // allGone hides only the recyclers, leaving lnvSelectMenu and lnvAdjust as they
                // are, so the close bar stays visible for the sublist.
                allGone();
                recyclerOptioonsCCat.setVisibility(View.VISIBLE);
                txtMenuTitle.setText(menu.getTitle());
                // A new adapter is built each time a category is opened, so the selection
                // highlight starts fresh.
                final MenuAdapter menuAdapter = new MenuAdapter(DashboardActivity.this, menu.getMenus());
                recyclerOptioonsCCat.setAdapter(menuAdapter);

                menuAdapter.setOnMenuClickListner(new OnMenuClickListner() {
                    @Override
                    public void onMenuClick(Menu menu, int position) {

                        menuAdapter.setSelectedColor(position);
                        menuAdapter.notifyDataSetChanged();
                        // The chosen sublist item's drawable becomes the background image.
                        imgBackgorund.setImageDrawable(getResources().getDrawable(menu.getIcon()));


                    }
                });
            }
        });

    }

    /**
     * Returns a uniform int from min to max inclusive. For (1, 6), nextInt(6) gives 0 to 5, and
     * adding 1 gives 1 to 6. If max is less than min, the bound is not positive and nextInt throws
     * IllegalArgumentException.
     */
    private int generateRandomName(int min, int max) {
        Random rand = new Random();
        int n = rand.nextInt((max - min) + 1) + min;
        return n;
    }


    /**
     * The keyboard is hidden through the window token of the activity's currently focused view.
     * getCurrentFocus returns null when nothing has focus, so callers must call this while a view
     * still holds focus.
     */
    public void hideSoftKeyboard(Activity activity) {
        InputMethodManager inputMethodManager =
                (InputMethodManager) activity.getSystemService(
                        Activity.INPUT_METHOD_SERVICE);
        inputMethodManager.hideSoftInputFromWindow(
                activity.getCurrentFocus().getWindowToken(), 0);
    }

    public void initClickListner() {
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Looks up the same view as the field of that name, and the snapshot covers
                // everything it draws: background, picture and tag.
                FrameLayout frameMAin = findViewById(R.id.frameMAin);
                frameMAin.setDrawingCacheEnabled(true);
                // The snapshot is taken from the drawing cache enabled on the line above, so it
                // reflects the square as it is drawn at the moment of the tap.
                createBitmap = Bitmap.createBitmap(frameMAin.getDrawingCache());

                // The file is written before the ad callback. SaveAndShareActivity1 is only
                // started once the interstitial flow calls back, and not at all if the write fails.
                if (!saveImage(createBitmap)) {
                    return;
                }


                AppManage.getInstance(DashboardActivity.this).show_INTERSTIAL(DashboardActivity.this, new AppManage.MyCallback() {
                    public void callbackCall() {

                        Intent intent = new Intent(getApplicationContext(), SaveAndShareActivity1.class);

                        startActivity(intent);


                    }
                }, AppManage.ADMOB);

            }
        });

        // This default only returns to the adjust bar. Each menu loader replaces it with a Close
        // that also undoes its own edit.
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMenu();
            }
        });
        btndone.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loadMenu();
            }
        });

    }

    /**
     * Writes the bitmap as a JPEG at quality 100 to root/Glob.Edit_Folder_name, named from the
     * current time as eight date digits, an underscore and six time digits. Two saves within the
     * same second share a name, and the later one overwrites the earlier. Returns true only after
     * the write and the scan request succeed; any exception returns false after a toast.
     */
    private boolean saveImage(Bitmap finalBitmap) {


        Log.v("TAG", "saveImageInCache is called");
        String root = Environment.getExternalStorageDirectory().getAbsolutePath();
        File myDir = new File(root + "/" + Glob.Edit_Folder_name);
        // mkdirs' result is not checked. If the folder cannot be made, opening the stream throws
        // and the catch returns false.
        myDir.mkdirs();

        String name = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String fname = name + ".jpeg";
        File file = new File(myDir, fname);
        file.renameTo(file);
        // Logs the saved picture path
        Log.d("cache uri=", "file://" + root + "/" + Glob.Edit_Folder_name + "/" + fname);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // compress reports failure by returning false, so it is turned into an IOException and
            // handled by the same catch.
            if (!finalBitmap.compress(Bitmap.CompressFormat.JPEG, 100, out)) {
                throw new IOException("JPEG not written");
            }
            out.flush();
            out.close();
            // Glob._url records the saved path for other screens once the JPEG is written.
            Glob._url = root + "/" + Glob.Edit_Folder_name + "/" + fname;
            // A media scan is requested so that the new JPEG shows up in gallery apps. A write
            // failure sends no scan and is reported to the user.
            getApplicationContext().sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file)));
            return true;
        } catch (Exception e) {
            // Catching Exception also covers runtime errors such as a denied storage permission,
            // so every failure path returns false.
            e.printStackTrace();
            Toast.makeText(getApplicationContext(), "Could not save the picture", Toast.LENGTH_SHORT).show();
            return false;
        }
    }

    /**
     * Close from the crop menu also removes the padding, returning the picture to full fit.
     */
    public void loadCropMenu() {
        allListGone();
        recyclerSqureCrop.setVisibility(View.VISIBLE);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imgPicture.setPadding(0, 0, 0, 0);
                loadMenu();
            }
        });
    }

    /**
     * Close from the rotate menu sets rotation back to 0, however many quarter turns were applied.
     */
    public void loadRotate() {
        allListGone();
        recyclerRotate.setVisibility(View.VISIBLE);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                imgPicture.setRotation(0);
                loadMenu();
            }
        });


    }

    /**
     * Close from the color menu clears the background color. A background image cleared on
     * selection is not restored.
     */
    public void loadColor() {
        allListGone();
        recyclerColor.setVisibility(View.VISIBLE);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                imgBackgorund.setBackgroundResource(0);
                loadMenu();
            }
        });

    }

    /**
     * Close works on two levels here: with a category sublist open, it goes back to the category
     * list and its title; otherwise it clears the background image and returns to the adjust bar.
     */
    public void loadFrame() {
        allListGone();
        recycyclerFrame.setVisibility(View.VISIBLE);

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (recyclerOptioonsCCat.getVisibility() == View.VISIBLE) {
                    allGone();
                    recycyclerFrame.setVisibility(View.VISIBLE);
                    txtMenuTitle.setText(getResources().getString(R.string.background));
                } else {

                    imgBackgorund.setImageDrawable(null);
                    loadMenu();
                }
            }
        });

    }

    /**
     * allListGone shows lnvSelectMenu, and this then flips it back, so the net result is every
     * menu hidden and only the adjust bar visible.
     */
    public void loadMenu() {
        allListGone();
        lnvSelectMenu.setVisibility(View.GONE);
        lnvAdjust.setVisibility(View.VISIBLE);
    }

    /**
     * Hides every menu recycler and swaps the adjust bar for the select-menu bar. Callers then
     * show the one recycler they need.
     */
    public void allListGone() {
        recyclerSqureCrop.setVisibility(View.GONE);
        recyclerRotate.setVisibility(View.GONE);
        recyclerColor.setVisibility(View.GONE);
        recycyclerFrame.setVisibility(View.GONE);
        recyclerOptioonsCCat.setVisibility(View.GONE);

        lnvSelectMenu.setVisibility(View.VISIBLE);
        lnvAdjust.setVisibility(View.GONE);
    }

    /**
     * Same recycler hiding as allListGone, but without touching either bar.
     */
    public void allGone() {
        recyclerSqureCrop.setVisibility(View.GONE);
        recyclerRotate.setVisibility(View.GONE);
        recyclerColor.setVisibility(View.GONE);
        recycyclerFrame.setVisibility(View.GONE);
        recyclerOptioonsCCat.setVisibility(View.GONE);
    }

    /**
     * Writes the bitmap in PNG format to profile.jpg inside the app-private directory from getDir.
     * It returns the directory's path, not the file's, so callers must append the file name
     * themselves.
     */
    private String saveToInternalStorage(Bitmap bitmapImage) {
        ContextWrapper cw = new ContextWrapper(getApplicationContext());
        File directory = cw.getDir("imageDir", Context.MODE_PRIVATE);
        File mypath = new File(directory, "profile.jpg");
        FileOutputStream fos = null;
        try {

            fos = new FileOutputStream(mypath);
            bitmapImage.compress(Bitmap.CompressFormat.PNG, 100, fos);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            try {
                fos.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return directory.getAbsolutePath();
    }

    /**
     * Compresses the bitmap into memory first, writes the bytes to DSLRPhoto/Gallery/Insta Square
     * on external storage, then hands the bitmap over through CommonUtilities.FinalBitmap and
     * opens SaveAndShareActivity1 with the file path in the FinalURI1 extra.
     */
    private void takeScreenshot(Bitmap bitmap, String fileName, Bitmap.CompressFormat format) {

        OutputStream fOutputStream = null;

        try {
            String mPath = Environment.getExternalStorageDirectory().toString();
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            bitmap.compress(format, 100, bos);

            File folder = new File(mPath + "/DSLRPhoto/Gallery/Insta Square");

            // The folder is created only when absent, and createNewFile on the next step leaves an
            // existing file in place for the stream to overwrite.
            if (!folder.exists()) {
                folder.mkdirs();
            }
            File file = new File(folder, fileName);

            try {
                file.createNewFile();
            } catch (IOException e1) {
                e1.printStackTrace();
            }
            try {
                fOutputStream = new FileOutputStream(file);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
            try {
                fOutputStream.write(bos.toByteArray());
                fOutputStream.close();
                Log.e("Success", "Final Image Saved - " + fileName);
            } catch (IOException e) {
                e.printStackTrace();
            }
            try {
                CommonUtilities.FinalBitmap = bitmap;
                Intent in = new Intent(this, SaveAndShareActivity1.class);
                in.putExtra("FinalURI1", mPath + "/DSLRPhoto/Gallery/Insta Square/" + fileName);
                startActivity(in);
                ContentValues values = new ContentValues();
                // Two different ParseException types are caught below: java.text.ParseException is
                // the checked one SimpleDateFormat.parse declares, while
                // android.net.ParseException is a runtime exception.
                String stringdate = new SimpleDateFormat("MMMM dd, yyyy").format(new SimpleDateFormat("dd/MM/yyyy").parse("04/05/2010"));
                values.put("title", fileName);
                values.put("_display_name", fileName);
                values.put("description", fileName);
                values.put("date_added", stringdate);
                values.put("datetaken", "");
                values.put("date_modified", "");
                values.put("mime_type", "image/*");
                values.put("orientation", 0);
                File f = file.getParentFile();
                String path = f.toString().toLowerCase();
                String name = f.getName().toLowerCase();
                // The bucket id is the hash of the lowercased parent folder path, and the bucket
                // name is the folder's own lowercased name.
                values.put("bucket_id", path.hashCode());
                values.put("bucket_display_name", name);
                values.put("_size", file.length());
                values.put("_data", file.getAbsolutePath());
            } catch (NullPointerException e3) {
            } catch (ParseException e4) {
                e4.printStackTrace();

            } catch (java.text.ParseException e5) {
                e5.printStackTrace();

            }
        } catch (NullPointerException e6) {

            Log.e("error", "SAve to disk");

        } catch (ParseException e7) {
            e7.printStackTrace();
        }
    }

    /**
     * Defers to the default handling, which finishes this activity without saving the canvas.
     */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
