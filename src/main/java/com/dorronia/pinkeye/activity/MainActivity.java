/*
 * Runs a filtered camera screen: a live preview with a horizontal filter strip, swipe and tap
 * filter selection, timer and flash capture, a gallery picker, and a confirm screen for tuning
 * effects before saving and sharing. User input becomes actions dispatched to stateStore, and the
 * view processors built in initProcessors read the reducer sources that the store holds. Filter
 * choices become GPUImageFilterGroup objects in applyEffectBitmap, which setCurrentEffect hands to
 * cameraController for the preview. The inner CameraSession owns the hardware camera: onResume
 * opens it, onPause releases it, and onChangeCamera switches lenses behind a curtain view.
 */
package com.dorronia.pinkeye.activity;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.hardware.Camera;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.os.Bundle;
import android.os.SystemClock;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.AlphaAnimation;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.app.store.Observable;
import com.app.store.Observer;
import com.app.geometry.CropRect;
import com.ui.gesture.OnSwipeTouchListener;
import com.app.editor.EditorMode;
import com.app.editor.EditorController;
import com.app.editor.EditorController.EditorAction;
import com.camera.overlay.CameraControlsView;
import com.camera.overlay.CountdownEvent;
import com.camera.overlay.CropRectEvent;
import com.camera.overlay.TimerEvent;
import com.camera.overlay.ViewState;
import com.camera.overlay.ViewStateReducer.ViewAction;
import com.app.editor.confirm.TextAction;
import com.app.editor.confirm.EffectAction;
import com.app.editor.confirm.ConfirmView;
import com.app.editor.confirm.ConfirmReducer.ConfirmAction;
import com.app.ui.edit.EffectPowerAction;
import com.app.ui.edit.EffectType;
import com.app.ui.edit.FilterConfirmView;
import com.app.ui.edit.SelectEffectAction;
import com.app.ui.gallery.GalleryFader;
import com.app.ui.gallery.SelectImageAction;
import com.camera.settings.RatioStore;
import com.camera.settings.SettingsEvent;
import com.dorronia.pinkeye.CameraController;
import com.dorronia.pinkeye.R;
import com.dorronia.pinkeye.filter.FilterCatalog;
import com.dorronia.pinkeye.util.DensityUtil;
import com.dorronia.pinkeye.view.CameraFocusView;
import com.dorronia.pinkeye.view.ConfirmBottomMenuView;
import com.dorronia.pinkeye.view.GalleryView;
import com.dorronia.pinkeye.view.ItemViewHolder;
import com.dorronia.pinkeye.view.MainPowerScrollView;
import com.dorronia.pinkeye.view.PowerScrollView;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Set;

import jp.co.cyberagent.android.gpuimage.GPUImageFilter;
import jp.co.cyberagent.android.gpuimage.GPUImageFilterGroup;
import jp.co.cyberagent.android.gpuimage.GPUImageLookupFilter;
import jp.co.cyberagent.android.gpuimage.a.a.CameraHelper;

public class MainActivity extends AppCompatActivity {

    // 카메라
    private CameraController cameraController;
    /**
     * Attached to cameraController in onCreate, which renders the filtered preview into it.
     */
    private GLSurfaceView cameraSurfaceView;
    /**
     * Used by CameraSession to open cameras, read display orientation and facing, and count the
     * available cameras.
     */
    private CameraHelper cameraProvider;
    /**
     * Created in onCreate before the first applyEffectBitmap call, because choosing a catalog
     * bitmap needs isFrontFacing.
     */
    private CameraSession cameraSession;

    // 필터
    private RecyclerView.Adapter filterListAdapter;
    /**
     * Index into FilterCatalog of the highlighted filter, read by both list adapters when binding.
     * It is -1 while the confirm filter list is open, and onCancelFilterConfirm restores it from
     * savedFilterIndex.
     */
    private int selectedFilterIndex = 0;

    // 전체 테두리
    private View rootView;

    // 상단 화면
    private View cameraChangeCurtainView;

    // 카메라 뷰
    private CameraFocusView cameraFocusView;

    /**
     * Shows a thumbnail of the first gallery image, loaded by refreshGallery.
     */
    private ImageButton galleryButton;
    /**
     * Shows the main LUT power as a rounded, zero-padded percent, written by updatePowerText.
     */
    private TextView mainFilterPowerText;

    // 역동적 바뀌는 textView
    private TextView effectPowerTitleText;
    /**
     * Signed percent for the effect slider, written by setEffectPercent.
     */
    private TextView effectPowerPercentText;    // 줄 상자 위에있는 글씨
    private ImageView takePhotoButton;
    /**
     * Shows "ALL" or the name of the chosen folder, and is reset to "ALL" on each gallery reload.
     */
    private TextView galleryFolderName;

    /**
     * Slider for the LUT intensity on the camera screen. Tapping the already selected filter item
     * shows or hides it.
     */
    private MainPowerScrollView mainPowerScrollView;

    /**
     * Holds the loaded images: images is the list shown, allImages is every image, and
     * imagesByFolder groups them by directory path.
     */
    private GalleryView galleryView;


    /**
     * Central store. Its sources (source, editReducer, confirmReducer, cameraReducer,
     * galleryReducer, ratioReducer) are read with get() throughout, and the processors receive
     * them in initProcessors.
     */
    private EditorController stateStore = new EditorController();

    //confirm Menu
    private ConfirmBottomMenuView confirmBottomMenu;
    private TextView confirmFilterPowerPercentText;
    /**
     * Second strip built by setupFilterList. It shares selectedFilterIndex with the main strip, so
     * both highlight the same item.
     */
    private RecyclerView confirmFilterList;
    private RecyclerView.Adapter confirmFilterAdapter;

