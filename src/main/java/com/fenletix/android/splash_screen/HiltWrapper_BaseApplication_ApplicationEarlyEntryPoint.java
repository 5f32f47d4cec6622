package com.fenletix.android.splash_screen;

import dagger.hilt.InstallIn;
import dagger.hilt.android.EarlyEntryPoint;
import dagger.hilt.components.SingletonComponent;

/**
 * Lets the singleton component serve BaseApplication's early entry point.
 */
@EarlyEntryPoint
@InstallIn(SingletonComponent.class)
public interface HiltWrapper_BaseApplication_ApplicationEarlyEntryPoint extends BaseApplication.ApplicationEarlyEntryPoint {
}
