/*
 * Writes a fixed set of overrides into a configuration that must be a ConfigBuilder. The entries
 * are float limits, ranges and scales, integer levels, counts and steps, boolean entries, and one
 * buffer size derived from flags. Each key is written once, and the only input read is
 * bufferBaseSize from flags.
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

public final class isOnePlus2019 {
  public static void overrideDefaults(Config config, FlagSet flags) {
    // Throws ClassCastException unless config is a ConfigBuilder; builder and config then name the
    // same object, so both kinds of write land in it.
    ConfigBuilder builder = (ConfigBuilder) config;
    builder.setFloat(LimitKeys.lowerLimit, 21627000.0f);
    builder.setFloat(LimitKeys.upperLimit, 24077120.0f);
    builder.setFlag(FeatureKeys.featureEnabled, true);
    builder.setFlag(FeatureKeys.featureSupported, true);
    builder.setFlag(FeatureKeys.featureAllowed, true);
    config.set(FeatureKeys.featureLevel, 1);
    config.set(ModeKeys.modeLevel, 240);
    builder.setBoolean(FeatureKeys.featureShown, true);
    builder.setBoolean(FeatureKeys.featureReady, true);
    builder.setSwitch(FeatureKeys.featureAvailable, true);
    builder.setBoolean(FeatureKeys.featureActive, true);
    builder.setSwitch(FeatureKeys.featureVisible, true);
    builder.setSwitch(FeatureKeys.featurePreferred, true);
    builder.setSwitch(FeatureKeys.featureDefault, true);
    builder.setSwitch(FeatureKeys.featureRequired, true);
    builder.setSwitch(FeatureKeys.featureForced, true);
    builder.setFlag(FeatureKeys.featureLocked, true);
    // featureIndex gets -1, the only negative value written in this class.
    config.set(FeatureKeys.featureIndex, -1);
    builder.setFloat(TuningKeys.tuningValue, 45.0f);
    builder.setFlag(TuningKeys.tuningEnabled, true);
    builder.setSwitch(TuningKeys.tuningSupported, true);
    builder.setFlag(TuningKeys.tuningAllowed, true);
    // modeEnabled is false while modeActive, modeVisible and modeAvailable are all true.
    builder.setSwitch(ModeKeys.modeEnabled, false);
    builder.setBoolean(ModeKeys.modeSupported, true);
    builder.setFlag(ModeKeys.modeAllowed, true);
    builder.setSwitch(ModeKeys.modeActive, true);
    builder.setSwitch(ModeKeys.modeVisible, true);
    builder.setSwitch(ModeKeys.modeAvailable, true);
    builder.setFlag(FilterKeys.filterEnabled, false);
    builder.setSwitch(OptionKeys.optionEnabled, true);
    builder.setSwitch(OptionKeys.optionSupported, true);
    // optionCount and optionLimit are both 10, while optionMinimum, optionMaximum and optionStep
    // below are all 5.
    config.set(OptionKeys.optionCount, 10);
    config.set(OptionKeys.optionLimit, 10);
    builder.setSwitch(OptionKeys.optionAllowed, true);
    builder.setSwitch(OptionKeys.optionAvailable, true);
    builder.setFlag(OptionKeys.optionRequired, true);
    builder.setFlag(OptionKeys.optionActive, false);
    builder.setFlag(OptionKeys.optionVisible, true);
    builder.setFlag(OptionKeys.optionPreferred, true);
    config.set(OptionKeys.optionMinimum, 5);
    config.set(OptionKeys.optionMaximum, 5);
    config.set(OptionKeys.optionStep, 5);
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
    // The int cast binds to getValue() before the multiply, so the base is converted first and
    // then quadrupled: a base of 1024 gives 4096. flags.get must return an entry for
    // bufferBaseSize, since getValue is called on it directly, and the int product wraps once the
    // base exceeds Integer.MAX_VALUE / 4.
    config.set(BufferKeys.bufferSize, (int) flags.get(BufferKeys.bufferBaseSize).getValue() * 4);
    builder.setSwitch(BufferKeys.bufferSupported, true);
    builder.setFloat(ScaleKeys.primaryScale, 1.0f);
    builder.setFloat(ScaleKeys.secondaryScale, 1.0f);
    builder.setFlag(ScaleKeys.scaleSupported, true);
    builder.setFlag(ScaleKeys.scaleAllowed, true);
    builder.setFlag(ScaleKeys.scaleAvailable, true);
    config.set(ScaleKeys.scaleSteps, 5);
    builder.setSwitch(ScaleKeys.scaleEnabled, true);
    // scaleActive is false even though scaleEnabled, scalePreferred and scaleRequired are true.
    builder.setSwitch(ScaleKeys.scaleActive, false);
    builder.setFlag(ScaleKeys.scaleVisible, true);
    builder.setSwitch(ScaleKeys.scalePreferred, true);
    builder.setSwitch(ScaleKeys.scaleRequired, true);
    builder.setSwitch(FrameKeys.frameEnabled, false);
    builder.setFlag(FrameKeys.frameSupported, true);
    builder.setFlag(FrameKeys.frameAllowed, true);
    // outputEnabled is false while outputSupported is true; the RN8P class sets both false.
    builder.setSwitch(OutputKeys.outputEnabled, false);
    builder.setSwitch(OutputKeys.outputSupported, true);
    builder.setFlag(ExtraKeys.extraEnabled, true);
    // Stream entries end the list; streamAllowed is not written here.
    builder.setSwitch(StreamKeys.streamEnabled, true);
    builder.setFlag(StreamKeys.streamSupported, true);
  }
}
