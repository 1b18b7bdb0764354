/*
 * Writes a fixed set of overrides into a configuration. The given Config is cast to ConfigBuilder
 * and receives float limits and ranges, one integer level and a series of boolean entries. Each
 * key is written once, and this class writes no BufferKeys or ProcessingKeys entries.
 */
package com.veltarel;

import unnamed.Config;
import unnamed.ConfigBuilder;
import unnamed.ExtensionKeys;
import unnamed.ExtraKeys;
import unnamed.FeatureKeys;
import unnamed.FilterKeys;
import unnamed.FlagSet;
import unnamed.FrameKeys;
import unnamed.LimitKeys;
import unnamed.ModeKeys;
import unnamed.OptionKeys;
import unnamed.OutputKeys;
import unnamed.RangeKeys;
import unnamed.ScaleKeys;
import unnamed.StreamKeys;
import unnamed.ToggleKeys;
import unnamed.TuningKeys;

public final class isMiNote10 {
  public static void overrideDefaults(Config config, FlagSet flags) {
    // The cast throws ClassCastException unless the Config passed in is a ConfigBuilder. Both
    // names then refer to the same object, so config.set and the builder setters write into it
    // alike.
    ConfigBuilder builder = (ConfigBuilder) config;
    builder.setFloat(LimitKeys.lowerLimit, 21627000.0f);
    builder.setFloat(LimitKeys.upperLimit, 24077120.0f);
    builder.setFlag(FeatureKeys.featureEnabled, true);
    // Unlike the other override classes here, featureSupported and featureAllowed are false while
    // featureEnabled stays true.
    builder.setFlag(FeatureKeys.featureSupported, false);
    builder.setFlag(FeatureKeys.featureAllowed, false);
    // The only integer entry in this class, written through config.set rather than a typed builder
    // setter.
    config.set(FeatureKeys.featureLevel, 1);
    builder.setSwitch(FeatureKeys.featureAvailable, true);
    builder.setBoolean(FeatureKeys.featureActive, true);
    builder.setSwitch(FeatureKeys.featureVisible, true);
    builder.setSwitch(FeatureKeys.featurePreferred, true);
    builder.setSwitch(FeatureKeys.featureDefault, true);
    builder.setSwitch(FeatureKeys.featureRequired, true);
    builder.setSwitch(FeatureKeys.featureForced, true);
    builder.setFlag(FeatureKeys.featureLocked, true);
    builder.setFloat(TuningKeys.tuningValue, 45.0f);
    builder.setFlag(TuningKeys.tuningEnabled, true);
    builder.setSwitch(TuningKeys.tuningSupported, true);
    builder.setFlag(TuningKeys.tuningAllowed, true);
    // modeEnabled is true here, whereas the other override classes set it false.
    builder.setSwitch(ModeKeys.modeEnabled, true);
    builder.setBoolean(ModeKeys.modeSupported, true);
    builder.setFlag(ModeKeys.modeAllowed, true);
    builder.setSwitch(ModeKeys.modeAvailable, true);
    builder.setSwitch(ModeKeys.modeActive, true);
    builder.setSwitch(ModeKeys.modeVisible, true);
    builder.setFlag(FilterKeys.filterEnabled, false);
    builder.setSwitch(OptionKeys.optionEnabled, true);
    builder.setSwitch(OptionKeys.optionSupported, true);
    builder.setSwitch(OptionKeys.optionAllowed, true);
    builder.setSwitch(OptionKeys.optionAvailable, true);
    builder.setFlag(OptionKeys.optionActive, true);
    builder.setFlag(OptionKeys.optionVisible, true);
    builder.setFlag(OptionKeys.optionPreferred, true);
    builder.setBoolean(ToggleKeys.toggleEnabled, false);
    builder.setFloat(RangeKeys.rangeStart, 24030000.0f);
    builder.setFloat(RangeKeys.rangeEnd, 30096400.0f);
    builder.setFloat(ScaleKeys.primaryScale, 1.0f);
    builder.setFloat(ScaleKeys.secondaryScale, 1.0f);
    builder.setSwitch(ScaleKeys.scaleEnabled, true);
    builder.setSwitch(FrameKeys.frameEnabled, false);
    builder.setSwitch(OutputKeys.outputSupported, true);
    builder.setFlag(ExtraKeys.extraEnabled, true);
    builder.setSwitch(StreamKeys.streamEnabled, true);
    builder.setFlag(StreamKeys.streamSupported, true);
    // streamAllowed is false although streamEnabled and streamSupported are true.
    builder.setFlag(StreamKeys.streamAllowed, false);
    // ExtensionKeys is written only by this class among the four.
    builder.setSwitch(ExtensionKeys.extensionEnabled, true);
  }
}
