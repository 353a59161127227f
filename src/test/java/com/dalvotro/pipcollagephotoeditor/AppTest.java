/*
 * Drives the app under Robolectric: each test builds the menu with a chosen set of runtime
 * permissions, clicks its views, starts whatever activity the click queued, and checks the
 * resulting bitmaps, toasts, logs or result intents. Photos answers MediaStore queries with PNG
 * files written by device, so gallery screens show known colours. The menu field is shared, so
 * click and granted act on whichever menu the latest menu() call built.
 */
package com.dalvotro.pipcollagephotoeditor;

import static android.app.Activity.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.*;
import android.database.*;
import android.graphics.*;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.*;
import android.widget.*;

import com.dalvotro.pipcollagephotoeditor.collage.*;

import org.junit.*;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.*;

import java.io.*;

/**
 * NATIVE graphics mode makes Bitmap, Canvas and PNG compression real, so pixel reads return the
 * drawn colours.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    static final String CAMERA = "android.permission.CAMERA", STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    /**
     * The latest menu built by menu(); click, granted and choose all act on it.
     */
    MainSelection menu;

    // MediaStore's images: the files in paths.
    public static class Photos extends SearchRecentSuggestionsProvider {
        static String[] paths;
        public boolean onCreate() { return true; }
        public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            // MatrixCursor takes the caller's columns, so each (0, path) row lines up with an _ID,
            // DATA projection and column 1 gives the path.
            for (String path : paths) cursor.addRow(new Object[]{0, path});
            return cursor;
        }
    }

    /**
     * Writes a 40 by 30 solid-colour PNG to a temp file and returns its path; the file is deleted
     * when the JVM exits.
     */
    static String photo(int color) throws IOException {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        File file = File.createTempFile("photo", ".png");
        file.deleteOnExit();
        photo.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file.getPath();
    }

    static void device(int... colors) throws IOException {
        Photos.paths = new String[colors.length];
        for (int i = 0; i < colors.length; i++) Photos.paths[i] = photo(colors[i]);
        // Registers Photos under the media authority, so content queries for MediaStore images
        // reach it.
        Robolectric.setupContentProvider(Photos.class, "media");
    }

    @Before
    public void grantBoth() {
        menu(CAMERA, STORAGE);
    }

    MainSelection menu(String... granted) {
        // Denying both first clears grants left by an earlier menu call, so only the listed ones
        // hold.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return menu = Robolectric.buildActivity(MainSelection.class).setup().get();
    }

    Intent click(View button) {
        button.performClick();
        // Pops the next intent the menu started, or null when none is queued.
        return shadowOf(menu).getNextStartedActivity();
    }

    Intent click(int button) {
        return click(menu.findViewById(button));
    }

    Intent granted(int request) {
        shadowOf(menu).clearNextStartedActivities();
        menu.onRequestPermissionsResult(request, null, new int[1]);
        return shadowOf(menu).getNextStartedActivity();
    }

    Intent choose(int button, int source) {
        click(button);
        return click(ShadowDialog.getLatestDialog().findViewById(source));
    }

    static Activity start(Intent intent) throws Exception {
        // setup runs the activity through to resumed, and passing the intent lets getIntent see
        // its action and extras.
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    static Activity edit(Intent screen, String request, int result) throws Exception {
        Activity editor = start(screen);
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(request, asked.getAction());
        String photo = photo(Color.RED);
        // The reply carries both a bitmap extra and a file URI for the same red photo, so either
        // the camera or the gallery branch in PIPEditor finds its data.
        shadowOf(editor).receiveResult(asked, result, new Intent().putExtra("data", BitmapFactory.decodeFile(photo)).setData(Uri.parse("file://" + photo)));
        return editor;
    }

    static View view(Activity activity, int... path) {
        // Starts from the content view's first child; each index then steps into that view's
        // children, so path 1, 0 is the second child's first child.
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int index : path) view = ((ViewGroup) view).getChildAt(index);
        return view;
    }

    static int pixel(Activity activity, int x, int y, int... path) {
        return ((BitmapDrawable) ((ImageView) view(activity, path)).getDrawable()).getBitmap().getPixel(x, y);
    }

    static void tap(View grid, int... positions) {
        for (int position : positions) ((AdapterView<?>) grid).performItemClick(null, position, 0);
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    static void print(View view) {
        if (view instanceof TextView) System.out.println(((TextView) view).getText());
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) print(((ViewGroup) view).getChildAt(i));
    }

    // The start: prints the menu's texts, draws it to target/launch.png.
    @Test
    public void launch() throws Exception {
        View window = menu().getWindow().getDecorView();
        print(window);
        Bitmap picture = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(picture));
        picture.compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream("target/launch.png"));
        assertNotEquals(Typeface.DEFAULT, ((TextView) menu.findViewById(R.id.txt_more)).getTypeface());
        // Built with no permissions granted, the menu has asked for one under request code 2.
        assertEquals(2, shadowOf(menu).getLastRequestedPermission().requestCode);
    }

    @Test
    public void sourceDialogOpensTheEditorsOrAsksForPermissions() {
        assertOpens(ShapeActivity.class, choose(R.id.btn_shapes, R.id.dialog_img_gallery));
        menu(STORAGE);
        assertNull(granted(0));
        menu(CAMERA);
        assertNull(granted(1));
        menu(CAMERA);
        choose(R.id.btn_shapes, R.id.dialog_img_camera);
        // Once the camera is chosen, granting request 1 opens ShapeActivity and leaves the source
        // at 1, the camera.
        assertOpens(ShapeActivity.class, granted(1));
        assertEquals(1, Utility.int_image_type);
        menu();
        choose(R.id.btn_camera, R.id.dialog_img_camera);
        granted(0);
        // With nothing granted, a grant for request 0 after the camera choice leads the menu to
        // ask next under request code 1.
        assertEquals(1, shadowOf(menu).getLastRequestedPermission().requestCode);
    }

    @Test
    public void menuButtonsShowTheInterstitialAndOpenTheirScreensOrStoreLinks() {
        assertOpens(MainActivity.class, click(R.id.btn_gallery));
        assertOpens(MagazineGridActivity.class, click(R.id.btn_magazine));
        assertOpens(HoardingGridActivity.class, click(R.id.btn_hoarding));
        assertOpens(GallerySelection.class, click(R.id.btn_collage));
        // The four screen buttons each show one interstitial, counted by its log lines before rate
        // and more are clicked.
        assertEquals(4, ShadowLog.getLogsForTag("InterstitialAd").size());
        assertEquals("market://details?id=com.dalvotro.pipcollagephotoeditor", click(R.id.btn_rate).getDataString());
        assertTrue(click(R.id.btn_more).getDataString().startsWith("https://play.google.com/"));
    }

    @Test
    public void cameraPhotoShowsOnItsBlurFramedOrAsAnOval() throws Exception {
        Activity editor = edit(choose(R.id.btn_camera, R.id.dialog_img_camera), MediaStore.ACTION_IMAGE_CAPTURE, RESULT_OK);
        assertEquals(8, ((ImageView) view(editor, 0)).getDrawable().getIntrinsicWidth());
        // Pixel 0, 0 of the framed photo is its white border, while 20, 20 lies in the red photo,
        // since the border on a 40-wide photo is 40 / 20 + 1 = 3.
        assertEquals(Color.WHITE, pixel(editor, 0, 0, 1, 0));
        assertEquals(Color.RED, pixel(editor, 20, 20, 1, 0));
        // ShapeActivity's oval leaves the corners transparent, so pixel 0, 0 is 0.
        assertEquals(0, pixel(edit(choose(R.id.btn_shapes, R.id.dialog_img_camera), MediaStore.ACTION_IMAGE_CAPTURE, RESULT_OK), 0, 0, 1, 0));
    }

    @Test
    public void galleryPhotoShowsAndCancelReturnsToTheMenu() throws Exception {
        Intent screen = choose(R.id.btn_camera, R.id.dialog_img_gallery);
        assertEquals(Color.RED, pixel(edit(screen, Intent.ACTION_PICK, RESULT_OK), 20, 20, 1, 0));
        assertTrue(edit(screen, Intent.ACTION_PICK, RESULT_CANCELED).isFinishing());
    }

    @Test
    public void gridsLayTheTappedFrameOnAGalleryPhoto() throws Exception {
        for (int button : new int[]{R.id.btn_magazine, R.id.btn_hoarding}) {
            Activity grid = start(click(button));
            tap(view(grid), 2);
            // Path 1, 1 is the frame layered over the photo; tapping position 2 picks the third
            // frame, whose top-left pixel must be non-zero.
            assertNotEquals(0, pixel(edit(shadowOf(grid).getNextStartedActivity(), Intent.ACTION_PICK, RESULT_OK), 0, 0, 1, 1));
        }
    }

    @Test
    public void galleryShowsTheDevicePhotos() throws Exception {
        device(Color.RED, Color.BLUE);
        // Path 1 is the grid's second cell, which holds Photos' second row, the blue file.
        assertEquals(Color.BLUE, pixel(start(click(R.id.btn_gallery)), 0, 0, 1));
    }

    @Test
    public void collagePickerMakesACollageOrReturnsTheChosenPaths() throws Exception {
        device(Color.RED, Color.GREEN, Color.BLUE);
        Activity picker = start(click(R.id.btn_collage));
        view(picker, 1).performClick();
        assertEquals("Select photos first", ShadowToast.getTextOfLatestToast());
        // Tapping position 1 twice deselects it, leaving red and blue selected.
        tap(view(picker, 0), 0, 1, 2, 1);
        view(picker, 1).performClick();
        // Two photos give 2 columns and (2 + 1) / 2 = 1 row, a 512 by 256 collage with red at x 0
        // to 255 and blue at x 256 to 511.
        assertEquals(Color.RED, pixel(picker, 0, 0));
        assertEquals(Color.BLUE, pixel(picker, 511, 0));

        picker = start(new Intent(Action.ACTION_PICK).setClass(menu, GallerySelection.class));
        tap(view(picker, 0), 1);
        assertEquals(Photos.paths[1], shadowOf(picker).getResultIntent().getStringExtra("single_path"));
        picker = start(new Intent(Action.ACTION_MULTIPLE_PICK).setClass(menu, GallerySelection.class));
        tap(view(picker, 0), 2);
        view(picker, 1).performClick();
        assertArrayEquals(new String[]{Photos.paths[2]}, shadowOf(picker).getResultIntent().getStringArrayExtra("all_path"));
    }
}
