/*
 * Drives MainActivity's gallery and the edit screen opened from it, and checks state through the
 * views, the store's reducers and the filter controller. Each test seeds pictures through the
 * harness with a folder, a colour and a number that orders them. The gallery lists newest first,
 * narrows by folder from a dialog whose first item is ALL, and asks for storage permission before
 * opening. On the edit screen, seven menu entries pick a lookup filter or set effect powers that
 * become a fixed-order GPUImage filter group. Save writes a new file and starts a share chooser,
 * and back closes layers from the top down. The helpers open the newest picture for editing, move
 * an effect slider with a simulated touch, and wait past the hide animations.
 */
package com.dorronia.pinkeye;

import static com.dorronia.pinkeye.AppHarness.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.app.editor.EditorMode;
import com.app.ui.edit.EffectState;
import com.dorronia.pinkeye.activity.MainActivity;
import com.dorronia.pinkeye.util.DensityUtil;
import com.dorronia.pinkeye.view.ConfirmBottomMenuView;
import com.dorronia.pinkeye.view.GalleryView;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import jp.co.cyberagent.android.gpuimage.GPUImageBrightnessFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageContrastFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageHighlightShadowFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSaturationFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageSharpenFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/**
 * The gallery and the edit screen it leads to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = AppHarness.QUALIFIERS)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainActivityGalleryTest {

    @Test
    public void theGalleryListsPicturesNewestFirstByFolder() throws Exception {
        // With 1000 < 2000 < 3000, the expected list recent, cat, old is newest first, and it
        // mixes two folders.
        String old = addPicture("DCIM/Camera", "old.jpg", Color.RED, 1000);
        String cat = addPicture("Pictures/Cats", "cat.jpg", Color.BLUE, 2000);
        String recent = addPicture("DCIM/Camera", "recent.jpg", Color.GREEN, 3000);
        MainActivity activity = start();
        View layer = activity.findViewById(R.id.gallery_layout);
        GalleryView gallery = activity.findViewById(R.id.gallery_view);
        TextView folder = activity.findViewById(R.id.gallery_folder_name);

        activity.findViewById(R.id.gallery_btn).performClick();
        idle();
        assertEquals(View.VISIBLE, layer.getVisibility());
        // There is one child view per picture, three here, since no folder has been chosen yet.
        assertEquals(3, gallery.getChildCount());
        assertEquals(Arrays.asList(recent, cat, old), paths(gallery));
        // The thumbnail loads after the list does, so the first cell's image is polled.
        await(() -> ((ImageView) gallery.getChildAt(0).findViewById(R.id.image_view)).getDrawable() != null);

        folder.performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        List<CharSequence> items = Arrays.asList(shadowOf(dialog).getItems());
        // The three items are ALL, then one per folder. Cats is looked up by name, so the test
        // does not depend on where it falls among the folders.
        assertEquals(3, items.size());
        assertEquals("ALL", items.get(0));
        shadowOf(dialog).clickOnItem(items.indexOf("Cats"));
        idle();
        assertEquals("Cats", folder.getText().toString());
        // Choosing Cats leaves only the cat picture, and the label shows the folder name.
        assertEquals(Arrays.asList(cat), paths(gallery));
        assertEquals(1, gallery.getChildCount());

        click(activity, "Close");
        assertEquals(View.GONE, layer.getVisibility());
    }

    @Test
    public void withoutStoragePermissionTheGalleryAsksFirst() throws Exception {
        // Only CAMERA is passed here; the gallery button must make a new request and leave the
        // gallery hidden.
        MainActivity activity = start(Manifest.permission.CAMERA);
        Object before = shadowOf(activity).getLastRequestedPermission();

        activity.findViewById(R.id.gallery_btn).performClick();

        assertNotSame(before, shadowOf(activity).getLastRequestedPermission());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_layout).getVisibility());
    }

    @Test
    public void editingAppliesFiltersAndEffectsToThePicture() throws Exception {
        String path = addPicture("DCIM/Camera", "pic.jpg", Color.RED, 1000);
        MainActivity activity = start();
        openForEdit(activity);
        assertEquals(View.VISIBLE, activity.findViewById(R.id.confirm_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_layout).getVisibility());
        // The edit store's source holds the path of the picture that was opened.
        assertEquals(path, store(activity).editReducer.source.get().imagePath);
        ViewGroup menu = activity.findViewById(R.id.confirm_menu_list);
        ViewGroup filters = activity.findViewById(R.id.confirm_filter_list);
        View filterLayer = activity.findViewById(R.id.confirm_filter_layout);
        // Index 0 opens the filter list and indexes 1 to 6 open the effects, as the steps below
        // use them.
        assertEquals(7, menu.getChildCount());

        // The filter list: a pick is kept by Apply and undone by Cancel.
        menu.getChildAt(0).performClick();
        idle();
        assertEquals(View.VISIBLE, filterLayer.getVisibility());
        filters.getChildAt(2).performClick();
        // The corner pixel of the current lookup table tells the picked filters apart; only its
        // equality across steps matters here.
        assertEquals(0xFFFFAB91, lut(activity).table.getPixel(0, 0));
        click(activity, "Apply");
        settle();
        assertEquals(View.GONE, filterLayer.getVisibility());
        menu.getChildAt(0).performClick();
        idle();
        filters.getChildAt(5).performClick();
        assertEquals(0xFFCE93D8, lut(activity).table.getPixel(0, 0));
        click(activity, "Cancel");
        settle();
        // Cancel brings back the pick kept by the earlier Apply (item 2), not the one made just
        // before it (item 5).
        assertEquals(0xFFFFAB91, lut(activity).table.getPixel(0, 0));
        assertEquals(View.GONE, filterLayer.getVisibility());

        // Close undoes an effect; Apply keeps each one, in the group's order.
        setEffect(activity, 1, 0.9f, "Close");
        await(() -> classes(activity).equals(Arrays.asList(GPUImageLookupFilter.class)));
        // After Close the group holds only the lookup filter again, and item 1's dot is INVISIBLE,
        // not GONE.
        assertEquals(View.INVISIBLE, menu.getChildAt(1).findViewById(R.id.selected_dot_view).getVisibility());
        // Shadow before highlight: the highlight's filter must not keep the shadow's value.
        for (int i : new int[]{5, 4, 1, 2, 3, 6}) {
            // The effects are set in the order 5, 4, 1, 2, 3, 6, yet the group below follows menu
            // indexes 1 to 6 after the lookup filter. This shows the group's order is fixed and
            // does not depend on the order of setting.
            setEffect(activity, i, 0.9f, "Apply");
        }
        await(() -> classes(activity).equals(Arrays.asList(GPUImageLookupFilter.class, GPUImageBrightnessFilter.class, GPUImageContrastFilter.class, GPUImageSharpenFilter.class, GPUImageHighlightShadowFilter.class, GPUImageHighlightShadowFilter.class, GPUImageSaturationFilter.class)));
        EffectState[] effects = store(activity).editReducer.source.get().effects;
        List<GPUImageFilter> group = controller(activity).getFilterGroup().getFilters();
        // At share 0.9 a centred effect has power about 0.8, so brightness gets 0.4 and contrast
        // and saturation get 1.4. A positive-only effect has power 0.9, so sharpness gets 1.8,
        // highlights 0.1 and shadows 0.45.
        assertEquals(effects[1].power * 0.5f, ((GPUImageBrightnessFilter) group.get(1)).brightness, 1e-6f);
        assertEquals(1f + effects[2].power * 0.5f, ((GPUImageContrastFilter) group.get(2)).contrast, 1e-6f);
        assertEquals(effects[3].power * 2f, ((GPUImageSharpenFilter) group.get(3)).sharpness, 1e-6f);
        assertEquals(1f - effects[4].power, ((GPUImageHighlightShadowFilter) group.get(4)).highlights, 1e-6f);
        // Exactly zero, with no tolerance: the highlight entry must not carry the 0.45 set earlier
        // on effect 5.
        assertEquals(0f, ((GPUImageHighlightShadowFilter) group.get(4)).shadows, 0f);
        assertEquals(effects[5].power * 0.5f, ((GPUImageHighlightShadowFilter) group.get(5)).shadows, 1e-6f);
        assertEquals(1f + effects[6].power * 0.5f, ((GPUImageSaturationFilter) group.get(6)).saturation, 1e-6f);
        assertEquals(View.VISIBLE, menu.getChildAt(6).findViewById(R.id.selected_dot_view).getVisibility());
    }

    @Test
    public void savingAnEditSavesItsPixelsAndOffersToShareThem() throws Exception {
        String path = addPicture("DCIM/Camera", "pic.jpg", Color.RED, 1000);
        MainActivity activity = start();
        openForEdit(activity);
        GalleryView gallery = activity.findViewById(R.id.gallery_view);

        click(activity, "Save");
        // The latest dialog shown is the progress one.
        ProgressDialog saving = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Saving", shadowOf(saving).getMessage().toString());
        // A second gallery entry beside the seeded one marks the end of the save.
        await(() -> gallery.images.size() == 2);

        assertFalse(saving.isShowing());
        // The share intent is wrapped in a chooser; its EXTRA_INTENT is a SEND of image/jpeg whose
        // stream path is the new file.
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("image/jpeg", share.getType());
        String saved = ((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath();
        // The edit is saved to a new file and the source picture is left in place.
        assertNotEquals(path, saved);
        assertTrue(pictures().contains(saved));
        Bitmap picture = BitmapFactory.decodeFile(saved);
        assertEquals(60, picture.getWidth());
        assertEquals(80, picture.getHeight());
        // A centre that is red within 8, allowing for JPEG rounding, shows the saved pixels come
        // from the seeded red picture.
        assertEquals(255, Color.red(picture.getPixel(30, 40)), 8);
        assertEquals(0, Color.blue(picture.getPixel(30, 40)), 8);
    }

    @Test
    public void backClosesTheTopLayerFirst() throws Exception {
        addPicture("DCIM/Camera", "pic.jpg", Color.RED, 1000);
        MainActivity activity = start();
        activity.findViewById(R.id.gallery_btn).performClick();
        idle();
        // Back on the gallery returns to camera mode without finishing the activity.
        activity.onBackPressed();
        assertEquals(View.GONE, activity.findViewById(R.id.gallery_layout).getVisibility());
        assertEquals(EditorMode.MODE_CAMERA, store(activity).source.get().mode);

        openForEdit(activity);
        ViewGroup menu = activity.findViewById(R.id.confirm_menu_list);
        menu.getChildAt(0).performClick();
        // Each back press closes only the innermost open layer: first the filter list, then the
        // effect layer, while the edit screen stays.
        activity.onBackPressed();
        assertFalse(store(activity).confirmReducer.source.get().filterVisible);
        menu.getChildAt(1).performClick();
        activity.onBackPressed();
        assertFalse(store(activity).confirmReducer.source.get().effectVisible);
        // With no inner layer open, back leaves the edit screen for the gallery it came from, once
        // the hide animation ends.
        activity.onBackPressed();
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.confirm_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.gallery_layout).getVisibility());
        // From the gallery, back returns to the camera screen, and only a back press there
        // finishes the activity.
        activity.onBackPressed();
        assertEquals(EditorMode.MODE_CAMERA, store(activity).source.get().mode);
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    /** Opens effect i from the menu, touches its slider at the given share of the track and leaves by the button. */
    private static void setEffect(MainActivity activity, int i, float share, String button) throws Exception {
        ((ViewGroup) activity.findViewById(R.id.confirm_menu_list)).getChildAt(i).performClick();
        idle();
        assertEquals(View.VISIBLE, activity.findViewById(R.id.effect_power_layer).getVisibility());
        // The power layer's title must match the label of the entry that was opened.
        assertEquals(ConfirmBottomMenuView.LABELS[i], text(activity, R.id.effect_power_title_text));
        View slider = activity.findViewById(R.id.power_scroll_view);
        // The track is inset 25dp on each side, so the touch x is padding + share × (width − 2 ×
        // padding), passed as a fraction of the width. For example, width 600 and padding 60 give
        // 60 + 0.9 × 480 = 492, a fraction of 0.82.
        float padding = DensityUtil.dpToPx(25);
        touch(slider, (padding + share * (slider.getWidth() - 2 * padding)) / slider.getWidth(), 0.5f);
        // Sharpen, highlight and shadow run from 0; the others from -1, centred.
        float power = ConfirmBottomMenuView.POSITIVE_ONLY[i] ? share : 2 * share - 1;
        // The 0.01 tolerance allows for the touch landing on whole pixels.
        assertEquals(power, store(activity).editReducer.source.get().effects[i].power, 0.01f);
        // The label is + followed by power × 100 cut toward zero, so power 0.8 reads +80%.
        assertEquals(String.format(Locale.ENGLISH, "+%d%%", (int) (100 * store(activity).editReducer.source.get().effects[i].power)),
                text(activity, R.id.effect_power_percent_text));
        click(activity, button);
        settle();
        assertEquals(View.GONE, activity.findViewById(R.id.effect_power_layer).getVisibility());
    }

    /**
     * Gives the filter group's classes in order, so the order of the filters can be compared as a
     * list.
     */
    private static List<Class<?>> classes(MainActivity activity) throws Exception {
        List<Class<?>> classes = new java.util.ArrayList<Class<?>>();
        for (GPUImageFilter filter : controller(activity).getFilterGroup().getFilters()) {
            classes.add(filter.getClass());
        }
        return classes;
    }

    private static String text(MainActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /** Lets the 300 ms hide animations end. */
    private static void settle() {
        // 400 ms is more than the 300 ms a hide animation takes, so views have reached GONE
        // afterwards.
        idle(400);
    }

    /**
     * Opens the gallery and clicks the first cell's image, the newest picture, which shows it on
     * the edit screen.
     */
    private static void openForEdit(MainActivity activity) {
        activity.findViewById(R.id.gallery_btn).performClick();
        idle();
        ((ViewGroup) activity.findViewById(R.id.gallery_view)).getChildAt(0).findViewById(R.id.image_view).performClick();
        idle();
    }

    /**
     * Gives the gallery's paths in display order.
     */
    private static List<String> paths(GalleryView gallery) {
        List<String> paths = new java.util.ArrayList<String>();
        for (com.gallery.model.ImageItem item : gallery.images) {
            paths.add(item.path);
        }
        return paths;
    }
}
