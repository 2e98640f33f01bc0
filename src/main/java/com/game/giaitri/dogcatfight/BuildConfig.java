package com.game.giaitri.dogcatfight;

public final class BuildConfig {
    public static final boolean DEBUG = false;
}
