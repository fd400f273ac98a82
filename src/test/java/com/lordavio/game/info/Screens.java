package com.lordavio.game.info;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavio.game.TestSupport;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.AppConfig;

import org.junit.Before;

/** What the tests of this package share: the stand-in set up as a user meets it on an app version, rows, the stand-in's data. */
public abstract class Screens extends TestSupport {
    private final String appVersion;

    Screens(String appVersion) {
        this.appVersion = appVersion;
    }

    @Before
    public void begin() {
        server = begin(appVersion);
    }

    /** A fresh stand-in without the update dialog, READ_PHONE_STATE granted, on the given app version. */
    static StandInServer begin(String appVersion) {
        StandInServer server = startBackend(false);
        AppConfig.appVersion = appVersion;
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return server;
    }

    /** Row position of a list once the next frame is drawn (the tests' screen is tall enough for every row). */
    static View row(RecyclerView list, int position) {
        frames(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static JsonObject find(StandInServer server, String array, int id) {
        synchronized (server) {
            for (JsonElement e : server.data().getAsJsonArray(array)) if (e.getAsJsonObject().get("id").getAsInt() == id) return e.getAsJsonObject();
        }
        return null;
    }

    static int count(StandInServer server, String array, int id, String key) {
        synchronized (server) {
            JsonElement v = find(server, array, id).get(key);
            return v.isJsonArray() ? v.getAsJsonArray().size() : v.getAsInt();
        }
    }
}
