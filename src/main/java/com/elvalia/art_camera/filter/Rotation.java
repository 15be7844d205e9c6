/*
 * Four rotation steps: none, then 90, 180 and 270 degrees.
 */
package com.elvalia.art_camera.filter;

public enum Rotation {
  NORMAL,
  ROTATION_90,
  ROTATION_180,
  ROTATION_270
}