    // gpu image
    private GPUImageFilterGroup currentEffect;
    /**
     * Copy of selectedFilterIndex taken when the confirm filter list opens, so cancelling can
     * restore the earlier filter. It starts at 0.
     */
    private int savedFilterIndex;
    /**
     * Most recent effect group built while in MODE_CAMERA. onBackFromConfirm reapplies it so the
     * preview gets its camera filter back after editing.
     */
    private GPUImageFilterGroup cameraModeEffect;


    // 필터 배열 어댑터

    private RecyclerView.Adapter setupFilterList(RecyclerView recyclerView) {

        // 만들고
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // 가로로
        layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        // 붙이고
        recyclerView.setLayoutManager(layoutManager);

        // Binds each FilterCatalog entry to an item view. setupFilterList is called for both
        // strips, so both show the same catalog and the same highlight, which is why selectFilter
        // rebinds both adapters.
        RecyclerView.Adapter recyclerViewAdapter = new RecyclerView.Adapter() {

            @Override
            public int getItemCount() {
                return FilterCatalog.count();
            }

            // layout 들을 담는 viewholder를 만든다
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup viewGroup, int position) {
                // attachToRoot is false because the RecyclerView adds the item view itself, but
                // the parent is still passed so the layout params are built.
                LayoutInflater layoutInflater = getLayoutInflater();
                View itemView = layoutInflater.inflate(R.layout.filter_list_item,
                        viewGroup,
                        false);
                return new ItemViewHolder(itemView);
            }

            // viewHolder에 데이터 올리기 // viewHolder 객체를 붙이는 함수
            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                // The cast assumes the root of filter_list_item is a RelativeLayout wrapped by
                // ItemViewHolder.
                ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
                RelativeLayout itemView = (RelativeLayout) itemViewHolder.rootView;

                ImageView imageView = itemView.findViewById(R.id.image_view);
                TextView textView = itemView.findViewById(R.id.filter_item_text_view);
                View selectedView = itemView.findViewById(R.id.filter_item_selected_view);


                imageView.setImageResource(FilterCatalog.iconFor(position));
                // Only the item whose index equals selectedFilterIndex shows the marker. When the
                // index is -1, no item is marked.
                if (position == selectedFilterIndex) {
                    selectedView.setVisibility(View.VISIBLE);
                } else {
                    selectedView.setVisibility(View.GONE);
                }
                textView.setText(FilterCatalog.labelFor(position));

                // A tap on the selected item toggles the power slider with a 200 ms fade. A tap on
                // any other item makes sure the slider is showing, then switches to that filter.
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (selectedFilterIndex == position) {
                            if (mainPowerScrollView.getVisibility() == View.VISIBLE) {
                                mainPowerScrollView.setVisibility(View.GONE);
                                AlphaAnimation animation = new AlphaAnimation(1, 0);
                                animation.setDuration(200);
                                mainPowerScrollView.startAnimation(animation);
                            } else {
                                mainPowerScrollView.setVisibility(View.VISIBLE);
                                AlphaAnimation animation = new AlphaAnimation(0, 1);
                                animation.setDuration(200);
                                mainPowerScrollView.startAnimation(animation);
                            }
                        } else {
                            if (mainPowerScrollView.getVisibility() != View.VISIBLE) {
                                mainPowerScrollView.setVisibility(View.VISIBLE);
                                AlphaAnimation animation = new AlphaAnimation(0, 1);
                                animation.setDuration(200);
                                mainPowerScrollView.startAnimation(animation);
                            }
                            selectFilter(position);
                        }

                    }
                });


                // Views are recycled, so each branch sets both width and padding again. The first
                // item and the last are 62dp wide with 10dp padding on their outer side, and the
                // middle items are 55dp wide with 5dp on each side.
                if (position == 0) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.width = DensityUtil.dpToPx(62);
                    itemView.setLayoutParams(layoutParams);
                    itemView.setPadding(DensityUtil.dpToPx(10), itemView.getPaddingTop(), DensityUtil.dpToPx(5), itemView.getPaddingBottom());
                } else if (FilterCatalog.count() - 1 == position) {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.width = DensityUtil.dpToPx(62);
                    itemView.setLayoutParams(layoutParams);
                    itemView.setPadding(DensityUtil.dpToPx(5), itemView.getPaddingTop(), DensityUtil.dpToPx(10), itemView.getPaddingBottom());
                } else {
                    ViewGroup.LayoutParams layoutParams = itemView.getLayoutParams();
                    layoutParams.width = DensityUtil.dpToPx(55);
                    itemView.setLayoutParams(layoutParams);
                    itemView.setPadding(DensityUtil.dpToPx(5), itemView.getPaddingTop(), DensityUtil.dpToPx(5), itemView.getPaddingBottom());
                }

            }
        };
        recyclerView.setAdapter(recyclerViewAdapter);

        return recyclerViewAdapter;
    }

    private void setEffectPercent(float effectIntensity) {
        // The cast truncates toward zero, and only positive values get a "+". For example 0.25
        // gives "+25%", -0.5 gives "-50%" and 0 gives "0%".
        int percentage = (int) (100.0f * effectIntensity);
        String text = String.format(Locale.ENGLISH, "%d%%", percentage);
        if (0 < percentage) {
            text = "+" + text;
        }
        effectPowerPercentText.setText(text);
    }

    // 현재 효과 적용
    private void setCurrentEffect(GPUImageFilterGroup newEffect) {
        // A null newEffect never replaces an effect that is already set; null only goes through
        // while currentEffect is still null. Passing currentEffect itself pushes the same group to
        // cameraController again.
        if (currentEffect == null || newEffect != null) {
            currentEffect = newEffect;
            cameraController.setFilter(currentEffect);
        }
    }


    /**
     * Builds a lookup filter from the bitmap at the LUT power stored in effects[0]. A new group is
     * made when no effect exists yet or forceUpdate is set; otherwise slot 0 of the current group
     * is swapped in place. A null bitmap always gives a new passthrough group.
     */
    private void applyEffectBitmap(Bitmap newBitmap, boolean forceUpdate) {

        // 새로운 GPUImageFilterGroup 생성
        GPUImageFilterGroup newEffect = new GPUImageFilterGroup();

        if (newBitmap != null) {
            GPUImageLookupFilter filter = new GPUImageLookupFilter();
            filter.setIntensity(stateStore.editReducer.source.get().effects[0].power);
            filter.setBitmap(newBitmap);
            if (currentEffect == null || forceUpdate) {
                newEffect.addFilter(filter);
                setCurrentEffect(newEffect);
                // Only new groups built in camera mode are remembered, so onBackFromConfirm can
                // restore the camera filter after the confirm screen replaced currentEffect.
                if(stateStore.source.get().mode == EditorMode.MODE_CAMERA){
                    cameraModeEffect = newEffect;
                }
            } else {
                // This changes the group currentEffect already points to. If that same object is
                // cameraModeEffect, the remembered group changes as well.
                currentEffect.setFilter(0, filter);
                setCurrentEffect(currentEffect);
            }
        } else {
            GPUImageFilter noFilter = new GPUImageFilter();
            newEffect.addFilter(noFilter);
            setCurrentEffect(newEffect);
            if(stateStore.source.get().mode == EditorMode.MODE_CAMERA){
                cameraModeEffect = newEffect;
            }

        }
    }

    /**
     * Plays a fading overlay from 0.75 alpha over 500 ms, then dispatches a TextAction whose
     * callback receives the saved image path.
     */
    private void captureWithEffect(final boolean torchOn) {
        final View takingEffectView = findViewById(R.id.taking_effect_view);
        takingEffectView.setVisibility(View.VISIBLE);

        AlphaAnimation animation = new AlphaAnimation(0.75f, 0);
        animation.setDuration(500);
        takingEffectView.startAnimation(animation);
        takingEffectView.post(new Runnable() {
            @Override
            public void run() {
                takingEffectView.setVisibility(View.GONE);

            }
        });

        stateStore.dispatch(new TextAction(new Observable<String>() {
            @Override
            public void accept(final String imagePath) {
                // The callback moves to the UI thread before it touches the torch or the gallery
                // views.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // torchOn is true only when onTakePhoto lit the torch for this shot, so
                        // the torch goes off only after the image is saved.
                        if (torchOn) {
                            setTorch(false);
                        }
                        refreshGallery();
                    }
                });
            }
        }));
    }


    private void setEffectTitle(String text) {
        effectPowerTitleText.setText(text);

    }


    /**
     * The order is record the index, load this filter's default power for the current facing into
     * the slider, rebuild the effect, then tell the store. applyEffectBitmap reads the LUT power
     * from the store before SelectEffectAction is dispatched.
     */
    private void selectFilter(int index) {

        selectedFilterIndex = index;

        mainPowerScrollView.setPower(FilterCatalog.powerFor(index, cameraSession.isFrontFacing()));
        // A new group is forced only in MODE_CONFIRM. In camera mode the lookup filter in the
        // existing group is swapped in place.
        applyEffectBitmap(FilterCatalog.bitmapFor(index, cameraSession.isFrontFacing()),
                stateStore.source.get().mode == EditorMode.MODE_CONFIRM);
        stateStore.dispatch(new SelectEffectAction(index));

        filterListAdapter.notifyDataSetChanged();
        confirmFilterAdapter.notifyDataSetChanged();
    }

    /**
     * Any failure is printed and ignored. If the camera was released and set to null, the
     * exception this raises is absorbed by the catch.
     */
    private void setTorch(boolean on) {
        CameraSession currentSession = cameraSession;
        try {
            if (currentSession != null) {

                String flashMode = on ? Camera.Parameters.FLASH_MODE_TORCH : Camera.Parameters.FLASH_MODE_OFF;
                Camera.Parameters p = cameraSession.camera.getParameters();
                p.setFlashMode(flashMode);
                cameraSession.camera.setParameters(p);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Each processor receives the sources it reads and the root view, and no instance is kept in a
     * field. This needs rootView and cameraController set first, so onCreate calls it near its
     * end, before the initial SettingsEvent.
     */
    private void initProcessors() {
        new CameraControlsView(stateStore.cameraReducer.source, stateStore.confirmReducer.source, rootView);
        new GalleryFader(stateStore.galleryReducer.source, rootView);
        new ConfirmView(stateStore.confirmReducer.source, rootView);
        new FilterConfirmView(stateStore.editReducer.source, stateStore.confirmReducer.source, stateStore.cameraReducer.source, cameraController, rootView);
        new RatioStore(stateStore.ratioReducer.source);

    }

    private void updatePowerText() {
        float filterPower = stateStore.editReducer.source.get().effects[0].power;
        // Rounds to the nearest percent with at least two digits. For 0.05, 0.5 + 5.0 gives 5 and
        // the text "05%"; for 0.9f, 0.5 + 89.99… gives 90 and "90%".
        String percentText = String.format(Locale.ENGLISH, "%02d%%", (int) (0.5 + 100 * filterPower));
        mainFilterPowerText.setText(percentText);
    }

    private void refreshFilterList() {
        // The rebind is handed to FilterCatalog.runAsync. Only the main strip is refreshed, and
        // the null check covers the adapter not being set yet.
        FilterCatalog.runAsync(new Runnable() {
            @Override
            public void run() {
                if (filterListAdapter != null) {
                    filterListAdapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Works only in camera mode, and only when storage read permission is granted. Without
     * permission it requests it once, unless a rationale should be shown, and takes no photo.
     */
    private void requestCapture() {
        if (EditorMode.MODE_CAMERA == stateStore.source.get().mode) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                            1);
                }
            } else {
                ViewState viewState = stateStore.cameraReducer.source.get();
                // While the timer is on, a press only starts a countdown if none is running
                // (timerMillis 0), so repeated presses do not restart it.
                if (viewState.timerOn) {
                    if (0 == viewState.timerMillis) {
                        stateStore.dispatch(new TimerEvent(SystemClock.elapsedRealtime()));
                        checkTimer();
                    }
                } else {
                    onTakePhoto();
                }
            }
        }
    }


    /**
     * Polls every 100 ms and dispatches a CountdownEvent on each tick. Once 5000 ms have passed
     * since the stored start time, the timer is cleared and the photo taken; for example a start
     * at 10000 and a tick at 15020 gives 5020, so the shot fires.
     */
    private void checkTimer() {
        ViewState viewState = stateStore.cameraReducer.source.get();
        // If the timer was cleared elsewhere, timerMillis is 0 and the polling chain stops here.
        if (0 != viewState.timerMillis) {
            long now = SystemClock.elapsedRealtime();
            stateStore.dispatch(new CountdownEvent(now));

            if (5000 <= (now - viewState.timerMillis)) {
                stateStore.dispatch(ViewAction.TIMER_CLEAR);
                onTakePhoto();
            } else {
                cameraFocusView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        checkTimer();
                    }
                }, 100);
            }
        }
    }

    /**
     * With flash on, the torch is lit and capture waits 500 ms so the light is up for the shot.
     * captureWithEffect(true) turns it off after saving.
     */
    private void onTakePhoto() {
        if (stateStore.cameraReducer.source.get().flashOn) {
            setTorch(true);
            cameraFocusView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    captureWithEffect(true);
                }
            }, 500);
        } else {
            captureWithEffect(false);
        }
    }


    private void cancelEffectList() {
        stateStore.dispatch(ConfirmAction.CANCEL_CONFIRM_EFFECT_LIST);
    }

    /**
     * Reloads images, resets the folder label to "ALL", and loads the first entry of the reloaded
     * list into the gallery button. With no images the button keeps its earlier picture.
     */
    private void refreshGallery() {
        galleryView.reloadImages();
        galleryFolderName.setText("ALL");
        if (!galleryView.images.isEmpty()) {
            String imagePath = galleryView.images.get(0).path;
            Glide.with(this)
                    .load(imagePath)
                    .centerCrop()
                    .dontAnimate()
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(galleryButton);
        }
    }

    /**
     * Fades the curtain out over 300 ms. onChangeCamera calls this once the new camera has had
     * time to start.
     */
    public void hideCurtain() {
        AlphaAnimation animation = new AlphaAnimation(1, 0);
        animation.setDuration(300);
        cameraChangeCurtainView.startAnimation(animation);
        cameraChangeCurtainView.setVisibility(View.GONE);
    }

    public void onApplyEffectPower(View view) {
        stateStore.dispatch(ConfirmAction.CONFIRM_CONFIRM_EFFECT_LIST);
    }

    public void onApplyFilterConfirm(View v) {
        stateStore.dispatch(ConfirmAction.CONFIRM_CONFIRM_FILTER_LIST);
    }

    /**
     * The return to the camera screen runs in two steps. RETURN_FROM_EDIT is dispatched at once
     * with the focus view shown again, and 350 ms later RETURN_FROM_EDIT_DONE is dispatched and
     * the camera-mode effect is put back.
     */
    public void onBackFromConfirm(View view) {
        cameraFocusView.postDelayed(new Runnable() {
            @Override
            public void run() {
                stateStore.dispatch(EditorAction.RETURN_FROM_EDIT_DONE);

                if (cameraModeEffect != null)
                    setCurrentEffect(cameraModeEffect);
            }
        }, 350);
        cameraFocusView.setVisibility(View.VISIBLE);
        stateStore.dispatch(EditorAction.RETURN_FROM_EDIT);


    }

    /**
     * Back closes the innermost layer first: gallery, then the confirm filter list, then the
     * effect list, then the confirm screen. Only from the plain camera screen does it leave the
     * activity.
     */
    @Override
    public void onBackPressed() {
        if (stateStore.source.get().mode == EditorMode.MODE_GALLERY) {
            stateStore.dispatch(EditorAction.RETURN_FROM_GALLERY);
        } else if (stateStore.confirmReducer.source.get().filterVisible) {
            onCancelFilterConfirm(null);
        } else if (stateStore.confirmReducer.source.get().effectVisible) {
            cancelEffectList();
        } else if (EditorMode.MODE_CONFIRM == stateStore.source.get().mode) {
            onBackFromConfirm(null);
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Reapplies the filter saved when the list opened, in place because forceUpdate is false. It
     * restores the index and rebinds the main strip; a negative saved index gives a passthrough
     * effect.
     */
    public void onCancelFilterConfirm(View view) {
        if (savedFilterIndex >= 0) {
            applyEffectBitmap(FilterCatalog.bitmapFor(savedFilterIndex, cameraSession.isFrontFacing()), false);
        } else {
            applyEffectBitmap(null, false);
        }
        selectedFilterIndex = savedFilterIndex;
        filterListAdapter.notifyDataSetChanged();
        stateStore.dispatch(ConfirmAction.CANCEL_CONFIRM_FILTER_LIST);
    }

    public void onChangeCamera(View view) {
        // While the curtain is visible a switch is already in progress, so further taps are
        // ignored until hideCurtain runs.
        if (null != cameraSession && View.VISIBLE != cameraChangeCurtainView.getVisibility()) {
            cameraChangeCurtainView.setVisibility(View.VISIBLE);

            AlphaAnimation animation = new AlphaAnimation(0, 1);
            animation.setDuration(100);
            cameraChangeCurtainView.startAnimation(animation);

            // The switch runs as work queued on cameraController. It pauses the preview, then on
            // the UI thread swaps the camera and rebuilds the filter with forceUpdate, because the
            // catalog bitmap depends on which way the camera faces.
            cameraController.enqueue(new Observer<Boolean>() {
                @Override
                public Boolean get() {
                    cameraController.pausePreview();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            cameraSession.switchCamera();
                            applyEffectBitmap(FilterCatalog.bitmapFor(selectedFilterIndex, cameraSession.isFrontFacing()), true);
                        }
                    });
                    // Reposts itself through enqueue and post until its counter reaches zero, then
                    // hides the curtain. Starting at 4, it passes through 3, 2 and 1 with a round
                    // trip each, so the curtain lifts on the fourth run.
                    cameraController.post(new Runnable() {
                        int remainingFrames = 4;    // 몇 프레임 뒤에 커튼을 숨긴다

                        @Override
                        public void run() {
                            --remainingFrames;
                            if (0 == remainingFrames) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        hideCurtain();
                                    }
                                });
                            } else {
                                final Runnable self = this;
                                cameraController.enqueue(new Observer<Boolean>() {
                                    @Override
                                    public Boolean get() {
                                        cameraController.post(self);

                                        return true;
                                    }
                                });
                            }
                        }
                    });
                    return true;
                }
            });
        }
    }

    /**
     * Builds two parallel lists for the dialog. Position 0 is "ALL" with an empty path
     * placeholder, and each later position holds a folder path and its last name segment, in
     * keySet order.
     */
    public void onChangeGalleryFolder(View view) {

        Set<String> keySets = galleryView.imagesByFolder.keySet();
        final ArrayList<String> pathList = new ArrayList<>();
        final ArrayList<String> listItems = new ArrayList<>();

        pathList.add("");
        listItems.add("ALL");
        for (String directoryPath : keySets) {
            pathList.add(directoryPath);
            File file = new File(directoryPath);
            listItems.add(file.getName());
        }

        final String[] listItemsArray = listItems.toArray(new String[listItems.size()]);

        AlertDialog.Builder builder = new AlertDialog.Builder(this);


        builder.setTitle("Select a Directory");

        builder.setItems(listItemsArray, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {

                // Choosing position 0 shows allImages. Any other position looks up that folder's
                // list by full path, so two folders with the same name still resolve correctly.
                if (i == 0) {
                    galleryFolderName.setText("ALL");
                    galleryView.images = galleryView.allImages;
                    galleryView.refreshAdapter();
                } else {
                    galleryFolderName.setText(listItemsArray[i]);
                    galleryView.images = galleryView.imagesByFolder.get(pathList.get(i));
                    galleryView.refreshAdapter();
                }
            }
        });

        builder.show();
    }

    public void onClickFlash(View view) {
        stateStore.dispatch(ViewAction.CHANGE_FLASH);
    }

    public void onClickLayout(View view) {
        stateStore.dispatch(ViewAction.CHANGE_RATIO);
    }

    public void onClickTimer(View view) {
        stateStore.dispatch(ViewAction.CHANGE_TIMER);
    }

    public void onCloseEffectPower(View view) {
        cancelEffectList();
    }

    public void onCloseGallery(View view) {
        stateStore.dispatch(EditorAction.RETURN_FROM_GALLERY);
    }

    /**
     * Permission requests here do not block setup, which goes on whether or not access is granted;
     * the results arrive in onRequestPermissionsResult. The camera is not opened here but in
     * onResume through restartPreview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_main);

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        1);
            }
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        }

        cameraController = new CameraController(this);

        cameraSurfaceView = findViewById(R.id.camera_surface_view);
        cameraController.attachSurface(cameraSurfaceView);

        cameraProvider = new CameraHelper(this);
        cameraSession = new CameraSession();


        // Filter 0 is applied at startup. cameraController and cameraSession must exist before
        // this, since it calls isFrontFacing and setFilter.
        applyEffectBitmap(FilterCatalog.bitmapFor(0, cameraSession.isFrontFacing()), true);

        takePhotoButton = findViewById(R.id.take_btn);

        View cameraChangeButton = findViewById(R.id.camera_change_btn);

        rootView = findViewById(R.id.root_view);

        effectPowerTitleText = findViewById(R.id.effect_power_title_text);

        galleryView = findViewById(R.id.gallery_view);

        confirmFilterPowerPercentText = findViewById(R.id.confirm_filter_power_percent_text);
        PowerScrollView confirmPowerScroll = findViewById(R.id.confirm_filter_power_scroll_view);
        // The confirm-screen slider allows only positive values and writes its value as the LUT
        // power.
        confirmPowerScroll.setIsPositiveOnly(true);
        confirmPowerScroll.setListener(new PowerScrollView.PowerListener() {
            @Override
            public void onPowerChanged(float effectIntensity) {
                stateStore.dispatch(new EffectPowerAction(EffectType.TYPE_LUT, effectIntensity));

            }
        });

        galleryButton = findViewById(R.id.gallery_btn);

        mainPowerScrollView = findViewById(R.id.main_filter_power_view);

        mainFilterPowerText = findViewById(R.id.main_filter_power_text_view);
        effectPowerPercentText = findViewById(R.id.effect_power_percent_text);

        cameraFocusView = findViewById(R.id.camera_focus_view);
        // focusAt treats the values as fractions of the view, with 0.5 as the centre.
        cameraFocusView.setListener(new CameraFocusView.OnFocusListener() {
            @Override
            public void onFocus(float x, float y) {
                cameraSession.focusAt(x, y);
            }
        });

        cameraChangeCurtainView = findViewById(R.id.camera_change_curtain_view);

        findViewById(R.id.camera_overlay_layout).setOnTouchListener(new OnSwipeTouchListener(this) {
            @Override
            public void onSwipeRight() {
                super.onSwipeRight();
                stateStore.dispatch(ViewAction.SWIPE_RIGHT);
                // Swiping right moves to the previous filter, wrapping over the ring of all 11
                // filters. Adding the count before the modulo keeps the result non-negative, so
                // index 0 becomes 10. While the confirm filter list is open, the index is -1, so
                // this yields 9.
                int index = ((selectedFilterIndex - 1 + FilterCatalog.count()) % FilterCatalog.count());

                selectFilter(index);
            }

            @Override
            public void onSwipeLeft() {
                super.onSwipeLeft();
                stateStore.dispatch(ViewAction.SWIPE_LEFT);

                // Moves to the next filter and wraps from the last index to 0. An index of -1, set
                // while the confirm filter list is open, becomes 0.
                int index = ((selectedFilterIndex + 1) % FilterCatalog.count());

                selectFilter(index);
            }

        });
        // Shows the stored LUT power before any slider listener is attached.
        updatePowerText();

        final PowerScrollView powerScrollView = findViewById(R.id.power_scroll_view);

        // Slider for the effect currently chosen in the confirm menu. It updates the signed label
        // and stores the power under the effect type the confirm reducer has open.
        powerScrollView.setListener(new PowerScrollView.PowerListener() {
            @Override
            public void onPowerChanged(float effectIntensity) {
                setEffectPercent(effectIntensity);

                EffectType effectType = stateStore.confirmReducer.source.get().effectType;
                stateStore.dispatch(new EffectPowerAction(effectType, effectIntensity));
            }
        });

        confirmBottomMenu = findViewById(R.id.confirm_menu_list);
        confirmBottomMenu.setItemClickListener(new ConfirmBottomMenuView.OnItemClickListener() {
            @Override
            public void onItemClick(int index) {
                // Menu item 0 opens the confirm filter list. It saves the current index and sets
                // -1 so no item appears selected until a filter is picked or the list is
                // cancelled.
                if (index == 0) {
                    savedFilterIndex = selectedFilterIndex;
                    selectedFilterIndex = -1;
                    filterListAdapter.notifyDataSetChanged();
                    stateStore.dispatch(ConfirmAction.SHOW_CONFIRM_FILTER_LIST);
                } else {

                    EffectType[] effects = {
                            EffectType.TYPE_LUT,
                            EffectType.TYPE_BRIGHTNESS,
                            EffectType.TYPE_CONTRAST,
                            EffectType.TYPE_SHARPEN,
                            EffectType.TYPE_HIGHLIGHT,
                            EffectType.TYPE_SHADOW,
                            EffectType.TYPE_SATURATION};
                    // The menu index selects the effect type and also indexes POSITIVE_ONLY and
                    // LABELS. Index 0 never reaches this branch, so the TYPE_LUT entry is not used
                    // here.
                    final EffectType effectType = effects[index];
                    // Reads the stored power at the type's ordinal, so the slider opens at the
                    // last value set for that effect.
                    float currentPower = stateStore.editReducer.source.get().effects[effectType.ordinal()].power;


                    powerScrollView.setPower(currentPower);
                    powerScrollView.setIsPositiveOnly(ConfirmBottomMenuView.POSITIVE_ONLY[index]);
                    setEffectPercent(currentPower);
                    setEffectTitle(ConfirmBottomMenuView.LABELS[index]);

                    stateStore.dispatch(new EffectAction(effectType));
                }
            }
        });

        RecyclerView filterList = findViewById(R.id.filter_list);
        // Both strips come from setupFilterList, so a tap in either one runs selectFilter and
        // changes the same selection.
        filterListAdapter = setupFilterList(filterList);

        confirmFilterList = findViewById(R.id.confirm_filter_list);
        galleryFolderName = findViewById(R.id.gallery_folder_name);

        confirmFilterAdapter = setupFilterList(confirmFilterList);
        // This may run before storage permission is granted. onRequestPermissionsResult reloads
        // the images once the user answers.
        refreshGallery();
        refreshFilterList();

        // The starting value is set before the listener is attached, so it dispatches nothing to
        // the store.
        mainPowerScrollView.setPower(0.9f);
        mainPowerScrollView.setListener(new MainPowerScrollView.PowerListener() {
            @Override
            public void onPowerChanged(float effectIntensity) {
                stateStore.dispatch(new EffectPowerAction(EffectType.TYPE_LUT, effectIntensity));
                updatePowerText();

            }
        });

        // Dims a button to half opacity while it is pressed or dragged. Returning false leaves the
        // event unhandled, so the normal click still fires.
        View.OnTouchListener imageTouchListener = new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                int action = motionEvent.getAction();
                if (action == MotionEvent.ACTION_DOWN || MotionEvent.ACTION_MOVE == action) {
                    view.setAlpha(0.5f);
                } else {
                    view.setAlpha(1.0f);
                }
                return false;
            }
        };

        galleryButton.setOnTouchListener(imageTouchListener);
        takePhotoButton.setOnTouchListener(imageTouchListener);
        cameraChangeButton.setOnTouchListener(imageTouchListener);

        findViewById(R.id.surface_wrap).addOnLayoutChangeListener(new View.OnLayoutChangeListener() {
            @Override
            public void onLayoutChange(View view, int left, int top, int right, int bottom, int oldLeft, int oldTop, int oldRight, int oldBottom) {
                // A CropRectEvent is dispatched only when the bounds really change, in coordinates
                // relative to the parent.
                if ((left != oldLeft) || (top != oldTop) || (right != oldRight) || (bottom != oldBottom)) {
                    stateStore.dispatch(new CropRectEvent(new Rect(left, top, right, bottom)));
                }
            }
        });

        initProcessors();

        // 값을 init하고 프로세서들의 옵저버를 적용
        SettingsEvent settingsEvent = new SettingsEvent(stateStore.ratioReducer.source.get());
        stateStore.dispatch(settingsEvent);
    }

    /**
     * Opens the gallery only with storage read permission; otherwise it requests the permission
     * and stays on the current screen.
     */
    public void onGallery(View view) {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.READ_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE},
                        1);
            }
        } else {
            stateStore.dispatch(EditorAction.MOVE_TO_GALLERY);
        }
    }


    /**
     * Shows a spinner that cannot be cancelled until the save callback returns a path. The
     * callback then refreshes the gallery, hides the spinner and opens a share chooser for the
     * saved file as a JPEG.
     */
    public void onGallerySave(View view) {
        final ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        progressDialog.setCancelable(false);
        progressDialog.setMessage("Saving");
        progressDialog.setIndeterminate(true);
        progressDialog.show();

        stateStore.dispatch(new TextAction(new Observable<String>() {
            @Override
            public void accept(final String imagePath) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        refreshGallery();

                        progressDialog.dismiss();
                        Intent shareIntent = new Intent();
                        shareIntent.setAction(Intent.ACTION_SEND);
                        shareIntent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(imagePath)));
                        shareIntent.setType("image/jpeg");
                        startActivity(Intent.createChooser(shareIntent, "share"));
                    }
                });
            }
        }));
    }

    /**
     * Volume and camera keys take a photo and are consumed, so they do not also change the volume.
     * Other keys get the default handling.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent keyEvent) {
        boolean result = false;
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
            case KeyEvent.KEYCODE_VOLUME_DOWN:
            case KeyEvent.KEYCODE_CAMERA:
                requestCapture();
                result = true;
                break;

            default:
                result = super.onKeyDown(keyCode, keyEvent);
                break;
        }
        return result;
    }

    /**
     * Switches to edit mode with a passthrough preview effect. It then sends the chosen image with
     * a crop area that spans the full width and the height left between a 56dp top bar and a 236dp
     * bottom area.
     */
    public void onLoadFromGallery(View view) {
        // 액티비티 & 뷰 처리
        stateStore.dispatch(EditorAction.MOVE_TO_EDIT);

        // 객체 공백 처리
        GPUImageFilterGroup newEffect = new GPUImageFilterGroup();
        GPUImageFilter noFilter = new GPUImageFilter();
        newEffect.addFilter(noFilter);
        setCurrentEffect(newEffect);

        // 좌표 값 계산
        int topMargin = DensityUtil.dpToPx(56);
        int bottomMargin = DensityUtil.dpToPx(236);
        int newWidth = rootView.getWidth();
        // For example, with a 1920 px root, a top margin of 168 px and a bottom margin of 708 px,
        // the crop height is 1044 px.
        double newHeight = rootView.getHeight() - topMargin - bottomMargin;
        CropRect cropRect = new CropRect(0, topMargin, newWidth, newHeight);
        String onSelectImagePath = galleryView.getSelectedImage();

        stateStore.dispatch(new SelectImageAction(new String(onSelectImagePath), cropRect));

        // Hiding the focus view keeps taps on the edited image from refocusing the camera.
        cameraFocusView.setVisibility(View.GONE);
    }

    @Override
    protected void onPause() {
        // The camera is released before the pause is dispatched and before super.onPause, so the
        // device is not held while the activity is in the background.
        if(cameraSession != null) {
            cameraSession.stopCamera();
        }
        stateStore.dispatch(EditorAction.ACTIVITY_PAUSE);
        super.onPause();
    }

    /**
     * Runs for every result, whatever the request code or outcome. It reloads the images and
     * resets the label, but does not update the gallery button thumbnail.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (galleryView != null) {
            galleryView.reloadImages();
            galleryFolderName.setText("ALL");
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Opens the camera again on each resume, using the stored cameraId so the same lens comes
        // back. This pairs with the release in onPause.
        if (cameraSession != null) {
            cameraSession.restartPreview();
        }
    }

    public void onTakePhoto(View view) {
        requestCapture();
    }

    public void onUpdateLut(View view) {
        refreshFilterList();
    }

    /**
     * Wraps the hardware camera. camera is null while closed or after a failed open, and cameraId
     * persists across pause and resume.
     */
    private class CameraSession {
        private Camera camera;
        private int cameraId = 0;

        /**
         * If the open fails, camera stays null and nothing is configured. Callers always pass the
         * field cameraId, which is also what the orientation and facing lookups read.
         */
        private void openCamera(int id) {

            camera = tryOpenCamera(id);
            if (camera != null) {
                Camera.Parameters params = camera.getParameters();
                if (params.getSupportedFocusModes().contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE)) {
                    params.setFocusMode(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE);
                }
                chooseBestPreviewSize(params);
                camera.setParameters(params);

                int cameraDisplayOrientation = cameraProvider.getCameraDisplayOrientation(MainActivity.this, cameraId);

                CameraHelper.CameraInfo cameraInfo = new CameraHelper.CameraInfo();
                cameraProvider.getCameraInfo(cameraId, cameraInfo);
                // Front-facing previews are mirrored horizontally when configuring the controller.
                boolean flipHorizontal = Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing;

                cameraController.configure(camera, cameraDisplayOrientation, flipHorizontal, false);
            }
        }

        /**
         * Picks the preview size whose short-to-long ratio is within 10% of 3:4 (0.675 to 0.825)
         * and whose pixel count is closest to 1280x1024. The first pass also requires at least
         * that many pixels; the second pass drops that floor only if the first found nothing. If
         * neither pass matches, the size is left unchanged.
         */
        private void chooseBestPreviewSize(Camera.Parameters params) {
            boolean found = false;
            int bestDiff = Integer.MAX_VALUE;
            final double TARGET_RATIO = 3.0 / 4.0;
            final int MIN_PIXELS = 1280 * 1024;
            final int TARGET_PIXELS = 1280 * 1024;

            List<Camera.Size> supportedSizes = params.getSupportedPreviewSizes();
            for (Camera.Size size : supportedSizes) {
                float longSide = Math.max(size.width, size.height);
                float shortSide = Math.min(size.width, size.height);
                float ratio = shortSide / longSide;
                int newPixels = size.width * size.height;
                int pixelsDiff = Math.abs(newPixels - TARGET_PIXELS);

                // For example 1600x1200 (diff 609280) beats 1920x1440 (diff 1454080). 1280x960 is
                // under the floor in this pass but would win the fallback pass with diff 81920,
                // and 1280x720 fails the ratio test at 0.5625.
                if ((0.9 * TARGET_RATIO <= ratio && ratio <= 1.1 * TARGET_RATIO) &&
                        (MIN_PIXELS <= newPixels) &&
                        (bestDiff > pixelsDiff)) {
                    params.setPreviewSize(size.width, size.height);
                    found = true;
                    bestDiff = pixelsDiff;
                }
            }
            if (!found) {
                for (Camera.Size size : supportedSizes) {
                    float longSide = Math.max(size.width, size.height);
                    float shortSide = Math.min(size.width, size.height);
                    float ratio = shortSide / longSide;
                    int pixelsDiff = Math.abs(size.width * size.height - TARGET_PIXELS);

                    if ((0.9 * TARGET_RATIO <= ratio && ratio <= 1.1 * TARGET_RATIO) &&
                            (bestDiff > pixelsDiff)) {
                        params.setPreviewSize(size.width, size.height);
                        bestDiff = pixelsDiff;
                    }
                }
            }
        }

        /**
         * Any exception from opening is printed and turned into null.
         */
        private Camera tryOpenCamera(int cameraId) {
            Camera camera = null;
            try {
                camera = cameraProvider.openCamera(cameraId);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return camera;
        }

        /**
         * Stops the preview and clears the callback before releasing. Setting camera to null makes
         * later calls return early, such as focusAt or a second release.
         */
        private void releaseCamera() {
            if (camera != null) {
                camera.stopPreview();
                camera.setPreviewCallback(null);
                camera.release();
                camera = null;
            }
        }

        public void restartPreview() {
            openCamera(cameraId);
        }

        /**
         * Maps a point given as fractions of the view to camera area space from -1000 to 1000. It
         * moves the centre to 0, scales by 2000 and rotates 90 degrees. For example (0.75, 0.5)
         * becomes (0.25, 0), then (500, 0), then (0, 500).
         */
        public void focusAt(float x, float y) {
            if (camera == null) {
                return;
            }
            float[] points = new float[]{x, y};
            Matrix m = new Matrix();
            m.postTranslate(-0.5f, -0.5f);
            m.postScale(2000f, 2000f);
            m.postRotate(90);
            m.mapPoints(points);
            // A tap on an edge maps to +-1000, so the point is kept one in from it for the 2x2 area.
            points[0] = Math.max(-999f, Math.min(999f, points[0]));
            points[1] = Math.max(-999f, Math.min(999f, points[1]));

            List<Camera.Area> focusArea = new ArrayList<>();
            // Focus and metering use the same 2x2 area at weight 100.
            Rect r = new Rect((int) points[0] - 1, (int) points[1] - 1, (int) points[0] + 1, (int) points[1] + 1);
            focusArea.add(new Camera.Area(r, 100));

            camera.cancelAutoFocus();
            Camera.Parameters params = camera.getParameters();
            // Devices reporting zero focus areas get no tap focus. Otherwise the mode changes to
            // auto and stays that way until openCamera sets continuous focus again.
            if (0 != params.getMaxNumFocusAreas()) {
                params.setFocusAreas(focusArea);
                params.setMeteringAreas(focusArea);
                params.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
                camera.setParameters(params);
                camera.autoFocus(new Camera.AutoFocusCallback() {
                    @Override
                    public void onAutoFocus(boolean b, Camera camera) {
                    }
                });
            }
        }

        public void stopCamera() {
            releaseCamera();
        }

        /**
         * Releases first, then moves to the next id and wraps around; with two cameras the id goes
         * 0, 1, 0.
         */
        public void switchCamera() {
            releaseCamera();
            cameraId = (cameraId + 1) % cameraProvider.getNumberOfCameras();
            openCamera(cameraId);
        }

        /**
         * Queries the platform for the current cameraId each time, so it works while the camera is
         * closed. It decides which per-facing catalog data a filter uses.
         */
        public boolean isFrontFacing() {
            Camera.CameraInfo cameraInfo = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, cameraInfo);
            return Camera.CameraInfo.CAMERA_FACING_FRONT == cameraInfo.facing;
        }
    }
}
