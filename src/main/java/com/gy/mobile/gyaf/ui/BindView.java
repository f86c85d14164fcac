package com.gy.mobile.gyaf.ui;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 控件绑定：BaseActivity等在setRootView之后按id查找控件赋给该字段；click为true时点击交给widgetClick
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface BindView {

	/** 控件id */
	int id();

	/** 是否监听点击 */
	boolean click() default false;
}
