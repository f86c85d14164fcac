/*
 * Backs a ListView of system/business messages whose rows come from one ArrayList<Object> holding
 * three kinds of entries: IMMessage items, TimeTileMessage time headers and the
 * HISTORY_DIVIDER_TAG string. getItemViewType classifies each entry, and getView inflates and
 * fills one of three layouts from that type, then attaches a click handler that opens one of two
 * activities. The add, clear and divider methods change the list without refreshing it, so callers
 * must call notifyDataSetChanged afterwards. The update methods find a stored message by msgId,
 * change it in place, and refresh the list themselves.
 */
package com.gy.amobile.company.im.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.gy.amobile.company.R;
import com.gy.amobile.company.im.model.IMMessage;
import com.gy.amobile.company.im.model.TimeTileMessage;
import com.gy.amobile.company.im.ui.BusinessMsgResultActivity;
import com.gy.amobile.company.im.ui.QRCodeViewContentActivity;
import com.gy.amobile.company.im.util.CommonUtil;
import com.gy.amobile.company.im.util.DateUtil;
import com.gy.mobile.gyaf.StringUtils;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SystemMessageAdapter  extends BaseAdapter {


    /**
     * getItemViewType only ever returns -1, 0, 1, 7 or 8; -1 is also AdapterView's ignore type, so
     * such rows are never recycled.
     */
    public static final int MESSAGE_TYPE_INVALID = -1;
    public static final int MESSAGE_TYPE_MINE_IMAGE = 1;
    public static final int MESSAGE_TYPE_MINE_TETX = 0;

    public static final int MESSAGE_TYPE_MINE_AUDIO = 2;
    public static final int MESSAGE_TYPE_OTHER_TEXT = 3;
    public static final int MESSAGE_TYPE_OTHER_IMAGE = 4;
    public static final int MESSAGE_TYPE_OTHER_AUDIO = 5;
    public static final int MESSAGE_TYPE_TIME_TITLE = 7;
    public static final int MESSAGE_TYPE_HISTORY_DIVIDER = 8;

    /**
     * ListView keeps one recycle bin per type, so this must stay greater than the largest type
     * returned (8).
     */
    private static final int VIEW_TYPE_COUNT = 9;

    /**
     * Matched with equals in getItemViewType, so any equal string in the list counts as a divider.
     */
    public static final String HISTORY_DIVIDER_TAG = "history_divider_tag";

    /**
     * Static, so every adapter instance shares one selected position.
     */
    private static int selectedPosition = -1;
    private LayoutInflater inflater = null;

    private String title;
    private Context ctx;

    /**
     * Entries are IMMessage, TimeTileMessage or the divider string, and every reader checks which
     * one it has before casting.
     */
    private ArrayList<Object> messageList = new ArrayList<Object>();


    /**
     * Lets addHistoryDivideTag insert the divider once, until clearMsgIndexMap sets this back to
     * true.
     */
    private boolean mHistoryFirstAdd = true;

    /**
     * The context must be an Activity, or the cast throws ClassCastException.
     */
    public SystemMessageAdapter(Context context) {
        super();
        ctx = context;
        this.inflater = ((Activity) context).getLayoutInflater();
    }


    public void clearMsgIndexMap() {
        mHistoryFirstAdd = true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    /**
     * Leaves mHistoryFirstAdd as it is, so a cleared list gets no new divider unless
     * clearMsgIndexMap is also called.
     */
    public void clearItem() {
            messageList.clear();
    }

    public void setSelectedPosition(int pos) {
        selectedPosition = pos;
    }

    /**
     * History batches go to the front of the list in their given order, and live batches go to the
     * end.
     */
    public void addItem(boolean isHistory, List<IMMessage> list) {
        int index = 0;
        if (list == null)
            return;
        for(IMMessage message : list) {
            index++;
        }
        try {
            if (list == null || list.size() == 0)
                return;
            // For example, with [A, B] a history batch [X, Y] gives [X, Y, A, B], and a live batch
            // gives [A, B, X, Y].
            messageList.addAll(isHistory ? 0 : messageList.size(), list);
            int listSize = list.size();
            for (int i = 0; i < listSize; i++) {
                IMMessage imMessage = list.get(i);


            }

            for (int i = list.size() - 1; i >= 0; i--) {
                Object object = messageList.get(i);
                if (object instanceof IMMessage) {

                    int j = i - 1;
                    while (j >= 0) {
                        if (messageList.get(j) instanceof IMMessage) {
                            IMMessage lastChatMessage = (IMMessage) messageList.get(j);
                            break;
                        } else {
                            j--;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Duplicates are found with IMMessage.equals, and an item found that way is skipped.
     */
    public void addItem(IMMessage item) {
        try {
            if (item != null && !messageList.contains(item)) {
                // Inserting at index 1 keeps entry 0 (such as a divider) first, so [D, A] plus B
                // gives [D, B, A]; on an empty list this throws IndexOutOfBoundsException, the
                // trace is printed and nothing is added.
                messageList.add(1, item);
                for(int i = messageList.size() - 2; i >= 0; i--) {
                    if (messageList.get(i) instanceof IMMessage) {
                        IMMessage m1 = (IMMessage) messageList.get(i);
                        break;
                    } else {
                        continue;
                    }
                }

            }

        }catch (Exception e){
            e.printStackTrace();
        }



    }


    /**
     * Linear scan that returns the first IMMessage whose msgId equals the given id, or null if
     * none matches.
     */
    private IMMessage getMsgInfo(String msgId){
        IMMessage message = null;
        for(Object object : messageList){
            if(object instanceof IMMessage){
                message = (IMMessage)object;
                if(message.msgId.equals(msgId)){
                    return message;
                }

            }
        }
        return null;
    }


    public int getViewTypeCount() {
        return VIEW_TYPE_COUNT;
    }

    /**
     * Changes the adapter's stored message with the same msgId, which may be a different object
     * from imMessage, and any exception is silently dropped.
     */
    public void updateMessageState(IMMessage imMessage, int loadState) {
        try {
            if (imMessage == null)
                return;
            // Only states 2 to 5 inclusive are applied, so 1 or 6 returns without any change.
            if (loadState < 2 || loadState > 5)
                return;
            if (ctx == null)
                return;
            String msgId = imMessage.msgId;
            IMMessage message = getMsgInfo(msgId);
            if(message != null) {
                message.setMsgLoadState(loadState);
                if (imMessage.getDisplayType() == 9 && imMessage.getSavePath() != null) {
                    String imPathURL = imMessage.getSavePath();
                }
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    /**
     * Unlike updateMessageState, this applies any loadState value.
     */
    public void updateItemState(String msgId, int loadState) {
        try {
            IMMessage message = getMsgInfo(msgId);
            if(null != message){
                message.setMsgLoadState(loadState);
                notifyDataSetChanged();
            }
        } catch (Exception e) {
        }
    }

    public void updateItemSavePath(String msgId,String savePath){
        try {
            IMMessage message = getMsgInfo(msgId);
            if(null != message){
                message.setSavePath(savePath);
                notifyDataSetChanged();
            }
        }catch (Exception e){
        }
    }



    @Override
    public int getCount() {

        return messageList.size();
    }

    @Override
    public Object getItem(int position) {
        return messageList.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so every id after a front insertion shifts.
        return position;
    }

    /**
     * Any exception while binding makes this return null instead of a view.
     */
    @Override
    public View getView(final int position, View v, ViewGroup parent) {
        try{
            final int type = getItemViewType(position);
            BaseHolder holder = null;
            // A new view is inflated only when none is recycled, and each type gets its own layout
            // and holder.
            if (v == null && inflater != null) {
                if (type == MESSAGE_TYPE_TIME_TITLE) {
                    v = inflater.inflate(R.layout.tt_message_title_time, parent, false);
                    TimeTitleMessageHodler mimageHodler = new TimeTitleMessageHodler();
                    v.setTag(mimageHodler);
                    mimageHodler.time_title = (TextView) v.findViewById(R.id.time_title);
                } else if (type == MESSAGE_TYPE_HISTORY_DIVIDER) {
                    v = inflater.inflate(R.layout.tt_history_divider_item, parent, false);
                } else {
                    v = inflater.inflate(R.layout.im_system_list_item, parent, false);
                    holder = new BusinessMsgHolder();
                    v.setTag(holder);
                    holder.tvTitle = (TextView)v.findViewById(R.id.title);
                    holder.tvSubject = (TextView)v.findViewById(R.id.subject);
                    holder.tvTime = (TextView)v.findViewById(R.id.time);
                }
            } else {
                // Time-title rows keep a TimeTitleMessageHodler tag, not a BaseHolder, so they
                // read their tag later instead of casting it here.
                if (type != MESSAGE_TYPE_TIME_TITLE) {
                    holder = (BaseHolder) v.getTag();
                }
            }

            // Divider rows show a fixed layout and invalid rows have no data, so nothing is bound
            // for either.
            if (type == MESSAGE_TYPE_HISTORY_DIVIDER || type == MESSAGE_TYPE_INVALID) {

            } else if (type == MESSAGE_TYPE_TIME_TITLE) {
                TimeTileMessage timeTileMessage = (TimeTileMessage) messageList.get(position);
                 ((TimeTitleMessageHodler) v.getTag()).time_title.setText(DateUtil.getTimeDiffDesc(timeTileMessage.getTime()));
            } else {

                final IMMessage info = (IMMessage) messageList.get(position);
                holder.tvTitle.setText(info.getMsgContent().getMsg_subject());
                java.text.SimpleDateFormat sdf = new java.text.SimpleDateFormat( "yyyy-MM-dd HH:mm:ss");
                SimpleDateFormat sdf1 = new SimpleDateFormat("HH:mm");
                SimpleDateFormat sdf2 = new java.text.SimpleDateFormat("MM月dd日 HH:mm");
                // Times must be "yyyy-MM-dd HH:mm:ss". A mark of 1 shows month, day and time, 0
                // shows yesterday's prefix plus HH:mm, and anything else shows HH:mm only. If
                // parsing fails, the trace is printed and tvTime stays empty.
                holder.tvTime.setText("");
                if (!StringUtils.isEmpty(info.getTime())) {
                    try {
                        Date date = sdf.parse(info.getTime());
                        int mark = CommonUtil.isYeaterday(date, null);
                        if (mark == 1) {
                            holder.tvTime.setText(sdf2.format(date));
                        } else if (mark == 0) {
                            holder.tvTime.setText("昨天" + sdf1.format(date));
                        } else {
                            holder.tvTime.setText(sdf1.format(date));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // Content is "subject####payload"; the payload is opened on click
                final String tmpStr = info.getContent();
                Log.i("info","tmpStr--------------" + tmpStr);
                try {
                    // The pattern holds no regex metacharacters, so "abc####xyz" splits into "abc"
                    // and "xyz". If the content is null, the trace is printed and tvSubject keeps
                    // whatever text the reused view already had.
                    String[] strArray = tmpStr.split("####");
                    if(strArray != null){
                        holder.tvSubject.setText(strArray[0]);
                    }
                }catch (Exception e){
                    e.printStackTrace();
                }

                // The listener is set again on each bind, so a reused view always opens the
                // message now at this position.
                v.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Type 0 opens the text after the first "####" along with the adapter's
                        // title, and it needs at least two parts.
                        if(type == MESSAGE_TYPE_MINE_TETX){
                            String[] strArray = tmpStr.split("####");
                            if(strArray != null && strArray.length >= 2){
                                Intent intent = new Intent(ctx, QRCodeViewContentActivity.class);
                                intent.putExtra("result", strArray[1]);
                                intent.putExtra("title",title);
                                ctx.startActivity(intent);
                            }
                        }else{
                            // Other messages open the result screen unless their subject contains
                            // "年费", and those rows do nothing on click.
                            if(!info.getMsgContent().getMsg_subject().contains("年费")){
                                Intent intent = new Intent(ctx,BusinessMsgResultActivity.class);
                                intent.putExtra("message",info);
                                ctx.startActivity(intent);
                            }
                        }
                    }
                });
            }

        }catch (Exception e){
            e.printStackTrace();
            return null;
        }
        return v;
    }

    public void setTitle(String title){
        this.title = title;
    }


    @Override
    public int getItemViewType(int position) {
        int displayType = MESSAGE_TYPE_INVALID;
        try {
            if (position < messageList.size()) {
                Object object = messageList.get(position);
                if (object instanceof TimeTileMessage) {
                    displayType = MESSAGE_TYPE_TIME_TITLE;
            } else {
                    if (object instanceof String && object.equals(HISTORY_DIVIDER_TAG)) {
                        displayType = MESSAGE_TYPE_HISTORY_DIVIDER;
                    } else {
                        IMMessage entity = (IMMessage) object;
                        String sub_msg_code = entity.getMsgContent().getSub_msg_code();
                        // Sub code "20302" gives type 1 and every other code gives type 0, and
                        // these two types choose which screen a click opens.
                        if("20302".equals(sub_msg_code)){
                            displayType = MESSAGE_TYPE_MINE_IMAGE;
                        }else{
                            displayType = MESSAGE_TYPE_MINE_TETX;
                        }


                    }
                }


            }
        } catch (Exception e) {
        }
        return displayType;
    }

    /**
     * The divider goes in at index 0, and addItem(IMMessage) inserts at index 1 to keep it first.
     */
    public void addHistoryDivideTag() {
        try {
            if (mHistoryFirstAdd) {
                mHistoryFirstAdd = false;
                messageList.add(0, HISTORY_DIVIDER_TAG);
            }
        } catch (Exception e) {
        }
    }

    /**
     * View holders stored as view tags so a recycled row skips findViewById.
     */
    private static class BaseHolder {
       TextView tvTitle;
       TextView tvSubject;
       TextView tvTime;
    }

    private  static class BusinessMsgHolder extends BaseHolder{
        Button btConfirm;
    }

    private static class TimeTitleMessageHodler {
        TextView time_title;
    }
}
