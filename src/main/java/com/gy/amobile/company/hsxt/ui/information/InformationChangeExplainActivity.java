/*
 * Shows the notice screen for important-information changes: it inflates the notice layout and
 * sets the title text, and the bound tvInfo view is not otherwise touched here.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

// 重要信息变更须知
public class InformationChangeExplainActivity extends BaseActivity {

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_about)
    private TextView tvInfo;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_information_change_notice);
    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(getResources().getString(R.string.information_change_image_notice));
    }
}
