/*
 * Runs the app's start screen, which lets the user pick a photo from the camera or the gallery and
 * shows interstitial, banner and native ads around that flow. onCreate covers the screen with a
 * loading overlay while a start-up interstitial loads; when that ad closes or fails, promo extras
 * on the launching intent may open a full-screen promo dialog. Both picker buttons first check
 * storage and camera permissions, then hand off to the picker library. The picker calls back into
 * onImagesChosen, which checks that the file decodes and opens ImageActivity. Back clears a
 * picture folder and shows an exit dialog holding whatever native ad refreshAd_dialog last stored
 * in the shared ad fields.
 */
package com.valberex.android;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.valberex.android.fcm.AppInstalledReciever;
import com.facebook.ads.Ad;
import com.facebook.ads.AdChoicesView;
import com.facebook.ads.AdError;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdListener;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoController;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.NativeAdView;
import com.google.android.gms.ads.formats.NativeAppInstallAd;
import com.google.android.gms.ads.formats.NativeAppInstallAdView;
import com.google.android.gms.ads.formats.NativeContentAd;
import com.google.android.gms.ads.formats.NativeContentAdView;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.kbeanie.multipicker.api.CameraImagePicker;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;
import com.photo.sharekit.Photoshare;
import com.squareup.picasso.Callback;
import com.squareup.picasso.MemoryPolicy;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Gets picker results through ImagePickerCallback and button taps through View.OnClickListener,
 * both registered on this instance.
 */
public class MainActivity extends FileHandlerActivity  implements View.OnClickListener, ImagePickerCallback{

    /**
     * Request codes given to requestPermissions; onRequestPermissionsResult uses them to decide
     * which picker to start once access is granted.
     */
    private static final int PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery     = 100;
    private static final int PERMISSIONS_CAMARA     = 101;
    /**
     * The order matters: onClick checks indexes 0 to 2, and the request arrays list the same
     * permissions in the same order, so grantResults indexes line up with these entries.
     */
    private static String[] PERMISSIONS_STORAGE = {
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.CAMERA
    };

    /**
     * Progress dialog made by showDialog and closed by dismissDialog; it stays null until the
     * first successful picker result, which dismissDialog tolerates.
     */
    private MaterialDialog dialog;
    private WebView webView;
    private Context context;
    /**
     * Built again on each camera tap; onActivityResult rebuilds it from outputPath if the activity
     * was recreated while the camera was open.
     */
    private CameraImagePicker cameraimagePicker;
    private ImagePicker imagePicker;
    /**
     * File path returned by the camera picker; onSaveInstanceState saves it so a recreated
     * activity can still reach the photo.
     */
    private String outputPath;

    /**
     * Promo page loaded into the WebView; shouldOverrideUrlLoading loads it again after every
     * tapped link, so the view never leaves this page.
     */
    private String URL1 ="http://ads.example/BadgeAd/Android/startad.php?id=com.valberex.android";
    /**
     * Overlay sized to the full screen height that covers the UI until the start-up interstitial
     * is shown, fails or is dismissed.
     */
    private RelativeLayout adLoadingLayout;
    private int button=0;
    /**
     * Used only by the start-up interstitial; onCreate declares a local of the same name for the
     * banner.
     */
    private AdRequest adRequest;

    private FirebaseAnalytics mFirebaseAnalytics;

    private AdChoicesView adChoicesView;
    private LinearLayout nativeAdContainer;
    private LinearLayout adView;
    /**
     * Set by the native ad loader callbacks in refreshAd_dialog and read by exitConfirmDialog to
     * decide whether to fill the ad placeholder.
     */
    boolean adloaded=false;
    private InterstitialAd interstitial;
    private NativeAd nativeAd;
    Context myContext;

    InterstitialAd mInterstitialAd;
    /**
     * onStop sets this to null, so an ad that finishes loading after the screen has gone fails the
     * null check in onAdLoaded and is not shown.
     */
    private InterstitialAd mInterstitialAdloading;
    Display display;
    LayoutInflater inflater;
    private NativeAppInstallAd adviewNative_dialog;
    private NativeContentAd adviewNativeContent_dialog;
    private AppInstalledReciever br;
    /**
     * Screen size in pixels, captured once in onCreate and used to size the WebView, the overlay
     * and the promo image.
     */
    int height, width;
    /**
     * True when the last native ad loaded was an app-install ad, false when it was a content ad;
     * it decides which layout and populate method exitConfirmDialog uses.
     */
    boolean isNativeInstall_dialog;

