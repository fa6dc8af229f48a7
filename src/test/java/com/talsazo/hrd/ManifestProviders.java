package com.talsazo.hrd;

import android.app.Application;
import android.content.ContentProvider;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

/**
 * The content providers of the app's manifest, for the host: Android creates them as the app
 * starts (FirebaseInitProvider sets up FirebaseApp from the google-services values), Robolectric
 * does not. Creates each one once for the running application.
 */
public final class ManifestProviders {
    private static final Set<Application> DONE = Collections.newSetFromMap(new WeakHashMap<>());

    private ManifestProviders() {
    }

    @SuppressWarnings("unchecked")
    public static void install() {
        Application app = RuntimeEnvironment.getApplication();
        if (!DONE.add(app)) return;
        try {
            PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
            if (info.providers == null) return;
            for (ProviderInfo provider : info.providers) {
                Robolectric.buildContentProvider((Class<ContentProvider>) Class.forName(provider.name)).create(provider);
            }
        } catch (PackageManager.NameNotFoundException | ClassNotFoundException e) {
            throw new IllegalStateException("cannot create the manifest's providers", e);
        }
    }
}
