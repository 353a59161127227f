package com.dalvotro.pipcollagephotoeditor;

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

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppTest {
    static final String CAMERA = "android.permission.CAMERA", STORAGE = "android.permission.WRITE_EXTERNAL_STORAGE";
    MainSelection menu;

    /** MediaStore's images: the files in paths. */
    public static class Photos extends ContentProvider {
        static String[] paths;
        public Cursor query(Uri u, String[] columns, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(columns);
            for (String path : paths) cursor.addRow(new Object[]{0, path});
            return cursor;
        }
        public boolean onCreate() { return true; }
        public String getType(Uri u) { return null; }
        public Uri insert(Uri u, ContentValues v) { return null; }
        public int delete(Uri u, String s, String[] a) { return 0; }
        public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
    }

    static Bitmap photo(int color) {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(color);
        return photo;
    }

    static String write(int color) throws IOException {
        File file = File.createTempFile("photo", ".png");
        photo(color).compress(Bitmap.CompressFormat.PNG, 100, new FileOutputStream(file));
        return file.getPath();
    }

    static String[] device(int... colors) throws IOException {
        Photos.paths = new String[colors.length];
        for (int i = 0; i < colors.length; i++) Photos.paths[i] = write(colors[i]);
        Robolectric.setupContentProvider(Photos.class, "media");
        return Photos.paths;
    }

    /** Starts the menu with only the given permissions granted. */
    MainSelection menu(String... granted) {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(CAMERA, STORAGE);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(granted);
        return menu = Robolectric.buildActivity(MainSelection.class).setup().get();
    }

    @Before
    public void grantBoth() {
        menu(CAMERA, STORAGE);
    }

    Intent click(int button) {
        menu.findViewById(button).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    /** Clicks a menu button, then a source in its dialog. */
    Intent choose(int button, int source) {
        click(button);
        ShadowDialog.getLatestDialog().findViewById(source).performClick();
        return shadowOf(menu).getNextStartedActivity();
    }

    static Activity start(Intent intent) throws Exception {
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    /** Starts the editor, checks what it asks for and gives it the photo. */
    static Activity edit(Intent screen, String request, Intent photo) throws Exception {
        Activity editor = start(screen);
        Intent asked = shadowOf(editor).getNextStartedActivityForResult().intent;
        assertEquals(request, asked.getAction());
        shadowOf(editor).receiveResult(asked, photo == null ? 0 : -1, photo);
        return editor;
    }

    static Intent camera() {
        return new Intent().putExtra("data", photo(Color.RED));
    }

    static Intent gallery() throws IOException {
        return new Intent().setData(Uri.fromFile(new File(write(Color.RED))));
    }

    /** The view at the child indexes under the activity's content. */
    static View view(Activity activity, int... path) {
        View view = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        for (int index : path) view = ((ViewGroup) view).getChildAt(index);
        return view;
    }

    static Bitmap bitmap(View image) {
        return ((BitmapDrawable) ((ImageView) image).getDrawable()).getBitmap();
    }

    static void assertOpens(Class<?> screen, Intent intent) {
        assertEquals(screen.getName(), intent.getComponent().getClassName());
    }

    @Test
    public void menuStartsInItsFontAndAsksForMissingPermissions() {
        Typeface font = ((TextView) menu().findViewById(R.id.title)).getTypeface();
        assertNotEquals(Typeface.DEFAULT, font);
        assertEquals(font, ((TextView) menu.findViewById(R.id.txt_more)).getTypeface());
        assertTrue(menu.findViewById(R.id.adView).isShown());
        assertEquals(2, shadowOf(menu).getLastRequestedPermission().requestCode);
        assertEquals(0, shadowOf(menu(STORAGE)).getLastRequestedPermission().requestCode);
        assertEquals(1, shadowOf(menu(CAMERA)).getLastRequestedPermission().requestCode);
    }

    @Test
    public void sourceDialogOpensTheEditorsOrAsksForPermissions() {
        assertOpens(PIPEditor.class, choose(R.id.btn_camera, R.id.dialog_img_camera));
        assertEquals(1, Utility.int_image_type);
        assertOpens(ShapeActivity.class, choose(R.id.btn_shapes, R.id.dialog_img_gallery));
        assertEquals(2, Utility.int_image_type);
        // Camera denied: Gallery opens, and the camera's grant opens the camera.
        menu(STORAGE);
        assertOpens(PIPEditor.class, choose(R.id.btn_camera, R.id.dialog_img_gallery));
        menu.onRequestPermissionsResult(0, new String[]{CAMERA}, new int[1]);
        assertOpens(PIPEditor.class, shadowOf(menu).getNextStartedActivity());
        assertEquals(1, Utility.int_image_type);
        // Storage denied: Camera asks for it, and its grant opens the camera.
        menu(CAMERA);
        choose(R.id.btn_camera, R.id.dialog_img_camera);
        menu.onRequestPermissionsResult(1, new String[]{STORAGE}, new int[1]);
        assertOpens(PIPEditor.class, shadowOf(menu).getNextStartedActivity());
        assertEquals(1, Utility.int_image_type);
        // Both granted together: the dialog opens the editor.
        menu().onRequestPermissionsResult(2, new String[]{CAMERA, STORAGE}, new int[2]);
        assertOpens(PIPEditor.class, choose(R.id.btn_camera, R.id.dialog_img_camera));
    }

    @Test
    public void menuButtonsShowTheInterstitialAndOpenTheirScreens() {
        assertOpens(MainActivity.class, click(R.id.btn_gallery));
        assertOpens(MagazineGridActivity.class, click(R.id.btn_magazine));
        assertOpens(HoardingGridActivity.class, click(R.id.btn_hoarding));
        assertOpens(GallerySelection.class, click(R.id.btn_collage));
        // Each closed interstitial was loaded again for the next click.
        assertEquals(4, ShadowLog.getLogsForTag("InterstitialAd").size());
    }

    @Test
    public void rateAndMoreSendStoreLinks() {
        assertEquals("market://details?id=com.dalvotro.pipcollagephotoeditor", click(R.id.btn_rate).getDataString());
        assertTrue(click(R.id.btn_more).getDataString().startsWith("https://play.google.com/"));
    }

    @Test
    public void cameraPhotoShowsBlurredBehindItselfFramed() throws Exception {
        Activity editor = edit(choose(R.id.btn_camera, R.id.dialog_img_camera), MediaStore.ACTION_IMAGE_CAPTURE, camera());
        assertEquals(8, bitmap(view(editor, 0)).getWidth());
        assertEquals(Color.WHITE, bitmap(view(editor, 1, 0)).getPixel(0, 0));
        assertEquals(Color.RED, bitmap(view(editor, 1, 0)).getPixel(20, 15));
    }

    @Test
    public void galleryPhotoShowsAndCancelReturnsToTheMenu() throws Exception {
        Intent screen = choose(R.id.btn_camera, R.id.dialog_img_gallery);
        assertEquals(Color.RED, bitmap(view(edit(screen, Intent.ACTION_PICK, gallery()), 1, 0)).getPixel(20, 15));
        assertTrue(edit(screen, Intent.ACTION_PICK, null).isFinishing());
    }

    @Test
    public void shapesCutThePhotoToAnOval() throws Exception {
        Activity editor = edit(choose(R.id.btn_shapes, R.id.dialog_img_camera), MediaStore.ACTION_IMAGE_CAPTURE, camera());
        assertEquals(Color.TRANSPARENT, bitmap(view(editor, 1, 0)).getPixel(0, 0));
        assertEquals(Color.RED, bitmap(view(editor, 1, 0)).getPixel(20, 15));
    }

    @Test
    public void gridsLayTheTappedFrameOnAGalleryPhoto() throws Exception {
        for (int button : new int[]{R.id.btn_magazine, R.id.btn_hoarding}) {
            Activity grid = start(click(button));
            AdapterView<?> frames = (AdapterView<?>) view(grid);
            assertEquals(3, frames.getCount());
            frames.performItemClick(null, 2, 0);
            Bitmap frame = bitmap(view(edit(shadowOf(grid).getNextStartedActivity(), Intent.ACTION_PICK, gallery()), 1, 1));
            assertNotEquals(Color.TRANSPARENT, frame.getPixel(0, 0));
            assertEquals(Color.TRANSPARENT, frame.getPixel(frame.getWidth() / 2, frame.getHeight() / 2));
        }
    }

    @Test
    public void galleryShowsTheDevicePhotos() throws Exception {
        device(Color.RED, Color.BLUE);
        AdapterView<?> grid = (AdapterView<?>) view(start(click(R.id.btn_gallery)));
        assertEquals(2, grid.getCount());
        assertEquals(Color.BLUE, bitmap(grid.getAdapter().getView(1, null, grid)).getPixel(0, 0));
    }

    @Test
    public void collageDrawsTheSelectedPhotosOrSaysThatNoneIs() throws Exception {
        device(Color.RED, Color.GREEN, Color.BLUE);
        Activity picker = start(click(R.id.btn_collage));
        view(picker, 1).performClick();
        assertEquals("Select photos first", ShadowToast.getTextOfLatestToast());
        for (int position : new int[]{0, 1, 2, 1}) ((AdapterView<?>) view(picker, 0)).performItemClick(null, position, 0);
        view(picker, 1).performClick();
        Bitmap collage = bitmap(view(picker));
        assertEquals(2 * collage.getHeight(), collage.getWidth());
        assertEquals(Color.RED, collage.getPixel(0, 0));
        assertEquals(Color.BLUE, collage.getPixel(collage.getWidth() - 1, 0));
    }

    @Test
    public void pickersAskedByActionReturnTheChosenPaths() throws Exception {
        String[] paths = device(Color.RED, Color.GREEN, Color.BLUE);
        Intent pick = new Intent(Action.ACTION_PICK);
        assertEquals(GallerySelection.class.getName(), menu.getPackageManager().resolveActivity(pick, 0).activityInfo.name);
        Activity picker = start(pick.setClass(menu, GallerySelection.class));
        ((AdapterView<?>) view(picker, 0)).performItemClick(null, 1, 0);
        assertEquals(paths[1], shadowOf(picker).getResultIntent().getStringExtra("single_path"));
        picker = start(new Intent(Action.ACTION_MULTIPLE_PICK).setClass(menu, GallerySelection.class));
        ((AdapterView<?>) view(picker, 0)).performItemClick(null, 2, 0);
        view(picker, 1).performClick();
        assertArrayEquals(new String[]{paths[2]}, shadowOf(picker).getResultIntent().getStringArrayExtra("all_path"));
    }
}
