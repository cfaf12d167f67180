package com.core.lib.ui.activity;

/** The diamond recharge screen: a pay screen, named by the push code's foreground check. */
public class MyDiamondActivity extends PayActivity {
}
