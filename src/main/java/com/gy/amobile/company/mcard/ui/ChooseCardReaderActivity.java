/*
 * Lists the phone's bonded Bluetooth devices as card readers and lets the user connect one by
 * tapping, unpair one by long-pressing, or switch to the plugged-in point reader through the point
 * POS row. Status from BlueUtils, CSwiperUtils and BluetoothConnected arrives as numbered messages
 * on one Handler, which updates the labels, records the reader kind under the "posType" preference
 * and may finish the screen. The device list, selectIndex, type, the static connection flags in
 * BlueUtils and CSwiperUtils, and the "bluetooth" preferences (name and address) are shared
 * between the click listeners, the adapter and the handler.
 */
package com.gy.amobile.company.mcard.ui;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.dspread.xpos.QPOSService;
import com.gy.amobile.company.ApplicationHelper;
import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.mcard.service.BluetoothConnected;
import com.gy.amobile.company.mcard.util.BlueUtils;
import com.gy.amobile.company.mcard.util.CSwiperUtils;
import com.gy.amobile.company.mcard.util.ParamUtils;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.helper.PreferenceHelper;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.ViewInject;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

/**
 * 选择电子名片
 * @Package: com.gy.amobile.company.mcard.ui
 * @ClassName: ChooseCardReaderActivity
 * @Description: 选择电子名片
 *
 */
public class ChooseCardReaderActivity extends BaseActivity {
    /**
     * Result code passed to setResult when message 10020 arrives; its value 0 equals
     * Activity.RESULT_CANCELED, so a caller cannot tell it from a cancel by code alone and must
     * read the "posType" extra.
     */
    public static final int CONNECT_RESULT_CODE = 0x000;
    /**
     * Reader-kind values written to the "posType" preference and to type; they are static but not
     * final.
     */
    public static int POINT_POS = 0;
    public static int CONSUME_POS = 1;
    @BindView(id = R.id.listview)
    private ListView listview;
    public ListViewAdapter adapter = new ListViewAdapter();

    /**
     * Rebuilt from the bonded devices on every onResume; click positions, the dialog index and the
     * adapter all index into this list.
     */
    private List<BluetoothDevice> list = new ArrayList<BluetoothDevice>();
    private Set<BluetoothDevice> pairedDevices;
    /**
     * Last tapped row, 0 until a tap; message 1000 bounds-checks it because the list may have been
     * rebuilt or shortened since the tap.
     */
    private int selectIndex;
    /**
     * Stays -1 here, so a disconnect message resets the adapter's selection to none.
     */
    private int detailIndex = -1;

    @BindView(id = R.id.bt_scan, click = true)
    private Button btScan;
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;
    @BindView(id = R.id.tv_pos_num)
    private TextView tvPosNum;
    @BindView(id = R.id.tv_point_pos_connect)
    private TextView tvPointConnect;
    @BindView(id = R.id.ll_point_pos)
    private LinearLayout llPointPos;
    /**
     * Reader kind reported to the caller on message 10020; before any connect message it is 0, the
     * same as POINT_POS.
     */
    private int type;

