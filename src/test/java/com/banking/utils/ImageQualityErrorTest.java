/*
 * Checks that ImageQualityError loads its user messages from the app's resources and picks one
 * primary error from the raw error names it is given, falling back to General.
 */
package com.banking.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ImageQualityErrorTest {

    @Test
    public void primaryErrorCarriesItsMessageFromResources() {
        // Messages are reloaded from the Robolectric application before any lookup, since the
        // userMessage values asserted below are expected to come from its resources.
        ImageQualityError.reloadUserMessages(RuntimeEnvironment.getApplication());
        // The names carry stray spaces and one unknown entry; the test expects TooDark to be
        // chosen from them.
        ImageQualityError primary = ImageQualityError.getPrimaryError(new String[] {" ExcessSkew", "TooDark ", "bogus"});
        assertEquals(ImageQualityError.TooDark, primary);
        assertEquals("The image is too dark. Take the picture in a brighter place.", primary.userMessage);
        assertEquals("The check image could not be used. Please try again.", ImageQualityError.General.userMessage);
        // An array of only unknown names gives General.
        assertEquals(ImageQualityError.General, ImageQualityError.getPrimaryError(new String[] {"bogus"}));
    }
}
