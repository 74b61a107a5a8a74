/*
 * Checks Resource lookups when the provider is any object with getString and getDrawable taking a
 * name. The provider's answers come first. Names it answers null for fall back to built-in texts,
 * or to empty text when none exists.
 */
package com.uc.apollo.res;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;

import com.uc.apollo.Settings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Host strings and drawables: a host object's methods first, the built-in texts of the locale after them. */
@RunWith(RobolectricTestRunner.class)
public class ResourceTest {

    public static final class Host {
        /**
         * One static drawable lets the test check identity with assertSame.
         */
        static final Drawable ICON = new ColorDrawable(0xFF00FF00);

        public String getString(String name) {
            return "s".equals(name) ? "Looking..." : null;
        }

        public Drawable getDrawable(String name) {
            return "icon".equals(name) ? ICON : null;
        }
    }

    @Test
    public void hostObjectAnswersFirstAndBuiltInTextsFillTheRest() {
        // Settings gets the context before any lookup.
        Settings.setContext(RuntimeEnvironment.getApplication());
        Resource.setResourceProvider(new Host());
        assertEquals("Looking...", Resource.getString("s"));
        assertEquals("Quit", Resource.getString("q"));
        assertEquals("", Resource.getString("unknown"));
        assertSame(Host.ICON, Resource.getDrawable("icon"));

        // an object without the two methods is no provider
        Resource.setResourceProvider(new Object());
        // Without a provider, "s" reads the built-in text that the host had overridden, and no
        // drawable is found.
        assertEquals("Searching...", Resource.getString("s"));
        assertNull(Resource.getDrawable("icon"));
    }
}
