/*
 * Robolectric creates the manifest's application before each test, and this test relies on that
 * being AppApplication with onCreate already run. It checks the channel id, the order of the five
 * bottom tabs, and that one drawable id was set.
 */
package tsou.config;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import tsou.lib.config.TsouConfig;
import tsou.lib.config.TsouConfig.BottomType;
import tsou.lib.config.TsouRescourse;

@RunWith(RobolectricTestRunner.class)
public class AppApplicationTest {
    @Test
    public void startFillsTheSharedSettings() {
        Context app = RuntimeEnvironment.getApplication();
        assertEquals("3052", TsouConfig.APP_CID);
        assertArrayEquals(new BottomType[] { BottomType.HOME, BottomType.SEARCH,
                BottomType.PERSEONAL, BottomType.COMMENT, BottomType.MORE },
                TsouConfig.TAB_BOTTOM_TYPE);
        // getDrawable throws if the id was left at zero, so an id that startup never set fails
        // here.
        assertNotNull(app.getDrawable(TsouRescourse.drawable.NEEDS_RADIO_BUTTON_BG));
    }
}
