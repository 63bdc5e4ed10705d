/*
 * Builds the sign-in activity through its full start-up, then walks the view tree from the
 * window's decor view and prints each visible view that has an id or text, indented two spaces per
 * level.
 */
package com.caldelia.tagitams;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.Robolectric;

/**
 * The start: `mvn -B test -Dtest=AppStart` launches LoginActivity under Robolectric, prints the
 * sign-in screen and ends. Not a test: surefire's default includes skip it.
 */
public class AppStart extends AppTestBase {

    @Test
    public void start() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        System.out.println("Screen: " + login.getClass().getSimpleName());
        print(login.getWindow().getDecorView(), "  ");
    }

    private static void print(View view, String indent) {
        // A view that is not VISIBLE is skipped together with all its children, so gone or
        // invisible sections never print.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only positive ids are looked up, and a view without one gets an empty name.
        String id = view.getId() > 0 ? view.getResources().getResourceEntryName(view.getId()) : "";
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        if (!id.isEmpty() || !text.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + id + text);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
