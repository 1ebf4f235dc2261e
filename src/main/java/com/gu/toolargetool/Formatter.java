/*
 * Builds a log text for a saved-state Bundle. Both public format methods reduce to the owner's
 * simple class name. sizeTree measures the Bundle written to a Parcel and each key's share, and
 * the text lists the total keys and KB, then one line per key, largest first.
 */
package com.gu.toolargetool;

import android.app.Activity;
import android.os.Bundle;
import android.os.Parcel;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Turns a saved state into the logged text: who saved it, its size as a Parcel and its keys, biggest first.
 */
public class Formatter {

    /**
     * Public, static and not final, so callers can replace the shared instance.
     */
    public static Formatter DEFAULT_FORMATTER = new Formatter();

    public String format(Activity activity, Bundle bundle) {
        return format(activity.getClass().getSimpleName(), bundle);
    }

    public String format(FragmentManager fragmentManager, Fragment fragment, Bundle bundle) {
        // The FragmentManager argument is unused; only the fragment's class name is used.
        return format(fragment.getClass().getSimpleName(), bundle);
    }

    private static String format(String name, Bundle bundle) {
        SizeTree tree = sizeTree(name, bundle);
        StringBuilder text = new StringBuilder(String.format(Locale.US, "%s.onSaveInstanceState wrote: %d keys, %.1f KB",
                name, tree.getSubTrees().size(), tree.getSize() / 1000f));
        for (SizeTree key : tree.getSubTrees()) {
            text.append(String.format(Locale.US, "\n* %s = %.1f KB", key.getKey(), key.getSize() / 1000f));
        }
        return text.toString();
    }

    /** The bundle's Parcel size; each key's size is what the Parcel loses without it. */
    @NonNull
    public static SizeTree sizeTree(String key, Bundle bundle) {
        int size = parcelSize(bundle);
        List<SizeTree> keys = new ArrayList<>();
        for (String k : bundle.keySet()) {
            // Each key is removed from a copy, so the caller's Bundle keeps every key.
            Bundle without = new Bundle(bundle);
            without.remove(k);
            // A key's size is what the Parcel shrinks by without it: a total of 4000 bytes and
            // 3200 bytes without the key gives 800. Each key costs one more full serialization.
            keys.add(new SizeTree(k, size - parcelSize(without)));
        }
        // Sorting compares b to a, so the largest key comes first.
        Collections.sort(keys, (a, b) -> b.getSize() - a.getSize());
        return new SizeTree(key, size, keys);
    }

    private static int parcelSize(Bundle bundle) {
        Parcel parcel = Parcel.obtain();
        try {
            parcel.writeBundle(bundle);
            // The size is read before the finally block recycles the Parcel, and recycling also
            // happens if writeBundle throws.
            return parcel.dataSize();
        } finally {
            parcel.recycle();
        }
    }
}
