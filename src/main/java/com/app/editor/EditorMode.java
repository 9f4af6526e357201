/*
 * Three screens the editor can be in; EditorState starts in MODE_CAMERA.
 */
package com.app.editor;

public enum EditorMode {
  MODE_CAMERA, MODE_GALLERY, MODE_CONFIRM
}
