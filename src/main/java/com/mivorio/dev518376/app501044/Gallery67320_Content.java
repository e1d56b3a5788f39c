/*
 * Shows the gallery images bundled as assets in a swipeable pager, with one fragment per entry of
 * the photo file array, and lets the user set the current photo as wallpaper or share it. onCreate
 * wires up the adapter, the wallpaper receiver and the starting page. Wallpaper choices from
 * either menu pass through ensureStoragePermission, which asks for write access (the answer
 * arrives in onRequestPermissionsResult) or calls setWallpaperAt directly. Wallpaper is set by
 * streaming the asset to WallpaperManager or by exporting it and offering an attach chooser;
 * sharing copies the asset privately and sends a content URI. captionsShown is shared caption
 * state pushed into fragments and saved across recreation.
 */
package com.mivorio.dev518376.app501044;

import android.Manifest;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.content.res.AssetFileDescriptor;
import android.content.res.Resources;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.ContextMenu;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

@SuppressWarnings("NullableProblems")
public class Gallery67320_Content extends MivorioActivity implements ViewPager.OnPageChangeListener {

    PhotoPagerAdapter pagerAdapter;
    PhotoViewPager viewPager;

    /**
     * Static, so one checker is shared by every instance of this activity; isParentReachable
     * delegates to it.
     */
    private static MivorioActivity.ParentReachability parentChecker = new MivorioActivity.ParentReachability();
    int selectedIndex = -1;

    /**
     * When true, onCreate moves the pager to the "index_position" extra if one was supplied.
     */
    private boolean useIntentIndex = true;
    /**
     * Evaluated once at construction; it gates the wallpaper menu entries, the context entry and
     * both wallpaper paths.
     */
    private boolean wallpaperEnabled = !AppStoreHelper.isRestricted();
    private boolean shareEnabled = true;
    private boolean captionsEnabled = false;
    /**
     * A single instance, so the registerReceiver in onCreate and the unregisterReceiver in
     * onDestroy refer to the same object.
     */
    private final BroadcastReceiver wallpaperChangedReceiver=new WallpaperChangeReceiver();
    /**
     * Raised just before a WallpaperManager stream write and lowered on IOException or when the
     * receiver shows its success toast; it ties the system broadcast to an attempt made here.
     */
    private boolean wallpaperChangePending=false;
    /**
     * Starts from captionsEnabled and is replaced by the saved "CaptionState" value in onCreate
     * and onRestoreInstanceState.
     */
    private boolean captionsShown = captionsEnabled;

    /**
     * Obtained in onCreate before the adapter is built, so every fragment made by getItem receives
     * the same cache.
     */
    private BitmapCache bitmapCache = null;

    /**
     * ensureStoragePermission sets this to 2, the only request code onRequestPermissionsResult
     * handles itself.
     */
    private int permissionRequestCode;


