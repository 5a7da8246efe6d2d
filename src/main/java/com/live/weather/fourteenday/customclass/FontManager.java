/*
 * Shared cache of Typeface objects loaded from app assets, keyed by asset path. init must be
 * called with an AssetManager before getInstance, which otherwise returns null. getFont first
 * tries the path as given and, if that fails, retries with ".ttf" appended. It caches only
 * successful loads and returns null when both attempts fail.
 */
package com.live.weather.fourteenday.customclass;

import android.content.res.AssetManager;
import android.graphics.Typeface;

import java.util.HashMap;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;

public class FontManager {
    private AssetManager assets;
    private Map<String, Typeface> typefaceCache;
    private static FontManager instance;

    private FontManager(AssetManager assets) {
        this.assets = assets;
        this.typefaceCache = new HashMap<String, Typeface>();
    }

    public static void init(AssetManager assets) {
        instance = new FontManager(assets);
    }

    public static FontManager getInstance() {
        return instance;
    }

    public Typeface getFont(final String path) {
        Typeface font = null;

        // A cached path skips asset loading; a failed load is never cached, so it is retried on
        // the next call.
        if (this.typefaceCache.containsKey(path)) {
            font = this.typefaceCache.get(path);
        } else {
            try {
                font = Typeface.createFromAsset(this.assets, path);
                this.typefaceCache.put(path, font);
            } catch (final Exception e) {
            }

            if (font == null) {
                try {
                    String normalizedFont = this.withTtfExtension(path);
                    font = Typeface.createFromAsset(this.assets, normalizedFont);

                    try {
                        // Stores the font under both the requested and the extended path, so
                        // either name later hits the cache.
                        this.typefaceCache.put(path, font);
                        this.typefaceCache.put(normalizedFont, font);
                    } catch (final Exception e) {
                    }
                } catch (final Exception e) {
                }
            }
        }

        return font;
    }

    private String withTtfExtension(String path) {
        if (StringUtils.isEmpty(path)) {
            return path;
        }

        // For example, "fonts/Roboto" becomes "fonts/Roboto.ttf", while a name ending in ".ttf" or
        // ".ttc" is left as is.
        return path.endsWith(".ttf") || path.endsWith(".ttc")
                ? path
                : String.format("%s.ttf", path);
    }
}
