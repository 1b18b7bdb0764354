/*
 * Plain JUnit tests that each tested device override class fills a ConfigBuilder. Each one writes
 * the same four shared limit, feature and range values. Those given a FlagSet with bufferBaseSize
 * also write bufferSize as four times that base.
 */
package com.veltarel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;

import org.junit.Test;

import unnamed.BufferKeys;
import unnamed.ConfigBuilder;
import unnamed.FeatureKeys;
import unnamed.FlagSet;
import unnamed.LimitKeys;
import unnamed.ModeKeys;
import unnamed.RangeKeys;

public class DeviceOverridesTest {
    /**
     * A base of 8, so the expected bufferSize is 4 * 8 = 32.
     */
    private final FlagSet flags = new FlagSet().put(BufferKeys.bufferBaseSize, 8);

    private static void assertShared(ConfigBuilder config) {
        assertEquals(21627000.0f, config.get(LimitKeys.lowerLimit));
        assertEquals(24077120.0f, config.get(LimitKeys.upperLimit));
        assertEquals(1, config.get(FeatureKeys.featureLevel));
        assertEquals(24030000.0f, config.get(RangeKeys.rangeStart));
    }

    @Test
    public void overridesLeaveTheirValuesWithBufferSizeFourTimesTheBase() {
        ConfigBuilder miNote10 = new ConfigBuilder();
        // Given an empty FlagSet, this override still writes the shared values, sets
        // featureSupported to false and leaves bufferSize unset.
        isMiNote10.overrideDefaults(miNote10, new FlagSet());
        assertShared(miNote10);
        assertEquals(false, miNote10.get(FeatureKeys.featureSupported));
        assertNull(miNote10.get(BufferKeys.bufferSize));

        ConfigBuilder onePlus = new ConfigBuilder();
        isOnePlus2019.overrideDefaults(onePlus, flags);
        ConfigBuilder rn8p = new ConfigBuilder();
        isRN8P.overrideDefaults(rn8p, flags);
        ConfigBuilder sd845 = new ConfigBuilder();
        isSD845.overrideDefaults(sd845, flags);
        // The other three share bufferSize 32 and modeLevel 240; only rn8p is checked for
        // modeEnabled set to false.
        for (ConfigBuilder config : new ConfigBuilder[]{onePlus, rn8p, sd845}) {
            assertShared(config);
            assertEquals(32, config.get(BufferKeys.bufferSize));
            assertEquals(240, config.get(ModeKeys.modeLevel));
        }
        assertEquals(false, rn8p.get(ModeKeys.modeEnabled));
    }

    @Test
    public void bufferSizeNeedsTheBase() {
        // With no bufferBaseSize in the FlagSet this override throws NullPointerException, so the
        // base is required rather than defaulted.
        assertThrows(NullPointerException.class, () -> isRN8P.overrideDefaults(new ConfigBuilder(), new FlagSet()));
    }
}
