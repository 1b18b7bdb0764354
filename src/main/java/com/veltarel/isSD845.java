/*
 * Writes a fixed set of overrides into a configuration that must be a ConfigBuilder. It shares
 * most keys and values with the RN8P and OnePlus 2019 classes, with these differences:
 * featureActive and modeAvailable are set to false, optionSupported (false) and optionActive
 * (true) are the only option keys written, and all three stream entries end the list as false.
 * bufferBaseSize from flagSet is the only value read.
 */
package com.veltarel;

import unnamed.BufferKeys;
import unnamed.Config;
import unnamed.ConfigBuilder;
import unnamed.ExtraKeys;
import unnamed.FeatureKeys;
import unnamed.FilterKeys;
import unnamed.FlagSet;
import unnamed.FrameKeys;
import unnamed.LimitKeys;
import unnamed.ModeKeys;
import unnamed.OptionKeys;
import unnamed.OutputKeys;
import unnamed.ProcessingKeys;
import unnamed.RangeKeys;
import unnamed.ScaleKeys;
import unnamed.StreamKeys;
import unnamed.ToggleKeys;
import unnamed.TuningKeys;

public final class isSD845 {
    public static void overrideDefaults(final Config config, final FlagSet flagSet) {
        // The cast fails with ClassCastException for any Config that is not a ConfigBuilder;
        // afterwards config and builder are one object.
        final ConfigBuilder builder = (ConfigBuilder)config;
        builder.setFloat(LimitKeys.lowerLimit, 21627000.0f);
        builder.setFloat(LimitKeys.upperLimit, 24077120.0f);
        builder.setFlag(FeatureKeys.featureEnabled, true);
        builder.setFlag(FeatureKeys.featureSupported, true);
        builder.setFlag(FeatureKeys.featureAllowed, true);
        config.set(FeatureKeys.featureLevel, 1);
        builder.setBoolean(FeatureKeys.featureShown, true);
        builder.setBoolean(FeatureKeys.featureReady, true);
        builder.setSwitch(FeatureKeys.featureAvailable, true);
        // featureActive is false here, though featureShown, featureReady and featureAvailable are
        // true.
        builder.setBoolean(FeatureKeys.featureActive, false);
        builder.setSwitch(FeatureKeys.featureVisible, true);
        builder.setSwitch(FeatureKeys.featurePreferred, true);
        builder.setSwitch(FeatureKeys.featureDefault, true);
        builder.setSwitch(FeatureKeys.featureRequired, true);
        builder.setSwitch(FeatureKeys.featureForced, true);
        builder.setFlag(FeatureKeys.featureLocked, true);
        config.set(FeatureKeys.featureIndex, -1);
        builder.setFloat(TuningKeys.tuningValue, 45.0f);
        builder.setFlag(TuningKeys.tuningEnabled, true);
        builder.setSwitch(TuningKeys.tuningSupported, true);
        builder.setFlag(TuningKeys.tuningAllowed, true);
        config.set(ModeKeys.modeLevel, 240);
        builder.setSwitch(ModeKeys.modeEnabled, false);
        builder.setBoolean(ModeKeys.modeSupported, true);
        builder.setFlag(ModeKeys.modeAllowed, true);
        // modeAvailable is false, so the mode entries are mixed: enabled and available are false,
        // while supported, allowed, active and visible are true.
        builder.setSwitch(ModeKeys.modeAvailable, false);
        builder.setSwitch(ModeKeys.modeActive, true);
        builder.setSwitch(ModeKeys.modeVisible, true);
        builder.setFlag(FilterKeys.filterEnabled, false);
        // Only two option keys are written, optionSupported false and optionActive true; count,
        // limit, minimum, maximum and step are left alone.
        builder.setSwitch(OptionKeys.optionSupported, false);
        builder.setFlag(OptionKeys.optionActive, true);
        builder.setBoolean(ToggleKeys.toggleEnabled, false);
        builder.setFloat(RangeKeys.rangeStart, 24030000.0f);
        builder.setFloat(RangeKeys.rangeEnd, 30096400.0f);
        builder.setFlag(RangeKeys.rangeEnabled, true);
        builder.setFlag(ProcessingKeys.processingEnabled, true);
        builder.setFlag(ProcessingKeys.processingSupported, true);
        builder.setFlag(ProcessingKeys.processingAllowed, true);
        builder.setFlag(ProcessingKeys.processingAvailable, true);
        builder.setFlag(ProcessingKeys.processingActive, true);
        builder.setSwitch(BufferKeys.bufferEnabled, true);
        // The int cast applies to getValue() alone, and the result is then multiplied by 4, so a
        // base of 256 becomes 1024. flagSet must return an entry for bufferBaseSize, and bases
        // above Integer.MAX_VALUE / 4 wrap when multiplied.
        config.set(BufferKeys.bufferSize, (int)flagSet.get(BufferKeys.bufferBaseSize).getValue() * 4);
        builder.setSwitch(BufferKeys.bufferSupported, true);
        builder.setFloat(ScaleKeys.primaryScale, 1.0f);
        builder.setFloat(ScaleKeys.secondaryScale, 1.0f);
        builder.setFlag(ScaleKeys.scaleSupported, true);
        builder.setFlag(ScaleKeys.scaleAllowed, true);
        builder.setFlag(ScaleKeys.scaleAvailable, true);
        config.set(ScaleKeys.scaleSteps, 5);
        builder.setSwitch(ScaleKeys.scaleEnabled, true);
        builder.setSwitch(ScaleKeys.scaleActive, false);
        builder.setFlag(ScaleKeys.scaleVisible, true);
        builder.setSwitch(ScaleKeys.scalePreferred, true);
        builder.setSwitch(ScaleKeys.scaleRequired, true);
        builder.setSwitch(FrameKeys.frameEnabled, false);
        builder.setFlag(FrameKeys.frameSupported, true);
        builder.setFlag(FrameKeys.frameAllowed, true);
        // outputEnabled is false and outputSupported true, as in the OnePlus 2019 class.
        builder.setSwitch(OutputKeys.outputEnabled, false);
        builder.setSwitch(OutputKeys.outputSupported, true);
        builder.setFlag(ExtraKeys.extraEnabled, true);
        // All three stream entries are false, unlike the MiNote10 and OnePlus 2019 classes, which
        // set streamEnabled true.
        builder.setSwitch(StreamKeys.streamEnabled, false);
        builder.setFlag(StreamKeys.streamSupported, false);
        builder.setFlag(StreamKeys.streamAllowed, false);
    }
}
