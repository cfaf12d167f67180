package com.core.lib.ui.activity;

/** The VIP purchase screen: a pay screen, finished by class once the privileges are shown. */
public class VipActivity extends PayActivity {
}
