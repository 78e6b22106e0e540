package com.brivenix.urgpediatrie.ui.Settings;

public final class Settings$$ExternalSyntheticBackport0 {}
