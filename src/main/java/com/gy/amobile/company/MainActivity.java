/*
 * Hosts the main screen, where a bottom RadioGroup swaps one of five fragments into R.id.content.
 * onCreate reads the saved User from preferences to get resType and accountNo. These values decide
 * which home fragment the home tab shows, which tab opens first, and whether the card tab is
 * hidden. A static instance field points at the live activity until it is destroyed, and onStart
 * starts the Bluetooth service each time the activity becomes visible.
 */
package com.gy.amobile.company;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.gy.amobile.company.hsec.EcHomeActivity;
import com.gy.amobile.company.hsxt.model.User;
import com.gy.amobile.company.hsxt.ui.HsxtHomeActivity;
import com.gy.amobile.company.hsxt.util.PersonHsxtConfig;
import com.gy.amobile.company.hsxt.util.Utils;
import com.gy.amobile.company.im.ui.ImHomeActivity;
import com.gy.amobile.company.mcard.service.BluetoothService;
import com.gy.amobile.company.mcard.ui.MCardMainActivity;
import com.gy.amobile.company.service.hsxt.ui.SerHsxtHomeActivity;
import com.gy.mobile.gyaf.BaseApplication;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.fragment.HSBaseFragment;

public class MainActivity extends FragmentActivitySupport {
	/**
	 * Cleared in onDestroy only while it still refers to this activity, so an older activity being
	 * destroyed cannot wipe a newer one's reference.
	 */
	public static MainActivity instance = null;
	private RadioButton rbHs;
	private RadioButton rbShop, rbIm, rbMCard;
	private RadioGroup rg;
	/**
	 * Each fragment is created once per activity and reused on every tab switch, which lets
	 * changeFragment use isAdded to tell whether the requested one is already showing.
	 */
	private HSBaseFragment
	    fragHsxtHome = new HsxtHomeActivity(),
	    fragSerHsxtHome = new SerHsxtHomeActivity(),
		fragPayment = new MCardMainActivity(),
		fragHsShop = new EcHomeActivity(),
		fragIm = new ImHomeActivity();
	private FragmentManager fragmentManager;
	private FragmentTransaction transaction;
	/**
	 * Stays null when no complete user record is saved.
	 */
	private String accountNo = null;
	private String resType;
	
	@Override
	protected void onPause() {
		super.onPause();

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (instance == this) {
			instance = null;
		}
	}

	@Override
	public void finish() {
		super.finish();
		BaseApplication.instance.removeActivity(instance);

	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// Back sends the task to the background instead of leaving it on top. The key event
			// is consumed here.
			moveTaskToBack(false);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		ApplicationHelper.getInstance().addActivity(instance);
		setContentView(R.layout.activity_main);
		User userinfo = (User) Utils.getObjectFromPreferences(PersonHsxtConfig.USER_INFO);
		// All three parts must be present. Otherwise login is started, but onCreate still
		// continues with resType and accountNo null, so the home tab shows fragHsxtHome.
		if(userinfo != null && userinfo.getBaseInfo() != null && userinfo.getEmployeeAccount() != null){
			resType = userinfo.getBaseInfo().getResType();
			accountNo = userinfo.getEmployeeAccount().getAccountNo();
		}else{
			AnalyzeUtils.startLoginActivity(this);
		}
		fragmentManager = getSupportFragmentManager();
		rbIm = (RadioButton) findViewById(R.id.hsxt_bottombar_message);
		rbShop = (RadioButton) findViewById(R.id.hsxt_bottombar_hs_shop);
		rbHs = (RadioButton) findViewById(R.id.hsxt_bottombar_hs_home);
		rbMCard = (RadioButton) findViewById(R.id.hsxt_bottombar_business);
		rg = (RadioGroup) findViewById(R.id.bottombar_group);
		rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {
				switch (checkedId) {
				case R.id.hsxt_bottombar_hs_home:
					// The emptiness check comes first so equals is never called on a null resType.
					if(!StringUtils.isEmpty(resType) && resType.equals("S")){
						changeFragment(fragSerHsxtHome);
					}else{
						changeFragment(fragHsxtHome);
					}
					break;
				case R.id.hsxt_bottombar_hs_shop:
					changeFragment(fragHsShop);
					break;
				case R.id.hsxt_bottombar_business:
					changeFragment(fragPayment);
					break;
				case R.id.hsxt_bottombar_message:
					changeFragment(fragIm);
					break;
				default:
					break;
				}
			}
		});
		// Checking a tab fires the listener above, so the home fragment is loaded before the
		// account check below may switch tabs.
		rg.check(R.id.hsxt_bottombar_hs_home);
		
		// An empty accountNo or "0000" keeps the home tab selected. Otherwise the home tab is made
		// unclickable, and the shop tab (resType "S") or the business tab opens instead. Example:
		// accountNo "1234" with resType "T" shows fragPayment.
		if(StringUtils.isEmpty(accountNo) || accountNo.equals("0000")){
		}else{
			rbHs.setClickable(false);
			if("S".equals(resType)){
				rg.check(R.id.hsxt_bottombar_hs_shop);
			}else{
				rg.check(R.id.hsxt_bottombar_business);
			}
		}
		if("S".equals(resType)) {
			// The card tab is hidden for service type only; its fragment is still reachable
			// through changeFragment.
			rbMCard.setVisibility(View.GONE);
		}
	}
	@Override
	protected void onStart() {
		super.onStart();
		Intent service = new Intent(this,BluetoothService.class);
		// Calling startService on every onStart reaches the same service instance if it is already
		// running, rather than creating another.
		startService(service);
	}

	public void changeFragment(HSBaseFragment targetFragment) {
		// RadioGroup.check() reports the same tab twice; support-v4 r7 would remove and re-add the fragment without its container
		fragmentManager.executePendingTransactions();
		// Returning early avoids replacing a fragment with itself. Otherwise replace removes
		// whatever occupies R.id.content and adds the target.
		if (targetFragment.isAdded()) {
			return;
		}
		transaction = fragmentManager.beginTransaction();
		transaction.replace(R.id.content, targetFragment);
		transaction.commit();

	}
}
