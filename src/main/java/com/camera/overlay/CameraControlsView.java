/*
 * Keeps the camera overlay widgets (ratio, timer and flash buttons, timer text, white curtains and
 * power view) in step with two observed streams: view state and confirm-screen state. Each
 * subscription calls render with the new value of its own stream and the last stored value of the
 * other. render compares those inputs with the stored fields and touches only the widgets whose
 * inputs differ. Only after rendering is the stored field replaced. Both stored fields start from
 * default objects, so the first emissions are diffed against those defaults rather than against
 * what the layout shows.
 */
package com.camera.overlay;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.app.editor.confirm.ConfirmState;
import com.dorronia.pinkeye.R;
import com.dorronia.pinkeye.view.MainPowerScrollView;

import state.observe.Observable;
import state.observe.Observer;

public class CameraControlsView {
    /**
     * Last view state that was rendered; render treats it as the "before" value. It is read from
     * both subscriptions.
     */
    private ViewState state = new ViewState();
    /**
     * Last confirm state that was rendered. It is paired with state so the square look can be
     * worked out from both streams.
     */
    private ConfirmState confirmState = new ConfirmState();

    private final ImageButton ratioButton;
    private final ImageButton timerButton;
    private final ImageButton flashButton;
    private final TextView timerText;
    private final View topCurtain;
    private final View bottomCurtain;
    private final MainPowerScrollView powerView;

    /**
     * The layout must contain every id looked up here. The three buttons must sit in a
     * RelativeLayout, because setTopMargin casts their layout params.
     */
    public CameraControlsView(Observable<ViewState> observable,
                              Observable<ConfirmState> confirmStateObservable,
                              View rootView) {
        ratioButton = rootView.findViewById(R.id.ratio_btn);
        timerButton = rootView.findViewById(R.id.timer_btn);
        flashButton = rootView.findViewById(R.id.flash_btn);
        timerText = rootView.findViewById(R.id.timer_text_view);
        topCurtain = rootView.findViewById(R.id.white_curtain_top);
        bottomCurtain = rootView.findViewById(R.id.white_curtain_bottom);
        powerView = rootView.findViewById(R.id.main_filter_power_view);

        observable.subscribe(new Observer<ViewState>() {
            @Override
            public void onChanged(ViewState item) {
                // render diffs against the field state, so that field must still hold the old
                // value here; assigning item first would make every comparison equal and nothing
                // would update.
                render(item, confirmState);
                state = item;
            }
        });

        confirmStateObservable.subscribe(new Observer<ConfirmState>() {
            @Override
            public void onChanged(ConfirmState item) {
                // The same ordering applies here: render first, then remember the new state.
                render(state, item);
                confirmState = item;
            }
        });
    }

    /**
     * Applies one top margin to all three buttons so they stay on a common row.
     */
    private void setTopMargin(int margin) {
        RelativeLayout.LayoutParams ratioParams = (RelativeLayout.LayoutParams) ratioButton.getLayoutParams();
        ratioParams.topMargin = margin;
        ratioButton.setLayoutParams(ratioParams);

        RelativeLayout.LayoutParams timerParams = (RelativeLayout.LayoutParams) timerButton.getLayoutParams();
        timerParams.topMargin = margin;
        timerButton.setLayoutParams(timerParams);

        RelativeLayout.LayoutParams flashParams = (RelativeLayout.LayoutParams) flashButton.getLayoutParams();
        flashParams.topMargin = margin;
        flashButton.setLayoutParams(flashParams);
    }

    /**
     * A zero duration hides the text; any other value shows it. The text is set in both cases.
     */
    private void showTimer(long timerMillis, String currentText) {
        if (0 == timerMillis) {
            timerText.setVisibility(View.GONE);
        } else {
            timerText.setVisibility(View.VISIBLE);
        }

        timerText.setText(currentText);
    }

    /**
     * The top curtain is as tall as the rect's top offset, so it covers the band above the square
     * preview.
     */
    private void setTopCurtainHeight(Rect cropRect) {
        ViewGroup.LayoutParams topParams = topCurtain.getLayoutParams();
        topParams.height = cropRect.top;
        topCurtain.setLayoutParams(topParams);
    }

    /**
     * Every check compares the stored state and confirmState with the incoming values, so each
     * widget is touched only when its input changed.
     */
    private void render(ViewState currentState, ConfirmState currentConfirmState) {
        if (state.topMargin != currentState.topMargin) {
            setTopMargin(currentState.topMargin);
        }
        // Square is shown only when the ratio is square and the confirm screen is hidden. For
        // example, squareRatio true with confirm visible gives false, so the curtains hide and the
        // icons switch back even though the ratio setting did not change.
        boolean willShowSquare = currentState.showsSquare(currentConfirmState.visible);
        boolean showedSquare = state.showsSquare(confirmState.visible);
        if (showedSquare != willShowSquare) {
            setRatioIcons(willShowSquare);
            setTopCurtainVisible(willShowSquare);
            setBottomCurtainVisible(willShowSquare);
            setPowerTheme(willShowSquare);
        }
        // Rect.equals compares all four coordinates, so any change to the preview rect resizes
        // both curtains.
        if (!state.previewRect.equals(currentState.previewRect)) {
            setTopCurtainHeight(currentState.previewRect);
            setBottomCurtainHeight(currentState.previewRect);
        }
        if (state.timerOn != currentState.timerOn) {
            setTimerAlpha(currentState.timerOn);
        }
        if (state.flashOn != currentState.flashOn) {
            setFlashAlpha(currentState.flashOn);
        }
        // The ratio button is hidden while the confirm screen is visible and shown again when it
        // closes.
        if (confirmState.visible != currentConfirmState.visible) {
            setRatioButtonVisible(!currentConfirmState.visible);
        }
        // Either a new duration or new countdown text reruns showTimer, which sets both the
        // visibility and the text.
        if (state.timerMillis != currentState.timerMillis ||
                !state.timerText.equals(currentState.timerText)) {
            showTimer(currentState.timerMillis, currentState.timerText);
        }
    }

    private void setRatioIcons(boolean square) {
        ratioButton.setImageResource(square ? R.drawable.take_btn_ratio_02 : R.drawable.take_btn_ratio_01);
        timerButton.setImageResource(square ? R.drawable.take_btn_timer_dark : R.drawable.take_btn_timer);
        flashButton.setImageResource(square ? R.drawable.take_btn_flash_dark : R.drawable.take_btn_flash);
    }

    /**
     * The bottom curtain gets the same height as the top one, the rect's top offset.
     */
    private void setBottomCurtainHeight(Rect cropRect) {
        ViewGroup.LayoutParams bottomParams = bottomCurtain.getLayoutParams();
        bottomParams.height = cropRect.top;
        bottomCurtain.setLayoutParams(bottomParams);
    }

    private void setTopCurtainVisible(boolean enable) {
        topCurtain.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    private void setBottomCurtainVisible(boolean enable) {
        bottomCurtain.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * The light theme is used only when not showing square, because the power view then sits over
     * the white curtain.
     */
    private void setPowerTheme(boolean square) {
        powerView.setLightTheme(!square);
    }

    private void setRatioButtonVisible(boolean enable) {
        ratioButton.setVisibility(enable ? View.VISIBLE : View.GONE);
    }

    /**
     * An off timer is drawn at half opacity rather than hidden.
     */
    private void setTimerAlpha(boolean enable) {
        timerButton.setAlpha(enable ? 1f : 0.5f);
    }

    private void setFlashAlpha(boolean enable) {
        flashButton.setAlpha(enable ? 1f : 0.5f);
    }
}
