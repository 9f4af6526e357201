/*
 * Immutable pair of the current editor mode and a lock flag; the default is camera mode, unlocked.
 */
package com.app.editor;

public class EditorState {
  public final EditorMode mode;
  public final boolean locked;

  public EditorState() {
    this.mode = EditorMode.MODE_CAMERA;
    this.locked = false;
  }

  public EditorState(EditorMode mode, boolean locked) {
    this.mode = mode;
    this.locked = locked;
  }
}
