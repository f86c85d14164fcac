/*
 * Lets the user pick one of the enterprise's bound bank cards and hands it back to the screen that
 * opened this one. initData reads which caller opened the screen from boolean intent extras, loads
 * local bank records from HsxtDBManager to look up bank names, and requests the bound cards for
 * the logged-in employee's enterprise. The reply fills banks and refreshes the adapter. Each row
 * shows the card's valid state, the bank name matched by code, and the card number with its middle
 * masked. Tapping a row returns the Bank under extra "bank" with RESULT_OK, as
 * BusinessAccountIncomeToCashActivity.onActivityResult reads it.
 */
package com.gy.amobile.company.hsxt.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.business.MemberEnterpriseCandelSubmitActivity;
import com.gy.amobile.company.hsxt.ui.business.StopActivitiesApplyCheckActivity;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * [选择银行卡界面，并返回] <BR/>
 */
public class BankBindChooseActivity extends BaseActivity {
  @BindView(id = R.id.title_bar)
  private TitleBar titleBar;

  @BindView(id = R.id.lv_list)
  private ListView listView;

  /**
   * Bound cards from the server. Empty until the request succeeds, and replaced as a whole on each
   * success.
   */
  private List<Bank> banks = new ArrayList<Bank>();

  private ListviewAdapter adapter = new ListviewAdapter();

  private HsxtDBManager manager;

  /**
   * Every element is cast to Bank in getView, so HsxtDBManager.readAllObject has to return Bank
   * objects here.
   */
  private List<Object> bankList = new ArrayList<Object>();// 本地银行数据，用于按编码查找银行名称
  // 从转账调过来的
  private boolean isCashAct = false;;
  // 从积分预付退款调过来的
  private boolean isPointBack = false;
  // 从商务转积分，商务转现金来的
  private boolean isIncome = false;
  // 从消费积分活动申请来的
  private boolean isStopActivity = false;

  private boolean isMemberCancel = false;

  @Override
  public void setRootView() {
    setContentView(R.layout.hsxt_infos_choose_activity);
  }

  protected void initData() {
    super.initData();
    Intent intent = getIntent();
    if (null != intent) {
      // Each flag defaults to false when its extra is missing. The click handler checks them in a
      // fixed order, so if several flags are true, the first match in that order wins.
      isStopActivity = intent.getBooleanExtra("isStopActivity", false);
      isPointBack = intent.getBooleanExtra("isPointBack", false);
      isCashAct = intent.getBooleanExtra("isCashAct", false);
      isIncome = intent.getBooleanExtra("isIncome", false);
      isMemberCancel = intent.getBooleanExtra("isMemberCancel", false);
    }
    manager = new HsxtDBManager(aty);
    bankList = manager.readAllObject();
    // Runs after the local banks are loaded, so name lookup has data when the server reply
    // triggers a redraw.
    initBindBanks();
  };

