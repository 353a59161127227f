/*
 * Shows the start screen whose tiles open the editing screens, with a banner ad and an
 * interstitial ad that is shown, if loaded, when a tile handled by onClick is tapped, then
 * reloaded after it closes. onCreate asks for camera and storage permissions and records the
 * outcome in two flags, which onRequestPermissionsResult updates later. The camera and shapes
 * tiles store which tile was pressed in int_btn_selection and open a dialog to choose camera or
 * gallery as the source. The choice is written to Utility.int_image_type before the editor starts.
 * When a permission is missing, int_camera remembers which source asked for it, so the permission
 * callback can open the right editor once access is granted.
 */
package com.dalvotro.pipcollagephotoeditor;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.dalvotro.pipcollagephotoeditor.collage.GallerySelection;

public class MainSelection extends Activity implements View.OnClickListener {

    private TextView txt_title,txt_camera,txt_gallery,txt_magazine,txt_hoarding,txt_shapes,txt_collage,txt_rate,txt_more;
    private LinearLayout ll_camera, ll_gallery, ll_hoarding, ll_magazine,ll_collage,ll_rate,ll_more,ll_shapes;

    private AdView adView;
    private InterstitialAd interstitial;
    private Typeface font;

    /**
     * Cached permission state read by the dialog buttons to choose between opening an editor and
     * asking for permission; set in onCreate and in onRequestPermissionsResult.
     */
    private boolean camera_permission = false, storage_permission = false;
    /**
     * int_btn_selection is 1 after the camera tile and 2 after the shapes tile, and stays 0 until
     * one of them is tapped. int_camera is 1 when a storage request came from the camera source
     * and 0 when it came from the gallery source.
     */
    private int int_camera  = 0, int_btn_selection = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_selection);

        // Banner ads//
        adView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);


        interstitial = new InterstitialAd(MainSelection.this);

        // Insert the Ad Unit ID//
        interstitial.setAdUnitId(getResources().getString(R.string.ad_unit_full_id));

        // Loads the first ad before any tap, so isLoaded can already be true on the first click.
        requestNewInterstitial();

        // Each close triggers a new request, so show_ads has a loaded ad for the next tap.
        interstitial.setAdListener(new AdListener() {
            public void onAdClosed() {
                requestNewInterstitial();
            }
        });

        // Must run after setContentView, because findViewById needs the inflated layout.
        init();

        // Request codes are 2 for both permissions, 0 for camera and 1 for storage, and each must
        // match its branch in onRequestPermissionsResult. The flags stay false until the callback
        // reports a grant.
        if (ContextCompat.checkSelfPermission(MainSelection.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(MainSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            camera_permission = false;
            storage_permission = false;
            ActivityCompat.requestPermissions(MainSelection.this, new String[]{Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE}, 2);
        } else if (ContextCompat.checkSelfPermission(MainSelection.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            camera_permission = false;
            storage_permission = true;
            ActivityCompat.requestPermissions(MainSelection.this, new String[]{Manifest.permission.CAMERA}, 0);
        } else if (ContextCompat.checkSelfPermission(MainSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            storage_permission = false;
            camera_permission = true;
            ActivityCompat.requestPermissions(MainSelection.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
        } else {
            // Both permissions are already held, so the dialog buttons go straight to the editors.
            camera_permission = true;
            storage_permission = true;
        }
    }

    private void init() {
        // The same typeface is reused for the dialog header in CameraDialog, so init must run
        // before any dialog opens.
        font = Typeface.createFromAsset(getResources().getAssets(), "fonts_res/f7.ttf");

        txt_title = findViewById(R.id.title);
        txt_title.setTypeface(font);

        txt_camera = findViewById(R.id.txt_camera);
        txt_camera.setTypeface(font);
        txt_gallery = findViewById(R.id.txt_gallery);
        txt_gallery.setTypeface(font);
        txt_magazine = findViewById(R.id.txt_magazine);
        txt_magazine.setTypeface(font);
        txt_hoarding = findViewById(R.id.txt_hoarding);
        txt_hoarding.setTypeface(font);
        txt_rate = findViewById(R.id.txt_rate);
        txt_rate.setTypeface(font);
        txt_shapes = findViewById(R.id.txt_shapes);
        txt_shapes.setTypeface(font);
        txt_collage = findViewById(R.id.txt_collage);
        txt_collage.setTypeface(font);
        txt_more = findViewById(R.id.txt_more);
        txt_more.setTypeface(font);


        ll_camera = findViewById(R.id.btn_camera);
        ll_camera.setOnClickListener(this);

        ll_gallery = findViewById(R.id.btn_gallery);
        ll_gallery.setOnClickListener(this);

        ll_magazine = findViewById(R.id.btn_magazine);
        ll_magazine.setOnClickListener(this);

        ll_hoarding = findViewById(R.id.btn_hoarding);
        ll_hoarding.setOnClickListener(this);

        ll_shapes = findViewById(R.id.btn_shapes);
        ll_shapes.setOnClickListener(this);

        ll_collage = findViewById(R.id.btn_collage);
        ll_collage.setOnClickListener(this);

        ll_rate = findViewById(R.id.btn_rate);
        // The rate and more tiles have their own listeners, so they bypass onClick and never
        // trigger the interstitial.
        ll_rate.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.dalvotro.pipcollagephotoeditor"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            }
        });

        ll_more = findViewById(R.id.btn_more);
        ll_more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/search?q=pub%3A%20Sample%20Studio&c=apps"));
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                startActivity(browserIntent);
            }
        });

    }

    //////////////////////ADS////////////////////
    private void show_ads() {
        // When no ad has loaded yet, the tap carries on without one and nothing waits for loading.
        if (interstitial.isLoaded()) {
            interstitial.show();
        }
    }

    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().build();
        interstitial.loadAd(adRequest);
    }

    @Override
    public void onClick(View v) {
        show_ads();
        if (v == ll_camera) {
            // Remembered so the dialog and the permission callback can choose PIPEditor (1) or
            // ShapeActivity (2).
            int_btn_selection = 1;
            CameraDialog();
        } else if (v == ll_gallery) {
            Intent intent = new Intent(MainSelection.this, MainActivity.class);
            startActivity(intent);
        } else if (v == ll_magazine) {
            Intent intent = new Intent(MainSelection.this, MagazineGridActivity.class);
            startActivity(intent);
        } else if (v == ll_hoarding) {
            Intent intent = new Intent(MainSelection.this, HoardingGridActivity.class);
            startActivity(intent);
        } else if (v == ll_collage) {
            Intent intent = new Intent(MainSelection.this, GallerySelection.class);
            startActivity(intent);
        } else if (v == ll_shapes) {
           int_btn_selection = 2;
            CameraDialog();

        }

    }

    /////////////////////////CAMERA DIALOG///////////////////////
    private void CameraDialog() {
        // A new dialog is built on every call, and the listeners below capture this instance in
        // order to dismiss it.
        final Dialog dialog = new Dialog(MainSelection.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.camera_layout);
        // A transparent window background leaves only the layout's own drawing visible.
        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));

        TextView txt_title = dialog.findViewById(R.id.txt_header);
        txt_title.setTypeface(font);

        ImageView img_cam = dialog.findViewById(R.id.dialog_img_camera);
        ImageView img_gallery = dialog.findViewById(R.id.dialog_img_gallery);

        img_cam.setOnClickListener(new OnClickListener() {

            @Override
            public void onClick(View v) {
                // The camera source needs both permissions; image type 1 marks camera as the
                // source and 2 marks gallery.
                if (camera_permission && storage_permission) {
                    Utility.int_image_type = 1;

                    if(int_btn_selection == 1){
                        Intent intent = new Intent(MainSelection.this, PIPEditor.class);
                        startActivity(intent);
                    }else if(int_btn_selection == 2){
                        Intent intent = new Intent(MainSelection.this, ShapeActivity.class);
                        startActivity(intent);
                    }

                } else if (!camera_permission) {
                    // Only camera access is requested here. Its callback then asks for storage if
                    // that is still missing and sets int_camera to 1 itself.
                    if (ContextCompat.checkSelfPermission(MainSelection.this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainSelection.this, new String[]{Manifest.permission.CAMERA}, 0);
                    }
                } else if (!storage_permission) {
                    // Marks the camera source so that the storage callback opens the editor with
                    // image type 1.
                    int_camera = 1;
                    if (ContextCompat.checkSelfPermission(MainSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainSelection.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                // The dialog is dismissed in every branch, so after a permission request the
                // editor opens only from the callback.
                dialog.dismiss();
            }
        });
        img_gallery.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (storage_permission) {
                    Utility.int_image_type = 2;
                    if(int_btn_selection == 1){
                        Intent intent = new Intent(MainSelection.this, PIPEditor.class);
                        startActivity(intent);
                    }else if(int_btn_selection == 2){
                        Intent intent = new Intent(MainSelection.this, ShapeActivity.class);
                        startActivity(intent);
                    }

                } else {
                    // Marks the gallery source so that a storage grant opens the editor with image
                    // type 2.
                    int_camera = 0;
                    if (ContextCompat.checkSelfPermission(MainSelection.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                        ActivityCompat.requestPermissions(MainSelection.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                    }
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Answer to the camera-only request, made by onCreate or by the dialog's camera button.
        if (requestCode == 0) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                camera_permission = true;
                // The camera source needs storage too, asked next. No button pressed (0): nothing opens.
                if (!storage_permission) {
                    int_camera = 1;
                    ActivityCompat.requestPermissions(MainSelection.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 1);
                } else if (int_btn_selection != 0) {
                    Utility.int_image_type = 1;
                    // For example, if the shapes tile was pressed (2), ShapeActivity opens; any
                    // other nonzero value opens PIPEditor.
                    Intent intent = new Intent(MainSelection.this, int_btn_selection == 2 ? ShapeActivity.class : PIPEditor.class);
                    startActivity(intent);
                }
            }
        } else if (requestCode == 1) {
            if (grantResults.length > 0
                    && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                storage_permission = true;
                // Trace: the user taps gallery in the shapes dialog without storage, so int_camera
                // is 0 and selection is 2. On grant, image type becomes 2 and ShapeActivity opens.
                // A selection of 0 means the request came from startup, so nothing opens.
                if (int_camera == 0 && int_btn_selection != 0) {
                    Utility.int_image_type = 2;
                    Intent intent = new Intent(MainSelection.this, int_btn_selection == 2 ? ShapeActivity.class : PIPEditor.class);
                    startActivity(intent);
                } else if (int_camera == 1) {
                    // Reset so that a later grant from the gallery button is not treated as a
                    // camera request.
                    int_camera = 0;
                    Utility.int_image_type = 1;
                    Intent intent = new Intent(MainSelection.this, int_btn_selection == 2 ? ShapeActivity.class : PIPEditor.class);
                    startActivity(intent);
                }

            }
        } else if (requestCode == 2) {
            if (grantResults.length > 0) {
                for (int i = 0; i <= grantResults.length; i++) {
                    if (i == 0) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            camera_permission = true;
                        } else {
                            camera_permission = false;
                        }
                    } else if (i == 1) {
                        if (grantResults[i] == PackageManager.PERMISSION_GRANTED) {
                            storage_permission = true;
                        } else {
                            storage_permission = false;
                        }

                    }

                }
            }

        }
    }

}
