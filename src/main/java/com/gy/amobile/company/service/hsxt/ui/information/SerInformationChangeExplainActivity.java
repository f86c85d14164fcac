/*
 * Static notice screen for the image upload rules: it loads the hsxt_information_change_notice
 * layout and sets only the title, so the text shown in tvInfo comes from the layout and is never
 * written by this class.
 */
package com.gy.amobile.company.service.hsxt.ui.information;

import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 重要信息上传说明
 * 
 */
public class SerInformationChangeExplainActivity extends BaseActivity
{
    @BindView(id=R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id=R.id.tv_about)
    private TextView tvInfo;

    @Override
    public void setRootView()
    {
        setContentView(R.layout.hsxt_information_change_notice);
    }

    @Override
    protected void initWidget()
    {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.information_change_image_notice));
    }
}