  @Override
  protected void initWidget() {
    super.initWidget();
    titleBar.setTitleText(this.getResources().getString(
        R.string.choose_bank_account_binding));

    // 列表
    listView.setAdapter(adapter);
    listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

      @Override
      public void onItemClick(AdapterView<?> parent, View view, int position,
                              long id) {
        Bank bank = banks.get(position);
        // Checked in order: cash transfer, income, point refund, stop activity, member cancel. If
        // none of the flags is set, tapping a row does nothing and the screen stays open.
        if (isCashAct) {
          returnResult(bank, CashAccountTransferActivity.class);
        } else if (isIncome) {// 背景：商务账户转积分，商务账户转现金
          returnResult(bank, BusinessAccountIncomeToCashActivity.class);
        } else if (isPointBack) {// 从积分预付款调过来的
          returnResult(bank, PointPrepayBackActivity.class);
        }else if(isStopActivity){//从消费积分活动申请中停止活动过来
        	returnResult(bank, StopActivitiesApplyCheckActivity.class);
        }else if(isMemberCancel){//从企业会员注销中而来
        	returnResult(bank, MemberEnterpriseCandelSubmitActivity.class);
        }
      }
    });
  }

  /**
   * 初始化绑定银行卡
   */
  private void initBindBanks() {
    // The request is only sent when the saved user info and its employee account both exist. If
    // either is missing, the list stays empty and no message is shown.
    User userinfo =
        (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
    EmployeeAccount employeeAct = null;
    if (null != userinfo) {
      employeeAct = userinfo.getEmployeeAccount();
    }
    if (null != employeeAct) {
      String resource_no = employeeAct.getEnterpriseResourceNo();
      String user_name = employeeAct.getAccountNo();
      InputParamsUtil ipUtil = new InputParamsUtil();
      ipUtil.put("resource_no", resource_no);
      ipUtil.put("user_name", user_name);
      StringParams params = new StringParams();
      // The enterprise resource number and the account number are packed into one value, built by
      // InputParamsUtil.toString, under the key params.
      params.put("params", ipUtil.toString());
      String url =
          AnalyzeUtils.getUrl(PersonHsxtConfig
              .getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_BIND_BANKS));
      AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {

        @Override
        public void handleMessage(Message msg) {
          super.handleMessage(msg);
          switch (msg.what) {
          case 200:
            ResultData data = (ResultData) msg.obj;
            // Result code "0" means success and replaces banks. Any other code leaves the list as
            // it was and shows the server's message as a toast.
            if (data.getResultCode().equals("0")) {
              banks = ((ResultData) msg.obj).getBankList();
              adapter.refresh();
            } else {
              ViewInject.toast(data.getResultMsg());
            }
            break;
          default:
            break;
          }
        }
      }, ResultData.class);
    }
  }

  // 回调
  private void returnResult(Bank bank,
                            Class<?> cls) {
    Intent intent = new Intent();
    // The intent's class is set to the caller's activity, but the caller receives it as a result
    // through setResult, not as a new launch. The only payload it reads is the "bank" extra.
    intent.setClass(aty, cls);
    Bundle bundle = new Bundle();
    bundle.putSerializable("bank", bank);
    intent.putExtras(bundle);
    // setResult must come before finish, so the caller gets RESULT_OK and the bank when this
    // screen closes.
    setResult(RESULT_OK, intent);
    finish();
  }

  @Override
  public void widgetClick(View v) {
    super.widgetClick(v);
  }

  private class ListviewAdapter extends BaseAdapter {

    @Override
    public int getCount() {
      return banks.size();
    }

    // 刷新界面

    public void refresh() {
      this.notifyDataSetChanged();
      this.notifyDataSetInvalidated();
    }

    @Override
    public Object getItem(int position) {
      return banks.get(position);
    }

    @Override
    public long getItemId(int position) {
      return position;
    }

    @Override
    public View getView(int position, View v, ViewGroup parent) {
      ViewHolder holder;
      if (v == null) {
        holder = new ViewHolder();
        v =
            View.inflate(aty, R.layout.hsxt_infos_bank_choose_item, null);
        holder.tvLeft = (TextView) v.findViewById(R.id.tv_left);
        holder.tvRight = (TextView) v.findViewById(R.id.tv_right);
        holder.tvMiddle = (TextView) v.findViewById(R.id.tv_middle);
        v.setTag(holder);
      } else {
        holder = (ViewHolder) v.getTag();
      }
      Bank bank = banks.get(position);
      String usedFlag = bank.getUsedFlag();
      // Only the exact flag "Y" counts as valid. Null or any other value shows the invalid label.
      if ("Y".equals(usedFlag)) {
        holder.tvLeft.setText(getResources().getString(R.string.valid));
      } else {
        holder.tvLeft.setText(getResources().getString(R.string.no_valid));
      }
      String bankCode = bank.getBankCode();// 银行卡编码
      // Linear scan over the local banks. If several match, the last one wins. tvMiddle is
      // cleared first and set only when a code matches.
      holder.tvMiddle.setText("");
      for (int i = 0; i < bankList.size(); i++) {
        Bank b = (Bank) bankList.get(i);
        if (bankCode.equals(b.getBankCode())) {
          holder.tvMiddle.setText(b.getBankName());
        }
      }

      // 卡号中间部分以*号遮挡
      String bankAccount = bank.getBankAccount();
      if (!StringUtils.isEmpty(bankAccount)) {
        StringBuilder sb = new StringBuilder(bankAccount);
        // Numbers shorter than 5 characters are shown unmasked. From 5 to 9 characters, the first
        // 2 and last 2 are kept, so "12345678" becomes "12****78". From 10 characters up, the
        // first 4 and last 3 are kept, so a 16-digit number keeps digits 1–4 and 14–16 with 9
        // stars between.
        if (sb.length() >= 5 && sb.length() < 10) {
          for (int i = 2; i < sb.length() - 2; i++) {
            sb.replace(i, i + 1, "*");
          }
          bankAccount = sb.toString();
        } else if (sb.length() >= 10) {
          for (int i = 4; i < sb.length() - 3; i++) {
            sb.replace(i, i + 1, "*");
          }
          bankAccount = sb.toString();
        }
      }
      holder.tvRight.setText(bankAccount);
      return v;
    }

  }

  static class ViewHolder {
    TextView tvLeft;
    TextView tvRight;
    TextView tvMiddle;
  }
}
