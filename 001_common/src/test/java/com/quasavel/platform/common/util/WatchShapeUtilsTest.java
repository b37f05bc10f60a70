package com.quasavel.platform.common.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Checks WatchShapeUtils against a table of known watches. For each watch it tests the name built
 * from brand and model, whether the watch is round, and whether it has a bottom chin. It then
 * tests how a given shape string and unknown or missing inputs are handled.
 */
@RunWith(RobolectricTestRunner.class)
public class WatchShapeUtilsTest {

    /** Brand, model, watch name, round, bottom chin. */
    private static final Object[][] WATCHES = {
        {"Motorola", "Moto 360", "Motorola 360", true, true},
        {"LGE", "G Watch R", "LG G Watch R", true, false},
        {"lge", "G Watch", "LG G Watch", false, false},
        {"samsung", "Gear Live", "Samsung Gear Live", false, false},
        {"Sony", "SmartWatch 3", "Sony Smartwatch 3", false, false},
        {"asus", "ZenWatch", "Asus ZenWatch", false, false},
        {"lge", "Watch Urbane", "LG Watch Urbane", true, false},
    };

    @Test
    public void identifiesEachWatchAndItsShape() {
        // Brand case differs across rows, with both LGE and lge present, and each must still
        // resolve to its name.
        for (Object[] watch : WATCHES) {
            String brand = (String) watch[0];
            String model = (String) watch[1];
            String name = (String) watch[2];
            assertEquals(name, WatchShapeUtils.identifyWatchName(null, brand, model));
            assertEquals(name, watch[3], WatchShapeUtils.isRoundShape(null, name));
            // With the shape given as unknown, the answer falls back to the table, as the name
            // lookup does.
            assertEquals(name, watch[3], WatchShapeUtils.isRoundShape("unknown", brand, model));
            assertEquals(name, watch[4], WatchShapeUtils.hasBottomChin(null, name));
        }
    }

    @Test
    public void givenShapesAndUnknownWatches() {
        // A given shape overrides the table: rect makes the Moto 360 square, and round makes the
        // ZenWatch round.
        assertFalse(WatchShapeUtils.isRoundShape("rect", "Motorola", "Moto 360"));
        assertTrue(WatchShapeUtils.isRoundShape("round", "asus", "ZenWatch"));
        // An empty shape, an empty brand or an unrecognised watch all come out round.
        assertTrue(WatchShapeUtils.isRoundShape("", "asus", "ZenWatch"));
        assertTrue(WatchShapeUtils.isRoundShape("unknown", "", "ZenWatch"));
        assertTrue(WatchShapeUtils.isRoundShape("unknown", "acme", "band"));

        // The name is null when the brand is empty, when the model is null, or when the pair is
        // not in the table.
        assertNull(WatchShapeUtils.identifyWatchName(null, "", "Moto 360"));
        assertNull(WatchShapeUtils.identifyWatchName(null, "Motorola", null));
        assertNull(WatchShapeUtils.identifyWatchName(null, "acme", "band"));
        // A null name counts as round but has no chin.
        assertTrue(WatchShapeUtils.isRoundShape(null, (String) null));
        assertFalse(WatchShapeUtils.hasBottomChin(null, null));
    }
}
