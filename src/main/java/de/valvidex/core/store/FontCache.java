/*
 * Resolves fonts by name to Typeface objects, preferring an .otf file in the app's files directory
 * and falling back to a bundled asset, and deletes the downloaded font files. Three static tables
 * drive it and must be filled before use: file base names per font, names of cached files, and
 * font names available as assets.
 */
package de.valvidex.core.store;

import android.content.Context;
import android.graphics.Typeface;

import de.valvidex.core.IDnowOrchestrator;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FontCache {
    /**
     * Maps a font name to the base name of its .otf file in the files directory.
     */
    public static HashMap<String, String> fontFileNames = new HashMap<>();
    public static List<String> cachedFontNames = new ArrayList<>();
    public static List<String> assetFontNames = new ArrayList<>();

    /**
     * Looks for files/<base>.otf first, then assets fonts/<name>.otf, and returns null if neither
     * exists; the file lookup uses the orchestrator's application context, while assets come from
     * the given context.
     */
    public static Typeface loadTypeface(Context context, String fontName) {
        String filePath = "/" + fontFileNames.get(fontName) + ".otf";
        File file =  new File(IDnowOrchestrator.appContext.getFilesDir(), filePath);
        if (file.exists()) {
            return Typeface.createFromFile(file);
        } else if (assetFontNames.contains(fontName)){
            return Typeface.createFromAsset(context.getAssets(), "fonts/" + fontName + ".otf");
        } else {
            return null;
        }
    }

    /**
     * Uses the cachedFontNames entries directly as file base names, not through fontFileNames;
     * missing files are skipped, and the list itself is left unchanged.
     */
    public static void deleteCachedFonts() {
        for (String fontName : cachedFontNames) {
            String filePath = "/" + fontName + ".otf";
            File file =  new File(IDnowOrchestrator.appContext.getFilesDir(), filePath);
            if (file.exists()) {
                file.delete();
            }
        }
    }
}
