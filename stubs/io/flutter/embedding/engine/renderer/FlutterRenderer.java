/* Stand-in for Flutter's FlutterRenderer (io.flutter.embedding.engine.renderer): no engine renders here. It hands out
   SurfaceTextures with increasing ids and keeps those not yet released. */
package io.flutter.embedding.engine.renderer;

import android.graphics.SurfaceTexture;

import io.flutter.view.TextureRegistry;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * The engine's texture registry.
 */
public final class FlutterRenderer implements TextureRegistry {
    private final AtomicLong nextId = new AtomicLong();
    private final Map<Long, SurfaceTexture> textures = new ConcurrentHashMap<>();

    @Override
    public SurfaceTextureEntry createSurfaceTexture() {
        final long id = nextId.getAndIncrement();
        // The id doubles as the GL texture name and no engine is told of the texture; Flutter's
        // renderer makes it with name 0, detaches it from the GL context and registers it with the
        // engine under the id.
        final SurfaceTexture texture = new SurfaceTexture((int) id);
        textures.put(id, texture);
        return new SurfaceTextureEntry() {
            @Override
            public SurfaceTexture surfaceTexture() {
                return texture;
            }

            @Override
            public long id() {
                return id;
            }

            @Override
            public void release() {
                if (textures.remove(id) != null) texture.release();
            }
        };
    }
}