    String TAG = "com.valberex.android";
    /**
     * Name of the SharedPreferences file where fcmNotificationProccessing stores the promoted
     * package name.
     */
    public static String FCM_CROSS_PROMO_PREF = "fcm_cross_promo_pref";
    /**
     * Intent extra keys read by fcmNotificationProccessing; both must be present for the promo
     * dialog to open.
     */
    public static String APP_PACKAGE_NAME  = "app_package_name";
    public static String APP_BANNER_URL  = "app_banner_url";
    /**
     * Filled from the launching intent by fcmNotificationProccessing and read later by
     * launchFCMDialog and its click handler.
     */
    String appPackageNameFromFCM = null;
    String appPackageUrlFromFCM = null;

    /**
     * Sets up all ads, pickers and listeners. Screen size is read first because setUpLoadingTimeAd
     * and the WebView sizing depend on it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.main_activity);

        //getting height and width of screen
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        height = metrics.heightPixels;
        width = metrics.widthPixels;

        // A quarter of the screen height, used as top padding for the button row; for example,
        // 1920 gives 480.
        int height_btn = height/4;

        // Must run after height is known, because the overlay takes that height. It also assigns
        // adLoadingLayout before any ad listener below can reference it.
        setUpLoadingTimeAd();

        // Obtain the FirebaseAnalytics instance.
        mFirebaseAnalytics = FirebaseAnalytics.getInstance(this);

        // Stored before any dialog is built, because showDialog, exitConfirmDialog and
        // launchAlertDidalog all use this field.
        context = this;
        display = getWindowManager().getDefaultDisplay();
        findViewById(R.id.camera).setOnClickListener(this);
        findViewById(R.id.gallery).setOnClickListener(this);

        LinearLayout linearLayout =(LinearLayout) findViewById(R.id.startbuttonlayout);
        linearLayout.setPadding(0,height_btn,0,0);

        //webView added for cross promo
        webView  = (WebView) findViewById(R.id.webView);
        // Any failure while setting up the WebView is only logged, so the rest of onCreate still
        // runs.
        try
        {
            // The promo view is shown only when a network is connected; offline it is collapsed so
            // it takes no space.
            if(isConnectedToInternet())
            {
                //height set for webview
                ViewGroup.LayoutParams lps = webView.getLayoutParams();
                // Height is 66 percent of the screen width, rounded down by integer division; for
                // example, 1080 * 66 / 100 = 712.
                int heightForImage = width*66/100;
                lps.height = heightForImage;
                webView.setLayoutParams(lps);

                webView.getSettings().setJavaScriptEnabled(true);
                webView.getSettings().setLoadWithOverviewMode(true);
                webView.getSettings().setUseWideViewPort(true);
                webView.loadUrl(URL1);
                webView.setBackgroundColor(Color.TRANSPARENT);
                webView.setVisibility(View.VISIBLE);

                // Taps inside the page are never followed by the WebView itself, because the
                // handler returns true.
                webView.setWebViewClient(new WebViewClient(){
                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url){
                        // The market prefix is removed and added back, so a market link keeps its
                        // package id, and any other URL is appended whole after the prefix.
                        String packageName = url.replace("market://details?id=","");
                        // Reloads the promo page so the view stays on it after a tap.
                        webView.loadUrl(URL1);
                        actionView("market://details?id="+packageName);
                        return true;
                    }

                });
            }
            else
            {
                webView.setVisibility(View.GONE);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        //get banner ad
        AdView mAdView = (AdView) findViewById(R.id.adView);
        // Local request for the banner, separate from the adRequest field used by the start-up
        // interstitial.
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);



        imagePicker = new ImagePicker(this);
        imagePicker.setImagePickerCallback(this);

        //add interstial ad
        mInterstitialAd = new InterstitialAd(this);
        mInterstitialAd.setAdUnitId("YOUR_INTERSTITIAL_AD_UNIT_ID");
        // The interstitial that ShowAd shows. Closing it triggers a new load so the next image
        // selection has an ad ready, and a failed load hides the loading overlay.
        mInterstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                requestNewInterstitial();
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLoadingLayout.setVisibility(View.GONE);
            }
        });
        // First load happens here, so the ad may be ready by the time the user has picked an
        // image.
        requestNewInterstitial();

        myContext = getBaseContext();
        // When this activity is not the root of its task it finishes here, after the ads above
        // have started loading. In that case the receiver is never registered and br stays null,
        // which onDestroy checks.
        if (!isTaskRoot())
        {
            finish();
            return;
        }
        // Must run before the exit dialog can be used, because it assigns the inflater and the
        // container that the native ad callback uses.
        displayNativeAd();

        // Starts a background load; the callbacks fill the fields exitConfirmDialog reads later.
        refreshAd_dialog();

        // Listens for newly added or installed packages. The filter needs the package data scheme
        // to match these broadcasts. onDestroy unregisters it.
        br = new AppInstalledReciever();

        IntentFilter filter1 = new IntentFilter();
        filter1.addAction(Intent.ACTION_PACKAGE_ADDED);
        filter1.addAction(Intent.ACTION_PACKAGE_INSTALL);
        filter1.addDataScheme("package");
        MainActivity.this.registerReceiver(br, filter1);

    }

    /**
     * Both buttons require all three permissions. Because hasPermission returns false on API 22
     * and below, those devices always take the request path here.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.camera:
                if(!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1]) || !hasPermission(PERMISSIONS_STORAGE[2])){
                    // The request code decides whether onRequestPermissionsResult later starts the
                    // camera picker or the gallery picker.
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            PERMISSIONS_CAMARA);
                }else{
                    cameraPicker();
                }
                break;
            case R.id.gallery:
                if(!hasPermission(PERMISSIONS_STORAGE[0]) || !hasPermission(PERMISSIONS_STORAGE[1]) || !hasPermission(PERMISSIONS_STORAGE[2])){
                    ActivityCompat.requestPermissions(this, new String[]{
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                    Manifest.permission.CAMERA},
                            PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery);
                }else{
                    imagePicker.pickImage();
                }
                break;
        }
    }


    /**
     * Drops the start-up interstitial and hides the overlay when the screen stops. If the ad had
     * not loaded yet, it is never shown and its close handler never runs, so the promo extras are
     * not processed on that launch.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mInterstitialAdloading = null;
        adLoadingLayout.setVisibility(View.GONE);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // br is null when onCreate finished early because the activity was not the task root.
        if (br != null) {
            unregisterReceiver(br);
        }
    }

    /**
     * On a successful result the progress dialog opens first, then the result goes to the matching
     * picker. The dialog is closed in verifyImagePath or onError.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        if (resultCode == Activity.RESULT_OK) {
            showDialog();
            // 3111: gallery picker, 4222: camera picker
            if (requestCode == 3111) {
                // The pickers may be gone after the activity was recreated, so a new one is built
                // and bound to this callback.
                if (imagePicker == null) {
                    imagePicker = new ImagePicker(this);
                    imagePicker.setImagePickerCallback(this);}
                imagePicker.submit(intent);

            }else if (requestCode == 4222) {

                if (cameraimagePicker == null) {
                    cameraimagePicker = new CameraImagePicker(this);
                    cameraimagePicker.setImagePickerCallback(this);
                    // A rebuilt camera picker must be given the path saved before the camera
                    // opened, or it cannot find the captured photo.
                    cameraimagePicker.reinitialize(outputPath);
                }
                cameraimagePicker.submit(intent);
            }


        }

        // Request code 5 finishes the activity whatever the result code was.
        if (requestCode == 5) {
            finish();
        }
    }

    /**
     * Only the first chosen image is used. An empty list, a null entry or any failure while
     * verifying the path closes the progress dialog and shows a toast.
     */
    @Override
    public void onImagesChosen(List<ChosenImage> list) {


        String selectedImagePath = "";
        try {
            ChosenImage img = list.get(0);
            selectedImagePath = img.getOriginalPath();
            verifyImagePath(selectedImagePath);
        }catch (Exception e){
            dismissDialog();
            Toast.makeText(MainActivity.this, "image format not supported", Toast.LENGTH_LONG).show();
        }
    }

