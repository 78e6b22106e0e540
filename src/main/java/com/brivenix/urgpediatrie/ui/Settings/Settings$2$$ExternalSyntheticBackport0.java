package com.brivenix.urgpediatrie.ui.Settings;

public final class Settings$2$$ExternalSyntheticBackport0 {}
