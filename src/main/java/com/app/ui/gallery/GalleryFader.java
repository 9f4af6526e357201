/*
 * Fades the gallery layout in or out as the gallery visibility changes. The observer remembers the
 * last state, starting hidden, and acts only when the flag flips, so repeated states with the same
 * value start no animation.
 */
package com.app.ui.gallery;

import android.view.View;
import android.view.animation.AlphaAnimation;

import com.dorronia.pinkeye.R;
import com.dorronia.pinkeye.view.GalleryView;

import state.observe.Observable;
import state.observe.Observer;

public class GalleryFader {
    private final GalleryView galleryView;
    private final View galleryLayout;

    public GalleryFader(Observable<GalleryVisibility> galleryState, View outerLayout) {
        galleryView = outerLayout.findViewById(R.id.gallery_view);
        galleryLayout = outerLayout.findViewById(R.id.gallery_layout);

        galleryState.subscribe(new Observer<GalleryVisibility>() {
            GalleryVisibility oldState = new GalleryVisibility();

            @Override
            public void onChanged(GalleryVisibility newState) {
                if (!oldState.visible && newState.visible) {
                    show();
                } else if (oldState.visible && !newState.visible) {
                    hide();
                }
                oldState = newState;
            }
        });
    }

    private void show() {
        AlphaAnimation alpha = new AlphaAnimation(0, 1);
        alpha.setDuration(300);
        // The layout is made visible before the 300 ms fade-in starts, so the animation has a
        // visible view to run on.
        galleryLayout.setVisibility(View.VISIBLE);
        galleryLayout.startAnimation(alpha);
    }

    private void hide() {
        AlphaAnimation alpha = new AlphaAnimation(1, 0);
        alpha.setDuration(300);
        galleryLayout.setVisibility(View.GONE);
        galleryLayout.startAnimation(alpha);
    }
}
