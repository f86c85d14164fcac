/*
 * Lists the system messages of one sub_msg_code, read from MessageManager in pages of 20. Every
 * page read also marks that code's notices with status 0. onResume reloads page 1 and registers a
 * receiver that adds qualifying new messages live; onPause unregisters it. Pulling down fetches
 * the next older page and inserts it at the start of the list. The adapter is static, so the
 * static helpers update whichever instance ran initWidget last. loadHistoryMessage depends on
 * initWidget having created that adapter.
 */
package com.gy.amobile.company.im.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.media.AudioManager;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.Toast;

import com.gy.amobile.company.R;
import com.gy.amobile.company.hsxt.common.TitleBar;
import com.gy.amobile.company.im.adapter.SystemMessageAdapter;
import com.gy.amobile.company.im.adapter.album.AlbumHelper;
import com.gy.amobile.company.im.adapter.album.ImageBucket;
import com.gy.amobile.company.im.common.ContacterManager;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.Notice;
import com.gy.amobile.company.im.model.User;
import com.gy.amobile.company.im.tool.Emoparser;
import com.gy.amobile.company.im.util.MessageManager;
import com.gy.amobile.company.im.util.NoticeManager;
import com.gy.amobile.company.im.util.XmppConnectionManager;
import com.gy.amobile.company.im.widget.IMProgressbar;
import com.gy.mobile.gyaf.StringUtils;
import com.gy.mobile.gyaf.ui.BindView;
import com.gy.mobile.gyaf.ui.activity.BaseActivity;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

import java.util.ArrayList;
import java.util.List;

import org.jivesoftware.smack.Chat;

/**
 * 系统消息列表界面
 *
 * ClassName:SystemMessageActivity <br/>
 */
