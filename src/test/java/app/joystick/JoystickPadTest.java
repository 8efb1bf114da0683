/*
 * Checks that the pad's touch area reaches past the pad by fixed margins around its position, and
 * that hiding the pad stops every hit.
 */
package app.joystick;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.live.joystick.core.Window2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class JoystickPadTest {

    @Test
    public void touchAreaIsPaddedAndFollowsThePad() {
        new Window2(720, 1280);
        JoystickPad pad = new JoystickPad(100, 40);
        pad.setPosition(200, 300);
        pad.advanceTime(0.016f);

        // x spans -55..55 and y -25..30 around the pad's position.
        assertTrue(pad.hitTest(200 + 54, 300 + 29));
        assertTrue(pad.hitTest(200 - 54, 300 - 24));
        // Each miss lies one unit past an edge of the spans given above: 31 beyond 30 and 56
        // beyond 55.
        assertFalse(pad.hitTest(200, 300 + 31));
        assertFalse(pad.hitTest(200 + 56, 300));

        pad.setVisible(false);
        assertFalse(pad.hitTest(200, 300));
    }
}
