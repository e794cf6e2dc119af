// A plain stand-in for cocos2d-android written for this project (no OpenGL, no drawing); not the library's code.
package org.cocos2d.nodes;

import android.graphics.BitmapFactory;

import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Iterator;

import org.cocos2d.opengl.CCTexture2D;

/** Image sizes by asset file name, read from the director's context assets (bounds only). */
public class CCTextureCache {
    private static CCTextureCache sharedTextureCache;

    private final HashMap<String, CCTexture2D> textures = new HashMap<>();

    public static CCTextureCache sharedTextureCache() {
        if (sharedTextureCache == null) {
            sharedTextureCache = new CCTextureCache();
        }
        return sharedTextureCache;
    }

    /** Fails with a RuntimeException naming the file when the asset is missing or not an image. */
    public CCTexture2D addImage(String file) {
        CCTexture2D tex = textures.get(file);
        if (tex != null) {
            return tex;
        }
        BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        try (InputStream in = CCDirector.sharedDirector().getActivity().getAssets().open(file)) {
            BitmapFactory.decodeStream(in, null, opts);
        } catch (IOException e) {
            throw new RuntimeException("missing asset: " + file, e);
        }
        if (opts.outWidth <= 0 || opts.outHeight <= 0) {
            throw new RuntimeException("not a readable image: " + file);
        }
        tex = new CCTexture2D(opts.outWidth, opts.outHeight);
        textures.put(file, tex);
        return tex;
    }

    public void removeTexture(CCTexture2D tex) {
        for (Iterator<CCTexture2D> it = textures.values().iterator(); it.hasNext();) {
            if (it.next() == tex) {
                it.remove();
            }
        }
    }

    /** Drops every cache entry; sprites keep their own textures. */
    public void removeUnusedTextures() {
        textures.clear();
    }
}
