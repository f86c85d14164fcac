/*
 * Builds a vertical form of rows from TableItem descriptions. Callers register items by integer
 * key through the addTableItem overloads, can pick list-row layout and right-aligned input, then
 * call commit(), which inflates one row per item in ascending key order into the inner buttons
 * container. After commit, the public accessors address rows by child position in that container
 * to read or change text, spinners, edit boxes, buttons, check boxes, visibility, sizes, enabled
 * state and click listeners. Most accessors return null or "", or do nothing, while the item map
 * is empty, whether or not rows exist.
 */
package com.gy.mobile.gyaf.ui.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.gy.mobile.gyaf.R;
import com.gy.mobile.gyaf.ui.model.TableItem;

import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class HSTableView extends LinearLayout {

    private Context context;

    /**
     * Stored by setClickListener(ClickListener) and set back to null by removeClickListener(); the
     * row-level setClickListener overloads attach plain OnClickListeners instead.
     */
    private ClickListener mClickListener;// 点击事件监听

    /**
     * 返回点击的是TableView中的第几个
     * 
     */
    public interface ClickListener {
        void onClick(int position);
    }

    /**
     * 按key排序的TableItem映射，key即该行在容器中的位置
     */
    private TreeMap<Integer, TableItem> mHashMap;
    /**
     * Next insertion position in mListContainer during commit(); after the loop it equals the
     * number of rows that commit added.
     */
    private int mIndexController = 0;

    // 主容器
    private LinearLayout mMainContainer;
    // 按钮容器
    private LinearLayout mListContainer;
    
    private LayoutInflater mInflater;

    /**
     * Chosen before commit(): true inflates hstable_listitem rows filled by setupListItem, false
     * inflates hstable_item_top rows filled by setupBasicItem.
     */
    private boolean isListItem = false;
    /**
     * Read only while rows are built, so setGravity(boolean) must come before commit() to
     * right-align the edit boxes.
     */
    private boolean isRight = false;

    /**
     * The context is kept because every color lookup and the frame_height dimension go through its
     * resources.
     */
    @SuppressLint("UseSparseArrays")
    public HSTableView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        mHashMap = new TreeMap<Integer, TableItem>();
        
        mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflated without a parent, then added to this layout with explicit fill-parent params,
        // since no layout params come from a root.
        mMainContainer = (LinearLayout)mInflater.inflate(R.layout.hstable_item_container, null);
        
        LayoutParams params = new LayoutParams(LayoutParams.FILL_PARENT,LayoutParams.FILL_PARENT);
        addView(mMainContainer, params);
        // All rows go into this inner container, so every child index used by the accessors counts
        // rows only, not the outer container.
        mListContainer = (LinearLayout)mMainContainer.findViewById(R.id.buttonsContainer);
        
    }

    // 增加TableItemView
    public void addTableItem(String left, String summary, int key) {
    	// Items are only stored here; nothing appears until commit(). Reusing a key replaces the
    	// earlier item, because TreeMap.put overwrites.
    	mHashMap.put(key, new TableItem(left, summary));
    }
    
    // 增加一行TableItemView
    public void addTableItem(int key,int leftColor,int rightColor,String left,String summary) {
    	mHashMap.put(key, new TableItem(leftColor, rightColor, left, summary));
    }    
    
    // 增加一行TableItemView
    public void addTableItem(int key,int leftColor,int rightColor,String left,String summary,boolean isRight) {
    	mHashMap.put(key, new TableItem(leftColor, rightColor, left, summary, isRight));
    }    
    
    // 增加一行TableItemView
    public void addTableItem(int key,int leftColor,int rightColor,String left,String summary,boolean isRight,int margnTop) {
    	mHashMap.put(key, new TableItem(leftColor, rightColor, left, summary, isRight, margnTop));
    }        
    
    // 增加一行TableItemView
    public void addTableItem(int key,String left, String summary,int color,boolean isRight) {
    	mHashMap.put(key, new TableItem(left, summary, color, isRight));
    }     
    
    // 增加一行TableItemView
    public void addTableItem(int key,String left, String summary,int color,boolean isRight,int marginTop,int height) {
    	mHashMap.put(key, new TableItem(left, summary, color, isRight, marginTop, height));
    }      
    
    // 增加一行TableItemView
    public void addTableItem(int key,String left, String summary,int color,boolean isRight,int marginTop) {
    	mHashMap.put(key, new TableItem(left, summary, color, isRight, marginTop));
    }     
    
    // 增加一行TableItemView
    public void addTableItem(int key, TableItem item) {
    	// The supplied item is stored as given, so any of its settings reach the row at commit().
    	mHashMap.put(key, item);
    }     

    // 增加一行TableItemView
    public void addTableItem(int key,int _color,String left,String hint,boolean isEditText) {
    	mHashMap.put(key, new TableItem(_color, left, hint, isEditText));
    }
    
    // 增加一行TableItemView
    public void addTableItem(int key,int _color,String left,String hint,boolean isEditText,int inputType) {
    	mHashMap.put(key, new TableItem(_color, left, hint, isEditText, inputType));
    }
    
  // 增加一行TableItemView
    public void addTableItem(int key,int _drawable,String left,String hint,boolean isEditText,int inputType,boolean showImageBtn) {
    	mHashMap.put(key, new TableItem(_drawable, left, hint, isEditText, inputType, showImageBtn));
    }

    // 增加一行TableItemView
    public void addTableItem(int key,boolean isShowCheckBox,int _drawable,String left,String hint,boolean isEditText,int inputType) {
    	mHashMap.put(key, new TableItem(isShowCheckBox, _drawable, left, hint, isEditText, inputType));
    }    
    
    // 增加一行TableItemView
    public void addTableItem(int key,int _color,String left,String hint,boolean isEditText,int inputType,int marginTop) {
    	mHashMap.put(key, new TableItem(_color, left, hint, isEditText, inputType, marginTop));
    }    

    // 增加一行TableItemView
    public void addTableItem(int key,int _color,String left,String hint,boolean isEditText,int inputType,int marginTop,int height) {
    	mHashMap.put(key, new TableItem(_color, left, hint, isEditText, inputType, marginTop, height));
    }    

    public void addTableItem(int key, int _drawable, int _color, String left, String prompt, List<String> list){
    	// A non-null list makes setupBasicItem show the spinner and fill it from this list; the
    	// drawable then becomes the spinner background.
    	mHashMap.put(key, new TableItem(_drawable, _color, left, prompt, list));
    }

    public void addTableItem(int key, int _drawable, int _color, String left, String prompt, List<String> list, int marginTop){
    	mHashMap.put(key, new TableItem(_drawable, _color, left, prompt, list, marginTop));
    }
    
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int _drawable, boolean showImageBtn) {
    	mHashMap.put(key, new TableItem(left, summary, color, isRight, _drawable, showImageBtn));
    }    
    
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int _drawable, boolean showImageBtn,int height) {
    	mHashMap.put(key, new TableItem(left, summary, color, isRight, _drawable, showImageBtn, height));
    }    
    
    public void addTableItem(int key, String left, String summary, int color, boolean isRight, int _drawable, boolean showLeftImageBtn, int right_drawable, boolean showRightImageBtn) {
    	mHashMap.put(key, new TableItem(left, summary, color, isRight, _drawable, showLeftImageBtn, right_drawable, showRightImageBtn));
    }
    
    
    
    /**
     * 组装视图
     */
    public void commit() {

        // Rows are inserted from position 0 again, and existing children are not removed; clear()
        // empties both the map and the container.
        mIndexController = 0;
        if (!mHashMap.isEmpty()) {

            // TreeMap iterates by ascending key, so keys 3, 7 and 10 become children 0, 1 and 2;
            // accessors take those positions, not the keys.
            Iterator<?> it = mHashMap.entrySet().iterator();
            while (it.hasNext()) {
                @SuppressWarnings("unchecked")
                Map.Entry<Integer, TableItem> entry = (Map.Entry<Integer, TableItem>) it.next();
                TableItem obj = entry.getValue();
                // 每一行的布局参数
                LinearLayout.LayoutParams params;

                View tempItemView;
                // Default row height is the frame_height dimension plus one pixel, e.g. a 44px
                // dimension gives 45px rows.
                int tempHeight = (int) context.getResources().getDimension(R.dimen.frame_height) + 1;
                if (!isListItem) {
                    tempItemView = mInflater.inflate(R.layout.hstable_item_top, null);
                    // A height of -1 on the item means wrap content; any other value keeps the
                    // fixed default computed above, not the item's own height.
                    tempHeight = obj.getHeight() == -1 ? LinearLayout.LayoutParams.WRAP_CONTENT : tempHeight;
                    params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,tempHeight);
                    params.setMargins(0, obj.getMarginTop(), 0, 0);
                } else {
                    tempItemView = mInflater.inflate(R.layout.hstable_listitem, null);
                    // List rows always wrap their content, whatever height the item carries.
                    tempHeight = LinearLayout.LayoutParams.WRAP_CONTENT;
                    params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,tempHeight);
                    params.setMargins(0, obj.getMarginTop(), 0, 0);
                }
                // Content is filled before the row is attached; passing mIndexController makes the
                // row's tag equal its child position.
                setupItem(tempItemView, obj,mIndexController);
                // Inserting at mIndexController places each row after the rows added earlier in
                // this pass.
                mListContainer.addView(tempItemView, mIndexController, params);
                mIndexController ++;
            }
        }
    }

    /**
     * 设置显示的具体内容
     * 
     * @param view
     * @param obj
     * @param index
     */
    private void setupItem(View view, TableItem obj, int index) {
        if(obj instanceof TableItem) {
            if(!isListItem) {
                // Receives mIndexController rather than the index argument; during commit() both
                // hold the same value.
                setupBasicItem(view,obj,mIndexController);
            }else{
                setupListItem(view,obj,mIndexController);
            }
        }
    }
    
    /**
     * 设置基本显示的item内容
     * 
     * @param view
     * @param obj
     * @param index
     */
    private void setupBasicItem(View view, TableItem obj, int index) {
        
        // Each field is applied only when set, so unset fields keep what the row layout defines.
        if (obj.getLeft() != null) {
            ((TextView)view.findViewById(R.id.tv_left)).setText(obj.getLeft());
        }

        if (obj.getRight() != null) {
            ((TextView)view.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_right)).setText(obj.getRight());
        }

        if (obj.getMiddle() != null) {
            ((TextView)view.findViewById(R.id.tv_middle)).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_middle)).setText(obj.getMiddle());
        }
        
        // A value of -1 marks an unset color. The main color goes to the right text when
        // isRightTextColor() is true, otherwise to the middle text.
        if(obj.getColor() > -1) {
            if(obj.isRightTextColor()) {
                ((TextView)view.findViewById(R.id.tv_right)).setTextColor(
                        context.getResources().getColor(obj.getColor()));
            }else{
                ((TextView)view.findViewById(R.id.tv_middle)).setTextColor(
                        context.getResources().getColor(obj.getColor()));
            }
        }
        
        if (obj.getLeftColor() > -1) {
        	((TextView)view.findViewById(R.id.tv_left)).setTextColor(
        			context.getResources().getColor(obj.getLeftColor()));
        }
        
        // Applied after the main color, so when both target tv_right, the rightColor resource
        // wins.
        if (obj.getRightColor() > -1) {
        	((TextView)view.findViewById(R.id.tv_right)).setTextColor(
        			context.getResources().getColor(obj.getRightColor()));
        }
        
        // The spinner stays hidden unless a list is given; its drawable check shares getDrawable()
        // with the image button and the check box below.
        if (obj.getList() != null){
        	Spinner sp = (Spinner)view.findViewById(R.id.sp_content);
        	sp.setVisibility(View.VISIBLE);
        	setSpinnerShow(obj.getList(),sp);
        	if (obj.getDrawable() > -1){
        		sp.setBackgroundResource(obj.getDrawable());
        	}
        }
        
        // The prompt is set even without a list; the spinner then stays hidden.
        if (obj.getPrompt() != null){
        	((Spinner)view.findViewById(R.id.sp_content)).setPrompt(obj.getPrompt());
        }
         
        // isRight comes from setGravity(boolean) and affects only rows built after it was set.
        if (obj.isEditText()){
        	((EditText)view.findViewById(R.id.et_right)).setVisibility(View.VISIBLE);
        	if (isRight)
        		((EditText)view.findViewById(R.id.et_right)).setGravity(Gravity.RIGHT);
        }
        // Any input type other than 1 is written to the edit box, whether or not the box is shown.
        if (obj.getInputType() != 1){
        	((EditText)view.findViewById(R.id.et_right)).setInputType(obj.getInputType());
        }

        if (obj.getHint() != null){
        	((EditText)view.findViewById(R.id.et_right)).setHint(obj.getHint());
        }
        
        // With height -1 the edit box is given fill-parent width and wrap-content height, matching
        // the row's wrap-content height set in commit().
        if (obj.getHeight() == -1){
        	LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LayoutParams.FILL_PARENT,
        			LayoutParams.WRAP_CONTENT);
        	
            ((EditText)view.findViewById(R.id.et_right)).setLayoutParams(params);
        }
        
        // The button is shown only when asked for; its background reuses getDrawable(), the same
        // value used for the spinner and check box.
        if (obj.isShowImageButton()){
        	((Button)view.findViewById(R.id.ib_btn)).setVisibility(View.VISIBLE);
        	if (obj.getDrawable() > -1){
        		((Button)view.findViewById(R.id.ib_btn)).setBackgroundResource(obj.getDrawable());
        	}
        }
        
        // A drawable of -1 keeps the check box's default button image.
        if (obj.isShowCheckBox()){
        	((CheckBox)view.findViewById(R.id.cb_box)).setVisibility(View.VISIBLE);
        	if (obj.getDrawable() > -1){
        		((CheckBox)view.findViewById(R.id.cb_box)).setButtonDrawable(obj.getDrawable());
        	}
        }
        
        // The tag holds the row's position as an Integer, so click handlers can recover the row
        // from the view.
        view.setTag(Integer.valueOf(index));
    }
    
    /**
     * 设置列表中显示的item内容
     * 
     * @param view
     * @param obj
     * @param index
     */
    public void setupListItem(View view, TableItem obj, int index) {
        // List rows support only the text views and the two image buttons; spinner, edit box and
        // check box settings of the item are ignored here.
        if (obj.getLeft() != null) {
            ((TextView)view.findViewById(R.id.tv_left)).setText(obj.getLeft());
        }

        if (obj.getLeftColor() > -1) {
        	((TextView)view.findViewById(R.id.tv_left)).setTextColor(
        			context.getResources().getColor(obj.getLeftColor()));
        }        
        
        if (obj.getRight() != null) {
            ((TextView)view.findViewById(R.id.tv_right)).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_right)).setText(obj.getRight());
        }
        if (obj.getRightColor() > -1) {
        	((TextView)view.findViewById(R.id.tv_right)).setTextColor(
        			context.getResources().getColor(obj.getRightColor()));
        }  
        if (obj.getMiddle() != null) {
            ((TextView)view.findViewById(R.id.tv_middle)).setVisibility(View.VISIBLE);
            ((TextView)view.findViewById(R.id.tv_middle)).setText(obj.getMiddle());
        }
        
        // Unlike setupBasicItem, the main color always goes to the middle text, whatever
        // isRightTextColor() says.
        if(obj.getColor() > -1) {
            ((TextView)view.findViewById(R.id.tv_middle)).setTextColor(
                    context.getResources().getColor(obj.getColor()));
        }
        
        if (obj.isShowImageButton()){
        	((Button)view.findViewById(R.id.ib_btn)).setVisibility(View.VISIBLE);
        	if (obj.getDrawable() > -1){
        		((Button)view.findViewById(R.id.ib_btn)).setBackgroundResource(obj.getDrawable());
        	}
        }
        
        // The right button has its own drawable, getRightDrawable(), so both buttons can show
        // different images.
        if (obj.isShowRightImageBtn()){
        	((Button)view.findViewById(R.id.ib_btn_right)).setVisibility(View.VISIBLE);
        	if (obj.getRightDrawable() > -1){
        		((Button)view.findViewById(R.id.ib_btn_right)).setBackgroundResource(obj.getRightDrawable());
        	}
        }        
        
        view.setTag(Integer.valueOf(index));
    }
    
    
    private void setSpinnerShow(List<String> list,Spinner spinner){
    	 // Wraps the list in a plain ArrayAdapter using the platform's simple spinner item
    	 // layouts.
    	 ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.simple_spinner_item, list);  
         spinner.setAdapter(adapter);
         // Set on the same adapter instance the spinner holds, so the drop-down layout applies
         // when the drop-down rows are created.
         adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);  
    }
    
    /**
     * Returns "" when the map is empty or nothing is selected. The index is used both as the child
     * position and as the map key, so it reads the intended list only when keys run 0, 1, 2 and so
     * on.
     */
    public String getSpinnerSelectedItemValue(int index) {
    	List<String> list = null;
    	String value = "";
        if (!mHashMap.isEmpty()) {
            View view = mListContainer.getChildAt(index);  
            Spinner sp = ((Spinner)view.findViewById(R.id.sp_content));
            TableItem obj = mHashMap.get(index);
            list = obj.getList();
            if (sp.getSelectedItemPosition() >= 0) {
                // The value comes from the item's stored list at the selected position, not from
                // the adapter.
                value = list.get(sp.getSelectedItemPosition());
            }
        }
        return value;
    }
    
    /**
     * 得到输入框的值
     * 
     * @param index
     * @return
     */
    public String getEditText(int index) {
        // Reads et_right of the row at that child position; the guard checks only the map, so the
        // index must lie within the committed rows.
        if (!mHashMap.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            EditText et = ((EditText) view.findViewById(R.id.et_right));
            return et.getText().toString();
        }
        return "";
    }
    
    public Spinner getSpinner(int index) {
        if (!mHashMap.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            return ((Spinner) view.findViewById(R.id.sp_content));
        }
        return null;
    }
    
    public EditText getEditObject(int index) {
        if (!mHashMap.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            return ((EditText) view.findViewById(R.id.et_right));
        }
        return null;
    }
    
    /**
     * 得到TextView对象
     * 
     * @param index
     * @return
     */
    public TextView getTextViewObject(int res,int index) {
        if (!mHashMap.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            return (TextView)view.findViewById(res);
        }
        return null;
    }        
    
    /**
     * 得到按钮对象
     * 
     * @param index
     * @return
     */
    public Button getButtonObject(int res, int index) {
    	 if (!mHashMap.isEmpty()) {
    		 View view = mListContainer.getChildAt(index);
    		 return (Button)view.findViewById(res);
    	 }
    	 return null;
    }        
    
    public CheckBox getCheckBoxObject(int res, int index) {
   	 if (!mHashMap.isEmpty()) {
   		 View view = mListContainer.getChildAt(index);
   		 return (CheckBox)view.findViewById(res);
   	 }
   	 return null;
    }    
    
    /**
     * Returns the whole row view, which carries its position as a tag.
     */
    public View getView(int index){
    	return mHashMap.isEmpty() ? null : mListContainer.getChildAt(index);
    }
    
    /**
     * 得到按钮对象
     * 
     * @param index
     * @return
     */
    public Button getButtonObject(int index) {
        if (!mHashMap.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            return ((Button) view.findViewById(R.id.ib_btn));
        }
        return null;
    }    
    
    /**
     * 设置显示内容 
     * 
     * @param resId
     * @param index
     * @param str
     */
    public void setText(int resId,int index,String str) {
    	if (!mHashMap.isEmpty()){
    		View view = mListContainer.getChildAt(index);
    		TextView tv = (TextView)view.findViewById(resId);
    		tv.setText(str);
    	}
    }
    
    /**
     * 设置所有内容的大小
     * 
     * @param resId
     * @param size
     */
    public void setTextSize(int resId,float size) {
    	if (!mHashMap.isEmpty()){
            // Walks every committed row, so each row layout must contain resId or findViewById
            // returns null for that row.
            for(int i = 0;i < mListContainer.getChildCount();i++){
                View view = mListContainer.getChildAt(i);
                TextView tv = (TextView)view.findViewById(resId);
                tv.setTextSize(size);
            }
    	}
    }    
    
    /**
     * 设置内容的大小
     * 
     * @param resId
     * @param index
     * @param size
     */
    public void setTextSize(int resId,int index,float size) {
    	if (!mHashMap.isEmpty()){
    		View view = mListContainer.getChildAt(index);
    		TextView tv = (TextView)view.findViewById(resId);
    		tv.setTextSize(size);
    	}
    }
    
    /**
     * 设置内容的颜色
     * 
     * @param resId
     * @param index
     * @param color
     */
    public void setTextColor(int resId, int index,int color) {
    	if (!mHashMap.isEmpty()){
    		View view = mListContainer.getChildAt(index);
    		TextView tv = (TextView)view.findViewById(resId);
    		// color is a color resource id resolved through the context, not a packed ARGB value.
    		tv.setTextColor(context.getResources().getColor(color));
    	}
    }     
    
    /**
     * 得到具体的文本内容
     * 
     * @param resId
     * @param index
     * @return
     */
    public String getText(int resId,int index) {
        if (!mHashMap.isEmpty()) {
            View view = mListContainer.getChildAt(index);
            TextView tv = ((TextView) view.findViewById(resId));
            return tv.getText().toString();
        }
        return "";
    }    
    
    /**
     * 设置所有内容的颜色
     * 
     * @param resId
     * @param color
     */
    public void setTextColor(int resId,int color) {
    	if (!mHashMap.isEmpty()){
            for(int i = 0;i < mListContainer.getChildCount();i++){
            	View view = mListContainer.getChildAt(i);
                TextView tv = (TextView)view.findViewById(resId);
                tv.setTextColor(context.getResources().getColor(color));
            }
        }
    }    
    
    public void setTextViewWidth(int resId,int width){
        if (!mHashMap.isEmpty()){
            for(int i = 0;i < mListContainer.getChildCount();i++){
                View view = mListContainer.getChildAt(i);
                TextView tv = ((TextView) view.findViewById(resId));
                // New params replace the view's current ones, so existing margins or weights are
                // not kept; height becomes wrap content and the view is centered vertically.
                LayoutParams pams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
                pams.gravity = Gravity.CENTER_VERTICAL;
                tv.setLayoutParams(pams);
            }
        }
    }
    
    public void setTextViewWidth(int resId,int index,int width){
        if (!mHashMap.isEmpty()){
            View view = mListContainer.getChildAt(index);
            TextView tv = ((TextView) view.findViewById(resId));
            LayoutParams pams = new LayoutParams(width, LayoutParams.WRAP_CONTENT);
            pams.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(pams);
        }
    }    
    
    public void setTextViewHeight(int resId,int index,int height){
        if (!mHashMap.isEmpty()){
            View view = mListContainer.getChildAt(index);
            TextView tv = ((TextView) view.findViewById(resId));
            // Width resets to wrap content, so this undoes an earlier setTextViewWidth on the same
            // view.
            LayoutParams pams = new LayoutParams(
                    LayoutParams.WRAP_CONTENT, height);
            pams.gravity = Gravity.CENTER_VERTICAL;
            tv.setLayoutParams(pams);
        }
    }     
    
    
    /**
     * 设置输入框是否可编辑
     * 
     * @param index
     * @param enab
     */
    public void setEnabled(int index,boolean enab){
        if (!mHashMap.isEmpty()){
            View view = mListContainer.getChildAt(index);
            // Only the edit box of that row changes; the row itself and its other widgets keep
            // their enabled state.
            EditText et = (EditText)view.findViewById(R.id.et_right);
            et.setEnabled(enab);
        }
    }
    
    /**
     * 设置所有输入框可编辑
     * @param enab
     */
    @Override
    public void setEnabled(boolean enab){
        if (!mHashMap.isEmpty()){
            for(int i = 0;i < mListContainer.getChildCount();i++){
                View view = mListContainer.getChildAt(i);
                EditText et = (EditText)view.findViewById(R.id.et_right);
                et.setEnabled(enab);
            }
        }
    }    
    
    /**
     * 设置所有可编辑
     * @param enab
     */
    public void setViewEnabled(boolean enab){
        if (!mHashMap.isEmpty()){
            for(int i = 0;i < mListContainer.getChildCount();i++){
                View view = mListContainer.getChildAt(i);
                // Changes the row view and its edit box, but not the row's other children.
                view.setEnabled(enab);
                EditText et = (EditText)view.findViewById(R.id.et_right);
                et.setEnabled(enab);
            }
        }
    } 
    
    /**
     * 隐藏某一行
     * 
     * @param index
     */
    public void hideTableItem(int index) {
        if (!mHashMap.isEmpty()){
            View view = mListContainer.getChildAt(index);
            // GONE removes the row from layout entirely, so the rows below move up; showTableItem
            // restores it.
            view.setVisibility(View.GONE);
        }
    }
    
    /**
     * 显示某一行
     * 
     * @param index
     */
    public void showTableItem(int index) {
        if (!mHashMap.isEmpty()){
            View view = mListContainer.getChildAt(index);
            view.setVisibility(View.VISIBLE);
        }
    }    
    
    /**
     * 移除分割线
     */
    public void hideLineView() {
        if (!mHashMap.isEmpty()){
            for(int i = 0;i < mListContainer.getChildCount();i++){
                View view = mListContainer.getChildAt(i);
                // Every row layout must contain hstable_line, since the result of findViewById is
                // used directly.
                view.findViewById(R.id.hstable_line).setVisibility(View.GONE);
            }
        }
    }
    
    /**
     * 设置控件的高度，0表示自适应
     * 
     * @param height
     * @param index
     */
    public void setViewHeight(int height,int index) {
    	if(!mHashMap.isEmpty()){
    		View view = mListContainer.getChildAt(index);
    		LayoutParams params = null;
    		// 0 means wrap content; any other value is a pixel height. The params replace the
    		// row's own, so the top margin set in commit() is dropped.
    		height = (height == 0) ? LayoutParams.WRAP_CONTENT : height;
    		params = new LayoutParams(LayoutParams.FILL_PARENT, height);
    		view.setLayoutParams(params);
    	}
    }       
    
    /**
     * 设置所有控件的高度，0表示自适应
     * 
     * @param height
     */
    public void setViewHeight(int height) {
        if (!mHashMap.isEmpty()){
            for(int i = 0;i < mListContainer.getChildCount();i++){
                View view = mListContainer.getChildAt(i);
                LayoutParams pams = null;
                // After the first row, height is already WRAP_CONTENT rather than 0, so the same
                // height goes to every row.
                height = (height == 0) ? LayoutParams.WRAP_CONTENT : height;
                pams = new LayoutParams(LayoutParams.FILL_PARENT, height);
                view.setLayoutParams(pams);
            }
        }
    }
    
    /**
     * Takes effect only on the next commit(); rows already built keep their layout.
     */
    public void setIsListItem(boolean isList) {
        isListItem = isList;
    }
    
    /**
     * Takes the same boolean role as the isRight field, not an Android Gravity constant.
     */
    public void setGravity(boolean isright) {
        this.isRight = isright;
    }    
    
    /**
     * 设置监听事件
     * 
     * @param resId
     * @param index
     * @param l
     */
    public void setClickListener(int resId,int index,OnClickListener l) {
    	// Attaches to a view inside the row, unlike setClickListener(int, OnClickListener), which
    	// attaches to the whole row.
    	if (!mHashMap.isEmpty()){
    		View view = mListContainer.getChildAt(index);
    		View v = view.findViewById(resId);
    		v.setOnClickListener(l);
    	}
    }    
    
    /**
     * Counts stored items, not rows; before commit() it can be non-zero while the container is
     * empty.
     */
    public int getCount(){
    	return mHashMap.size();
    }
    
    /**
     * 清空
     */
    public void clear(){
    	// After this the accessors see an empty map and return null or "" until items are added
    	// again.
    	mHashMap.clear();
    	mListContainer.removeAllViews();
    }
    
    public void setClickListener(ClickListener listener) {
        // A later call replaces the stored callback; removeClickListener() sets it back to null.
        mClickListener = listener;
    }

    
    public void setClickListener(int index,OnClickListener l) {
    	// The listener receives the row view, whose tag holds its position as set during commit().
    	if(!mHashMap.isEmpty()){
    		View view = mListContainer.getChildAt(index);
    		view.setOnClickListener(l);
        }    		
    }
    
    
    /**
     * 置空监听器
     */
    public void removeClickListener() {
        mClickListener = null;
    }
}
