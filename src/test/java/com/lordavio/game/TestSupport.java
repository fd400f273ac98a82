package com.lordavio.game;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.lordavio.game.standin.StandInServer;
import com.lordavio.game.utils.ToastManager;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** Shared test helpers: the stand-in backend and waiting for async results on the main looper. */
public final class TestSupport {

    private static StandInServer backend;

    private TestSupport() {
    }

    /** Starts a fresh stand-in backend with the seed data (stopping an earlier one); jdd.server points at it. */
    public static StandInServer startBackend() {
        stopBackend();
        backend = new StandInServer();
        try {
            backend.start();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return backend;
    }

    public static StandInServer backend() {
        return backend;
    }

    public static void stopBackend() {
        if (backend != null) backend.stop();
        backend = null;
    }

    /** A seed account of backend.json by user id (10001 user, 10002 second user, 10003 visitor). */
    public static JsonObject seedAccount(int userId) {
        for (JsonElement e : backend.data().getAsJsonArray("accounts")) {
            if (e.getAsJsonObject().get("userId").getAsInt() == userId) return e.getAsJsonObject();
        }
        throw new IllegalArgumentException("no seed account " + userId);
    }

    /** Stores the seed tokens of that account as the app's login (10001 user, 10003 visitor). */
    public static void loginAs(int userId) {
        JsonObject tokens = backend.data().getAsJsonObject("tokens");
        ToastManager.getInstance().putString("accessToken", tokenOf(tokens.getAsJsonObject("access"), userId));
        ToastManager.getInstance().putString("refreshToken", tokenOf(tokens.getAsJsonObject("refresh"), userId));
    }

    public static void loginAsSeedUser() {
        loginAs(10001);
    }

    private static String tokenOf(JsonObject map, int userId) {
        for (Map.Entry<String, JsonElement> e : map.entrySet()) if (e.getValue().getAsInt() == userId) return e.getKey();
        throw new IllegalArgumentException("no seed token for " + userId);
    }

    /** Runs the main looper until the condition holds, up to 5 s; returns whether it held. */
    public static boolean waitUntil(BooleanSupplier condition) {
        return waitUntil(condition, 5000);
    }

    public static boolean waitUntil(BooleanSupplier condition, long timeoutMs) {
        long end = System.currentTimeMillis() + timeoutMs;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return true;
            if (System.currentTimeMillis() > end) return false;
            sleep(10);
        }
    }

    /** Runs the main looper for about ms milliseconds of real time, so pending network results arrive. */
    public static void idleFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(10);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void sleep(long ms) {
        try {
            Thread.sleep(ms);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
