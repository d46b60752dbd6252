package com.welvono.themekernel;

import com.welvono.themekernel.activity.AbstractThemeLauncherActivity;

/** Example theme package launcher: the kernel's screen as it is. */
public class ExampleThemeLauncherActivity extends AbstractThemeLauncherActivity { }