    private Uri exportPhoto(int page, boolean wallpaper) {
        String url=getPhotoAssetPath(page);
        File outFile=null;
        if (url!="")
        {
            Uri uri=Uri.parse(url);
            if (uri!=null) {
                String filename = uri.getLastPathSegment();
                // The extension keeps its dot and comes from the last dot only: "a.b.jpg" gives
                // ".jpg".
                String extension = filename.substring(filename.lastIndexOf("."));


                if (wallpaper) {

                    if (filename == null || "".equals(filename)) {
                        filename = "wallpaper";
                        extension = ".jpg";
                    } else {
                        extension = filename.substring(filename.lastIndexOf("."));
                        filename = "wallpaper";
                    }
                } else {
                    if (filename == null || "".equals(filename)) {
                        filename = "image";
                        extension = ".jpg";
                    }
                }


                final File folder;   //pictures

                // API 8 and later ask the platform for the public pictures directory; older builds
                // compose the same path under external storage by hand.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO) {

                    folder = new File(
                            Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                            File.separator + "Fairy Wallpapers");
                } else {

                    folder = new File(Environment.getExternalStorageDirectory() + File.separator + "Pictures" +
                            File.separator + "Fairy Wallpapers");
                }

                // Creates the whole folder chain if it is missing, so the output file's parent
                // exists before the copy.
                if (!folder.exists()) {
                    folder.mkdirs();
                }

                String fileUri=folder.getAbsolutePath();
                if (fileUri != null)
                {
                    fileUri=buildUniqueFileUrl(fileUri, filename, extension);
                }

                if (fileUri!=null)
                {
                    uri=Uri.parse(fileUri);
                    if (uri!=null)
                    {
                        outFile=new File(uri.getPath());
                    }
                }
                else
                {
                    uri=null;
                }

                if (outFile!=null)
                {
                    try
                    {
                        // openFd works only on assets stored uncompressed in the package; a
                        // compressed asset throws an IOException here, which takes the
                        // toast-and-null path.
                        AssetFileDescriptor afd=getResources().getAssets().openFd(url);
                        copyAssetToFile(afd,outFile);
                        // Asks the media scanner to index the new file, so galleries can see it
                        // and findOrInsertMediaUri can later match it.
                        sendBroadcast(new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, uri));
                    } catch(IOException e) {
                        e.printStackTrace();
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                        return (null);
                    }

                }
                return (uri);
            }
        }
        return (null);
    }

    /**
     * Looks up the MediaStore image row whose DATA column equals the file's absolute path and
     * builds a content Uri from its _ID. If there is no row and the file exists, it inserts a row
     * holding only that path. It returns null when neither applies. The scan requested by
     * exportPhoto runs asynchronously, so a fresh file may not be indexed yet; the insert covers
     * that case.
     */
    private static Uri findOrInsertMediaUri(Context context, File file) {
        String filePath = file.getAbsolutePath();
        Cursor cursor = context.getContentResolver().query(
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[] { MediaStore.Images.Media._ID },
                MediaStore.MediaColumns.DATA + "=? ",
                new String[] { filePath }, null);
        try {
            if (cursor != null && cursor.moveToFirst()) {
                int id = cursor.getInt(cursor.getColumnIndex(MediaStore.MediaColumns._ID));
                return Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, String.valueOf(id));
            } else if (file.exists()) {
                ContentValues values = new ContentValues();
                values.put(MediaStore.Images.Media.DATA, filePath);
                return context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            } else {
                return null;
            }
        } finally {
            // Runs on every return path, including the early returns inside the try.
            if (cursor != null) cursor.close();
        }
    }

    private static String buildUniqueFileUrl(String folderUri, String filename, String extension)
    {
        String uniqueFile=filename+extension;
        File outFile=new File(folderUri, uniqueFile);
        int count=0;
        while (outFile.exists())
        {
            count++;
            uniqueFile=filename+count+extension;
            outFile=new File(folderUri, uniqueFile);
        }

        return "file://"+ folderUri+File.separator+uniqueFile;

    }

    /**
     * Builds a PhotoViewerFragment per asset and records a weak reference to each instantiated
     * fragment by position. The captions toggle can then reach live off-screen fragments without
     * keeping them alive.
     */
    public final class PhotoPagerAdapter extends FragmentStatePagerAdapter {

        Map<Integer,WeakReference<Fragment>> fragmentRefs = new HashMap<Integer,WeakReference <Fragment> >();

        public PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {

            super.destroyItem(container,position,object);
            // The weak reference is cleared but its map entry stays, so readers of fragmentRefs
            // can get a reference whose get() is null and must check it.
            WeakReference<Fragment> reference = fragmentRefs.get(position);
            if (reference !=null && reference.get() != null)
            {
                reference.clear();
            }
        }

        @Override
        public int getCount() {
            // The count follows the file array alone; the title and caption arrays are indexed by
            // the same position in getItem, so they must be at least this long.
            return getResources().getStringArray(R.array.Gallery67320_photo_files).length;
        }

        @Override
        public Fragment getItem(int i) {
            Resources res = getResources();
            if (res != null)
            {
                String[] sFiles = res.getStringArray(R.array.Gallery67320_photo_files);
                String[] sTitles = res.getStringArray(R.array.Gallery67320_photo_titles);
                String[] sCaptions = res.getStringArray(R.array.Gallery67320_photo_captions);

                if (sFiles != null && sTitles != null && sCaptions != null)
                {
                    // The prefix is the same one getPhotoAssetPath uses, so the pager and the
                    // export and share paths resolve the same asset. The caption flag is the state
                    // at creation time; later changes go through setCaptionShown.
                    return(PhotoViewerFragment.newInstance("Gallery67320/gallery_0/" + sFiles[i],
                     sTitles[i],
                     sCaptions[i],
                     captionsShown,
                     bitmapCache));
                }
            }
            return null;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            PhotoViewerFragment fragment = null;
            // The superclass may hand back a fragment the FragmentManager already holds instead of
            // calling getItem; either way the map entry is refreshed. The cast assumes every item
            // is a PhotoViewerFragment.
            Object object = super.instantiateItem(container, position);
            if (object != null)
            {
                fragment = (PhotoViewerFragment) object;
                WeakReference<Fragment> reference = fragmentRefs.get(position);
                if (reference != null && reference.get() != null)
                {
                    reference.clear();
                }
                fragmentRefs.put(position, new WeakReference<Fragment>(fragment));
            }
            return object;
        }

    }

    /**
     * Receives every system wallpaper-changed broadcast, but toasts only while
     * wallpaperChangePending is set, so changes made elsewhere stay silent. Lowering the flag
     * gives one toast per attempt.
     */
    final class WallpaperChangeReceiver extends BroadcastReceiver
    {
        @Override
        public final void onReceive(Context context, Intent intent)
        {
            if (wallpaperChangePending)
            {
                Toast.makeText(context, R.string.wallpaper_set_successfully, Toast.LENGTH_LONG).show();
                wallpaperChangePending=false;
            }
        }
    }

    @Override
    protected boolean isToolbarEnabled()
    {
        return true;
    }

    @Override
    protected void setContentView()
    {
        super.setContentView(R.layout.photo_main);
    }

    @Override
    protected String getActivityTypeForAnalytics() {
        return "Photo";
    }

    @Override
    protected boolean isDetailActivity() {
        return true;
    }

    @Override
    protected int getDetailOverridesResId() {
        // Maps each of the two unpinned detail styles to its pinned counterpart; any other id is
        // returned unchanged.
        int resId=super.getDetailOverridesResId();

        if (resId==R.style.DetailOverrides_UnpinnedWithBackgroundImage)
        {
            resId=R.style.DetailOverrides_PinnedWithBackgroundImage;
        }
        else if (resId==R.style.DetailOverrides_UnpinnedNoImage)
        {
            resId=R.style.DetailOverrides_PinnedNoImage;
        }
        return resId;
    }

    @Override
    protected String getActivityTitleForAnalytics() {
        return(getString(R.string.Gallery67320_activity_title));
    }

    @Override
    protected boolean getHandleCustomWindowColor()
    {
        return(false);
    }
    @Override
    protected boolean isParentReachable() {
        return parentChecker.isReachable(this, "material");
    }

    @Override
    public String[] getParentClassNamesArray() {
        return(getResources().getStringArray(R.array.activity_000_classes));
    }

    @Override
    public void onBackPressed() {
        // use default back-button behaviour
        super.onBackPressed();
    }
    @Override
    public boolean onContextItemSelected(MenuItem item)
    {
        // Context actions always act on the page currently shown, not on the view that opened the
        // menu.
        int position = viewPager.getCurrentItem();
        if(position == -1)
            return super.onContextItemSelected(item);

        // Group ids match those added in onCreateContextMenu: 1 is wallpaper and 3 is share. Group
        // 2 is consumed without action, and others go to the superclass.
        switch (item.getGroupId()) {
            case 1:
                if (wallpaperEnabled)
                {
                    ensureStoragePermission();
                }
                break;
            case 2:
                break;
            case 3:
                if (shareEnabled)
                {
                    Intent intent=createShareChooser(position);
                    if (intent!=null) {
                        startActivity(intent);
                    }
                }
                break;
            default:
                return super.onContextItemSelected(item);
        }
        return true;
    }

    @Override
    public void onCreate(Bundle savedInstance) {
        super.onCreate(savedInstance);

        setToolbarTitle(R.string.Gallery67320_activity_title);

        // A restore with no "CaptionState" key defaults to shown (true), while a fresh start uses
        // captionsEnabled.
        captionsShown=savedInstance!=null ? savedInstance.getBoolean("CaptionState",true) : captionsEnabled;

        bitmapCache = BitmapCache.getInstance(this);



        IntentFilter filter=new IntentFilter(Intent.ACTION_WALLPAPER_CHANGED);
        // Paired with unregisterReceiver in onDestroy; these two calls must stay matched or the
        // receiver leaks or unregistering throws.
        this.registerReceiver(wallpaperChangedReceiver, filter);

        pagerAdapter = new PhotoPagerAdapter(getSupportFragmentManager());

        viewPager = findViewById(R.id.pager);

        // Converts 16dp to pixels for the gap between pages; at a density of 2.0 this gives 32.
        int margin = (int) TypedValue.applyDimension(
                TypedValue.COMPLEX_UNIT_DIP, 16,
                getResources().getDisplayMetrics());

        viewPager.setPageMargin(margin);

        viewPager.setAdapter(pagerAdapter);

        viewPager.setOnPageChangeListener(this);


        // A missing extra and a missing key both leave pos at -1, so only a supplied index moves
        // the pager.
        if (useIntentIndex) {
            Bundle extras = getIntent().getExtras();
            int pos = -1;
            if (extras != null) {
                pos = extras.getInt("index_position", -1);
            }
            if (pos != -1) {
                viewPager.setCurrentPage(pos, false);
            }
        }

        AdLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacement.CONTENT);

    }



    @Override
    public void onCreateContextMenu(ContextMenu menu, View v, ContextMenu.ContextMenuInfo menuInfo) {

        // Adds entries only for enabled features; the group ids are what onContextItemSelected
        // switches on.
        super.onCreateContextMenu(menu, v, menuInfo);
        menu.setHeaderTitle(R.string.photo_context_menu_title);
        if (wallpaperEnabled)
        {
            menu.add(1, 0, 0, R.string.photo_context_menu_wallpaper);
        }

        if (shareEnabled)
        {
            menu.add(3, 0, 0, R.string.photo_context_menu_share);
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {

        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.photo_viewer_options_menu, menu);
        // Inflated items for disabled captions or wallpaper are removed, so onOptionsItemSelected
        // only sees those ids when the feature is on.
        if (menu != null) {

            if (!captionsEnabled){
                menu.removeItem(R.id.captions);
            }

            if (!wallpaperEnabled)
            {
                menu.removeItem(R.id.set_as_wallpaper);
            }

        }

        if (shareEnabled) {
            // The share item is added in code under R.id.share, the id onOptionsItemSelected
            // handles.
            MenuItem item = menu.add(0, R.id.share, 0, R.string.options_menu_share);
            if (item != null) {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
                item.setIcon(R.drawable.ic_share_black_24dp);
            }
        }
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * Returns "" for an out-of-range position or an empty array entry, which every caller tests
     * before using the path. For example, position 0 holding "a.jpg" gives
     * "Gallery67320/gallery_0/a.jpg".
     */
    private String getPhotoAssetPath(int position)
    {
        String path="";
        String[]fileNames=getResources().getStringArray(R.array.Gallery67320_photo_files);
        if (position>=0 && position < fileNames.length)
        {
            String filename=fileNames[position];
            if (!"".equals(filename))
            {
                path= "Gallery67320/gallery_0/"+filename;
            }
        }
        return path;
    }

    private void updateFragmentCaption(int position, boolean shown, boolean animate)
    {
        PhotoViewerFragment fragment;
        // The range check keeps instantiateItem from being asked for a page that does not exist,
        // such as i+1 on the last page during a scroll.
        if (position>=0 && position < pagerAdapter.getCount() ) {
            // instantiateItem returns the fragment already attached, or creates one, and in both
            // cases it refreshes fragmentRefs.
            fragment = (PhotoViewerFragment) pagerAdapter.instantiateItem(viewPager,position);
            if (fragment != null) fragment.setCaptionShown(shown,animate);
        }
    }




    /**
     * Below API 9, on devices without a picture chooser, the asset is streamed straight into
     * WallpaperManager. Every other device exports it and offers a chooser through setPictureAs.
     */
    private void setWallpaperAt(int position)
    {
        if (wallpaperEnabled)
        {
            String assetPath;
            if ((Build.VERSION.SDK_INT < Build.VERSION_CODES.GINGERBREAD) && !DeviceCompat.supportsPictureChooser())
            {
                assetPath=getPhotoAssetPath(position);
                if (assetPath !="")
                {
                    try{
                        // Raised before setStream so that the wallpaper-changed broadcast that
                        // follows finds it set.
                        wallpaperChangePending=true;
                        InputStream ins = getResources().getAssets().open(assetPath);
                        try {
                            WallpaperManager.getInstance(this).setStream(ins);
                        } finally {
                            ins.close();
                        }
                        // Logged twice, once with the asset path as a label and once without it.
                        AnalyticsTracker.trackEvent("Photo","Set as wallpaper",assetPath);
                        AnalyticsTracker.trackEvent("Photo","Set as wallpaper");

                    } catch (IOException ioe) {
                        wallpaperChangePending=false;
                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                    }
                }
            }
            else
            {
                setPictureAs(position);
            }
        }
    }

    /**
     * Exports the photo, resolves a MediaStore content Uri for the copy and offers it through an
     * ACTION_ATTACH_DATA chooser with read and write grants. If no activity can take it, a device
     * wallpaper handler is opened, or the asset is written to WallpaperManager as a last resort.
     */
    private void setPictureAs(int position)
    {
        String assetPath;

        if (wallpaperEnabled)
        {
            assetPath=getPhotoAssetPath(position);
            if (assetPath !="") {
                Uri uri=exportPhoto(position,wallpaperEnabled);
                // exportPhoto has already shown the failure toast, so this returns silently.
                if (uri==null) return;
                File file=new File(uri.getPath());
                Uri imageUri = findOrInsertMediaUri(this, file);
                if (imageUri !=null) {
                    Intent intent = new Intent(Intent.ACTION_ATTACH_DATA);
                    intent.setDataAndType(imageUri, "image/*");
                    intent.putExtra("mimeType", "image/*");
                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                    intent = Intent.createChooser(intent, getString(R.string.set_as_chooser_title));
                    // Needed because the chooser is started as a new task.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    AnalyticsTracker.trackEvent("Photo","Set picture as", assetPath);
                    AnalyticsTracker.trackEvent("Photo","Set picture as");
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException anfe) {
                        if (DeviceCompat.hasWallpaperHandler()) {
                            DeviceCompat.openWallpaperHandler(this);
                        } else {
                            // no app can take the image, so set it as wallpaper directly
                            try{
                                if (assetPath !="")
                                {
                                    try{
                                        wallpaperChangePending=true;
                                        InputStream ins = getResources().getAssets().open(assetPath);
                                        try {
                                            WallpaperManager.getInstance(this).setStream(ins);
                                        } finally {
                                            ins.close();
                                        }
                                        AnalyticsTracker.trackEvent("Photo","Set as wallpaper",assetPath);
                                        AnalyticsTracker.trackEvent("Photo","Set as wallpaper");

                                    } catch (IOException ioe) {
                                        wallpaperChangePending=false;
                                        Toast.makeText(this, R.string.failed_to_set_wallpaper, Toast.LENGTH_LONG).show();
                                    }
                                }
                            }catch(NullPointerException ne){

                            }
                        }
                    }
                }
            }
        }
    }



    /**
     * Copies the asset through an 8 KiB buffer until read returns -1. Any IOException is printed
     * and rethrown, so exportPhoto's catch shows the failure toast. The finally block closes both
     * streams.
     */
    private static void copyAssetToFile(AssetFileDescriptor afd,File outputFile) throws IOException{
        InputStream inputStream   = null;
        OutputStream outputStream = null;

        try {
            final byte[] buffer = new byte[8 * 1024];
            inputStream =new BufferedInputStream(afd.createInputStream());
            outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

            int nbytesRead;
            while ((nbytesRead= inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, nbytesRead);
            }

        } catch (IOException ioe) {
            ioe.printStackTrace();
            throw ioe;
        } finally {
            try {
                if (inputStream != null) inputStream.close();
                if (outputStream != null) outputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
                throw e;
            }
        }

    }


    @Override
    public void onPageScrolled(int i, float v, int offsetPixels) {
        // While a scroll is in progress, page i and page i+1 can both be on screen, so both get
        // the current caption state without animation.
        updateFragmentCaption(i,captionsShown,false);
        updateFragmentCaption(i+1,captionsShown,false);
    }

    @Override
    public void onPageScrollStateChanged(int i) {
        //nothing
    }

    @Override
    public void onPageSelected(int i)  {
        viewPager.pageState = null;
        updateFragmentCaption(i,captionsShown, false);
    }

    /**
     * The same listener serves both buttons; the listener tells them apart by its which argument.
     */
    private void showPermissionRationale(String msg,DialogInterface.OnClickListener listener)
    {
        android.support.v7.app.AlertDialog.Builder builder=new android.support.v7.app.AlertDialog.Builder(this);
        builder.setMessage(msg).setPositiveButton(android.R.string.ok, listener).setNegativeButton(android.R.string.cancel, listener);
        builder.create().show();

    }

    /**
     * Has three outcomes. If the permission is already held, it sets the current page as wallpaper
     * at once. Otherwise it shows a rationale dialog whose OK button requests the permission, or
     * it requests it directly. A requested result comes back through onRequestPermissionsResult
     * with code 2.
     */
    private void ensureStoragePermission()

    {
        permissionRequestCode=2;
        if (android.support.v4.content.ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
        {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,Manifest.permission.WRITE_EXTERNAL_STORAGE))
            {
                DialogInterface.OnClickListener listener=new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        if (which== DialogInterface.BUTTON_POSITIVE)
                        {
                            ActivityCompat.requestPermissions(Gallery67320_Content.this,
                                    new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    permissionRequestCode);
                        }//else do nothing
                    }
                };
                showPermissionRationale(this.getString(R.string.file_save_permission_request), listener);
            }
            else {
                    // This literal 2 equals permissionRequestCode, the code handled in
                    // onRequestPermissionsResult.
                    ActivityCompat.requestPermissions(this,
                            new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                            2);
                }
        }
        else {
            setWallpaperAt(viewPager.getCurrentItem());
        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String[] permissions, int[] grantResults) {
        switch (requestCode) {
            case 2: {
                // If request is cancelled, the result arrays are empty.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {

                    // Uses the page shown when the result arrives, which may differ from the page
                    // that started the request.
                    setWallpaperAt(viewPager.getCurrentItem());

                }
                break;
            }
            default:
                super.onRequestPermissionsResult(requestCode,permissions,grantResults);

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        Intent intent;
        int id = item.getItemId();
        switch (id) {
            case R.id.set_as_wallpaper:
                ensureStoragePermission();
                return true;
            case R.id.captions:
                // The current page animates its change, and every other fragment still alive in
                // fragmentRefs is updated without animation. Entries whose fragment was destroyed
                // or collected give null and are skipped; those pages pick up captionsShown when
                // getItem rebuilds them.
                captionsShown=!captionsShown;
                int index = viewPager.getCurrentItem();
                updateFragmentCaption(index,captionsShown,true);
                for (int i = 0; i < pagerAdapter.getCount(); i++)
                {
                    Fragment cached = null;
                    WeakReference<Fragment> reference = pagerAdapter.fragmentRefs.get(i);
                    if (reference != null)
                    {
                        cached = reference.get();
                    }
                    PhotoViewerFragment fragment = (PhotoViewerFragment) cached;
                    if (i!=index && fragment!=null)
                    {
                        fragment.setCaptionShown(captionsShown,false);
                    }
                }
                return true;
            case R.id.share:

                intent = createShareChooser(viewPager.getCurrentItem());

                if (intent != null) {
                    startActivity(intent);
                }

                return true;

        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Wraps buildShareIntent in a chooser; a null from it passes through, so callers skip
     * startActivity.
     */
    private Intent createShareChooser(int position)
    {
        if (shareEnabled) {
            Intent intent = buildShareIntent(position);
            if (intent != null) {
                return Intent.createChooser(intent, getString(R.string.share_using));
            }
            else return null;

        }
        else return null;
    }

    /**
     * Copies the asset into the app's private files directory under a millisecond timestamp plus
     * its extension, then shares that copy through a FileProvider content Uri with a read grant.
     * Any exception during the copy or the Uri lookup shows a toast naming the asset and returns
     * null.
     */
    private Intent buildShareIntent(int position) {
        if (shareEnabled) {
            final Intent intent = new Intent(Intent.ACTION_SEND);
            intent.setType("image/*");


            String assetPath = getPhotoAssetPath(position);

            if (assetPath != "") {

                String fileExtension = assetPath.substring(assetPath.lastIndexOf("."));
                // create the new, temp file name to share... doesn't matter too much
                String fileName = System.currentTimeMillis() + fileExtension;

                File tmpFile = new File(getFilesDir(), fileName);

                try {

                    final InputStream inputStream = getAssets().open(assetPath);
                    try {
                        final byte[] buf = new byte[1024];
                        int read;
                        final FileOutputStream outputStream = new FileOutputStream(tmpFile);
                        try {
                            // Stops on the first read that returns 0 or -1.
                            while ((read = inputStream.read(buf, 0, buf.length)) > 0) {
                                outputStream.write(buf, 0, read);
                            }
                        } finally {
                            outputStream.close();
                        }
                    } finally {
                        inputStream.close();
                    }
// Send the tmpFile using a content:// URI

                    Uri uri = FileProviderWrapper.getUriForFile(getApplicationContext(), getPackageName() + ".provider", tmpFile);


                    intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                    intent.putExtra(Intent.EXTRA_STREAM,
                            uri);
                } catch (Exception e) {
                    Toast.makeText(this, getString(R.string.unable_to_open_file, assetPath), Toast.LENGTH_LONG).show();
                    return null;
                }
                return (intent);
            }
            return null;
        }
        else return null;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        if (savedInstanceState != null) {
            // Uses the same key and the same default (true) as onCreate.
            captionsShown=savedInstanceState.getBoolean("CaptionState",true);

        }
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        if (outState != null) {

            // Read back under this key in onCreate and in onRestoreInstanceState.
            outState.putBoolean("CaptionState", captionsShown);
        }

    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
        // Balances the registerReceiver call in onCreate.
        unregisterReceiver(wallpaperChangedReceiver);
    }

    @Override
    public void onStart() {
        super.onStart();

    }

    @Override
    public void onStop() {
        super.onStop();
    }

    @Override
    public void onDelayedAdLoad()
    {
        super.onDelayedAdLoad();

        // Requests the same content banner placement that onCreate loads.
        AdLoader.loadBanner(this,
                findViewById(R.id.contentAdLayout),
                AdConfig.AdPlacement.CONTENT);
    }

}
