/*
 * Shows the cached company's contact address and company address as two rows and lets the user
 * pick one as the shipping address, which is returned to the calling screen. initData reads the
 * currently selected address from the launching intent and loads the company record from
 * preferences. initWidget depends on that data: it fills both rows and marks the row whose address
 * equals the current one. A tap on either row writes name, phone, address and an address type into
 * the same intent, sets it as the OK result and closes the screen.
 */
package com.gy.amobile.company.hsxt.ui.business;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

/**
 * 类描述：地址选择
 */
public class ContactAddressChooseActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar; // 标题栏

	@BindView(click = true, id = R.id.ll_addr_1)
	private LinearLayout llAddr1;// 联系人地址

	@BindView(click = true, id = R.id.ll_addr_2)
	private LinearLayout llAddr2;// 企业地址

	@BindView(id = R.id.contact_name_1)
	private TextView tvContactName1;// 联系人名字1	

	@BindView(id = R.id.contact_address_1)
	private TextView tvContactAddr1;// 联系人地址

	@BindView(id = R.id.contact_name_2)
	private TextView tvContactName2;// 联系人名字2

	@BindView(id = R.id.contact_address_2)
	private TextView tvContactAddr2;// 企业地址

	@BindView(id = R.id.img1)
	private ImageView img1;
	
	@BindView(id = R.id.img2)
	private ImageView img2;
	
	/** 联系人 */
	private String contactPerson;
	/** 联系人电话 */
	private String contactPhone;
	/** 联系人地址 */
	private String contactAddr;
	/** 企业地址 */
	private String companyAddr;
	
	/** 当前已选的地址 */
	private String address;

	/**
	 * Reused as the result intent, so extras from the launch, such as the old "address", go back
	 * to the caller unless a click overwrites them.
	 */
	private Intent intent;
	private CompanyBean company;
	
	/**
	 * 设置根视图
	 */
	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_contact_address_item);
	}

	/**
	 * 初始化控件参数
	 */
	@Override
	protected void initData() {
		super.initData();
		intent = getIntent();
		address = intent.getStringExtra("address");
		company = (CompanyBean) Utils
				.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
	}

	/**
	 * 初始化组件
	 */
	@Override
	protected void initWidget() {
		super.initWidget();
		titleBar.setTitleText(getResources().getString(
				R.string.choose_shipping_address));
		// Without company info neither row is filled, and the four contact fields stay null.
		if (company != null && company.getExtInfo() != null) {
			contactPerson = company.getExtInfo().getContactPerson();
			contactPhone = company.getExtInfo().getContactPhone();
			contactAddr = company.getExtInfo().getContactAddr();
			companyAddr = company.getExtInfo().getCompanyAddr();
			// If the current address is empty or matches neither row, both icons keep their layout
			// defaults. If both addresses are equal, the contact row is the one marked.
			if(!StringUtils.isEmpty(address) && address.equals(contactAddr)){
				img1.setImageResource(R.drawable.address_selection);
				img2.setImageResource(R.drawable.address_un_selection);
			}else if(!StringUtils.isEmpty(address) && address.equals(companyAddr)){
				img1.setImageResource(R.drawable.address_un_selection);
				img2.setImageResource(R.drawable.address_selection);
			}
			// Carriage returns space the label, the person and the phone on one line. Both rows
			// show the same person and phone and differ only in their address.
			tvContactName1.setText("[联系人地址]\r" + contactPerson + "\r\r\r\r" + contactPhone);
			tvContactAddr1.setText(contactAddr);
			tvContactName2.setText("[企业地址]\r" + contactPerson + "\r\r\r\r" + contactPhone);
			tvContactAddr2.setText(companyAddr);
		}
	}

	/**
	 * 组件事件监听调用
	 */
	@Override
	public void widgetClick(View v) {
		super.widgetClick(v);
		switch (v.getId()) {
		case R.id.ll_addr_1:
			intent.putExtra("name", contactPerson);
			intent.putExtra("phone", contactPhone);
			intent.putExtra("address", contactAddr);
			// Type 2 marks the contact address; the company row sends type 1.
			intent.putExtra("addrType", 2);
			img1.setImageResource(R.drawable.address_selection);
			img2.setImageResource(R.drawable.address_un_selection);
			break;

		case R.id.ll_addr_2:
			intent.putExtra("name", contactPerson);
			intent.putExtra("phone", contactPhone);
			intent.putExtra("address", companyAddr);
			intent.putExtra("addrType", 1);
			img1.setImageResource(R.drawable.address_un_selection);
			img2.setImageResource(R.drawable.address_selection);
			break;
		default:
			break;
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

}