     /**
      * Picker failures close the progress dialog and show the picker's own message.
      */
     @Override
    public void onError(final String s) {
        dismissDialog();
        Toast.makeText(MainActivity.this, s, Toast.LENGTH_LONG).show();
    }

    /**
     * Returns true only on API 23 and above with the permission granted. On older releases it is
     * always false, even though permissions were granted at install.
     */
    private boolean hasPermission(String perm) {
        return(isAboveLollipop() && (PackageManager.PERMISSION_GRANTED == ActivityCompat.checkSelfPermission(this, perm)));
    }

    /**
     * Compares with LOLLIPOP_MR1 (API 22) using a strict greater-than, so this is true only on API
     * 23 and above.
     */
    private boolean isAboveLollipop() {
        return(Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP_MR1);
    }

    /**
     * Builds a new camera picker each time and keeps the output path it returns, so
     * onSaveInstanceState can save it.
     */
    private void cameraPicker() {
        cameraimagePicker = new CameraImagePicker(this);
        cameraimagePicker.setDebugglable(true);
        cameraimagePicker.setCacheLocation(200);
        cameraimagePicker.setImagePickerCallback(this);
        cameraimagePicker.shouldGenerateMetadata(true);
        cameraimagePicker.shouldGenerateThumbnails(true);
        outputPath = cameraimagePicker.pickImage();

    }

