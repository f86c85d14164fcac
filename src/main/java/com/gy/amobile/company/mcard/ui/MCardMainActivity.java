/*
 * Main menu fragment for card-reader transactions. initWidget titles the screen, hides the left
 * title button, and shows a right button leading to settings only for some logged-in accounts.
 * widgetClick maps each bound menu item to the activity it starts. onResume creates a database
 * manager each time the fragment resumes.
 */
package com.gy.amobile.company.mcard.ui;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.hsxt.model.EmployeeAccount;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.setting.SettingCommonActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.mcard.db.MyDBManager;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

public class MCardMainActivity extends HSBaseFragment {

    /**
     * Each menu view is bound with click enabled so that taps reach widgetClick; the field numbers
     * follow their item ids.
     */
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.item1, click = true)
    private View tv1;
    @BindView(id = R.id.item2, click = true)
    private View tv2;
    @BindView(id = R.id.item3, click = true)
    private View tv3;
    @BindView(id = R.id.item4, click = true)
    private View tv4;
    @BindView(id = R.id.item5, click = true)
    private View tv5;
    @BindView(id = R.id.item6, click = true)
    private View tv6;
    @BindView(id = R.id.item8, click = true)
    private View tv8;
    @BindView(id = R.id.item9, click = true)
    private View tv9;
    @BindView(id = R.id.item10, click = true)
    private View tv10;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle bundle) {
        // The layout is inflated without a parent, so the container does not apply the root view's
        // own layout parameters.
        return inflater.inflate(R.layout.mcard_main, null);
    }

    @Override
    public void initWidget(View parentView) {
        // entNo takes the employee account number and stays null when preferences hold no user or
        // the user has no employee account.
        String entNo = null;
        User userinfo = (User) Utils
                .getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
        if (userinfo != null) {
            EmployeeAccount employeeAc = userinfo.getEmployeeAccount();
            if (employeeAc != null) {
                entNo = employeeAc.getAccountNo();
            }
        }

        titleBar.setTitleText(getResources().getString(
                R.string.swiped_transaction));
        titleBar.hidenButton(R.id.btn_left);

        // The settings button is shown only for a non-empty account number other than "0000". For
        // example, account "0001" gets the button and its click listener, while "0000" or a
        // missing account never reaches showButton or setClickListener.
        if (!StringUtils.isEmpty(entNo) && !entNo.equals("0000")) {
            titleBar.showButton(R.id.btn_right);
            titleBar.setClickListener(R.id.btn_right, new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Settings opens as a new activity from the host activity rather than
                    // replacing this fragment.
                    getActivity().startActivity(
                            new Intent(getActivity(), SettingCommonActivity.class));
                }
            });

        }

    }

    @Override
    public void onResume() {
        super.onResume();
        // A MyDBManager is built on every resume and is not stored, so only the work done by its
        // constructor has any effect here.
        new MyDBManager(getActivity());
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        // Items 1 to 6 and 8 to 10 each open one activity. Any other id falls through to default
        // and does nothing, and because every case breaks, the order of the cases doesn't matter.
        switch (v.getId()) {
            case R.id.item1:
                startActivity(new Intent(getActivity(),
                        PointsCreditActivity.class));
                break;
            case R.id.item2:
                startActivity(new Intent(getActivity(),
                        MakePaymentActivity.class));
                break;
            case R.id.item5:
                startActivity(new Intent(getActivity(),
                        HSOrderPayActivity.class));
                break;
            case R.id.item3:
                startActivity(new Intent(getActivity(),
                        OrderCancelActivity.class));
                break;
            case R.id.item4:
                startActivity(new Intent(getActivity(),
                        RefundActivity.class));
                break;
            case R.id.item6:
                startActivity(new Intent(getActivity(),
                        HSWalletTopupActivity.class));
                break;

            case R.id.item8:
                startActivity(new Intent(getActivity(),
                        TxDetailsActivity.class));
                break;
            case R.id.item9:
                startActivity(new Intent(getActivity(),
                        RatePointActivity.class));
                break;
            case R.id.item10:
                startActivity(new Intent(getActivity(),
                        RateCurrencyActivity.class));
                break;
            default:
                break;
        }

    }

}
