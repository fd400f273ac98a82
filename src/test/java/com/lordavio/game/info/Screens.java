package com.lordavio.game.info;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavio.game.TestSupport;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.AppConfig;

import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

/** What the tests of this package share: the stand-in set up as a user meets it, rows, clock, requests. */
final class Screens {
    private Screens() {
    }

    /** A fresh stand-in without the update dialog, READ_PHONE_STATE granted, on the given app version. */
    static StandInServer start(String appVersion) {
        StandInServer server = TestSupport.startBackend();
        synchronized (server) {
            server.data().getAsJsonObject("update").addProperty("force", 9);
        }
        AppConfig.appVersion = appVersion;
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        return server;
    }

    static void stop() {
        AppConfig.appVersion = "0";
        TestSupport.stopBackend();
    }

    /** Lets time pass on the main looper (the refresh layouts wait 1 s before loading). */
    static void pass(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Row position of a list once the next frame is drawn (the tests' screen is tall enough for every row). */
    static View row(RecyclerView list, int position) {
        pass(20);
        RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(position);
        return holder == null ? null : holder.itemView;
    }

    static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    static int rows(RecyclerView list) {
        return list.getAdapter() == null ? 0 : list.getAdapter().getItemCount();
    }

    /** Bodies of the requests the stand-in got on paths ending with path. */
    static List<JsonObject> sent(StandInServer server, String path) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject r : server.requests()) if (r.get("path").getAsString().endsWith(path)) out.add(r.getAsJsonObject("body"));
        return out;
    }

    /** The next activity started from that one (null once none is left). */
    static Intent next(Activity from) {
        return shadowOf(from).getNextStartedActivity();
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
