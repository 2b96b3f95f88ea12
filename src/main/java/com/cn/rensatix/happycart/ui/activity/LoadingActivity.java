package com.cn.rensatix.happycart.ui.activity;

import android.app.Activity;

public class LoadingActivity extends Activity {
}
