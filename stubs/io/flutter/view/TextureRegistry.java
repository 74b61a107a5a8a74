/* Stand-in for Flutter's TextureRegistry (io.flutter.view): the engine can't be had here; textures are
   SurfaceTextures no one composites. */
package io.flutter.view;

import android.graphics.SurfaceTexture;

/**
 * Textures a plugin draws into for the Flutter side to show.
 */
public interface TextureRegistry {

    /**
     * Flutter's registry can also register an existing SurfaceTexture, but this stub can only
     * create one.
     */
    SurfaceTextureEntry createSurfaceTexture();

    /** One texture, named by its id. */
    interface SurfaceTextureEntry {
        SurfaceTexture surfaceTexture();

        long id();

        void release();
    }
}
