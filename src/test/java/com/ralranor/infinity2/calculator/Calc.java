package com.ralranor.infinity2.calculator;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.ralranor.infinity2.Screens;
import com.ralranor.infinity2.view.Main;
import com.ralranor.infinity2.view.Splash;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;

import model.Session;

import static org.robolectric.Shadows.shadowOf;

/** T2 helper: starts Main the way a user with a bought code does (Splash, offline), and presses keys. */
final class Calc {
    private Calc() {
    }

    static Context app() {
        return RuntimeEnvironment.getApplication();
    }

    static SharedPreferences prefs() {
        return app().getSharedPreferences("Infinity_RalraNor", 0);
    }

    /** The app's static state as a new process has it (Robolectric keeps statics between tests). */
    static void newProcess() {
        Screens.newProcess();
        // Dexter keeps its request state in a static too (a start left asking would block the next)
        try {
            java.lang.reflect.Field dexter = com.karumi.dexter.Dexter.class.getDeclaredField("instance");
            dexter.setAccessible(true);
            dexter.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
    }

    /**
     * What earlier runs left: a logged-in user with a purchase code, Bluetooth setting off, and
     * (when asked) the permissions already granted once.
     */
    static void storedUser(boolean permissionStored) {
        newProcess();
        Session session = new Session();
        session.userId = "u1";
        session.token = "t1";
        session.email = "ana@example.com";
        session.freeUser = false;
        prefs().edit()
                .putString("session", new Gson().toJson(session))
                .putBoolean("bluetooth", false)
                .putBoolean("permission", permissionStored)
                .commit();
    }

    /** The launcher started offline: Splash -> Main (stored session, no network). */
    static Main start() throws Exception {
        return (Main) launch();
    }

    /** The screen on top after the launcher started. */
    static Activity launch() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) app().getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        return Screens.follow(new Intent(app(), Splash.class));
    }

    /** A finger on the view for the given time. */
    static void press(View view, long heldMs) {
        long down = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(down, down + heldMs, MotionEvent.ACTION_UP, 5, 5, 0));
    }

    /** A short touch; a key without its own touch handling gets its click from the touch. */
    static void tap(View view) {
        press(view, 50);
        ShadowLooper.idleMainLooper();
    }

    static void hold(View view) {
        press(view, 800);
    }

    static void idle(long ms) {
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** Types keys on the calculator: digits, operators, '.' (the separator key), 'C', '=', 'n' (+/-). */
    static void keys(Main main, String keys) {
        for (char c : keys.toCharArray()) {
            tap(key(main, c));
        }
        idle(300);
    }

    static View key(Main main, char c) {
        switch (c) {
            case '0': return main.btnZero;
            case '1': return main.btnOne;
            case '2': return main.btnTwo;
            case '3': return main.btnThree;
            case '4': return main.btnFour;
            case '5': return main.btnFive;
            case '6': return main.btnSix;
            case '7': return main.btnSeven;
            case '8': return main.btnEight;
            case '9': return main.btnNine;
            case '+': return main.btnSum;
            case '-': return main.btnSubtract;
            case '*': return main.btnMultiplication;
            case '/': return main.btnDivisor;
            case '%': return main.btnPercentage;
            case 'n': return main.btnOperator;
            case 'C': return main.btnClear;
            case '.': return main.btnComma;
            case '=': return main.btnEquals;
            default: throw new IllegalArgumentException("key " + c);
        }
    }

    /** Holding the separator key opens the drawer (after 3 s). */
    static void openDrawer(Main main) {
        long down = SystemClock.uptimeMillis();
        main.btnComma.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle(3000);
        main.btnComma.dispatchTouchEvent(MotionEvent.obtain(down, down + 3000, MotionEvent.ACTION_UP, 5, 5, 0));
        ShadowLooper.idleMainLooper();
    }

    /** The drawer row whose title is the text. */
    static View drawerRow(Main main, String title) {
        View row = find(main.navigationView, title);
        if (row == null) {
            throw new AssertionError("no drawer row " + title);
        }
        return (View) row.getParent();
    }

    static View find(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    static String shown(Main main) {
        return main.display.getText().toString();
    }
}
