/*
 * Checks that a RatioStore attached to one reducer's source persists the square ratio, so a newly
 * built RatioReducer starts from it.
 */
package com.camera.settings;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class RatioReducerTest {

    @Test
    public void aStoredSquareRatioIsWhereTheNextReducerStarts() {
        RatioReducer first = new RatioReducer();
        // Attaching the store to the first reducer's source is what makes the later dispatches
        // persist; the store object itself is not kept.
        new RatioStore(first.source);
        try {
            first.dispatch(new RatioEvent(true));
            assertEquals(true, new RatioReducer().source.get().square);
        } finally {
            // The preferences outlive this test, so the default goes back.
            first.dispatch(new RatioEvent(false));
        }
        // After the default is restored, a new reducer starts non-square again.
        assertEquals(false, new RatioReducer().source.get().square);
    }
}
