/*
 * Shows the sales account summary and routes to four related screens. initData looks up the stored
 * user's employee account from preferences. initWidget shows the fixed balance in the amount label
 * and fills a four-row menu. A tap on a menu row is mapped by its index to the screen that opens.
 */
package com.gy.amobile.company.service.hsxt.ui.account;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.service.impl.UserService;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.UITableView;

import java.text.NumberFormat;

public class SerSalesAccountActivity extends BaseActivity {
    
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    @BindView(id = R.id.tv_title)
    private TextView tvTitle;

    @BindView(id = R.id.tbvCashAcc)
    private UITableView tbvPointAcc;

    @BindView(id = R.id.tvAccBalAmt)
    private TextView tvAccAvlAmt;
    
    @BindView(id = R.id.iv_icon)
    private ImageView ivIcon;
    
    /**
     * Displayed through a two-decimal format, so 20355 shows as 20,355.00 in a locale with comma
     * grouping.
     */
    private int accBal = 20355;
    private int accCash = 1360;
    

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_account_hsb2cash_acc);
    }

    @Override
    protected void initDataFromThread() {
        super.initDataFromThread();
    }

    @Override
    protected void initData() {
        super.initData();
        getCashAcc();

    }

    @Override
    protected void initWidget() {
        super.initWidget();

        titleBar.setTitleText(this.getResources().getString(R.string.sales_acc));
        NumberFormat nf=NumberFormat.getInstance();
        // Only the minimum is set; an int value has no fraction digits to cut, so the result
        // always ends in .00.
        nf.setMinimumFractionDigits(2);
        // Replaces the title set just above; this later string is the one shown.
        titleBar.setTitleText(this.getResources().getString(R.string.HS_coins_to_cash_account));
        tvAccAvlAmt.setText(nf.format(accBal));
        tvAccAvlAmt.setTextColor(getResources().getColor(R.color.blue));
        ivIcon.setImageResource(R.drawable.img_sale_big);

        // Set before the rows are added; the listener receives the row position as an int, not a
        // view.
        UITableViewClickListener tableViewClickListener = new UITableViewClickListener();
        tbvPointAcc.setClickListener(tableViewClickListener);
        // Row order here fixes the indices used in UITableViewClickListener: 0 is the transfer
        // from HS coin income, 1 the transfer from cash income, and 2 and 3 the two income
        // queries. Reordering these rows means reordering the cases too.
        tbvPointAcc.addBasicItem(R.drawable.img_sale_catch,this.getResources().getString(R.string.hsb_income_turn_business), null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_cash_acc,this.getResources().getString(R.string.cash_income_turn_business), null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_details,this.getResources().getString(R.string.hsb_income_query), null);
        tbvPointAcc.addBasicItem(R.drawable.person_account_details,this.getResources().getString(R.string.cash_income_query), null);
        tbvPointAcc.commit();       
    }
    
    private class UITableViewClickListener implements UITableView.ClickListener {
        
        @SuppressLint("NewApi")
        @Override
        public void onClick(int index) {
            // Indices outside 0 to 3 match no case and open nothing.
            switch(index){
                case 0:
                    startActivity(new Intent(aty, SerSales2CashActivity.class));
                    break;
                case 1:
                    startActivity(new Intent(aty, SerCashTransferBusinessAccountActivity.class));
                    break;
                case 2:
                    startActivity(new Intent(aty, SerSalesAccountQueryActivity.class));
                    break;
                case 3:
                    startActivity(new Intent(aty, SerCashAccountIncomeQueryActivity.class));                   
                    break;                            
            }            
        }
    }
    
    
    @SuppressWarnings("unused")
    private void getCashAcc() {
        UserService u = new UserService();

        // A missing stored user leaves ea null, so the account fields are not read.
        User userinfo = (User)Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount ea = null;
        if (userinfo != null) {
              ea = userinfo.getEmployeeAccount();
        }
        if (ea != null) {
            String entResNo = ea.getEnterpriseResourceNo();
            String accountNo = ea.getAccountNo();
        }

    }

}
