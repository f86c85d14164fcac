package com.gy.amobile.company;

import android.support.v4.app.FragmentActivity;

/**
 * 使用 support 包 Fragment 的 Activity 基类（MainActivity 的各个 tab 都是 Fragment）
 */
public class FragmentActivitySupport extends FragmentActivity {

}
