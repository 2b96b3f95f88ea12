package com.cn.rensatix.happycart.ui.activity;

import android.app.Activity;

public class MyArticleActivity extends Activity {
}
