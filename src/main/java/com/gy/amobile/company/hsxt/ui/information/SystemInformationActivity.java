/*
 * Shows the company's registration details taken from saved preferences. initData loads the
 * platform GlobalParams and the CompanyBean, and initWidget builds six rows and then calls
 * refreshView to fill them. The location row comes from HsxtDBManager, queried with the third
 * "-"-separated segment of the apply area number. If either object is null, or any lookup in
 * refreshView throws, every row stays blank because all values are read before the first setText.
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.annotation.SuppressLint;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Area;
import com.gy.amobile.company.hsxt.model.CompanyBean;
import com.gy.amobile.company.hsxt.model.GlobalParams;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 系统登记资料页面
 * 
 */
public class SystemInformationActivity extends BaseActivity {

	@BindView(id = R.id.title_bar)
	private TitleBar titleBar;
	/** 资料信息 **/
	@BindView(id = R.id.hs_tableview)
	private HSTableView hsTableView;
	/** 企业信息 **/
	private CompanyBean company = null;

	/** 平台全局参数 **/
	private GlobalParams gParams = null;

	@Override
	public void setRootView() {
		setContentView(R.layout.hsxt_information_system);

	}

	@SuppressLint("ResourceAsColor")
	@Override
	protected void initWidget() {
		super.initWidget();

		titleBar.setTitleText(getResources().getString(R.string.company_registration_information));
		hsTableView.addTableItem(0, -1, -1, getResources().getString(R.string.company_code), "", false);
		hsTableView.addTableItem(1, -1, -1, getResources().getString(R.string.record_date), "", false);
		hsTableView.addTableItem(2, -1, -1, getResources().getString(R.string.company_chinese_name), "", false);
		hsTableView.addTableItem(3, -1, -1, getResources().getString(R.string.company_english_name), "", false);
		// Row 4 uses a different addTableItem overload and is later made multi-line so a long
		// location name can wrap.
		hsTableView.addTableItem(4, getResources().getString(R.string.company_location), "", -1, false, 1, -1);
		hsTableView.addTableItem(5, -1, -1, getResources().getString(R.string.settlement_money), "", false);
		hsTableView.commit();
		hsTableView.setTextColor(R.id.tv_left, R.color.left_font_color);

		hsTableView.getTextViewObject(R.id.tv_middle, 4).setSingleLine(false);
		refreshView();
	}

	@Override
	protected void initData() {
		gParams = (GlobalParams) Utils.getObjectFromPreferences(PersonHsxtConfig.GLOBAL_PARAMS);
		company = (CompanyBean) Utils.getObjectFromPreferences(PersonHsxtConfig.COMPANY_INFO);
	}
/***
 * 刷新页面
 */
	@SuppressLint("SimpleDateFormat")
	private void refreshView() {
		try {
			if (company != null && gParams != null) {
				CompanyBean.CompanyExtInfo extInfo = company.getExtInfo();
				CompanyBean.CompanyBaseInfo baseInfo = company.getBaseInfo();
				SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
				// The creation value is read as milliseconds since the epoch and formatted as
				// yyyy-MM-dd in the device's default time zone.
				Date date = new Date(extInfo.getCreated());
				String createDate = dateFormat.format(date);
				String areaNo = "";
				if (extInfo.getApplyAreaNo() != null) {
					// For a value such as "X-Y-Z" the lookup key is "Z"; fewer than three segments
					// throws, and the exception is only logged. A null area number leaves the key
					// as "".
					areaNo = extInfo.getApplyAreaNo().split("-")[2];
				}
				HsxtDBManager hdm = new HsxtDBManager(aty);
				Area area = hdm.queryCityByAreaNo(areaNo);
				// A null result from queryCityByAreaNo throws here, before any row is written.
				String fullName = area.getFull_name();
				hsTableView.setText(R.id.tv_middle, 0, baseInfo.getResNo());
				hsTableView.setText(R.id.tv_middle, 1, createDate);
				hsTableView.setText(R.id.tv_middle, 2, extInfo.getCompanyNameCN());
				hsTableView.setText(R.id.tv_middle, 3, extInfo.getCompanyNameEN());
				hsTableView.setText(R.id.tv_middle, 4, fullName);
				hsTableView.setText(R.id.tv_middle, 5, gParams.getCurrencyName());
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

}