public class SystemMessageActivity extends BaseActivity implements
        OnRefreshListener2<ListView>, OnClickListener, OnTouchListener, TextWatcher,
        SensorEventListener, OnItemClickListener
{
    @BindView(id = R.id.title_bar)
    private TitleBar titleBar;

    private static Handler uiHandler = null;

    private static Handler msgHandler = null;

    /**
     * Replaced each time initWidget runs; the static methods below fail if called before any
     * instance has built it.
     */
    private static SystemMessageAdapter adapter = null;

    private PullToRefreshListView lvPTR = null;

    private Thread audioRecorderThread = null;

    private Dialog soundVolumeDialog = null;

    private View unreadMessageNotifyView = null;

    private View addOthersPanelView = null;

    private AlbumHelper albumHelper = null;

    private static List<ImageBucket> albumList = null;

    IMProgressbar progressbar = null;

    private static AudioManager audioManager = null;

    private static SensorManager sensorManager = null;

    private static Sensor sensor = null;

    private static int audioPlayMode = 0;

    private boolean audioReday = false;

    // 聊天对方界面
    protected String to;

    // 聊天对方昵称
    private String nickName;

    // 当前用户
    private User user;

    // 聊天对方
    private User toUser;

    private int preAudioPlayMode = 0;

    private String takePhotoSavePath = "";

    private NotificationManager notificationManager;

    private String title;

    private String sub_msg_code;

    /**
     * Page size passed to getSysMsgList for both the first load and each pull-down.
     */
    private int MSG_CNT_PER_PAGE = 20;

    /**
     * Reset to 1 on every resume and incremented before each pull-down read, so the second pull
     * asks for page 3.
     */
    private int MSG_PAGE_NUM = 1;

    /**
     * Stays -1 until a non-empty page has been loaded.
     */
    private int firstHistoryMsgTime = -1;

    private Chat chat = null;

    private String to_name;

    // 历史消息信息
    private List<IMMessage> historyMsgInfo;

    public static boolean requestingGoodsDetail = false;

    public static boolean requestingUserInfo = false;

    private BroadcastReceiver receiver = new BroadcastReceiver()
    {

        @Override
        public void onReceive(Context context, Intent intent)
        {
            String action = intent.getAction();
            if ("company_roster.newmessage".equals(action))
            {
                // 消息实体类
                IMMessage message = (IMMessage)intent
                    .getSerializableExtra("company_immessage.key");
                // 通知实体类
                Notice notice = (Notice)intent.getSerializableExtra("notice");
                // Only messages of type "1" and code "203" are marked with status 0 and added to
                // the visible list.
                if ("1".equals(notice.getMsgContent().getMsg_type())
                    && "203".equals(notice.getMsgContent().getMsg_code()))
                {
                    // Uses the same status 0 that loadHistory writes, so a message shown live is
                    // not left counted as unread.
                    NoticeManager.getInstance(aty).updateStatus(notice.getId(), 0);
                    adapter.addItem(message);
                    adapter.notifyDataSetChanged();
                }
            }
            else if ("action_reconnect_state".equals(action))
            {
                boolean isSuccess = intent.getBooleanExtra("reconnect_state", false);
                if (isSuccess)
                {
                    Log.d("聊天界面:", "消息服务器重新连接成功");
                }
            }
        }
    };

    @Override
    public void setRootView()
    {
        setContentView(R.layout.im_system_list);
        // The sub_msg_code read here selects which messages are queried and which notices are
        // cleared.
        to = getIntent().getStringExtra("to");
        nickName = getIntent().getStringExtra("nick_name");
        toUser = (User)getIntent().getSerializableExtra("to_user");
        title = getIntent().getStringExtra("title");
        sub_msg_code = getIntent().getStringExtra("sub_msg_code");
        Log.i("", "发送聊天给:" + to);
        ContacterManager.init(XmppConnectionManager.getInstance(this).getConnection());
        notificationManager = (NotificationManager)getSystemService(Context.NOTIFICATION_SERVICE);
    }

    @Override
    protected void onPause()
    {
        // Pairs with the registration in onResume, so the list only updates live while the screen
        // is in the foreground.
        unregisterReceiver(receiver);
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
        // Going back to page 1 discards any older pages loaded by pull-down; the list is rebuilt
        // from the newest page.
        MSG_PAGE_NUM = 1;
        // 窗口获取焦点时，读取最近message表中的消息并显示
        Log.i("", "重新加载消息哈哈哈哈哈哈h--------onResume");
        // History is loaded before the receiver is registered, so only messages broadcast after
        // registration are added live.
        loadHistoryMessage();
        IntentFilter filter = new IntentFilter();
        filter.addAction("company_roster.newmessage");
        try
        {
            registerReceiver(receiver, filter);
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    /**
     * 加载初始化消息
     */
    protected void loadHistoryMessage()
    {
        // Both the items and the index map are cleared, so a repeated resume does not duplicate
        // entries.
        adapter.clearItem();
        adapter.clearMsgIndexMap();
        historyMsgInfo = loadHistory();
        Log.i("", "历史消息" + historyMsgInfo.size());
        // 获取历史消息中最老消息的时间
        if (historyMsgInfo != null && !historyMsgInfo.isEmpty())
        {
            firstHistoryMsgTime = historyMsgInfo.get(0).getCreated();
        }
        // 重新添加历史聊天记录
        adapter.addItem(true, historyMsgInfo);
        adapter.notifyDataSetChanged();
    }

    /**
     * 读取当前页的系统消息，并清除未读状态
     * 
     * @return
     */
    private List<IMMessage> loadHistory()
    {
        // The clearing call runs on every page read, including empty ones, so opening or paging
        // the list clears the unread count for this code.
        List<IMMessage> historyMsgInfo = MessageManager.getInstance(aty).getSysMsgList(sub_msg_code,
            MSG_PAGE_NUM, MSG_CNT_PER_PAGE);
        //清除未读消息数量
        NoticeManager.getInstance(aty).updateStatusBySystem(0, sub_msg_code);
        return historyMsgInfo;
    }

    /**
     * 初始化组件
     */
    @Override
    protected void initWidget()
    {
        super.initWidget();
        //设置标题
        titleBar.setTitleText(StringUtils.isEmpty(title)?"互生系统":title);
        lvPTR = (PullToRefreshListView)findViewById(R.id.message_list);
        adapter = new SystemMessageAdapter(this);
        adapter.setTitle(title);
        lvPTR.setAdapter(adapter);
        lvPTR.setOnRefreshListener(this);
        View view = LayoutInflater.from(this).inflate(R.layout.tt_progress_ly, null);
        progressbar = (IMProgressbar) view.findViewById(R.id.tt_progress);
        // The progress overlay fills the whole window on top of the content.
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
        // cancelAll removes every notification this app has posted, not only system-message ones.
        notificationManager.cancelAll();
    }

    @Override
    public void onClick(View v)
    {
        int viewId = v.getId();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
       
        // The superclass only sees successful results.
        if (Activity.RESULT_OK == resultCode)
        {
            super.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void addItem(boolean fromStart, ArrayList<IMMessage> historyMsgInfo)
    {
        adapter.addItem(fromStart, historyMsgInfo);
        adapter.notifyDataSetChanged();
    }

    public void showProgress()
    {
        progressbar.showProgress();
    }

    public void hideProgress()
    {
        progressbar.hideProgress();
    }

    public static void updateMessageSavePath(String msgId, String path)
    {
        adapter.updateItemSavePath(msgId, path);
    }

    /**
     * 根据消息id更新聊天消息的状态
     * 
     * @param state 更新后的聊天消息的状态
     * @param msgId 要更新的消息的id
     */
    public static void updateMessageState(String msgId, int state)
    {
        adapter.updateItemState(msgId, state);
    }

    public static void updateMessageState(IMMessage msgInfo, int state)
    {
        adapter.updateMessageState(msgInfo, state);
    }

    public static void clearItem()
    {
        adapter.clearItem();
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAccuracyChanged(Sensor sensor, int accuracy)
    {

    }

    @Override
    public void onSensorChanged(SensorEvent se)
    {

    }

    @Override
    public void afterTextChanged(Editable s)
    {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after)
    {
       
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
       
    }

    @Override
    @SuppressLint("ShowToast")
    public boolean onTouch(View v, MotionEvent event)
    {
        int id = v.getId();
        // Every touch scrolls the list to its end before the view id is checked.
        scrollToBottomListItem();
        if (id == R.id.record_voice_btn)
        {
            // Duration 0 is Toast.LENGTH_SHORT.
            Toast.makeText(aty, "暂不支持此功能...", 0).show();
        }
        return false;
    }

    private void scrollToBottomListItem()
    {
        ListView lv = lvPTR.getRefreshableView();
        if (lv != null)
        {
            // Requests a position past the last adapter item so the list lands on its end.
            lv.setSelection(adapter.getCount() + 1);
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count)
    {
       
    }

    @Override
    public void onPullDownToRefresh(final PullToRefreshBase<ListView> refreshView)
    {
        // The load runs 200 ms later on the UI thread, through the refresh view's handler.
        refreshView.postDelayed(new Runnable() {

            @Override
            public void run()
            {
                if (firstHistoryMsgTime <= 0)
                {
                    int count = adapter.getCount();

                }

                // 分页查询下一页信息
                MSG_PAGE_NUM++;
                try
                {
                    // 读取下一页系统消息
                    List<IMMessage> historyMsgInfo = loadHistory();
                    if (historyMsgInfo.size() > 0)
                    {
                        // Older messages go in at the start, above those already shown.
                        adapter.addItem(true, historyMsgInfo);
                    }
                    else
                    {
                        // The early return skips the notify and re-layout below, but it must still
                        // end the refresh or the indicator keeps spinning.
                        refreshView.onRefreshComplete();
                        return;
                    }
                }
                catch (Exception e)
                {
                    // After an exception, control still falls through to notify the adapter and
                    // end the refresh.
                    e.printStackTrace();
                }

                adapter.notifyDataSetChanged();

                // Stacking is switched on and then off, so it always ends up off.
                ListView mlist = lvPTR.getRefreshableView();
                if (!mlist.isStackFromBottom())
                {
                    mlist.setStackFromBottom(true);
                }
                mlist.setStackFromBottom(false);
                refreshView.onRefreshComplete();
            }

        }, 200);
    }

    @Override
    public void onPullUpToRefresh(final PullToRefreshBase<ListView> refreshView)
    {

    }

    @Override
    protected void initData()
    {
        super.initData();
        // Album buckets and the emoticon parser are prepared on a background thread, and the
        // results are written to fields.
        new Thread(new Runnable() {
            @Override
            public void run()
            {
                albumHelper = AlbumHelper.getHelper(SystemMessageActivity.this);
                albumList = albumHelper.getImagesBucketList(false);
                Emoparser.getInstance(SystemMessageActivity.this);
            }
        }).start();
    }

}
