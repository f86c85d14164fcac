/*
 * Shows a searchable list of banks and returns the one the user picks to the calling screen.
 * initData loads the banks from the local table "bank_list_table" on a worker thread when it has
 * data. Otherwise getBankList fetches them from the server and saves them to the table in the
 * background. Both paths end in setSpinnerShow on the main thread, which turns the bank names into
 * SortModel entries sorted by pinyin and installs the adapter. Typing in the search box filters
 * that list. Tapping an entry looks up the bank code by name in bankList and finishes with
 * RESULT_OK and the extras "bankName" and "bankCode".
 */
package com.gy.amobile.company.hsxt.ui.information;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.gy.amobile.company.AnalyzeUtils;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.Bank;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.InputParamsUtil;
import com.gy.amobile.company.hsxt.model.ResultData;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.db.HsxtDBManager;
import com.gy.amobile.company.hsxt.util.ApiUrl;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.chat.CharacterParser;
import com.gy.amobile.company.im.chat.SortModel;
import com.gy.amobile.company.service.hsxt.ui.declarae.SerBusinessBankAccountInfoActivity;
import com.gy.mobile.gyaf.http.StringParams;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.gy.mobile.gyaf.ui.widget.HSHud;
import com.gy.mobile.gyaf.ui.widget.HSSearchEditText;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BankTypeChooseActivity extends BaseActivity {

    /**
     * Name of the calling screen, read from the "from" extra; it picks the class set on the result
     * intent.
     */
    private String from;

    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    /**
     * 筛选列表
     */
    @BindView(id = R.id.bank_listview)
    private ListView listview;

    private BankSortAdapter adapter;

    @BindView(id = R.id.filter_edit)
    private HSSearchEditText searchEditText;

    private ApplicationHelper appHelper = ApplicationHelper.getInstance();

    /**
     * Holds the server response only; on the database path it stays empty.
     */
    private List<Bank> banks = new ArrayList<Bank>();

    /**
     * Raw Bank objects from either source; the click handler searches it to turn a displayed name
     * back into a bank code.
     */
    private List<Object> bankList = new ArrayList<Object>();

    /**
     * Names are appended on each setSpinnerShow call and become the source for the sorted list.
     */
    private List<String> nameList = new ArrayList<String>();

    private CharacterParser characterParser;

    private PinyinForBankComparator pinyinComparator;

    private HsxtDBManager manager;

    /**
     * The full sorted list; filterData always filters from this, never from the last filtered
     * result.
     */
    private List<SortModel> SourceDateList;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_profile_bank_choose);
    }

    @Override
    protected void initData() {
        super.initData();
        manager = new HsxtDBManager(aty);
        boolean exist = manager.hasData("bank_list_table"); // 判断数据库中是否有银行列表数据
        from = this.getIntent().getStringExtra("from");
        if (!exist) { // 没有数据，请求接口获取
            getBankList();
        } else {
            HSHud.showLoadingMessage(aty, "加载数据中...", true);
            new Thread(new Runnable() {
                @Override
                public void run() {
                    bankList = manager.readAllObject(); // 获取银行列表
                    // The handler is only sent a message when the read returned rows, and that
                    // message is what dismisses the loading indicator.
                    if (!bankList.isEmpty()) {
                        Message msg = Message.obtain();
                        msg.obj = bankList;
                        handler.sendMessage(msg);
                    }
                }
            }).start();
        }
    }

    /**
     * Created during activity construction on the main thread, so handleMessage runs there and may
     * touch the list view.
     */
    Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            setSpinnerShow((List<?>) msg.obj);
            HSHud.dismiss();
        };
    };

    protected void setSpinnerShow(List<?> list) {
        for (int i = 0; i < list.size(); i++) {
            Bank bank = (Bank) list.get(i);
            nameList.add(bank.getBankName());
        }
        // The parser and comparator must exist before filledData and the sort use them.
        characterParser = CharacterParser.getInstance();
        pinyinComparator = new PinyinForBankComparator();
        int size = nameList.size();
        SourceDateList = filledData(nameList.toArray(new String[size]));
        Collections.sort(SourceDateList, pinyinComparator);
        adapter = new BankSortAdapter(aty, SourceDateList);
        listview.setAdapter(adapter);
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.choose_bank_type));
        searchEditText.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
                filterData(arg0.toString());

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {
            }
        });

        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

                // The item is taken from the adapter's current list, which may be filtered, so the
                // position is not an index into bankList.
                String name = ((SortModel) adapter.getItem(arg2)).getName();
                String bankCode = null;
                // The loop does not stop at a match: with duplicate names the last bank's code
                // wins, and with no match bankCode stays null and is still returned.
                for (int i = 0; i < bankList.size(); i++) {
                    Bank bank = (Bank) bankList.get(i);
                    if (name.equals(bank.getBankName())) {
                        bankCode = bank.getBankCode();
                    }
                }
                Intent intent = new Intent();
                // When "from" matches neither name, the result intent carries no target class but
                // still holds both extras.
                if ("BankAddBindActivity".equals(BankTypeChooseActivity.this.from)) { // 绑定银行卡
                    intent.setClass(aty, BankAddBindActivity.class);
                } else if ("SerBusinessBankAccountInfoActivity".equals(BankTypeChooseActivity.this.from)) {// 业务办理银行账户信息
                    intent.setClass(aty, SerBusinessBankAccountInfoActivity.class);
                }
                intent.putExtra("bankName", name);
                intent.putExtra("bankCode", bankCode);
                setResult(RESULT_OK, intent);
                finish();

            }
        });

    }

    /**
     * Returns an empty list for a null array; otherwise there is one entry per name, in input
     * order.
     */
    private List<SortModel> filledData(String[] date) {
        List<SortModel> mSortList = new ArrayList<SortModel>();
        if (date != null) {
            for (int i = 0; i < date.length; i++) {
                SortModel sortModel = new SortModel();
                sortModel.setName(date[i]);
                String pinyin = characterParser.getSelling(date[i]);
                // Takes the first pinyin letter as the index letter: a name whose pinyin starts
                // with "z" gets "Z", while a first character outside A–Z, such as a digit, falls
                // to "#".
                String sortString = pinyin.substring(0, 1).toUpperCase();

                // 正则表达式，判断首字母是否是英文字母
                if (sortString.matches("[A-Z]")) {
                    sortModel.setSortLetters(sortString.toUpperCase());
                } else {
                    sortModel.setSortLetters("#");
                }

                mSortList.add(sortModel);
            }
            return mSortList;
        } else {
            return mSortList;
        }

    }

    /**
     * 根据输入框中的值来过滤数据并更新ListView
     * 
     * @param filterStr
     */
    private void filterData(String filterStr) {
        // Typing before the list has loaded is ignored, because the adapter and source list do not
        // exist yet.
        if (SourceDateList == null || adapter == null) {
            return;
        }
        List<SortModel> filterDateList = new ArrayList<SortModel>();

        if (TextUtils.isEmpty(filterStr)) {
            // An empty query shows the whole source list again, and that same list object is
            // re-sorted below.
            filterDateList = SourceDateList;
        } else {
            filterDateList.clear();
            for (SortModel sortModel : SourceDateList) {
                String name = sortModel.getName();
                // A match is a substring of the displayed name or a prefix of its pinyin, and both
                // tests are case-sensitive.
                if (name.indexOf(filterStr.toString()) != -1 || characterParser.getSelling(name).startsWith(filterStr.toString())) {
                    filterDateList.add(sortModel);
                }
            }
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList, pinyinComparator);
        adapter.updateListView(filterDateList);
    }


    /**
     * 获取银行列表
     */
    private void getBankList() {
        User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        EmployeeAccount employeeAct = null;
        if (userinfo != null) {
            employeeAct = userinfo.getEmployeeAccount();
        }
        // Without a stored employee account no request is sent, and the list stays empty.
        if (employeeAct != null) {
            String resource_no = employeeAct.getEnterpriseResourceNo(); // 企业资源号
            employeeAct.getAccountNo();
            InputParamsUtil ipUtil = new InputParamsUtil();
            ipUtil.put("resource_no", resource_no);

            StringParams params = new StringParams();
            params.put("params", ipUtil.toString());
            String url = AnalyzeUtils.getUrl(PersonHsxtConfig.getApiHttpUrl(ApiUrl.HSXT_COMPANY_GET_BANK_LIST));
            AnalyzeUtils.getSingleBean(aty, url, params, new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    super.handleMessage(msg);
                    switch (msg.what) {
                        case 200:
                            ResultData data = (ResultData) msg.obj;
                            if (data.getResultCode().equals("0")) {
                                // The server list replaces banks. Codes are appended to
                                // bankCodeList in the same order, and both lists are passed to
                                // saveAllObject together. bankList holds them for the code lookup on
                                // a click, as on the database path.
                                banks = data.getBankList();
                                bankList.addAll(banks);
                                for (int i = 0; i < banks.size(); i++) {
                                    String bankCode = banks.get(i).getBankCode();
                                    bankCodeList.add(bankCode);
                                }
                                new Thread(new Runnable() { // 开辟线程，将获取到的数据保存至数据库
                                    @Override
                                    public void run() {
                                        manager.saveAllObject(bankCodeList, banks);
                                    }
                                }).start();
                                setSpinnerShow(banks);
                            } else {
                                // A non-zero result code shows the server message and leaves the
                                // list empty, so nothing is written to the database.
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

    /**
     * Bank codes parallel to banks, index for index; this list is filled only on the server path
     * and is passed to the database save.
     */
    private List<String> bankCodeList = new ArrayList<String>();
}
