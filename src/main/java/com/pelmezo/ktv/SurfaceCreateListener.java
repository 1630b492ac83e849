/*
 * Callback interface whose implementers receive a Surface through onSurfaceCreate.
 */
package com.pelmezo.ktv;

import android.view.Surface;

public interface SurfaceCreateListener {
  public void onSurfaceCreate(Surface surface);
}
