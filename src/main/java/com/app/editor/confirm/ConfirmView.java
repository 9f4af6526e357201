/*
 * Drives the confirm screen and its filter and effect panels from published ConfirmState values.
 * The constructor looks up a container, a top layer and a bottom layer for each panel under root.
 * It then subscribes an observer that compares each new state with the last one and calls the
 * matching show or hide method. Showing makes all three views visible and animates the bottom and
 * top layers; hiding animates them out and sets them GONE only when the animations finish.
 */
package com.app.editor.confirm;

import android.view.View;

import com.dorronia.pinkeye.R;
import com.ui.util.AnimationFactory;

import state.observe.Observable;
import state.observe.Observer;

public class ConfirmView {
  private final View confirmLayout;
  private final View confirmHeader;
  private final View confirmBottom;

  private final View filterLayout;
  private final View filterTopLayer;
  private final View filterBottomLayer;

  private final View effectLayout;
  private final View effectTopLayer;
  private final View effectBottomLayer;

  public ConfirmView(final Observable<ConfirmState> source, View root) {
    this.confirmLayout = root.findViewById(R.id.confirm_layout);
    this.confirmHeader = root.findViewById(R.id.confirm_header);
    this.confirmBottom = root.findViewById(R.id.confirm_bottom);

    this.filterLayout = root.findViewById(R.id.confirm_filter_layout);
    this.filterTopLayer = root.findViewById(R.id.confirm_filter_top_layer);
    this.filterBottomLayer = root.findViewById(R.id.confirm_filter_bottom_layer);

    this.effectLayout = root.findViewById(R.id.effect_power_layer);
    this.effectTopLayer = root.findViewById(R.id.effect_power_top_layer);
    this.effectBottomLayer = root.findViewById(R.id.effect_power_bottom_layer);

    source.subscribe(new Observer<ConfirmState>() {
      // Starts from the same defaults ConfirmReducer uses, so the first published state is
      // compared against everything hidden.
      ConfirmState previous = new ConfirmState();
      @Override public void onChanged(ConfirmState currentState) {
        // Only the first matching transition acts, checked in the order screen, filter, effect;
        // e.g. a state that both hides the screen and closes the filter runs hideConfirm alone,
        // and since previous is still replaced, the filter change is never animated.
        if (!previous.visible && currentState.visible) {
          showConfirm();
        } else if (previous.visible && !currentState.visible) {
          hideConfirm();
        } else if (!previous.filterVisible && currentState.filterVisible) {
          showFilter();
        } else if (previous.filterVisible && !currentState.filterVisible) {
          hideFilter();
        } else if (!previous.effectVisible && currentState.effectVisible) {
          showEffect();
        } else if (previous.effectVisible && !currentState.effectVisible) {
          hideEffect();
        }
        previous = currentState;
      }
    });
  }

  private void showConfirm() {
    // Views are made visible before their animations start, so the animations play on shown views.
    confirmLayout.setVisibility(View.VISIBLE);
    confirmHeader.setVisibility(View.VISIBLE);
    confirmBottom.setVisibility(View.VISIBLE);
    confirmBottom.startAnimation(
        AnimationFactory.slideAnimation(0, 1, 0, 0, null));
    confirmHeader.startAnimation(
        AnimationFactory.fadeAnimation(0, 1, null));
  }

  private void hideConfirm() {
    // The bottom layer is set GONE in the slide's completion callback, so it stays on screen while
    // it animates out.
    confirmBottom.startAnimation(
        AnimationFactory.slideAnimation(0, 0, 0, 1, new Runnable() {
          @Override public void run() {
            confirmBottom.setVisibility(View.GONE);
          }
        }));
    confirmHeader.startAnimation(
        AnimationFactory.fadeAnimation(1, 0, new Runnable() {
          @Override public void run() {
            // The container goes GONE together with the header when the fade ends, not with the
            // bottom layer.
            confirmLayout.setVisibility(View.GONE);
            confirmHeader.setVisibility(View.GONE);
          }
        }));
  }

  private void showFilter() {
    // Same steps as showConfirm, applied to the filter panel.
    filterLayout.setVisibility(View.VISIBLE);
    filterTopLayer.setVisibility(View.VISIBLE);
    filterBottomLayer.setVisibility(View.VISIBLE);
    filterBottomLayer.startAnimation(
        AnimationFactory.slideAnimation(0, 1, 0, 0, null));
    filterTopLayer.startAnimation(
        AnimationFactory.fadeAnimation(0, 1, null));
  }

  private void hideFilter() {
    // Mirrors hideConfirm: each view goes GONE only when its own animation ends.
    filterBottomLayer.startAnimation(
        AnimationFactory.slideAnimation(0, 0, 0, 1, new Runnable() {
          @Override public void run() {
            filterBottomLayer.setVisibility(View.GONE);
          }
        }));
    filterTopLayer.startAnimation(
        AnimationFactory.fadeAnimation(1, 0, new Runnable() {
          @Override public void run() {
            filterLayout.setVisibility(View.GONE);
            filterTopLayer.setVisibility(View.GONE);
          }
        }));
  }

  private void showEffect() {
    // Same steps as showConfirm, applied to the effect panel.
    effectLayout.setVisibility(View.VISIBLE);
    effectTopLayer.setVisibility(View.VISIBLE);
    effectBottomLayer.setVisibility(View.VISIBLE);
    effectBottomLayer.startAnimation(
        AnimationFactory.slideAnimation(0, 1, 0, 0, null));
    effectTopLayer.startAnimation(
        AnimationFactory.fadeAnimation(0, 1, null));
  }

  private void hideEffect() {
    // Mirrors hideConfirm for the effect panel; the views stay visible until the callbacks run.
    effectBottomLayer.startAnimation(
        AnimationFactory.slideAnimation(0, 0, 0, 1, new Runnable() {
          @Override public void run() {
            effectBottomLayer.setVisibility(View.GONE);
          }
        }));
    effectTopLayer.startAnimation(
        AnimationFactory.fadeAnimation(1, 0, new Runnable() {
          @Override public void run() {
            effectLayout.setVisibility(View.GONE);
            effectTopLayer.setVisibility(View.GONE);
          }
        }));
  }
}