    /**
     * Closes the progress dialog, then posts the result to the UI thread, so the toast or the
     * activity start runs there whichever thread called this.
     */
    private void verifyImagePath(final String selectedImagePath) {
        dismissDialog();
       // A null path and an image that fails to decode lead to the same toast.
       if (selectedImagePath != null) {
            if (verifyImageHeightAndWidth(selectedImagePath)) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        ShowAd(selectedImagePath);
                    }
                });
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(MainActivity.this, "Image format not supported..", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        } else {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Toast.makeText(MainActivity.this, "Image format not supported..", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Reads only the image header: with inJustDecodeBounds set, decodeStream fills outWidth and
     * outHeight without allocating pixels.
     */
    private boolean verifyImageHeightAndWidth(String path){
        boolean status = true;

        // Will load only the metadata
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds=true;
        InputStream fis = null;
        // A missing or unreadable file raises an IOException, which is logged. The bounds then
        // stay unset, so the size check below rejects the file.
        try {
            fis = new FileInputStream(path);
            BitmapFactory.decodeStream(fis, null, bounds);
            fis.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        // BitmapFactory reports a failed decode with a negative size, so any width or height of
        // zero or less means the file is not a usable image.
        if(bounds.outWidth <= 0 || bounds.outHeight <= 0)
        {
            status = false;
        }
        return (status);
    }


    /**
     * Restores the camera output path under the same key that onSaveInstanceState writes.
     */
    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {

            if (savedInstanceState.containsKey("picker_path")) {
                outputPath = savedInstanceState.getString("picker_path");
            }
        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        outState.putString("picker_path", outputPath);
        super.onSaveInstanceState(outState);
    }

    /**
     * grantResults follows the order of the requested array: index 0 is write, 1 is read, 2 is
     * camera. All three must be granted before a picker starts.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        switch (requestCode) {

            case PERMISSIONS_WRITE_EXTERNAL_STORAGE_Gallery: {
                // An empty array, which happens when the request is interrupted, goes to the toast
                // branch.
                if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    imagePicker.pickImage();
                } else {
                    Toast.makeText(this, "To move forward please grant permissions.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            case PERMISSIONS_CAMARA: {
                if (grantResults.length > 0 && grantResults[2] == PackageManager.PERMISSION_GRANTED && grantResults[1] == PackageManager.PERMISSION_GRANTED
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    cameraPicker();
                } else {
                    Toast.makeText(this, "To move forward please grant permissions.", Toast.LENGTH_SHORT).show();
                }
                break;
            }
            default:
                break;
        }
    }

    /**
     * Opens ImageActivity with the chosen path first, then shows the interstitial over it if one
     * is loaded. Otherwise the user lands on the image screen with no ad.
     */
    private void ShowAd(String Imgpath) {
        dismissDialog();
        Intent ii = new Intent(this,ImageActivity.class);
        ii.putExtra("imagePath", Imgpath);
        startActivity(ii);

        if (mInterstitialAd.isLoaded()) {
            mInterstitialAd.show();
        }
    }

    /**
     * Returns true only when an active network reports connected. No active network, or any
     * exception, gives false.
     */
    private boolean isConnectedToInternet(){
        try
        {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
            return activeNetworkInfo != null && activeNetworkInfo.isConnected();
        }catch (Exception e){
            e.printStackTrace();
        }
        return  false;
    }

    /**
     * Deletes depth-first, because a directory can only be deleted once it is empty. After each
     * child is deleted, its path is passed to deleteFromGallery.
     */
    private void DeleteRecursive(File fileOrDirectory) {
        if (fileOrDirectory.isDirectory()) {
            for (File child : fileOrDirectory.listFiles()){
                DeleteRecursive(child);
                deleteFromGallery(child.getPath());
            }
        }
            fileOrDirectory.delete();
    }

    /**
     * Opens the URI with ACTION_VIEW only while online. A failure such as no app handling the URI
     * is logged instead of crashing.
     */
    private void actionView(String uri){
        if(isConnectedToInternet()){
            try {
                Intent webIntent = new Intent(Intent.ACTION_VIEW);
                webIntent.setData(Uri.parse(uri));
                startActivity(webIntent);
            }catch (Exception e){
                e.printStackTrace();
            }
        }else {
            Toast.makeText(this, "Please Check Internet Connection..", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Handles only the first back event, not key repeats, and returns true so back never closes
     * the activity directly; leaving goes through the exit dialog.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if ((keyCode == KeyEvent.KEYCODE_BACK)
                && event.getRepeatCount() == 0) {

            // On every back press, this fixed folder under external storage is deleted recursively
            // if it exists.
            String path = Environment.getExternalStorageDirectory()
                    + "/Insta Cartoon Photo/Insta Cartoon Photo Pictures/";
            try {
                File dir = new File(path);
                if(dir.exists()){
                    DeleteRecursive(dir);
                }
            }catch (Exception e){
                e.printStackTrace();
            }

            // Starts a new native ad load. Loading is asynchronous, so the dialog below shows the
            // ad stored by an earlier load, if any.
            refreshAd_dialog();


            // If the loading overlay is still visible, the first back press only hides it.
            // Otherwise the exit dialog opens.
            if(adLoadingLayout.getVisibility() == View.GONE) {
                refreshAd_dialog();
                exitConfirmDialog();
            }else
            {
                adLoadingLayout.setVisibility(View.GONE);
            }
            return true;
        }

        return super.onKeyDown(keyCode, event);
    }



    /**
     * Loads into the shared mInterstitialAd. Called once in onCreate and again after each close.
     */
    private void requestNewInterstitial() {
        AdRequest adRequest = new AdRequest.Builder().addTestDevice("SEE_YOUR_LOGCAT_TO_GET_YOUR_DEVICE_ID").build();
        mInterstitialAd.loadAd(adRequest);
    }

    /**
     * Not cancelable by back or by touching outside, so only dismissDialog closes it. Each call
     * replaces the previous dialog in the field.
     */
    private void showDialog(){
        dialog = new MaterialDialog.Builder(context)
                .title(R.string.downloading_file)
                .backgroundColor(ContextCompat.getColor(context, R.color.white))
                .titleColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .content(R.string.please_wait)
                .contentColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();
    }

    /**
     * Any exception, for example a null dialog when nothing was picked yet, is swallowed.
     */
    private void dismissDialog(){
        try{
            dialog.dismiss();
        }catch (Exception e){

        }
    }

    /**
     * Uses a local dialog that shadows the progress dialog field. Yes opens the store search and
     * finishes, No only finishes, and cancelling returns to the main screen.
     */
    private void exitConfirmDialog()
    {
        final Dialog dialog = new Dialog(context,R.style.Theme_Dialog);
        try {
            dialog.getWindow().getAttributes().windowAnimations = R.style.PauseDialogAnimation;
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }catch (Exception e){
            e.printStackTrace();
        }
        dialog.setContentView(R.layout.exit_confirm_dialog_layout);
        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        dialog.setCancelable(true);

        TextView btnYes = (TextView)dialog.findViewById(R.id.btnYes);
        btnYes.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        actionView("market://search?q=pub:Example+Publisher");
                        finish();

                    }
                }
        );

        TextView btnNO = (TextView)dialog.findViewById(R.id.btnNo);
        btnNO.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                        finish();
                    }
                }
        );

        FrameLayout adPlaceholder = (FrameLayout) dialog.findViewById(R.id.popup_adplaceholder_dialog);
        LinearLayout adPlaceholder2 = (LinearLayout) dialog.findViewById(R.id.layoutContainer_dialog);
        // With no native ad loaded, the placeholders keep their state from the layout and nothing
        // is added.
        if(adloaded) {

            adPlaceholder2.setVisibility(View.VISIBLE);
            NativeAdView view;

            // The flag set by the last successful load picks the matching layout and populate
            // method, so the ad object and the view type always agree.
            if (isNativeInstall_dialog) {
                view = (NativeAppInstallAdView) getLayoutInflater().inflate(R.layout.ad_app_install_popup_dialog, null);
                populateAppInstallAdView_dialog(adviewNative_dialog, (NativeAppInstallAdView) view);
            } else {
                view = (NativeContentAdView) getLayoutInflater().inflate(R.layout.native_content_ads_dialog, null);
                showNativeContentAd_dialog(adviewNativeContent_dialog, (NativeContentAdView) view);
            }

            // Clears the placeholder before adding the new view, so only one ad view is ever
            // shown.
            adPlaceholder.removeAllViews();
            adPlaceholder.addView(view);
        }
        dialog.show();
    }

    /**
     * Shows the overlay at full screen height (for example 1920 pixels) and starts the start-up
     * interstitial load. The ad is shown as soon as it loads, if the activity has not stopped.
     */
    private void setUpLoadingTimeAd(){
        adLoadingLayout  = (RelativeLayout)findViewById(R.id.ad_loading_layout);
        adLoadingLayout.setVisibility(View.VISIBLE);

        ViewGroup.LayoutParams lp = adLoadingLayout.getLayoutParams();
        int heightForAd = height;
        lp.height = heightForAd;
        adLoadingLayout.setLayoutParams(lp);


        mInterstitialAdloading = new InterstitialAd(this);
        mInterstitialAdloading.setAdUnitId("YOUR_LOADING_INTERSTITIAL_AD_UNIT_ID");

        mInterstitialAdloading.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                super.onAdLoaded();

                try {
                    // Fails once onStop has set the field to null, so an ad that arrives late is
                    // not shown.
                    if (mInterstitialAdloading != null && mInterstitialAdloading.isLoaded()) {
                        mInterstitialAdloading.show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            // Both failure and close hide the overlay and then process the promo extras, so the
            // promo dialog never opens on top of the start-up ad.
            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
            }

            @Override
            public void onAdClosed() {
                adLoadingLayout.setVisibility(View.GONE);
                fcmNotificationProccessing();
            }
        });

        adRequest = new AdRequest.Builder().build();

        // Start loading the ad.
        mInterstitialAdloading.loadAd(adRequest);
    }

    /**
     * Requests a native ad and fills nativeAdContainer when it arrives. nativeAdContainer and
     * inflater must already be set by displayNativeAd.
     */
    private void showNativeAd() {

        nativeAd = new NativeAd(this, "YOUR_FACEBOOK_PLACEMENT_ID");

        nativeAd.setAdListener(new NativeAdListener() {
            @Override
            public void onError(Ad ad, AdError error) {
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Ignores callbacks for any ad other than the current one, so a stale response
                // cannot fill the view.
                if (nativeAd == null || nativeAd != ad) {
                    // Ignore ads other than the current one
                    return;
                }
                // Unregister last ad
                nativeAd.unregisterView();

                // Inflating with a non-null root attaches the layout and returns the root itself,
                // so adView refers to nativeAdContainer.
                adView = (LinearLayout) inflater.inflate(R.layout.ad_unit_new, nativeAdContainer);
                Photoshare.populateNativeAdView(nativeAd, adView, context);
                LinearLayout adChoicesContainer = (LinearLayout) adView.findViewById(R.id.adChoiceNSponsorLayout);
                // The AdChoices view is created and added at most once per activity, so repeated
                // loads do not stack copies.
                if (adChoicesView == null) {
                    adChoicesView = new AdChoicesView(context, nativeAd, true);
                    adChoicesContainer.addView(adChoicesView, 0);
                }
                // Returns false, so touches keep passing to the ad's own click handling.
                nativeAd.setOnTouchListener(new View.OnTouchListener() {
                    @Override
                    public boolean onTouch(View v, MotionEvent event) {
                        event.getAction();
                        return false;
                    }
                });

            }

            @Override
            public void onAdClicked(Ad ad) {
            }

            @Override
            public void onLoggingImpression(Ad ad) {
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
            }
        });

        // Request an ad
        nativeAd.loadAd();
    }

    /**
     * Assigns the container and the inflater first, because showNativeAd's load callback reads
     * both.
     */
    void displayNativeAd(){

        nativeAdContainer =(LinearLayout) findViewById(R.id.nativeAdContainer);

        inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        showNativeAd();
    }

    /**
     * Each successful load overwrites the stored ad and flags its type. A failed load clears
     * adloaded, so the exit dialog skips any ad stored by an earlier load.
     */
    private void refreshAd_dialog() {

        AdLoader.Builder builder = new AdLoader.Builder(getApplicationContext(), "YOUR_NATIVE_AD_UNIT_ID");


        builder.forAppInstallAd(new NativeAppInstallAd.OnAppInstallAdLoadedListener() {
            @Override
            public void onAppInstallAdLoaded(NativeAppInstallAd appInstallAd) {
                adloaded = true;
                isNativeInstall_dialog = true;
                adviewNative_dialog = appInstallAd;
            }
        });

        builder.forContentAd(new NativeContentAd.OnContentAdLoadedListener() {
            @Override
            public void onContentAdLoaded(NativeContentAd contentAd) {
                adloaded = true;
                isNativeInstall_dialog =false;
                adviewNativeContent_dialog = contentAd;
            }
        });

        // Video ads start muted.
        VideoOptions videoOptions = new VideoOptions.Builder()
                .setStartMuted(true)
                .build();

        NativeAdOptions adOptions = new NativeAdOptions.Builder()
                .setVideoOptions(videoOptions)
                .build();

        builder.withNativeAdOptions(adOptions);

        AdLoader adLoader = builder.withAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int errorCode) {
                adloaded=false;
            }
        }).build();

        adLoader.loadAd(new AdRequest.Builder().build());
    }

    /**
     * Wires the content ad's views to the ad and fills them. The image height is the display
     * height divided by 3.5, truncated; for example, 1920 / 3.5 = 548.57 gives 548.
     */
    private void showNativeContentAd_dialog(NativeContentAd ad, NativeContentAdView adView) {
        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        int scale = (int) (display.getHeight() / 3.5f);


        params.height = scale;


        adView.findViewById(R.id.contentAdsImage_dialog).setLayoutParams(params);

        adView.setHeadlineView(adView.findViewById(R.id.contentAdsTitle_dialog));
        adView.setBodyView(adView.findViewById(R.id.contentAdsBody_dialog));
        adView.setImageView(adView.findViewById(R.id.contentAdsImage_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.contentAction_dialog));
        adView.setLogoView(adView.findViewById(R.id.contentAdsLogo_dialog));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        // Button extends TextView, so both casts below work, and the second sets the same text
        // again.
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());
        ((TextView) adView.getCallToActionView()).setText(ad.getCallToAction());

        com.google.android.gms.ads.formats.NativeAd.Image logoImage = ad.getLogo();

        // The logo is optional: with no logo the view is hidden rather than left empty.
        if (logoImage == null) {
            adView.getLogoView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getLogoView()).setImageDrawable(logoImage.getDrawable());
            adView.getLogoView().setVisibility(View.VISIBLE);
        }

        List<com.google.android.gms.ads.formats.NativeAd.Image> images = ad.getImages();

        // With no images, the image view keeps whatever its layout gives it. With several, only
        // the first is shown.
        if (images.size() > 0) {
            ((ImageView) adView.getImageView())
                    .setImageDrawable(images.get(0).getDrawable());
        }

        // Called after every asset view is registered, so the SDK can track clicks and impressions
        // on those views.
        adView.setNativeAd(ad);
    }

    /**
     * Fills the app-install layout. The media view gets the same display-height / 3.5 height as
     * the content ad image.
     */
    private void populateAppInstallAdView_dialog(NativeAppInstallAd ad, NativeAppInstallAdView adView) {

        VideoController vc = ad.getVideoController();

        // The end-of-video callback only calls the default behaviour.
        vc.setVideoLifecycleCallbacks(new VideoController.VideoLifecycleCallbacks() {
            @Override
            public void onVideoEnd() {
                super.onVideoEnd();
            }
        });

        adView.setHeadlineView(adView.findViewById(R.id.popup_appinstall_headline_dialog));

        RelativeLayout.LayoutParams  params = new RelativeLayout.LayoutParams (RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);

        int scale = (int) (display.getHeight() / 3.5f);

        params.height = scale;

        MediaView mediaView = (MediaView) adView.findViewById(R.id.popup_appinstall_image_dialog);
        mediaView.setLayoutParams(params);

        adView.setMediaView(mediaView);

        adView.setBodyView(adView.findViewById(R.id.popup_appinstall_body_dialog));
        adView.setCallToActionView(adView.findViewById(R.id.popup_appinstall_call_to_action_dialog));
        adView.setIconView(adView.findViewById(R.id.popup_appinstall_app_icon_dialog));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        ((TextView) adView.getBodyView()).setText(ad.getBody());
        adView.getCallToActionView().setVisibility(View.VISIBLE);
        ((Button) adView.getCallToActionView()).setText(ad.getCallToAction());

        // The icon drawable is used directly, with no null check.
        com.google.android.gms.ads.formats.NativeAd.Image icon = ad.getIcon();
        ((ImageView) adView.getIconView()).setImageDrawable(icon.getDrawable());

        adView.setNativeAd(ad);
    }

    /**
     * Exit prompt built with MaterialDialog. Its buttons do the same as exitConfirmDialog's: yes
     * opens the store search and finishes, no just finishes.
     */
    private void launchAlertDidalog(){
        new MaterialDialog.Builder(this)
                .backgroundColor(ContextCompat.getColor(context, R.color.white))
                .title(R.string.dialog_title)
                .titleColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .content(R.string.dialog_message)
                .contentColor(ContextCompat.getColor(context, R.color.textColorSecondary))
                .positiveText(R.string.yes)
                .positiveColor(ContextCompat.getColor(context, R.color.textBackgroundSecondary))
                .onPositive(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        actionView("market://search?q=pub:Example+Publisher");
                        finish();

                    }
                })
                .negativeText(R.string.no)
                .negativeColor(ContextCompat.getColor(context, R.color.textBackgroundSecondary))
                .onNegative(new MaterialDialog.SingleButtonCallback() {
                    @Override
                    public void onClick(MaterialDialog dialog, DialogAction which) {
                        finish();
                    }
                })
                .show();
    }

    /**
     * Full-screen promo dialog showing the banner from appPackageUrlFromFCM. Tapping the image
     * opens the store page for appPackageNameFromFCM and logs an analytics event.
     */
    private void launchFCMDialog(){

        final Dialog dialog = new Dialog(MainActivity.this, android.R.style.Theme_DeviceDefault_NoActionBar_Fullscreen);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);

        dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        dialog.getWindow().getAttributes().windowAnimations = R.style.FCMDialogAnimation;
        dialog.setContentView(R.layout.launch_fcm_dialog);
        // Overridden below: the later setCancelable(true) is the one in effect, so back dismisses
        // the dialog.
        dialog.setCancelable(false);

        dialog.getWindow().setLayout(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        dialog.setCancelable(true);

        final ImageView ad_close = (ImageView)dialog.findViewById(R.id.ad_close);
        ad_close.setOnClickListener(
                new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        dialog.dismiss();
                    }
                }
        );

        FrameLayout frameLayout = (FrameLayout) dialog.findViewById(R.id.layoutContainer_dialog);

        frameLayout.setVisibility(View.VISIBLE);
        ImageView image =(ImageView) frameLayout.findViewById(R.id.image);

        ViewGroup.LayoutParams params = image.getLayoutParams();
        // The image is 90 percent of the screen width wide and a full width tall; for example,
        // width 1080 gives 1080 - 108 = 972 by 1080.
        params.width =  width-width/10;
        params.height =  width;

        try {

            if (appPackageUrlFromFCM != null) {
                // Loads with memory caching turned off in both directions. The close button is
                // made visible whether the image loads or fails.
                Picasso.with(MainActivity.this)
                        .load(appPackageUrlFromFCM)
                        .resize(width-width/10, width)
                        .placeholder(R.drawable.progress_animation)
                        .error(R.drawable.error)
                        .memoryPolicy(MemoryPolicy.NO_CACHE, MemoryPolicy.NO_STORE).into(image, new Callback()
                {

                    @Override
                    public void onSuccess()
                    {
                        ad_close.setVisibility(View.VISIBLE);
                    }

                    @Override
                    public void onError()
                    {

                        ad_close.setVisibility(View.VISIBLE);
                    }
                });
            }

            // Opens the store page first, then dismisses the dialog and logs a SELECT_CONTENT
            // event with the package name as item id. A logging failure is only printed.
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=" + appPackageNameFromFCM)));
                    dialog.dismiss();

                    try{
                        Bundle bundle = new Bundle();
                        bundle.putString(FirebaseAnalytics.Param.ITEM_ID, appPackageNameFromFCM);
                        bundle.putString(FirebaseAnalytics.Param.ITEM_NAME, "clicked");
                        bundle.putString(FirebaseAnalytics.Param.CONTENT_TYPE, "image");
                        mFirebaseAnalytics.logEvent(FirebaseAnalytics.Event.SELECT_CONTENT, bundle);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
            });
        }catch (Exception e){e.printStackTrace();}
        dialog.show();
    }

    /**
     * Reads the promo extras from the launching intent. Only when both the package name and the
     * banner URL are present does it open the promo dialog and save the package name to
     * SharedPreferences.
     */
    void fcmNotificationProccessing(){
        Intent intent = getIntent();
        if(intent != null){
            // Reassigns both fields on every call, so an intent without the extras sets them back
            // to null.
            appPackageNameFromFCM = intent.getStringExtra(APP_PACKAGE_NAME);
            appPackageUrlFromFCM = intent.getStringExtra(APP_BANNER_URL);

            if(appPackageNameFromFCM != null && appPackageUrlFromFCM != null){
                launchFCMDialog();

                SharedPreferences.Editor fcm_editor = getApplicationContext().getSharedPreferences(FCM_CROSS_PROMO_PREF, Context.MODE_PRIVATE).edit();
                fcm_editor.putString("appPackageNameFromFCM", appPackageNameFromFCM);
                fcm_editor.apply();
            }

        }
        Log.d("onCreate", "appPackageUrlFromFCM: "+appPackageNameFromFCM);
    }

}
