package com.melratia.trojanscanner.activity;

public class MainScanActivity extends BaseThemedActivity {
}
