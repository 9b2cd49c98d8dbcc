package com.unity3d.mediation;

/** Stand-in for Unity LevelPlay's LevelPlayConfiguration (nothing configured). */
public final class LevelPlayConfiguration {
}