    @Override
    public void setRootView() {
        setContentView(R.layout.hsxt_mcard_choose_card_reader);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initData() {
        super.initData();
        getIntent();
    }

    @Override
    protected void initWidget() {
        super.initWidget();
        titleBar.setTitleText(getResources().getString(R.string.choose_e_card));

        llPointPos.setVisibility(View.VISIBLE);

        listview.setAdapter(adapter);
        listview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @SuppressLint({ "ResourceAsColor", "NewApi" })
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                selectIndex = position;
                BlueUtils.blueClick = true;
                // When the plugged reader is active, its pos id is restored from preferences and
                // its batch settled before switching to Bluetooth.
                if (CSwiperUtils.isPlug && CSwiperUtils.ISCONNECT) {
                    ApplicationHelper.setPosId(PreferenceHelper.readString(aty, "ksn_file", "pos_id"));
                    ParamUtils.batchSettle(aty);
                }

                CSwiperUtils.deleteCSwiper();
                BluetoothDevice device = list.get(position);
                // Read before the writes below, so this is the previously stored address, not the
                // tapped one.
                String addr = PreferenceHelper.readString(aty, "bluetooth", "address");
                //如果之前已经连接了,则断开连接
                if (BlueUtils.bluetoothConnect) {
                    // A tap while connected only disconnects; the tapped device is connected by a
                    // later tap, once bluetoothConnect is false.
                    BlueUtils.disconnectBt(addr);
                    BlueUtils.close();
                } else {
                    BlueUtils.setContext(aty);
                    BlueUtils.open(QPOSService.CommunicationMode.BLUETOOTH_2Mode);
                    BlueUtils.connectBluetoothDevice(device.getAddress());
                }
                // Stored in both branches, so getView highlights this device's row once
                // bluetoothConnect becomes true.
                PreferenceHelper.write(aty, "bluetooth", "bluetooth", device.getName());
                PreferenceHelper.write(aty, "bluetooth", "address", device.getAddress());
            }
        });
        // The same handler is registered again in onResume; both registrations point at this
        // activity's handler field.
        CSwiperUtils.setHandler(handler);
        listview.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {

            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                final BluetoothDevice device = list.get(position);
                showDialoga(device, position);
                // Returning true consumes the long press so the click listener does not also start
                // a connection.
                return true;
            }
        });
        llPointPos.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                // An open Bluetooth reader is settled and closed first, so at most one reader
                // stays in use.
                if (BlueUtils.bluetoothConnect) {
                    ParamUtils.batchSettle(aty);
                    BlueUtils.close();
                }
                if (CSwiperUtils.isPlug) {
                    CSwiperUtils.connect(getApplicationContext());

                    ParamUtils.initBatchNo();
                } else {
                    ViewInject.toast(getResources().getString(R.string.pls_input_points_pos));
                }
            }
        });
    }

    /**
     * Shows a removal dialog for the device at index; the index is captured at the long press and
     * used when the button is pressed.
     */
    protected void showDialoga(final BluetoothDevice device, final int index) {
        final Dialog dialog = new Dialog(aty, R.style.dialog);
        dialog.setContentView(R.layout.mcard_choose_card_reader_delete);
        TextView tv = (TextView) dialog.findViewById(R.id.tv_name);
        tv.setText(device.getName());
        Button bt = (Button) dialog.findViewById(R.id.bt_delete);
        bt.setText(getResources().getString(R.string.delete_this_pos));
        dialog.setCanceledOnTouchOutside(true);
        bt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The device is dropped from the list even if unpairing failed, because
                // unpairDevice swallows its exceptions.
                unpairDevice(list.get(index));
                list.remove(index);
                dialog.dismiss();
                adapter.refresh();
            }
        });
        dialog.show();
    }

    /**
     * BluetoothDevice.removeBond is not public API, so it is looked up and invoked by reflection;
     * any failure is only printed.
     */
    private void unpairDevice(BluetoothDevice device) {
        try {
            Method m = device.getClass().getMethod("removeBond", (Class[]) null);
            m.invoke(device, (Object[]) null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    class ListViewAdapter extends BaseAdapter {
        private int index = -1;

        /**
         * Both notifications are sent so the ListView rebinds every visible row with the current
         * connection state.
         */
        public void refresh() {
            notifyDataSetChanged();
            notifyDataSetInvalidated();
        }

        public void setSelect(int position) {
            index = position;
        }

        @Override
        public int getCount() {
            return list.size();
        }

        @Override
        public Object getItem(int position) {
            return list.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder vh;
            if (convertView == null) {
                convertView = View.inflate(aty, R.layout.choose_card_reader_item, null);
                vh = new ViewHolder();

                vh.iv = (ImageView) convertView.findViewById(R.id.iv_card);
                vh.tvPosId = (TextView) convertView.findViewById(R.id.tv_card_num);
                vh.tvStatus = (TextView) convertView.findViewById(R.id.tv_status);
                convertView.setTag(vh);

            } else {
                vh = (ViewHolder) convertView.getTag();
            }
            // Read for each row; an empty address leaves every row in the unconnected style.
            String address = PreferenceHelper.readString(aty, "bluetooth", "address");

            BluetoothDevice device = list.get(position);
            if (!StringUtils.isEmpty(address) && device.getAddress().equals(address) && BlueUtils.bluetoothConnect) {
                vh.iv.setImageDrawable(getResources().getDrawable(R.drawable.pos_connect));
                vh.tvStatus.setVisibility(View.VISIBLE);
                vh.tvStatus.setTextColor(getResources().getColor(R.color.blue));
                vh.tvPosId.setTextColor(getResources().getColor(R.color.blue));
            } else {
                vh.iv.setImageDrawable(getResources().getDrawable(R.drawable.pos_unconnect));
                vh.tvStatus.setVisibility(View.GONE);
                vh.tvStatus.setTextColor(getResources().getColor(R.color.content_font_color));
                vh.tvPosId.setTextColor(getResources().getColor(R.color.content_font_color));
            }
            vh.tvPosId.setText(device.getName());

            return convertView;
        }

        class ViewHolder {
            ImageView iv;
            TextView tvPosId;
            TextView tvStatus;
        }

    }

    /**
     * Posts a fresh message to this activity's handler, so it is handled after the current message
     * finishes; with no handler nothing is sent.
     */
    private void sendMsg(int what) {

        Message msg = new Message();
        msg.what = what;
        if (handler != null) {
            handler.sendMessage(msg);
        }
    }



    @SuppressLint("NewApi")
    @Override
    protected void onResume() {
        super.onResume();
        // The list is refreshed on each resume so devices paired or removed in the system settings
        // opened by bt_scan show up on return.
        mBtAdapter = BluetoothAdapter.getDefaultAdapter();
        // Get a set of currently paired devices
        if (mBtAdapter == null) {
            ViewInject.toast(getResources().getString(R.string.the_bluetooth_is_not_use));
        } else {
            pairedDevices = mBtAdapter.getBondedDevices();
            list.clear();
            for (BluetoothDevice s : pairedDevices) {
                list.add(s);
            }
        }

        // Handlers are re-registered because these helpers hold one static handler, which another
        // screen may have replaced.
        BlueUtils.setHandler(handler);
        BluetoothConnected.setHandle(handler);
        CSwiperUtils.setHandler(handler);
        adapter.refresh();
        /*
         * 如果已经连接了,就定位到已经连接的蓝牙
         */
        if (BlueUtils.bluetoothConnect) {
            adapter.setSelect(selectIndex);
            // 显示pos机的名称
            String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");

            tvPosNum.setText(getResources().getString(R.string.the_pos_connected) + name);
        }

        // The point reader label mirrors the static ISCONNECT flag, which case 1 clears and case
        // 1005 sets.
        if (CSwiperUtils.ISCONNECT) {
            tvPointConnect.setText(getResources().getString(R.string.the_pos_connected));
        }
        else {
            tvPointConnect.setText("");
        }
    }


    private BluetoothAdapter mBtAdapter;

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.bt_scan:
                // Pairing happens in the system Bluetooth settings; onResume picks up new bonds
                // when the user comes back.
                Intent intent = new Intent(Settings.ACTION_BLUETOOTH_SETTINGS);
                startActivity(intent);
        }
    }

    /**
     * Handles status codes from the reader helpers on the main thread; 1000 and 1001 drive the
     * Bluetooth reader state, 0, 1 and 1005 the point reader, and 10020 returns a result to the
     * caller.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            int what = msg.what;
            switch (what) {
            case 1000:
                // 蓝牙刷卡器已连接
                adapter.setSelect(selectIndex);
                String name = PreferenceHelper.readString(aty, "bluetooth", "bluetooth");
                tvPosNum.setText(getResources().getString(R.string.the_pos_connected) + name);
                PreferenceHelper.write(aty, "posType", "posType", CONSUME_POS);
                adapter.refresh();
                // If the point reader was also marked connected, message 1 clears its label and
                // flag so only the Bluetooth reader counts as active.
                if (CSwiperUtils.ISCONNECT) {
                    sendMsg(1);
                }
                if (selectIndex >= 0 && selectIndex < list.size()) {
                    System.out.println("BLUETOOTH_CONNECT===" + list.get(selectIndex).getName() + "," + list.get(selectIndex).getAddress());
                }

                type = ChooseCardReaderActivity.CONSUME_POS;
                break;
            case 1001:
                // 蓝牙刷卡器已断开
                System.out.println("已断开");
                tvPosNum.setText("");
                // 选中项从新设置
                adapter.setSelect(detailIndex);
                adapter.refresh();
                break;
            // Marks the point reader as active and closes the screen without setting a result.
            case 0:
                PreferenceHelper.write(aty, "posType", "posType", POINT_POS);
                PreferenceHelper.write(aty, "posType", "posType", POINT_POS);
                tvPointConnect.setText(getResources().getString(R.string.the_pos_connected));
                type = ChooseCardReaderActivity.POINT_POS;
                finish();
                break;
            case 1:
                // 清空文字
                tvPointConnect.setText("");
                CSwiperUtils.ISCONNECT = false;
                break;
            // Like case 0 but also sets the ISCONNECT flag, which onResume and the tap listener
            // read later.
            case 1005:
                tvPointConnect.setText(getResources().getString(R.string.the_pos_connected));
                CSwiperUtils.ISCONNECT = true;
                PreferenceHelper.write(aty, "posType", "posType", POINT_POS);
                type = ChooseCardReaderActivity.POINT_POS;
                finish();
                break;
            case 10020: {

                // Returns the current type to the caller as the "posType" extra, then finishes.
                Intent connectResult = new Intent(aty, PointsCreditActivity.class);
                connectResult.putExtra("posType", type);
                setResult(CONNECT_RESULT_CODE, connectResult);
                finish();
                break;
            }
            }
        }
    };

}
