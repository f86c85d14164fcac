/*
 * Builds the declaration-info form as eleven HSTableView rows, indexed 0 to 10, under a title bar
 * whose button reads "下一步". The rows mix text inputs, drop-down choices and two rows that carry
 * fixed value text. All rows are added first and the table is committed once, and the label width
 * is set after that.
 */
package com.gy.amobile.company.service.hsxt.ui.declarae;

import android.view.View;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.util.ArrayList;
import java.util.List;

public class SerCompanyDeclaraeWriteInfoActivity extends BaseActivity
{
	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;

	@BindView(id = R.id.hsTableView)
	private HSTableView hsTableView;
	
	@Override
	public void setRootView()
	{
		setContentView(R.layout.hsxt_declarae_write_info);
	}

	@Override
	protected void initWidget()
	{
		super.initWidget();
        titleBar.setTitleText("填写申报信息");
        titleBar.showButton(R.id.btn_operate);
        titleBar.setText(R.id.btn_operate, "下一步");
        titleBar.setClickListener(R.id.btn_operate, new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                
            }
        });
        
        // These are the choices for the declaration type, resource type and resource number
        // drop-downs; all three rows share this one list.
        List<String> list = new ArrayList<String>();
        list.add("托管企业");
        list.add("成员企业");
        
        // These are the choices offered only by the available-quota row.
        List<String> list1 = new ArrayList<String>();
        list1.add("100");
        list1.add("200");

        hsTableView.addTableItem(0, -1, "企业中文名称", "输入企业名称", true);
        hsTableView.addTableItem(1, -1, "企业英文名称", "输入企业名称", true);
        hsTableView.addTableItem(2, R.drawable.spineer_selector, -1, "申报类型", "请选择申报类型", list);
        hsTableView.addTableItem(3, R.drawable.spineer_selector, -1, "资源类型", "请选择资源类型", list);
        hsTableView.addTableItem(4, -1, "所在城市", "输入城市", true);
        hsTableView.addTableItem(5, -1, "邮政编码", "输入邮编", true, 2);
        hsTableView.addTableItem(6, R.drawable.spineer_selector, -1, "拟启用资源号","请选择资源号", list);
        hsTableView.addTableItem(7, R.drawable.spineer_selector, -1, "可用配额","请选择配额", list1, 20);
        hsTableView.addTableItem(8, -1, "所属管理公司","输入所属管理公司", true);
        // These two rows pass a preset value string and a colour resource, and end with false
        // where the input rows above pass true.
        hsTableView.addTableItem(9, "管理公司资源号", "050000000000", R.color.content_font_color,false);
        hsTableView.addTableItem(10, "父增值点资源号", "050000000001", R.color.content_font_color,false,20);
        
        // Every addTableItem call comes before commit, and setTextViewWidth follows commit, the
        // same order used by the other forms here.
        hsTableView.commit();
	    hsTableView.setTextViewWidth(R.id.tv_left, 170);
	}

}
