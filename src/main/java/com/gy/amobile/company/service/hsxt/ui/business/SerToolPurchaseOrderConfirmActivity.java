/*
 * Confirms a tool purchase using fixed values for tool, quantity and total. Tapping the payment
 * row opens PaymentTypeChooseActivity for a result. A result with RESULT_OK carries a "method"
 * extra, which becomes the text of row 3. A second table holds a trade password row. Submit shows
 * a success dialog built from fixed strings, and the password is not read.
 */
package com.gy.amobile.company.service.hsxt.ui.business;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.Button;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.ui.account.PaymentTypeChooseActivity;
import com.gy.amobile.company.lib.widget.HSDialog;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSTableView;

/**
 * @Package: com.gy.amobile.company.service.hsxt.ui.business
 * @ClassName: SerToolPurchaseOrderConfirmActivity
 * @Description: (工具申购确认页面)
 */
public class SerToolPurchaseOrderConfirmActivity extends BaseActivity{
    
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.hsTableView)
    private HSTableView hsTableView;
    
    @BindView(id = R.id.hsTableView_bottom)
    private HSTableView hsTableView2;
    
    @BindView(id = R.id.btSubmit, click = true)
    private Button btSubmit;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_business_toolpurchase_confirm);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText("工具申购确认");
        
        hsTableView.addTableItem(0,"工具名称","互生卡",R.color.content_font_color,true);
        hsTableView.addTableItem(1,"申购数量","500",R.color.content_font_color,true);
        hsTableView.addTableItem(2,"总金额","10，000.00",R.color.red,true);
        // Row 3 starts with a placeholder prompt. onActivityResult later replaces its text and
        // color by row index 3.
        hsTableView.addTableItem(3,"支付方式","请选择支付方式",-1,false,R.drawable.next,true);
        hsTableView.commit();
        hsTableView.setClickListener(3,new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Request code 0 is passed, but onActivityResult checks only resultCode.
				Intent intent = new Intent(SerToolPurchaseOrderConfirmActivity.this, PaymentTypeChooseActivity.class);
				SerToolPurchaseOrderConfirmActivity.this.startActivityForResult(intent, 0);
			}
		});
        
        hsTableView2.addTableItem(0,R.color.content_font_color,"交易密码","输入8位交易密码",true);
        hsTableView2.commit();
    }
    
    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch(v.getId()){
        case R.id.btSubmit:
        	// Every argument is a fixed string, not a value taken from the form.
        	showProcessDialog("处理成功", "Hs200569435463", "互生卡", "2000", "40,000.00");
        	break;
        }
    }
    /**
     * (工具申购处理成功提示界面)
     * @param title 标题
     * @param businessNumber 申购单号
     * @param toolName  工具名称
     * @param purchaseNumber    申购数量
     * @param totalAmount   总金额
     */
    public void showProcessDialog(String title, String businessNumber, String toolName, String purchaseNumber, String totalAmount) {
		// buildSpecial is called before the title and messages are added. Each message pairs a
		// label from resources with the given value.
		HSDialog dialog = new HSDialog(this);
		dialog.buildSpecial();
		dialog.setTitle(title);
		dialog.addMessage(getResources().getString(R.string.business_number), businessNumber);
        dialog.addMessage(getResources().getString(R.string.tool_name), toolName);
        dialog.addMessage(getResources().getString(R.string.tool_purchase_number), purchaseNumber);
        dialog.addMessage(getResources().getString(R.string.total_amount_purchase), totalAmount);

        // The listener body is empty, so tapping the button does nothing in this class.
        dialog.setPositiveButton("确定", new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			}
		});
        dialog.show();
	}
    

	@Override
	@SuppressLint("ResourceAsColor")
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only RESULT_OK is handled. In that case data must be non-null, since getStringExtra is
		// called on it directly.
		switch(resultCode) {
		case Activity.RESULT_OK:
			String method = data.getStringExtra("method");
			// A missing "method" extra leaves row 3 with its placeholder text and color.
			if(method!=null) {
		        hsTableView.setText(R.id.tv_middle, 3, method);
		        hsTableView.setTextColor(R.id.tv_middle, 3, R.color.content_font_color);
			}
			break;
		}
	}
}
